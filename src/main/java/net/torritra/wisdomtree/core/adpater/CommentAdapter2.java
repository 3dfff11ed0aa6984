package net.torritra.wisdomtree.core.adpater;

import android.content.Context;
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
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.callback.CommentActionListener;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.utils.LinkDetector;
import net.torritra.wisdomtree.core.utils.SpanUtil;
import net.torritra.wisdomtree.core.view.CommentMenuPopup;
import net.torritra.wisdomtree.net.bean.MsgSingleCommentResult;

/**
 * Comment list with collapsible comment and quote text, praise, and a link to the article.
 */
public class CommentAdapter2 extends BaseListAdapter<MsgSingleCommentResult.MsgSingleItem> {
    private CommentActionListener listener;
    /**
     * Keyed by position, a value of 5 means collapsed and Integer.MAX_VALUE means expanded; a
     * missing key means not yet decided, and the text is shown collapsed.
     */
    public HashMap<Integer, Integer> expandedContent = new HashMap<Integer, Integer>();
    /**
     * Same state as expandedContent, kept for the quoted original comment.
     */
    public HashMap<Integer, Integer> expandedQuote = new HashMap<Integer, Integer>();

    public CommentAdapter2(Context context) {
        super(context);
    }

    /**
     * The expanded maps are keyed by position and are not cleared here, so new data can inherit
     * expand states from old rows.
     */
    public void setComments(ArrayList<MsgSingleCommentResult.MsgSingleItem> commentEntries) {
        this.items = commentEntries;
        notifyDataSetChanged();
    }

