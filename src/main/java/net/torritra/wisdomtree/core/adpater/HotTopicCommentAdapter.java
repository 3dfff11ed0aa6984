package net.torritra.wisdomtree.core.adpater;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import net.torritra.utils.DateUtils;
import net.torritra.utils.ListUtils;
import net.torritra.widget.MTextView;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.utils.LinkDetector;
import net.torritra.wisdomtree.core.utils.SpanUtil;
import net.torritra.wisdomtree.core.view.AvatarView;
import net.torritra.wisdomtree.net.bean.HotTopicsCommentListResult;

/**
 * Hot topic comments with praise and avatar callbacks. The caller must notify after setComments,
 * since it does not redraw.
 */
public class HotTopicCommentAdapter extends BaseAdapter {
    private ArrayList<HotTopicsCommentListResult.Comment> comments;
    private Context context;
    private CommentClickListener listener;

    public HotTopicCommentAdapter(Context context, CommentClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setComments(ArrayList<HotTopicsCommentListResult.Comment> comments) {
        this.comments = comments;
    }

    @Override
    public int getCount() {
        return ListUtils.size(comments);
    }

    public HotTopicsCommentListResult.Comment getComment(int position) {
        return comments.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getComment(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CommentViewHolder holder;
        if (null == convertView) {
            convertView = View.inflate(context, R.layout.item_hot_topic_item, null);
            holder = new CommentViewHolder();
            holder.avatarView = convertView.findViewById(R.id.user_avatar);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.praiseNumView = (TextView) convertView.findViewById(R.id.tv_praise_num);
            holder.praiseLayout = convertView.findViewById(R.id.ll_praise);
            holder.praiseIconView = (ImageView) convertView.findViewById(R.id.iv_praise);
            holder.schoolView = (TextView) convertView.findViewById(R.id.tv_preschool_name);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_create_time);
            holder.contentView = convertView.findViewById(R.id.tv_comment_content);
            // 10dp line spacing is set once at inflate and carries over to recycled views.
            holder.contentView.setLineSpacingDP(10);
            convertView.setTag(holder);
        } else {
            holder = (CommentViewHolder) convertView.getTag();
        }

        HotTopicsCommentListResult.Comment comment = comments.get(position);
        // Without a user, the name, school, avatar and time keep the values from the recycled row.
        if (comment.user != null) {
            holder.avatarView.setUrl(comment.user.avatar);
            holder.nameView.setText(comment.user.fullName);
            holder.schoolView.setText(comment.user.schoolName);
            holder.timeView.setText(DateUtils.reformatDate(comment.createTime, "yyyy-MM-dd HH:mm"));
        }
        holder.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAvatarClick(v, position);
                }
            }
        });

        // The praise count is always set, so a count of 0 shows as the number 0.
        holder.praiseNumView.setText(comment.praiseNum + "");
        holder.praiseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPraiseClick(v, position);
                }
            }
        });
        // An empty praiseId means the current user has not praised, so the plain icon is shown.
        // Otherwise the highlighted icon is shown.
        if (TextUtils.isEmpty(comment.praiseId)) {
            holder.praiseIconView.setImageResource(R.drawable.icon_like);
        } else {
            holder.praiseIconView.setImageResource(R.drawable.icon_like_on);
        }
        String text = "";
        // A reply is prefixed with @name and a space. A null content on a reply is appended as the
        // text null.
        if (TextUtils.isEmpty(comment.replyUserName)) {
            text = comment.content == null ? "" : comment.content;
        } else {
            text = "@" + comment.replyUserName + " " + comment.content;
        }
        // The text size is read before building spans, so emoji are sized to match the text.
        float lTextSize = holder.contentView.getTextSize();
        SpannableString spannableString = new SpannableString(text);
        Spanned spanned = null;
        // Link styling is applied only when a link is found. The emoji pass then runs on either
        // result.
        if (LinkDetector.getInstance().hasLink(spannableString)) {
            spanned = LinkDetector.getInstance().linkifyWithCode(context, holder.contentView, spannableString, R
                    .color.color_28d19d);
        } else {
            spanned = spannableString;
        }
        holder.contentView.setMText(SpanUtil.toEmojiSpannableFromSpanned(context, spanned, lTextSize));

        return convertView;
    }

    /**
     * Callbacks receive the clicked view and the row position captured at bind time.
     */
    public interface CommentClickListener {
        void onPraiseClick(View view, int pos);

        void onAvatarClick(View view, int pos);
    }

    class CommentViewHolder {
        private AvatarView avatarView;
        private TextView nameView;
        private TextView schoolView;
        private TextView timeView;
        private TextView praiseNumView;
        private ImageView praiseIconView;
        private View praiseLayout;
        private MTextView contentView;
    }
}
