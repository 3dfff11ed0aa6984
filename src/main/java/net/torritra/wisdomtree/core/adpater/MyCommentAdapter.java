package net.torritra.wisdomtree.core.adpater;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import net.torritra.utils.base.BaseListAdapter;
import net.torritra.utils.image2.AvatarLoader;
import net.torritra.widget.MTextView;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.act.WebViewDetailArticleAct;
import net.torritra.wisdomtree.core.bean.AudioAndVideoDetailBean;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.callback.CommentActionListener2;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.utils.EventDispatcher;
import net.torritra.wisdomtree.core.utils.LinkDetector;
import net.torritra.wisdomtree.core.utils.SpanUtil;
import net.torritra.wisdomtree.core.view.CommentMenuPopup;
import net.torritra.wisdomtree.net.bean.MyCommentResult;

/**
 * Adapter for the user's own comments. Each row shows the comment, an optional quoted original
 * comment, a praise control and a link to the source article. Whether a row is expanded is kept
 * per position in the two maps below.
 */
public class MyCommentAdapter extends BaseListAdapter<MyCommentResult.MyCommentBean> {
    private CommentActionListener2 commentListener;

    /**
     * 记录每项展开状态的自定义变量
     */
    public HashMap<Integer, Integer> contentLineStates = new HashMap<Integer, Integer>();
    /**
     * Holds the same kind of state as contentLineStates, but for the quoted text. A stored value
     * is either 5 (collapsed) or Integer.MAX_VALUE (expanded). A missing key means the row has not
     * been measured yet, and it is shown collapsed at 5 lines. The keys are positions, so
     * setComments does not reset them for a new list.
     */
    public HashMap<Integer, Integer> quoteLineStates = new HashMap<Integer, Integer>();

    /**
     * Replaces the list and refreshes it. The expand maps are left unchanged, so states stay
     * attached to positions, not to comments.
     */
    public void setComments(ArrayList<MyCommentResult.MyCommentBean> mComments) {
        this.items = mComments;
        this.notifyDataSetChanged();
    }

    public void setCommentListener(CommentActionListener2 commentListener) {
        this.commentListener = commentListener;
    }

