package net.torritra.wisdomtree.core.adpater;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import net.torritra.utils.DateUtils;
import net.torritra.utils.ListUtils;
import net.torritra.utils.LogUtils2;
import net.torritra.utils.image2.ImageLoaderUtil;
import net.torritra.utils.image2.ImageOptionsFactory;
import net.torritra.widget.MTextView;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.utils.DefaultHeadIcon;
import net.torritra.wisdomtree.core.utils.SpanUtil;
import net.torritra.wisdomtree.core.view.AvatarView;
import net.torritra.wisdomtree.net.bean.MsgBoxResult.MessageItem;

/**
 * Adapter for the message box: likes and comments on posts, each with sender info and a preview of
 * the post as picture, text or video thumbnail.
 */
public class MsgBoxAdapter extends BaseAdapter {
    private static final String TAG = MsgBoxAdapter.class.getSimpleName();
    private List<MessageItem> messages;
    private Context context;

    public MsgBoxAdapter(Context context) {
        this.context = context;
    }

    public List<MessageItem> getMessages() {
        return messages;
    }

    /**
     * Stores the reference as given; a null list simply shows no rows.
     */
    public void setMessages(List<MessageItem> messages) {
        this.messages = messages;
    }

    @Override
    public int getCount() {
        return ListUtils.size(this.messages);
    }

    @Override
    public Object getItem(int position) {
        return getMessage(position);
    }

