package net.torritra.wisdomtree.core.adpater;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import net.torritra.utils.base.BaseListAdapter;
import net.torritra.utils.image2.AvatarLoader;
import net.torritra.widget.MTextView;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.utils.LinkDetector;
import net.torritra.wisdomtree.core.utils.SpanUtil;
import net.torritra.wisdomtree.net.bean.MsgCommentOrPraiseResult.MsgCommentOrPraiseBean;

/**
 * Adapter for comment reminders, showing sender, linkified content with emoji, time and an unread
 * dot.
 */
public class MsgCommentAdapter extends BaseListAdapter<MsgCommentOrPraiseBean> {

    public MsgCommentAdapter(Context context) {
        super(context);
    }

    /**
     * Replaces the list reference held by the base adapter and redraws immediately.
     */
    public void refreshItems(ArrayList<MsgCommentOrPraiseBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentViewHolder holder = null;
        if (convertView == null) {
            holder = new CommentViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_msg_comment, null);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.iv_avatar);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            holder.contentView = (MTextView) convertView.findViewById(R.id.mtv_content);
            holder.poingIcon = (ImageView) convertView.findViewById(R.id.iv_poing);
            convertView.setTag(holder);
        } else {
            holder = (CommentViewHolder) convertView.getTag();
        }
        MsgCommentOrPraiseBean data = getItem(position);
        // Name, content, avatar and time are only set when non-empty, so a recycled row can keep
        // the previous item's values for missing fields.
        if (!TextUtils.isEmpty(data.userName)) {
            holder.nameView.setText(data.userName);
        }

        holder.contentView.setSingleLine(true);
        float textSize = holder.contentView.getTextSize();

        if (!TextUtils.isEmpty(data.commentContentDesc)) {
            Spanned spanableStr = new SpannableString(data.commentContentDesc);
            // 高亮链接处理
            if (LinkDetector.getInstance().hasLink(spanableStr)) {
                spanableStr = LinkDetector.getInstance().linkifyWithCode(context, holder.contentView, spanableStr,
                        R.color.color_28d19d);
            }

            holder.contentView.setMText(SpanUtil.toEmojiSpannableFromSpanned(context, spanableStr, textSize));
        }

        if (!TextUtils.isEmpty(data.userImg)) {
            AvatarLoader.displayAvatar(data.userImg, holder.avatarView);
        }

        if (!TextUtils.isEmpty(data.remindTime)) {
            holder.timeView.setText(data.remindTime);
        }
        // A remindStatus of 0 means unread and shows the dot; any other value hides it with
        // INVISIBLE so the row width stays fixed.
        if (data.remindStatus == 0) {//未读
            holder.poingIcon.setVisibility(View.VISIBLE);
        } else {//已读
            holder.poingIcon.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    public class CommentViewHolder {
        public ImageView avatarView;
        public ImageView poingIcon;
        public TextView nameView;
        public TextView timeView;
        public MTextView contentView;
    }
}