    public void setListener(CommentActionListener listener) {
        this.listener = listener;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final CommentViewHolder holder;
        if (convertView == null) {
            holder = new CommentViewHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.item_single_comment, null);
            holder.ivAvatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tvPlace = (TextView) convertView.findViewById(R.id.tv_place);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            holder.mtvContent = (MTextView) convertView.findViewById(R.id.mtv_content);
            holder.llContent = (LinearLayout) convertView.findViewById(R.id.ll_mtv_content);

            holder.tvPraiseNum = (TextView) convertView.findViewById(R.id.tv_praise_num);
            holder.ivPraise = (ImageView) convertView.findViewById(R.id.iv_praise);
            holder.llPraise = (LinearLayout) convertView.findViewById(R.id.ll_praise);
            holder.mtvQuote = (MTextView) convertView.findViewById(R.id.mtv_quote);
            holder.tvOriginal = (TextView) convertView.findViewById(R.id.tv_orignal);
            holder.llQuote = (LinearLayout) convertView.findViewById(R.id.ll_quote);
            convertView.setTag(holder);
        } else {
            holder = (CommentViewHolder) convertView.getTag();
        }
        // These are looked up on every bind, not held in the holder, and may be null when the
        // layout has no such view; every use is guarded.
        final TextView tvContentControl = (TextView) convertView
                .findViewById(R.id.tv_content_control);
        final TextView tvQuoteControl = (TextView) convertView.findViewById(R.id.tv_quote_control);
        final MsgSingleCommentResult.MsgSingleItem item = getItem(position);
        String commentContent = item.commentContent;
        String quoteContent = item.originalCommentContent;
        if (!TextUtils.isEmpty(commentContent)) {
            holder.mtvContent.setLineSpacingDP(5);
            holder.mtvContent.setVisibility(View.VISIBLE);
            //初始化"展开"、"收起"控件
            final MTextView contentText = holder.mtvContent;
            if (tvContentControl != null) {
                tvContentControl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 判断展开状态
                        if (expandedContent.containsKey(position)) {
                            // Compares unboxed values; both stored values are ints, so
                            // auto-unboxing makes == a numeric comparison.
                            if (expandedContent.get(position) == Integer.MAX_VALUE) {
                                contentText.setMaxLines(5);
                                expandedContent.put(position, 5);
                                tvContentControl.setText("全文");
                            } else {
                                expandedContent.put(position, Integer.MAX_VALUE);
                                contentText.setMaxLines(Integer.MAX_VALUE);
                                tvContentControl.setText("收起");
                            }
                        } else {
                            expandedContent.put(position, Integer.MAX_VALUE);
                            contentText.setMaxLines(Integer.MAX_VALUE);
                            tvContentControl.setText("收起");
                        }
                        // 更新列表条目UI
                        contentText.requestLayout();
                    }
                });

                // Re-applies the stored state because the row view may be recycled from another
                // position.
                if (expandedContent.containsKey(position)) {
                    if (expandedContent.get(position) == 5) {
                        contentText.setMaxLines(5);
                        tvContentControl.setText("全文");
                    } else {
                        tvContentControl.setText("收起");
                        contentText.setMaxLines(Integer.MAX_VALUE);
                    }
                } else {
                    contentText.setMaxLines(5);
                }
            }
            // Links are turned into spans first, then emoji, so both kinds of span end up on the
            // same text.
            Spanned spanableInfo = new SpannableString(commentContent);
            float textSize = holder.mtvContent.getTextSize();
            if (LinkDetector.getInstance().hasLink(spanableInfo)) {
                spanableInfo = LinkDetector.getInstance().linkifyWithCode(context, holder.mtvContent,
                        spanableInfo, R.color.color_28d19d);
            }
            holder.mtvContent.setMText(SpanUtil.toEmojiSpannableFromSpanned(context, spanableInfo, textSize),
                    new MTextView.OnTextLayoutListener() {

                        @Override
                        public void onTextLayout(MTextView currentTextView) {
                            if (tvContentControl != null) {
                                // After layout, overflow at 5 lines means collapsed text, and more
                                // than 5 lines means expanded text; either way the toggle is
                                // shown. Text of 5 lines or fewer hides it.
                                boolean isNull = currentTextView.isEllipsized();
                                if (isNull && currentTextView.getMaxLines() == 5) {
                                    expandedContent.put(position, 5);
                                    tvContentControl.setVisibility(View.VISIBLE);
                                } else if (currentTextView.getCurTextLines() > 5) {
                                    expandedContent.put(position, Integer.MAX_VALUE);
                                    tvContentControl.setVisibility(View.VISIBLE);
                                } else {
                                    tvContentControl.setVisibility(View.GONE);
                                }
                            }
                        }
                    }, false);
            holder.llContent.setTag(commentContent);
            holder.llContent.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    // The tag holds this row's comment text, set just above.
                    String tip = (String) v.getTag();
                    CommentMenuPopup popup = new CommentMenuPopup(context, tip, item, false,
                            position, listener);
                    popup.showOrDismiss(v);
                    return true;
                }
            });
            holder.llContent.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onCommentDelete(item, 1);
                    }
                }
            });
        } else {
            holder.mtvContent.setVisibility(View.GONE);
            if (tvContentControl != null) {
                tvContentControl.setVisibility(View.GONE);
            }
        }
        // An originalCommentId of 0 means there is no quote, so the quote block and its toggle are
        // hidden.
        if (item.originalCommentId == 0) {
            holder.llQuote.setVisibility(View.GONE);
            if (tvQuoteControl != null) {
                tvQuoteControl.setVisibility(View.GONE);
            }
        } else {
            // A deleted quote (status 1) or an empty one is replaced by a placeholder string.
            if (item.originalCommentStatus == 1 || TextUtils.isEmpty(item.originalCommentContent)) {
                quoteContent = context.getString(R.string.orignal_comment_not_exit);
            }

            holder.mtvQuote.setLineSpacingDP(5);
            holder.llQuote.setVisibility(View.VISIBLE);
            //初始化"展开"、"收起"控件
            final MTextView quoteText = holder.mtvQuote;
            if (tvQuoteControl != null) {
                tvQuoteControl.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // 判断展开状态
                        if (expandedQuote.containsKey(position)) {
                            if (expandedQuote.get(position) == Integer.MAX_VALUE) {
                                quoteText.setMaxLines(5);
                                expandedQuote.put(position, 5);
                                tvQuoteControl.setText("全文");
                            } else {
                                expandedQuote.put(position, Integer.MAX_VALUE);
                                quoteText.setMaxLines(Integer.MAX_VALUE);
                                tvQuoteControl.setText("收起");
                            }
                        } else {
                            expandedQuote.put(position, Integer.MAX_VALUE);
                            quoteText.setMaxLines(Integer.MAX_VALUE);
                            tvQuoteControl.setText("收起");
                        }
                        // 更新列表条目UI
                        quoteText.requestLayout();
                    }
                });

                if (expandedQuote.containsKey(position)) {
                    if (expandedQuote.get(position) == 5) {
                        quoteText.setMaxLines(5);
                        tvQuoteControl.setText("全文");
                    } else {
                        tvQuoteControl.setText("收起");
                        quoteText.setMaxLines(Integer.MAX_VALUE);
                    }
                } else {
                    quoteText.setMaxLines(5);
                }
            }

            Spanned spanableInfo;
            if (item.originalCommentStatus == 1 || TextUtils.isEmpty(item.originalCommentContent)) {
                spanableInfo = new SpannableString(quoteContent);
            } else {
                // The author's name and the ": " that follows it are colored. For the name "Ann"
                // the span covers "Ann: ", which is 3 + 2 = 5 characters.
                if (!TextUtils.isEmpty(item.originalUserName)) {
                    String quoteWithName = item.originalUserName + ": " + quoteContent;
                    SpannableString nameSpannable = new SpannableString(quoteWithName);
                    spanableInfo = nameSpannable;
                    ForegroundColorSpan span = new ForegroundColorSpan(
                            context.getResources().getColor(R.color.color_28d19d));
                    nameSpannable.setSpan(span, 0, item.originalUserName.length() + 2,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    spanableInfo = new SpannableString(quoteContent);
                }
            }

            float textSize = holder.mtvQuote.getTextSize();
            if (LinkDetector.getInstance().hasLink(spanableInfo)) {
                spanableInfo = LinkDetector.getInstance().linkifyWithCode(context, holder.mtvQuote,
                        spanableInfo, R.color.color_28d19d);
            }
            holder.mtvQuote.setMText(SpanUtil.toEmojiSpannableFromSpanned(context, spanableInfo, textSize),
                    new MTextView.OnTextLayoutListener() {

                        @Override
                        public void onTextLayout(MTextView currentTextView) {
                            if (tvQuoteControl != null) {
                                boolean isNull = currentTextView.isEllipsized();
                                if (isNull && currentTextView.getMaxLines() == 5) {
                                    expandedQuote.put(position, 5);
                                    tvQuoteControl.setVisibility(View.VISIBLE);
                                } else if (currentTextView.getCurTextLines() > 5) {
                                    expandedQuote.put(position, Integer.MAX_VALUE);
                                    tvQuoteControl.setVisibility(View.VISIBLE);
                                } else {
                                    tvQuoteControl.setVisibility(View.GONE);
                                }
                            }
                        }
                    }, false);

            holder.llQuote.setTag(quoteContent);
            holder.llQuote.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    String tip = (String) v.getTag();
                    // Long-press and click on the quote act only when the original still exists;
                    // otherwise the long-press is consumed with no menu.
                    if (item.originalCommentStatus != 1
                            && !TextUtils.isEmpty(item.originalCommentContent)) {
                        CommentMenuPopup popup = new CommentMenuPopup(context, tip, item, true,
                                position, listener);
                        popup.showOrDismiss(v);
                    }
                    return true;
                }
            });
            holder.llQuote.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.originalCommentStatus != 1
                            && !TextUtils.isEmpty(item.originalCommentContent)) {
                        if (listener != null) {
                            listener.onCommentDelete(item, 2);
                        }
                    }
                }
            });
        }
        AvatarLoader.displayAvatar(item.userImg, holder.ivAvatar, R.drawable.icon_default_baby_head);
        if (!TextUtils.isEmpty(item.userName)) {
            holder.tvName.setText(item.userName);
        }
        if (!TextUtils.isEmpty(item.userAddr)) {
            holder.tvPlace.setText(item.userAddr);
        }
        if (!TextUtils.isEmpty(item.commentTime)) {
            holder.tvTime.setText(item.commentTime);
        }
        if (item.isPraise == 1) {
            // The tag holds the praise action a click should take: false when already praised,
            // true when not.
            holder.llPraise.setTag(false);
            holder.ivPraise.setImageResource(R.drawable.icon_like_on);
        } else {
            holder.llPraise.setTag(true);
            holder.ivPraise.setImageResource(R.drawable.icon_like);
        }
        // Negative counts are shown as 0.
        if (item.praiseNum >= 0) {
            holder.tvPraiseNum.setText("" + item.praiseNum);
        } else {
            holder.tvPraiseNum.setText("0");
        }
        holder.llPraise.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Any exception thrown by the praise handler is swallowed, so a failure there
                    // does not crash the list.
                    try {
                        listener.onCommentClick(v, item);
                    } catch (Exception e) {
                    }
                }
            }
        });

        // The click listener is set only when there is a URL, and cleared otherwise so a recycled
        // row does not keep an older row's listener.
        if (TextUtils.isEmpty(item.articleUrl)) {
            holder.tvOriginal.setText(context.getString(R.string.orignal_is_not_exit));
            holder.tvOriginal.setOnClickListener(null);
        } else {
            if (!TextUtils.isEmpty(item.articleTitle)) {
                holder.tvOriginal.setText("原文: " + item.articleTitle);
            } else {
                holder.tvOriginal.setText("原文");
            }
            holder.tvOriginal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(item.articleUrl)) {
                        BundleParamsBean paramsBean = new BundleParamsBean();
                        paramsBean.addParam("web_url", item.articleUrl).addParam("web_title", "详情")
                                .addParam("articleId", item.articleId).addParam("commentType",
                                        item.commentType);
                        ActivityNavigator.startActivityWithParams(context,
                                WebViewDetailArticleAct.class, paramsBean);
                    }
                }
            });
        }
        return convertView;
    }

    public class CommentViewHolder {
        public ImageView ivAvatar;
        public TextView tvName;
        public TextView tvPlace;
        public TextView tvTime;
        public ImageView ivPraise;
        public MTextView mtvContent;
        public TextView tvPraiseNum;
        public TextView tvOriginal;
        public MTextView mtvQuote;
        public LinearLayout llPraise;
        public LinearLayout llQuote;
        public LinearLayout llContent;
    }
}