    public MessageItem getMessage(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MsgBoxViewHolder holder = null;
        if (convertView == null) {
            holder = new MsgBoxViewHolder();
            convertView = View.inflate(context, R.layout.item_msg_box, null);
            holder.contentView = (MTextView) convertView.findViewById(R.id.msg_content);
            holder.dateView = (TextView) convertView.findViewById(R.id.msg_date);
            holder.fromNameView = (TextView) convertView.findViewById(R.id.msg_from);
            holder.fromAvatar = (AvatarView) convertView.findViewById(R.id.msg_from_avatar);
            holder.weiboContentView = (MTextView) convertView.findViewById(R.id.msg_weibo_content);
            holder.weiboImg = (ImageView) convertView.findViewById(R.id.msg_weibo_img);
            holder.baseLayout = (LinearLayout) convertView.findViewById(R.id.msg_item_base_layout);
            holder.likeImg = (ImageView) convertView.findViewById(R.id.like_img);
            holder.videoLayout = convertView.findViewById(R.id.video_thumbnail_layout);
            holder.videoThumb = (ImageView) convertView.findViewById(R.id.video_thumbnail_iv);
            convertView.setTag(holder);
        } else {
            holder = (MsgBoxViewHolder) convertView.getTag();
        }
        MessageItem msgItem = getMessage(position);
        if (msgItem != null) {
            // Reset each bind because the row may be recycled.
            holder.contentView.setSingleLine(true);
            holder.dateView.setText(DateUtils.formatRelativeTime(msgItem.create_date, "yyyy-MM-dd HH:mm:ss"));
            holder.fromNameView.setText(msgItem.from_user_name);
            holder.fromAvatar.setImageResource(DefaultHeadIcon.getHeadIconForSex(msgItem.sex));
            holder.fromAvatar.setIsMember(msgItem.is_member);
            holder.fromAvatar.setClick_target(2);
            holder.fromAvatar.enableClick();

            // Type 2 is a like and always shows the fixed praise text; any other type shows the
            // comment text, hidden when empty.
            if (msgItem.type == 2) {
                holder.likeImg.setImageResource(R.drawable.icon_like);
                holder.contentView.setVisibility(View.VISIBLE);
                holder.contentView.setMText("给你点赞了");
            } else {
                holder.likeImg.setImageResource(R.drawable.icon_comment_info_v2);
                float textSize = holder.contentView.getTextSize();
                if (TextUtils.isEmpty(msgItem.comment_content)) {
                    holder.contentView.setVisibility(View.GONE);
                } else {
                    holder.contentView.setVisibility(View.VISIBLE);
                    holder.contentView.setMText(SpanUtil.toEmojiSpannable(context, msgItem.comment_content, textSize));
                }
            }

            // Preview priority is picture, then text, then video; each branch sets all three
            // preview views so recycled rows show only one.
            if (!TextUtils.isEmpty(msgItem.object_pic)) {
                ImageLoaderUtil.displayImage(holder.weiboImg, msgItem.object_pic,
                        ImageOptionsFactory.getInstance()
                                .getResourceDisplayerOptions(R.drawable.default_bg,
                                        new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer()));
                holder.weiboImg.setVisibility(View.VISIBLE);
                holder.weiboContentView.setVisibility(View.GONE);
                holder.videoLayout.setVisibility(View.GONE);

            } else if (!TextUtils.isEmpty(msgItem.object_content)) {
                holder.weiboImg.setVisibility(View.GONE);
                holder.weiboContentView.setVisibility(View.VISIBLE);
                holder.videoLayout.setVisibility(View.GONE);

                holder.weiboContentView.setLineSpacingDP(4);
                float textSize = holder.weiboContentView.getTextSize();
                holder.weiboContentView.setMText(
                        SpanUtil.toEmojiSpannable(context, msgItem.object_content, textSize));

            } else if (holder.videoLayout != null && !TextUtils.isEmpty(msgItem.video_name)) {
                holder.weiboContentView.setVisibility(View.GONE);
                holder.weiboImg.setVisibility(View.GONE);
                holder.videoLayout.setVisibility(View.VISIBLE);
                // This first call's result is unused; only the thumbnail URL built below is
                // displayed.
                buildVideoUrl(msgItem.bucket, msgItem.domain, msgItem.video_name);
                // The thumbnail name swaps the extension for jpg, e.g. "a/b.mp4" becomes
                // "a/b.jpg"; without a dot past the first character the thumbnail is cleared.
                int index = msgItem.video_name.lastIndexOf(".");
                if (index > 0) {
                    String value = msgItem.video_name.substring(0, index + 1) + "jpg";
                    LogUtils2.info(true, TAG, value);
                    String videoUrl = buildVideoUrl(msgItem.bucket, msgItem.domain, value);
                    LogUtils2.info(true, TAG, videoUrl);
                    ImageLoaderUtil.displayImage(holder.videoThumb, videoUrl,
                            ImageOptionsFactory.getInstance()
                                    .getResourceDisplayerOptions(R.color.black,
                                            new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer()));
                } else {
                    holder.videoThumb.setImageBitmap(null);
                }
            } else {
                holder.videoLayout.setVisibility(View.GONE);
                holder.weiboContentView.setVisibility(View.GONE);
                holder.weiboImg.setVisibility(View.GONE);
            }

            //用户名颜色区分
            if (holder.fromNameView != null && msgItem != null) {
                // Any user type other than 1 is green; type 1 is red only when is_member is 1.
                if (msgItem.user_type != 1) {
                    holder.fromNameView.setTextColor(context.getResources().getColor(R.color.color_28d19d));
                } else if (msgItem.is_member == 1) {
                    holder.fromNameView.setTextColor(context.getResources().getColor(R.color.color_ff6666));
                } else {
                    holder.fromNameView.setTextColor(context.getResources().getColor(R.color.color_28d19d));
                }
            }
        }
        return convertView;
    }

    private String buildVideoUrl(String bucket, String domain, String videoName) {
        StringBuilder sb = new StringBuilder();
        sb.append("http").append("://").append(bucket);
        sb.append(".").append(domain);
        sb.append(videoName);
        return sb.toString();
    }

    private class MsgBoxViewHolder {
        AvatarView fromAvatar;
        TextView fromNameView;
        TextView dateView;
        MTextView contentView;
        LinearLayout baseLayout;
        MTextView weiboContentView;
        ImageView weiboImg;
        ImageView likeImg;
        View videoLayout;
        ImageView videoThumb;
    }
}
