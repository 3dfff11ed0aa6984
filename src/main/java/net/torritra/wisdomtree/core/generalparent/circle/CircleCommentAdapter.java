package net.torritra.wisdomtree.core.generalparent.circle;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import net.torritra.utils.DateUtils;
import net.torritra.utils.base.BaseListAdapter;
import net.torritra.utils.image2.AvatarLoader;
import net.torritra.widget.MTextView;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.bean.TimeLineResult;
import net.torritra.wisdomtree.core.utils.LinkDetector;
import net.torritra.wisdomtree.core.utils.SpanUtil;
import net.torritra.wisdomtree.core.view.AvatarView;

/**
 * List adapter for the comments under a circle post. Each row shows the avatar, name, optional
 * date and the comment text with links and emoji rendered.
 */
public class CircleCommentAdapter extends BaseListAdapter<TimeLineResult.Comment> {
    private ArrayList<TimeLineResult.Comment> comments = new ArrayList<>();

    public CircleCommentAdapter(Context context) {
        super(context);
        // Holds the base adapter's own list, so data set through the base class is what getView
        // reads.
        comments = getItems();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CommentHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_ge_circle_detail_comment, null);
            holder = new CommentHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CommentHolder) convertView.getTag();
        }

        // Position must be below getCount(); the list is read directly, with no bounds or null
        // check.
        final TimeLineResult.Comment item = comments.get(position);

        bindAvatar(holder, item);
        holder.nameView.setText(item.user_name);

        // Some row layouts have no date view, so the date is set only when the view exists.
        if(null != holder.dateView) {
            holder.dateView.setText(DateUtils.reformatDate(item.datetime, "yyyy年M月d日"));
        }
        bindContent(holder, item);

        // The divider is hidden on the last row only; reused rows must reset it to visible, or a
        // recycled last row would lose its line.
        if (position == getCount() - 1) {
            holder.lineView.setVisibility(View.GONE);
        } else {
            holder.lineView.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * Builds the comment text from one of two format strings: plain comment when there is no
     * target user, reply when to_user_name is set.
     */
    private void bindContent(CommentHolder holder, TimeLineResult.Comment item) {
        String from_user_name = item.user_name;
        String to_user_name = item.to_user_name;
        Spanned content = null;
        if (TextUtils.isEmpty(to_user_name)) {  // 评论
            // User text is HTML-escaped before Html.fromHtml, so markup typed by a user shows as
            // literal text. The "" + prefix turns a null comment into the text "null" rather than
            // throwing.
            content = Html.fromHtml(String.format(context.getString(R.string.ge_reply_comment_format4), TextUtils.htmlEncode("" + item.comment_content)));
        } else {                                // 回复
            content = Html.fromHtml(String.format(context.getString(R.string.ge_reply_comment_format3), TextUtils.htmlEncode(to_user_name), TextUtils.htmlEncode(String.valueOf(item.comment_content))));
        }

        // 有链接时标记链接
        boolean hasHtmlTag = LinkDetector.getInstance().hasLink(content);
        if(hasHtmlTag) {
            // Links are detected after the HTML is parsed, so they are found in the visible text,
            // not in the escaped source.
            content = LinkDetector.getInstance().linkifyWithCode(context, holder.contentView, content, R.color.color_28d19d);
        }

        holder.contentView.setLineSpacingDP(6);
        float textSize = holder.contentView.getTextSize();
        // Emoji conversion runs last at the view's current text size, so the emoji scale with the
        // text. A null result falls back to an empty string.
        CharSequence spannable = SpanUtil.toEmojiSpannableFromSpanned(context, content, textSize);
        holder.contentView.setMText(spannable == null ? "" : spannable);
    }

    /**
     * Picks a placeholder head by sex while the avatar URL loads. Types 2 and 3 default to male
     * unless sex is 2; type 1 defaults to female unless sex is 1. Any other type, or a null
     * from_user, keeps the male head.
     */
    private void bindAvatar(CommentHolder holder, TimeLineResult.Comment item) {
        if (holder.avatarView != null) {
            holder.avatarView.setUser(item.from_user);
            int placeHolder = R.drawable.icon_default_man_head;
            // Stays empty when from_user is null, so the loader gets a non-null URL.
            String url = "";
            if(null != item.from_user) {
                url = item.from_user.avatar;
                if (item.from_user.type == 2 || item.from_user.type == 3) {
                    placeHolder = item.from_user.sex == 2 ? R.drawable.icon_default_feman_head : R.drawable.icon_default_man_head;
                } else if (item.from_user.type == 1) {
                    placeHolder = (item.from_user.sex == 1) ? R.drawable.icon_default_man_head : R.drawable.icon_default_feman_head;
                }
            }
            AvatarLoader.displayAvatar(url, holder.avatarView, placeHolder);
        }
    }

    /**
     * Caches the row's child views; a view may be null if the layout lacks that id.
     */
    public static class CommentHolder {
        public View itemView;
        public TextView dateView;
        public AvatarView avatarView;
        public TextView nameView;
        public MTextView contentView;
        public View lineView;

        public CommentHolder(View view) {
            itemView = view;
            dateView = (TextView) view.findViewById(R.id.tv_date);
            avatarView = (AvatarView) view.findViewById(R.id.avatar);
            nameView = (TextView) view.findViewById(R.id.tv_name);
            contentView = (MTextView) view.findViewById(R.id.tv_weibo);
            lineView = view.findViewById(R.id.v_line);
        }
    }
}
