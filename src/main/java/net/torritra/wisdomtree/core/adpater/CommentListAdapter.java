package net.torritra.wisdomtree.core.adpater;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

import net.torritra.utils.ListUtils;
import net.torritra.widget.MTextView;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.bean.TimeLineResult.Comment;
import net.torritra.wisdomtree.core.utils.LinkDetector;
import net.torritra.wisdomtree.core.utils.SpanUtil;

/**
 * Renders each comment as one rich-text line: sender, optional recipient and content,
 * HTML-escaped, then linkified and emoji-expanded.
 */
public class CommentListAdapter extends BaseAdapter {
    private static final String TAG = CommentListAdapter.class.getSimpleName();

    private Context context;
    public ArrayList<Comment> comments;
    /**
     * Instance of a single-letter library class; it is never read in the shown code.
     */
    private com.google.gson.Gson helper;
    private int userRole;

    public CommentListAdapter(Context context, int userRole) {
        super();
        this.context = context;
        this.helper = new com.google.gson.Gson();
        this.userRole = userRole;
    }

    @Override
    public int getCount() {
        return ListUtils.size(comments);
    }

    @Override
    public Object getItem(int position) {
        return getComment(position);
    }

    public Comment getComment(int position) {
        // Returns null past the end, including when comments is unset, so getView skips binding
        // instead of throwing.
        return position >= ListUtils.size(comments) ? null : comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // get view holder
        CommentViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_comment_list, null);
            holder = new CommentViewHolder();
            holder.textView = (MTextView) convertView.findViewById(R.id.item_comment_content);
            convertView.setTag(holder);
        } else {
            holder = (CommentViewHolder) convertView.getTag();
        }
        // Holds a String, then a Spanned, then an emoji-expanded result; the casts below assume a
        // Spanned by then.
        Object contentStr = null;
        Comment comment = getComment(position);
        if (comment != null) {
            // in role 3, names of users other than type 3 are prefixed with their class name
            String fromClassName = "";
            // Assumes from_user is non-null; a comment with no sender throws here.
            if (userRole == 3 && comment.from_user.type != 3) {
                fromClassName = comment.from_user.class_name;
            }
            // A missing recipient, a non-positive id or a self-reply all count as a plain comment
            // with no "reply to" part.
            if (comment.to_user == null || comment.to_user.user_id <= 0
                    || comment.from_user.user_id == comment.to_user.user_id) {
                if (comment.from_user.type == 1) {
                    // The parent_with_baby format is filled with the escaped name and call
                    // separately, so its own markup stays as HTML.
                    contentStr = String.format(context.getString(R.string.parent_with_baby),
                            htmlText(fromClassName + comment.from_user.name), htmlText(comment.from_user.call));
                } else if (comment.from_user.type == 2 || comment.from_user.type == 3) {
                    contentStr = htmlText(fromClassName + comment.from_user.name + comment.from_user.call);
                }
                // For a sender type other than 1, 2 or 3, contentStr is still null and
                // String.format prints it as "null".
                contentStr = Html.fromHtml(
                        String.format(context.getString(R.string.reply_comment_format), contentStr,
                                htmlText(comment.comment_content)));
            } else {
                String toClassName = "";
                if (userRole == 3 && comment.to_user.type != 3) {
                    toClassName = comment.to_user.class_name;
                }
                String contentStrTemp = null;
                if (comment.from_user.type == 1) {
                    contentStrTemp = String.format(
                            context.getString(R.string.parent_with_baby),
                            htmlText(fromClassName + comment.from_user.name),
                            htmlText(comment.from_user.call));
                } else if (comment.from_user.type == 2 || comment.from_user.type == 3) {
                    contentStrTemp = htmlText(fromClassName + comment.from_user.name
                            + comment.from_user.call);
                }

                // For a recipient type outside 1-3, contentStr stays null, the Spanned casts below
                // pass null on, and setMText gets "".
                if (comment.to_user.type == 1) {
                    contentStr = Html.fromHtml(String.format(
                            context.getString(R.string.reply_comment_format2),
                            contentStrTemp,
                            String.format(context.getString(R.string.parent_with_baby),
                                    htmlText(toClassName + comment.to_user.name),
                                    htmlText(comment.to_user.call)),
                            htmlText(comment.comment_content)));
                } else if (comment.to_user.type == 2 || comment.to_user.type == 3) {
                    contentStr = Html.fromHtml(String.format(
                            context.getString(R.string.reply_comment_format2),
                            contentStrTemp,
                            htmlText(toClassName + comment.to_user.name
                                    + comment.to_user.call),
                            htmlText(comment.comment_content)));
                }

            }

            // Read before setMText so emoji are scaled to the view's current text size.
            float textSize = holder.textView.getTextSize();
            if(LinkDetector.getInstance().hasLink((Spanned) contentStr)){
                contentStr = LinkDetector.getInstance().linkifyWithCode(context, holder.textView, (Spanned) contentStr, R.color.color_28d19d);
            }

            contentStr = SpanUtil.toEmojiSpannableFromSpanned(context, (Spanned) contentStr, textSize);
            holder.textView.setMText(contentStr == null ? "" : (CharSequence) contentStr);
            // Reset on every bind because the view may be recycled from another row.
            holder.textView.setTextColor(context.getResources().getColor(R.color.black));
        }
        return convertView;
    }

    /**
     * Escapes &, <, > and quotes so user text cannot inject tags into Html.fromHtml; a null value
     * becomes the text "null".
     */
    private static String htmlText(Object value) {
        return TextUtils.htmlEncode(String.valueOf(value));
    }

    private class CommentViewHolder {
        MTextView textView;
    }

    public void setComments(ArrayList<Comment> comments) {
        this.comments = comments;
    }

}
