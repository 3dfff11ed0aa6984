package net.torritra.wisdomtree.core.generalparent.circle;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.torritra.utils.DateUtils;
import net.torritra.utils.base.BaseListAdapter;
import net.torritra.widget.MTextView;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.bean.TimeLineResult;
import net.torritra.wisdomtree.core.callback.CommentSelectListener;
import net.torritra.wisdomtree.core.utils.DefaultHeadIcon;
import net.torritra.wisdomtree.core.utils.SpanUtil;
import net.torritra.wisdomtree.core.view.AvatarView;
import net.torritra.wisdomtree.net.bean.MsgBoxResult;

/**
 * 家长圈-消息盒子列表
 *
 */
public class CircleMsgBoxAdapter extends BaseListAdapter<MsgBoxResult.MessageItem> implements CommentSelectListener {

    private ReplyClickListener replyListener;

    public CircleMsgBoxAdapter(Context context) {
        super(context);
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(final int p, View convertView, ViewGroup parent) {
        final MsgHolder holder;
        if (convertView == null) {
            holder = new MsgHolder();
            convertView = View.inflate(context, R.layout.item_ge_circle_msgbox, null);
            holder.msgContentView = (MTextView) convertView.findViewById(R.id.msg_content);
            holder.weiboContainer = (LinearLayout) convertView.findViewById(R.id.ll_weibo_content);
            holder.replyView = (TextView) convertView.findViewById(R.id.tv_reply);
            holder.dateView = (TextView) convertView.findViewById(R.id.msg_date);
            holder.fromNameView = (TextView) convertView.findViewById(R.id.msg_from);
            holder.fromAvatar = (AvatarView) convertView.findViewById(R.id.msg_from_avatar);
            holder.weiboContentView = (MTextView) convertView.findViewById(R.id.msg_weibo_content);
            holder.lineView = convertView.findViewById(R.id.v_line);
            convertView.setTag(holder);
        } else {
            holder = (MsgHolder) convertView.getTag();
        }

        // A null item leaves the recycled row showing its previous content.
        final MsgBoxResult.MessageItem item = getItem(p);
        if (item != null) {
            // The quoted post is always a single line; only the message text varies its line
            // limit.
            holder.weiboContentView.setSingleLine(true);
            holder.dateView.setText(DateUtils.formatRelativeTime(item.create_date, "yyyy-MM-dd HH:mm:ss"));
            holder.fromNameView.setText(item.from_user_name);
            String url = item.from_user_avatar;
            if (!TextUtils.isEmpty(url)) {
                holder.fromAvatar.setUrl(url);
            } else {
                // Without an avatar URL the default head is chosen from the sender's sex.
                holder.fromAvatar.setImageResource(DefaultHeadIcon.getHeadIconForSex(item.sex));
            }
            holder.fromAvatar.setIsMember(item.is_member);
            holder.fromAvatar.setClick_target(2);
            holder.fromAvatar.enableClick();

            if (item.type == 2) { // 点赞类型
                holder.msgContentView.setVisibility(View.VISIBLE);
                holder.msgContentView.setMText(context.getString(R.string.circle_msgbox_praise_me));
                // Like rows clear the 6-line cap a recycled reply row may have set.
                holder.msgContentView.setMaxLines(Integer.MAX_VALUE);
                holder.replyView.setVisibility(View.GONE);

                if (!TextUtils.isEmpty(item.object_content)) {
                    holder.weiboContentView.setVisibility(View.VISIBLE);
                    float textSize = holder.weiboContentView.getTextSize();
                    holder.weiboContentView.setMText(SpanUtil.toEmojiSpannable(context, item.object_content, textSize));
                } else if (!TextUtils.isEmpty(item.video_name)) {
                    holder.weiboContentView.setMText("[视频]");
                } else if (!TextUtils.isEmpty(item.object_pic)) {
                    holder.weiboContentView.setMText("[图片]");
                }

            } else {
                holder.replyView.setVisibility(View.VISIBLE);
                holder.msgContentView.setMaxLines(6);
                if (TextUtils.isEmpty(item.comment_content)) {
                    // INVISIBLE rather than GONE keeps the row height stable when the reply has no
                    // text.
                    holder.msgContentView.setVisibility(View.INVISIBLE);
                } else {
                    float textSize = holder.msgContentView.getTextSize();
                    holder.msgContentView.setVisibility(View.VISIBLE);
                    holder.msgContentView.setLineSpacingDP(6);
                    holder.msgContentView.setMText(SpanUtil.toEmojiSpannable(context, item.comment_content, textSize));
                }

                if (!TextUtils.isEmpty(item.object_content)) {
                    holder.weiboContentView.setVisibility(View.VISIBLE);
                    float textSize = holder.weiboContentView.getTextSize();
                    holder.weiboContentView.setMText(SpanUtil.toEmojiSpannable(context, context.getResources().getString(R.string.circle_msgbox_reply_me, item.object_content), textSize));
                } else if (!TextUtils.isEmpty(item.video_name)) {
                    holder.weiboContentView.setMText(context.getResources().getString(R.string.circle_msgbox_reply_me, "[视频]"));
                } else if (!TextUtils.isEmpty(item.object_pic)) {
                    holder.weiboContentView.setMText(context.getResources().getString(R.string.circle_msgbox_reply_me, "[图片]"));
                }
                // A new listener is set on every bind, so the click reports this row's position,
                // not the position of a recycled row. The divider view is passed as the anchor.
                holder.replyView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (replyListener != null) {
                            replyListener.onReplyClick(holder.lineView, p);
                        }
                    }
                });
            }
            // Forces a relayout after visibility and max-lines changes on a reused view.
            holder.msgContentView.requestLayout();

            if (holder.fromNameView != null && item != null) {
                // Only type-1 users who are members get the highlighted name colour; everyone else
                // gets the default grey.
                if (item.user_type != 1) {
                    holder.fromNameView.setTextColor(context.getResources().getColor(R.color.color_333333));
                } else if (item.is_member == 1) {
                    holder.fromNameView.setTextColor(context.getResources().getColor(R.color.color_ff6666));
                } else {
                    holder.fromNameView.setTextColor(context.getResources().getColor(R.color.color_333333));
                }
            }

        }
        return convertView;
    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onCommentSelected(TimeLineResult.Comment comment) {

    }

    public void setReplyListener(ReplyClickListener l) {
        replyListener = l;
    }

    private class MsgHolder {
        TextView fromNameView;
        AvatarView fromAvatar;
        MTextView msgContentView;
        MTextView weiboContentView;
        TextView dateView;
        TextView replyView;
        LinearLayout weiboContainer;
        View lineView;
    }

    /**
     * Called when the reply button of a row is tapped, with an anchor view and the row position.
     */
    interface ReplyClickListener{
        void onReplyClick(View anchor, int position);
    }
}
