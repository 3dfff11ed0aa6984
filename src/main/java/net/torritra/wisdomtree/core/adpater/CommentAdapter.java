package net.torritra.wisdomtree.core.adpater;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import net.torritra.utils.DateUtils;
import net.torritra.utils.base.BaseListAdapter;
import net.torritra.utils.image2.AvatarLoader;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.bean.gardennotice.NoticeDetailCommenLikeResult;
import net.torritra.wisdomtree.core.generalparent.circle.CircleCommentAdapter;
import net.torritra.wisdomtree.core.utils.LinkDetector;
import net.torritra.wisdomtree.core.utils.SpanUtil;

public class CommentAdapter extends BaseListAdapter<NoticeDetailCommenLikeResult.DetailCommentLike> {
    private ArrayList<NoticeDetailCommenLikeResult.DetailCommentLike> comments = new ArrayList<>();

    public CommentAdapter(Context context) {
        super(context);
        // comments refers to the base adapter's own item list, so items added through the base
        // class show up here. The empty list created in the field initializer is discarded.
        comments = getItems();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CircleCommentAdapter.CommentHolder holder;
        if (convertView == null) {
            // The row reuses the circle comment layout and the CommentHolder from
            // CircleCommentAdapter, so the view ids must match that holder.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_ge_circle_detail_comment, null);
            holder = new CircleCommentAdapter.CommentHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CircleCommentAdapter.CommentHolder) convertView.getTag();
        }
        NoticeDetailCommenLikeResult.DetailCommentLike comment = comments.get(position);
        // 头像
        loadAvatar(holder, comment);
        // 姓名
        holder.nameView.setText(comment.userName);
        // Some layouts have no date view, so the null check is needed before setting the date.
        if (holder.dateView != null) {
            holder.dateView.setText(DateUtils.reformatDate(comment.dateTime, "yyyy年M月d日"));
        }
        // 回复
        setReplyContent(holder, comment);
        //分割线
        if (position == getCount() - 1) {
            holder.lineView.setVisibility(View.GONE);
        } else {
            holder.lineView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }


    /**
     * 回复内容
     *
     * @param holder  持有者
     * @param comment 回复
     */
    private void setReplyContent(CircleCommentAdapter.CommentHolder holder,
                                 NoticeDetailCommenLikeResult.DetailCommentLike comment) {
        Spanned replySpan;
        String repName = comment.repName;
        if (TextUtils.isEmpty(repName)) {
            // Without a reply-to name, the single-argument format is used. Appending "" turns a
            // null context into the string "null" rather than passing null to the format.
            replySpan = Html.fromHtml(String.format(context.getString(R.string.ge_reply_comment_format4), comment.context + ""));
        } else {
            replySpan = Html.fromHtml(String.format(context.getString(R.string.ge_reply_comment_format3), repName, comment.context));
        }
        // Links are styled only when one is detected, which keeps the extra work to rows that need
        // it.
        if (LinkDetector.getInstance().hasLink(replySpan)) {
            replySpan = LinkDetector.getInstance().linkifyWithCode(context, holder.contentView, replySpan, R.color.color_28d19d);
        }
        holder.contentView.setLineSpacingDP(6);
        float textSize = holder.contentView.getTextSize();
        // Emoji spans are sized from the view's current text size, so setLineSpacingDP and any
        // text size must be set before this call.
        CharSequence content = SpanUtil.toEmojiSpannableFromSpanned(context, replySpan, textSize);
        // A null result is replaced with "" so that setMText never receives null.
        if(content == null) {
            content = "";
        }
        holder.contentView.setMText(content);
    }

    /**
     * 展示头像
     *
     * @param holder
     * @param comment
     */
    private void loadAvatar(CircleCommentAdapter.CommentHolder holder,
                            NoticeDetailCommenLikeResult.DetailCommentLike comment) {
        if (holder.avatarView != null) {
            int defRes = R.drawable.icon_default_man_head;//默认为男头像
            String avatar = "";
            // 设置头像
            if (null != comment) {
                avatar = comment.avatar;
                // For types 2 and 3, the fallback is the female head only when sex is 2. For type
                // 1, it is the male head only when sex is 1. Any other type keeps the male
                // default.
                if (comment.type == 2 || comment.type == 3) {
                    defRes = (comment.sex == 2) ? R.drawable.icon_default_feman_head : R.drawable.icon_default_man_head;
                } else if (comment.type == 1) {
                    defRes = (comment.sex == 1) ? R.drawable.icon_default_man_head : R.drawable.icon_default_feman_head;
                }
            }
            AvatarLoader.displayAvatar(avatar, holder.avatarView, defRes);
        }
    }
}