    public MyCommentAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CommentViewHolder holder;
        if (convertView == null) {
            holder = new CommentViewHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_comment, null);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.iv_avatar);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.placeView = (TextView) convertView.findViewById(R.id.tv_place);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            holder.contentText = (MTextView) convertView.findViewById(R.id.mtv_content);
            holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.ll_mtv_content);
            holder.praiseNumView = (TextView) convertView.findViewById(R.id.tv_praise_num);
            holder.praiseIconView = (ImageView) convertView.findViewById(R.id.iv_praise);
            holder.praiseLayout = (LinearLayout) convertView.findViewById(R.id.ll_praise);
            holder.quoteText = (MTextView) convertView.findViewById(R.id.mtv_quote);
            holder.originalView = (TextView) convertView.findViewById(R.id.tv_orignal);
            holder.quoteLayout = (LinearLayout) convertView.findViewById(R.id.ll_quote);
            convertView.setTag(holder);
        } else {
            holder = (CommentViewHolder) convertView.getTag();
        }
        // These controls are looked up on every bind instead of being cached in the holder. The
        // layout may not contain them, so every use is guarded by a null check.
        TextView tv_content_control = (TextView) convertView.findViewById(R.id.tv_content_control);
        TextView tv_quote_control = (TextView) convertView.findViewById(R.id.tv_quote_control);
        final MyCommentResult.MyCommentBean item = getItem(position);
        String content = item.commentContent;
        String originContent = item.originalCommentContent;
        if (!TextUtils.isEmpty(content)) {
            holder.contentText.setLineSpacingDP(5);
            holder.contentText.setVisibility(View.VISIBLE);
            final MTextView contentView = holder.contentText;
            final TextView contentControl = tv_content_control;
            if (null != tv_content_control) {
                tv_content_control.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Toggle rule: a stored Integer.MAX_VALUE collapses the text to 5 lines.
                        // Any other stored value, or no entry at all, expands it fully.
                        if (contentLineStates.containsKey(position)) {
                            if (contentLineStates.get(position) == Integer.MAX_VALUE) {
                                contentView.setMaxLines(5);
                                contentLineStates.put(position, 5);
                                contentControl.setText("全文");
                            } else {
                                contentLineStates.put(position, Integer.MAX_VALUE);
                                contentView.setMaxLines(Integer.MAX_VALUE);
                                contentControl.setText("收起");
                            }
                        }
                        // 尚未存储，全部展开
                        else {
                            contentLineStates.put(position, Integer.MAX_VALUE);
                            contentView.setMaxLines(Integer.MAX_VALUE);
                            contentControl.setText("收起");
                        }
                        // A new max-lines value only takes effect after relayout. The layout
                        // listener then checks again whether the control should be shown.
                        contentView.requestLayout();
                    }
                });
                // 设置展开收起的按钮文字
                if (contentLineStates.containsKey(position)) {
                    if (contentLineStates.get(position) == 5) {
                        contentView.setMaxLines(5);
                        contentControl.setText("全文");
                    } else {
                        contentControl.setText("收起");
                        contentView.setMaxLines(Integer.MAX_VALUE);
                    }
                } else {
                    contentView.setMaxLines(5);
                }
            }

            // Links are applied before emoji conversion. The emoji step takes the text size so
            // that its images match the line height.
            Spanned spannable = new SpannableString(content);
            float textSize = holder.contentText.getTextSize();
            if (LinkDetector.getInstance().hasLink(spannable)) {
                spannable = LinkDetector.getInstance().linkifyWithCode(context, holder.contentText, spannable,
                        R.color.color_28d19d);
            }
            spannable = SpanUtil.toEmojiSpannableFromSpanned(context, spannable, textSize);
            // This runs after MTextView has laid out the text and records the result so a later
            // rebind can restore it. If the text is truncated at 5 lines, the state is 5 and the
            // control is shown. If it is expanded with more than 5 lines, the state is MAX_VALUE
            // and the control is shown. Text that fits in 5 lines hides the control.
            holder.contentText.setMText(spannable, new MTextView.OnTextLayoutListener() {
                @Override
                public void onTextLayout(MTextView textView) {
                    boolean isExpandable = textView.isEllipsized();
                    if (null != tv_content_control) {
                        if (isExpandable && textView.getMaxLines() == 5) {
                            contentLineStates.put(position, 5);
                            tv_content_control.setVisibility(View.VISIBLE);
                        } else if (textView.getCurTextLines() > 5) {
                            contentLineStates.put(position, Integer.MAX_VALUE);
                            tv_content_control.setVisibility(View.VISIBLE);
                        } else {
                            tv_content_control.setVisibility(View.GONE);
                        }
                    }
                }
            }, false);

            //长按复制评论
            holder.contentLayout.setTag(content);
            // The plain content string is stored as the tag, so the popup gets the raw text and
            // not the spanned one.
            holder.contentLayout.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    final String tag = (String) v.getTag();
                    CommentMenuPopup mCopyPopup =
                            new CommentMenuPopup(context, tag, item, false, position, commentListener);
                    mCopyPopup.showOrDismiss(v);
                    return true;
                }
            });
            holder.contentLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (commentListener != null) {
                        // 1 marks a click on the user's own comment; the quote area passes 2.
                        commentListener.onCommentReplyClicked(item, 1);
                    }
                }
            });
        } else {
            holder.contentText.setVisibility(View.GONE);
            if (null != tv_content_control) {
                tv_content_control.setVisibility(View.GONE);
            }
        }

        // An originalCommentId of 0 means there is no quoted comment, so the whole quote area and
        // its control are hidden.
        if (item.originalCommentId == 0) {
            holder.quoteLayout.setVisibility(View.GONE);
            if (null != tv_quote_control) {
                tv_quote_control.setVisibility(View.GONE);
            }
        } else {
            // A status of 1 or empty content shows a placeholder instead. The same condition is
            // checked again below for the spans, for the long press and for the click.
            if (item.originalCommentStatus == 1 || TextUtils.isEmpty(item.originalCommentContent)) {
                originContent = context.getString(R.string.orignal_comment_not_exit);
            }

            holder.quoteText.setLineSpacingDP(5);
            holder.quoteLayout.setVisibility(View.VISIBLE);
            final MTextView quoteView = holder.quoteText;
            final TextView quoteControl = tv_quote_control;
            if (null != tv_quote_control) {
                tv_quote_control.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (quoteLineStates.containsKey(position)) {
                            if (quoteLineStates.get(position) == Integer.MAX_VALUE) {
                                quoteView.setMaxLines(5);
                                quoteLineStates.put(position, 5);
                                quoteControl.setText("全文");
                            } else {
                                quoteLineStates.put(position, Integer.MAX_VALUE);
                                quoteView.setMaxLines(Integer.MAX_VALUE);
                                quoteControl.setText("收起");
                            }
                        }
                        // 尚未存储，全部展开
                        else {
                            quoteLineStates.put(position, Integer.MAX_VALUE);
                            quoteView.setMaxLines(Integer.MAX_VALUE);
                            quoteControl.setText("收起");
                        }
                        quoteView.requestLayout();
                    }
                });
                // 设置展开收起的按钮文字
                if (quoteLineStates.containsKey(position)) {
                    if (quoteLineStates.get(position) == 5) {
                        quoteView.setMaxLines(5);
                        quoteControl.setText("全文");
                    } else {
                        quoteControl.setText("收起");
                        quoteView.setMaxLines(Integer.MAX_VALUE);
                    }
                } else {
                    quoteView.setMaxLines(5);
                }
            }

            Spanned spannable;
            if (item.originalCommentStatus == 1 || TextUtils.isEmpty(item.originalCommentContent)) {
                spannable = new SpannableString(originContent);
            } else {
                if (!TextUtils.isEmpty(item.originalUserName)) {
                    String originUserName = item.originalUserName + ": " + originContent;
                    SpannableString styledText = new SpannableString(originUserName);
                    // The color span covers the name plus the ": " separator. For example, a name
                    // of length 3 gives a span from 0 to 5.
                    styledText.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_28d19d)), 0,
                            item.originalUserName.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    spannable = styledText;
                } else {
                    spannable = new SpannableString(originContent);
                }
            }

            float textSize = holder.quoteText.getTextSize();
            if (LinkDetector.getInstance().hasLink(spannable)) {
                spannable = LinkDetector.getInstance().linkifyWithCode(context, holder.quoteText, spannable,
                        R.color.color_28d19d);
            }
            spannable = SpanUtil.toEmojiSpannableFromSpanned(context, spannable, textSize);
            holder.quoteText.setMText(spannable, new MTextView.OnTextLayoutListener() {
                @Override
                public void onTextLayout(MTextView textView) {
                    boolean isExpandable = textView.isEllipsized();
                    if (null != tv_quote_control) {
                        if (isExpandable && textView.getMaxLines() == 5) {
                            quoteLineStates.put(position, 5);
                            tv_quote_control.setVisibility(View.VISIBLE);
                        } else if (textView.getCurTextLines() > 5) {
                            quoteLineStates.put(position, Integer.MAX_VALUE);
                            tv_quote_control.setVisibility(View.VISIBLE);
                        } else {
                            tv_quote_control.setVisibility(View.GONE);
                        }
                    }
                }
            }, false);

            //长按复制被引评论
            holder.quoteLayout.setTag(originContent);
            // The tag is originContent without the user-name prefix, so copying gives only the
            // quoted text.
            holder.quoteLayout.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    final String tag = (String) v.getTag();
                    // For a placeholder no popup is shown, but the long press is still consumed
                    // (it returns true).
                    if (item.originalCommentStatus == 1 || TextUtils.isEmpty(item.originalCommentContent)) {
                        //不显示pop window
                    } else {
                        CommentMenuPopup mCopyPopup =
                                new CommentMenuPopup(context, tag, item, true, position, commentListener);
                        mCopyPopup.showOrDismiss(v);
                    }
                    return true;
                }
            });
            holder.quoteLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (item.originalCommentStatus == 1 || TextUtils.isEmpty(item.originalCommentContent)) {
                        //不处理事件
                    } else if (commentListener != null) {
                        // 2 marks a click on the quoted comment.
                        commentListener.onCommentReplyClicked(item, 2);
                    }
                }
            });
        }

        AvatarLoader.displayAvatar(item.userImg, holder.avatarView, R.drawable.icon_default_baby_head);

        // Name, place and time are only set when they are non-empty. Otherwise a recycled view
        // keeps the previous row's text.
        if (!TextUtils.isEmpty(item.userName)) {
            holder.nameView.setText(item.userName);
        }

        if (!TextUtils.isEmpty(item.userAddr)) {
            holder.placeView.setText(item.userAddr);
        }

        if (!TextUtils.isEmpty(item.commentTime)) {
            holder.timeView.setText(item.commentTime);
        }

        // The tag holds the action a tap means: true when not yet praised (isPraise != 1), false
        // when already praised.
        if (item.isPraise == 1) {
            holder.praiseLayout.setTag(false);
            holder.praiseIconView.setImageResource(R.drawable.icon_like_on);
        } else {
            holder.praiseLayout.setTag(true);
            holder.praiseIconView.setImageResource(R.drawable.icon_like);
        }

        // A negative count is shown as 0.
        if (item.praiseNum >= 0) {
            holder.praiseNumView.setText("" + item.praiseNum);
        } else {
            holder.praiseNumView.setText("0");
        }

        holder.praiseLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (commentListener != null) {
                    // Any exception thrown by the listener is swallowed here.
                    try {
                        commentListener.onCommentClicked(arg0, item);
                    } catch (Exception e) {

                    }
                }
            }
        });

        // With no article URL, only the not-exist text is set and any earlier click listener is
        // cleared in this branch.
        if (TextUtils.isEmpty(item.articleUrl)) {
            holder.originalView.setText(context.getString(R.string.orignal_is_not_exit));
            holder.originalView.setOnClickListener(null);
        } else {
            if (!TextUtils.isEmpty(item.articleTitle)) {
                holder.originalView.setText("原文: " + item.articleTitle);
            } else {
                holder.originalView.setText("原文");
            }
            holder.originalView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // content_type 0 opens the article in a web view. 2 and 4 dispatch event 15,
                    // and 1 and 3 dispatch event 16, both with the contentId. Any other type does
                    // nothing.
                    if (item.content_type == 0) {
                        BundleParamsBean bundle = new BundleParamsBean();
                        bundle.addParam("web_url", item.articleUrl).addParam("web_title", "详情")
                                .addParam("articleId", item.articleId).addParam("commentType", item.commentType)
                                .addParam("content_id", item.contentId);
                        ActivityNavigator.startActivityWithParams(context, WebViewDetailArticleAct.class, bundle);

                    } else if (item.content_type == 2 || item.content_type == 4) {
                        AudioAndVideoDetailBean data = new AudioAndVideoDetailBean();
                        data.id = item.contentId;
                        EventDispatcher.getInstance().dispatch(context, 15, data);

                    } else if (item.content_type == 1 || item.content_type == 3) {
                        AudioAndVideoDetailBean data = new AudioAndVideoDetailBean();
                        data.id = item.contentId;
                        EventDispatcher.getInstance().dispatch(context, 16, data);

                    }
                }
            });
        }

        return convertView;
    }

    /**
     * View references cached per row view through setTag. The two expand controls are not part of
     * it.
     */
    public class CommentViewHolder {
        public ImageView avatarView;
        public TextView nameView;
        public TextView placeView;
        public TextView timeView;

        public MTextView contentText;
        public LinearLayout contentLayout;
        public LinearLayout quoteLayout;

        public TextView praiseNumView;
        public ImageView praiseIconView;
        public LinearLayout praiseLayout;

        public MTextView quoteText;
        public TextView originalView;
    }
}
