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
import net.torritra.utils.image2.ImageLoaderUtil;
import net.torritra.utils.image2.ImageOptionsFactory;
import net.torritra.widget.MTextView;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.utils.SpanUtil;
import net.torritra.wisdomtree.core.view.AvatarView;
import net.torritra.wisdomtree.net.bean.ParkMsgBoxResult;

/**
 * Adapter for reply and like messages in the message box.
 */
public class ReplyMsgAdapter extends BaseAdapter {

    private static final String TAG = ReplyMsgAdapter.class.getSimpleName();

    private Context context;
    private List<ParkMsgBoxResult.Reply> replies;

    @Override
    public Object getItem(int position) {
        return getReply(position);
    }

    public ReplyMsgAdapter(Context context) {
        this.context = context;
    }

    public List<ParkMsgBoxResult.Reply> getReplies() {
        return replies;
    }

    public void setReplies(List<ParkMsgBoxResult.Reply> replies) {
        this.replies = replies;
    }


    @Override
    public int getCount() {
        return ListUtils.size(replies);
    }

    public ParkMsgBoxResult.Reply getReply(int position) {
        return replies.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReplyMsgHolder holder;
        if (convertView == null) {
            holder = new ReplyMsgHolder();
            convertView = View.inflate(context, R.layout.item_msg_box, null);
            holder.content = (MTextView) convertView.findViewById(R.id.msg_content);
            holder.date = (TextView) convertView.findViewById(R.id.msg_date);
            holder.fromName = (TextView) convertView.findViewById(R.id.msg_from);
            holder.avatar = (AvatarView) convertView.findViewById(R.id.msg_from_avatar);
            holder.weiboText = (MTextView) convertView.findViewById(R.id.msg_weibo_content);
            holder.unreadDot = (ImageView) convertView.findViewById(R.id.iv_un_read);
            holder.weiboImage = (ImageView) convertView.findViewById(R.id.msg_weibo_img);
            holder.layout = (LinearLayout) convertView.findViewById(R.id.msg_item_base_layout);
            holder.likeIcon = (ImageView) convertView.findViewById(R.id.like_img);
            holder.videoLayout = convertView.findViewById(R.id.video_thumbnail_layout);
            holder.videoThumb = (ImageView) convertView.findViewById(R.id.video_thumbnail_iv);

            convertView.setTag(holder);
        } else {
            holder = (ReplyMsgHolder) convertView.getTag();
        }
        ParkMsgBoxResult.Reply reply = getReply(position);
        if (reply != null) {
            // createTime is turned into a string before DateUtils.formatDate parses it.
            String cTime = "" + reply.createTime;

            holder.date.setText(DateUtils.formatRelativeTimeShort(cTime));
            holder.fromName.setText(reply.fromName);
            holder.avatar.setUrl(reply.from_user_avatar);
            // Target 2 sets what the avatar opens when clicked.
            holder.avatar.setClick_target(2);
            holder.avatar.enableClick();
            // Content stays on one line whatever its kind.
            holder.content.setSingleLine(true);
            // Type 0 is a like with fixed text; any other type shows the reply content with emoji
            // at the view's current text size.
            if (reply.type == 0) {
                holder.likeIcon.setImageResource(R.drawable.icon_like);
                holder.content.setVisibility(View.VISIBLE);
                holder.content.setMText("给你点赞了");
            } else {
                holder.likeIcon.setImageResource(R.drawable.icon_comment_info_v2);
                float likeTextSize = holder.content.getTextSize();
                if (TextUtils.isEmpty(reply.content)) {
                    // Empty reply content hides the line rather than leaving a blank one.
                    holder.content.setVisibility(View.GONE);
                } else {
                    holder.content.setVisibility(View.VISIBLE);
                    holder.content.setMText(SpanUtil.toEmojiSpannable(context, reply.content, likeTextSize));
                }
            }

            // The background is reset on every bind so recycled rows do not keep another color.
            holder.layout.setBackgroundColor(context.getResources().getColor(R.color.white));

            // Preview priority is picture, then text, then video, then nothing; each branch sets
            // all three preview views because rows are recycled.
            if (!TextUtils.isEmpty(reply.postPic)) {
                ImageLoaderUtil.displayImage(holder.weiboImage, reply.postPic, ImageOptionsFactory.getInstance().getResourceDisplayerOptions(R.drawable.default_bg, new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer()));
                holder.weiboImage.setVisibility(View.VISIBLE);
                holder.weiboText.setVisibility(View.GONE);
                holder.videoLayout.setVisibility(View.GONE);
            } else if (!TextUtils.isEmpty(reply.postText)) {
                holder.weiboImage.setVisibility(View.GONE);
                holder.weiboText.setVisibility(View.VISIBLE);
                holder.videoLayout.setVisibility(View.GONE);
                float textSize = holder.weiboText.getTextSize();
                holder.weiboText.setMText(SpanUtil.toEmojiSpannable(context, reply.postText, textSize));
            } else if ((holder.videoLayout != null) && !TextUtils.isEmpty(reply.postVideo)) {
                holder.weiboText.setVisibility(View.GONE);
                holder.weiboImage.setVisibility(View.GONE);
                holder.videoLayout.setVisibility(View.VISIBLE);
                int videoIndex = reply.postVideo.lastIndexOf(".");
                // Needs a dot after the first character; "a/b.mp4" would become "a/b.jpg".
                if (videoIndex > 0) {
                    // thumbnail url is built and loaded into the view
                    String kuozhanzi = "jpg";
                    String imgVideoThunmballUrl_http = reply.postVideo.substring(0,
                            videoIndex + 1) + kuozhanzi;
                    ImageLoaderUtil.displayImage(holder.videoThumb, imgVideoThunmballUrl_http, ImageOptionsFactory.getInstance().getResourceDisplayerOptions(R.drawable.default_bg, new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer()));
                } else {
                    // Clears a thumbnail left over from a recycled row when the video URL has no
                    // extension.
                    holder.videoThumb.setImageBitmap(null);
                }
            } else {
                holder.videoLayout.setVisibility(View.GONE);
                holder.weiboText.setVisibility(View.GONE);
                holder.weiboImage.setVisibility(View.GONE);
            }
        }
        return convertView;
    }


    private class ReplyMsgHolder {
        LinearLayout layout;
        AvatarView avatar;
        TextView fromName;
        TextView date;
        MTextView content;
        MTextView weiboText;
        ImageView weiboImage;
        ImageView likeIcon;
        View videoLayout;
        ImageView videoThumb;
        ImageView unreadDot;
    }
}
