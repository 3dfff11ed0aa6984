package net.torritra.wisdomtree.core.adpater.timeline;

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
import net.torritra.wisdomtree.core.bean.TimeLineResult;
import net.torritra.wisdomtree.core.utils.LinkDetector;
import net.torritra.wisdomtree.core.utils.SpanUtil;

/**
 * Flat list of comment replies. Each row is rendered as escaped HTML with links and emoji spans.
 */
public class CommentListAdapter extends BaseAdapter {
    private static final String TAG = CommentListAdapter.class.getSimpleName();

    private Context context;

    /**
     * May be null; getCount and getComment treat null as an empty list.
     */
    public ArrayList<TimeLineResult.Comment> comments;
    /**
     * Created in the constructor but not read anywhere in this class.
     */
    private com.google.gson.Gson gson;

    public CommentListAdapter(Context context) {
        super();
        this.context = context;
        gson = new com.google.gson.Gson();
    }

    public void setComments(ArrayList<TimeLineResult.Comment> comments) {
        this.comments = comments;
    }

    @Override
    public int getCount() {
        return ListUtils.size(comments);
    }

    @Override
    public Object getItem(int position) {
        return getComment(position);
    }

    public TimeLineResult.Comment getComment(int position) {
        // Indexes at or past the size give null, and getView then leaves that row unbound.
        // Negative indexes are not checked.
        return position >= ListUtils.size(comments) ? null : comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup arg2) {
        CommentHolder commentHolder = null;
        TimeLineResult.Comment comment;

        if (view == null) {
            view = View.inflate(context, R.layout.item_ge_comment_list, null);
            commentHolder = new CommentHolder();
            commentHolder.contentView = (MTextView) view.findViewById(R.id.item_comment_content);
            view.setTag(commentHolder);
        } else {
            commentHolder = (CommentHolder) view.getTag();
        }
        comment = getComment(position);
        if(comment != null){
            String userName = comment.user_name;
            String toUser_name = comment.to_user_name;
            Spanned spanned;
            if(TextUtils.isEmpty(toUser_name)){
                // Every value is HTML-escaped before it is put into the format string, so user
                // text cannot add markup. The +"" turns a null comment into the literal text
                // "null".
                spanned = Html.fromHtml(String.format(context.getString(R.string.ge_reply_comment_format),htmlText(userName),htmlText(comment.comment_content+"")));
            }else {
                spanned = Html.fromHtml(String.format(context.getString(R.string.ge_reply_comment_format2),htmlText(userName),htmlText(toUser_name),htmlText(comment.comment_content)));
            }
            if(LinkDetector.getInstance().hasLink(spanned)){
                spanned = LinkDetector.getInstance().linkifyWithCode(context,commentHolder.contentView,spanned,R.color.color_28d19d);
            }
            commentHolder.contentView.setLineSpacingDP(6);
            float textSize = commentHolder.contentView.getTextSize();
            CharSequence spannable =  SpanUtil.toEmojiSpannableFromSpanned(context,spanned,textSize);
            commentHolder.contentView.setMText(spannable == null?"":spannable);
            // Only the last row loses its bottom padding of 16, so there is no trailing gap under
            // the list.
            if(position == getCount()-1){
                commentHolder.contentView.setPadding(0,0,0,0);
            }else{
                commentHolder.contentView.setPadding(0,0,0,16);
            }
        }
        return view;
    }

    private static String htmlText(String text) {
        // String.valueOf turns null into "null" before escaping, so a missing name shows as that
        // text and does not throw.
        return TextUtils.htmlEncode(String.valueOf(text));
    }

    private class CommentHolder {
        MTextView contentView;
    }
}
