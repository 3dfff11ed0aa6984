package net.torritra.wisdomtree.core.adpater.timeline;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.google.gson.Gson;

import java.util.ArrayList;

import net.torritra.utils.ListUtils;
import net.torritra.widget.MTextView;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.bean.TimeLineResult.Comment;
import net.torritra.wisdomtree.core.utils.LinkDetector;
import net.torritra.wisdomtree.core.utils.SpanUtil;

public class CommentAdapter extends BaseAdapter {

    private static final String TAG = CommentAdapter.class.getSimpleName();

    private Context context;
    public ArrayList<Comment> comments;
    private Gson gson;

    public void setComments(ArrayList<Comment> comments) {
        this.comments = comments;
    }

    public CommentAdapter(Context context) {
        this.context = context;
        gson = new Gson();
    }

    @Override
    public int getCount() {
        return ListUtils.size(comments);
    }

    @Override
    public Object getItem(int position) {
        return getComment(position);
    }

    /**
     * Positions at or past the end give null, and getView then leaves the recycled row's text
     * unchanged.
     */
    public Comment getComment(int position) {
        if (position >= ListUtils.size(comments)) {
            return null;
        }

        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_comment_list, null);
            holder = new CommentViewHolder();
            holder.content = (MTextView) convertView.findViewById(R.id.item_comment_content);
            convertView.setTag(holder);
        } else {
            holder = (CommentViewHolder) convertView.getTag();
        }
        Comment comment = getComment(position);
        if (comment != null) {
            String replyMe = comment.user_name;
            String replyTo = comment.to_user_name;

            Spanned text;
            if (TextUtils.isEmpty(replyTo)) {
                // Names and content are escaped before Html.fromHtml, so user text renders as text
                // rather than markup. The first format takes the sender and content; the second
                // takes the sender, the recipient and content.
                text = Html.fromHtml(String.format(context.getString(R.string.reply_comment_format), htmlEncode(replyMe), htmlEncode("" + comment.comment_content)));
            } else {
                text = Html.fromHtml(String.format(context.getString(R.string.reply_comment_format2), htmlEncode(replyMe), htmlEncode(replyTo), htmlEncode(comment.comment_content)));
            }

            // Detected links are made clickable in colour 28d19d; text without links skips this
            // step.
            if (LinkDetector.getInstance().hasLink(text)) {
                text = LinkDetector.getInstance().linkifyWithCode(context, holder.content, text, R.color.color_28d19d);
            }

            holder.content.setLineSpacingDP(6);
            float textSize = holder.content.getTextSize();
            // Emoji spans are sized to the view's current text size. A null result is shown as
            // empty text.
            CharSequence cs = SpanUtil.toEmojiSpannableFromSpanned(context, text, textSize);
            if (cs == null) {
                cs = "";
            }
            holder.content.setMText(cs);
            // The last comment gets no bottom padding; the others get 16 px so entries are spaced
            // apart.
            if (position == this.getCount() - 1) {
                holder.content.setPadding(0, 0, 0, 0);
            } else {
                holder.content.setPadding(0, 0, 0, 16);
            }
        }

        return convertView;
    }

    /**
     * Null passes through unchanged, and String.format then prints it as "null".
     */
    private static String htmlEncode(String s) {
        return s == null ? null : TextUtils.htmlEncode(s);
    }

    private class CommentViewHolder {
        MTextView content;
    }

}
