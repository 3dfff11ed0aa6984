package net.torritra.wisdomtree.core.circle_common.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvelia.videoplayer.Player;
import com.netease.nim.uikit.common.util.log.LogUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import net.torritra.utils.DensityUtil2;
import net.torritra.utils.DeviceUtils;
import net.torritra.utils.ClipboardUtils;
import net.torritra.utils.DateUtils;
import net.torritra.utils.ListUtils;
import net.torritra.utils.LogUtils2;
import net.torritra.utils.NetworkUtils;
import net.torritra.utils.base.BaseListAdapter;
import net.torritra.utils.image.ImageUtils;
import net.torritra.utils.image2.AvatarLoader;
import net.torritra.utils.image2.ImageLoaderUtil;
import net.torritra.utils.image2.ImageOptionsFactory;
import net.torritra.utils.imageloaderwrapper.ImageLoadListener;
import net.torritra.utils.imageloaderwrapper.ImageLoaderManager;
import net.torritra.widget.InternalGridView;
import net.torritra.widget.InternalListView;
import net.torritra.widget.MTextView;
import net.torritra.widget.ScaleImageView;
import net.torritra.widget.ScaleLayout;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.act.WebViewDetailActV6;
import net.torritra.wisdomtree.core.adpater.BannerAdsAdapter;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.bean.ChannelListResult;
import net.torritra.wisdomtree.core.bean.CircleV7Article;
import net.torritra.wisdomtree.core.bean.CircleV7ArticleShareRequest;
import net.torritra.wisdomtree.core.callback.IndexListener;
import net.torritra.wisdomtree.core.callback.StateListener;
import net.torritra.wisdomtree.core.circle_common.CircleRegionFrg;
import net.torritra.wisdomtree.core.circle_common.CircleV7PhotoBrowserAct;
import net.torritra.wisdomtree.core.circle_common.listener.CircleOperationCallback;
import net.torritra.wisdomtree.core.circle_common.bean.TaskDetailCommenParams;
import net.torritra.wisdomtree.core.circle_common.navigation.ArticleCacheHolder;
import net.torritra.wisdomtree.core.circle_common.navigation.CircleArticleNavigator;
import net.torritra.wisdomtree.core.dialog.YesNoDialogV2;
import net.torritra.wisdomtree.core.download.ad.DownloadService;
import net.torritra.wisdomtree.core.frg.CircleVideoPreviewFrg;
import net.torritra.wisdomtree.core.frg.TopicDetailFrg;
import net.torritra.wisdomtree.core.net.ads.AdManager;
import net.torritra.wisdomtree.core.net.manager.DirectFlowNetManager;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.utils.AdArticleConverter;
import net.torritra.wisdomtree.core.utils.AdOptimizeUtil;
import net.torritra.wisdomtree.core.utils.AdTracker;
import net.torritra.wisdomtree.core.utils.ArticleSpanFormatter;
import net.torritra.wisdomtree.core.utils.SpanUtil;
import net.torritra.wisdomtree.core.utils.ShareHelper;
import net.torritra.wisdomtree.core.utils.TargetNativeDispatcher;
import net.torritra.wisdomtree.core.utils.ViewTouchHelper;
import net.torritra.wisdomtree.core.view.AvatarView;
import net.torritra.wisdomtree.core.view.LinkView;
import net.torritra.wisdomtree.core.view.ShareLinkView;
import net.torritra.wisdomtree.net.bean.BannerAdsNewResult;
import net.torritra.wisdomtree.net.security.CacheUtils;

/**
 * List adapter for circle articles: each row is a topic card, a media/article row or an ad row,
 * picked by getItemViewType from fields of the article.
 */
public class ArticleListAdapter extends BaseListAdapter<CircleV7Article> {
    private boolean spanDisabled;
    private CircleOperationCallback operationCallback;
    private IndexListener indexListener;
    private boolean adsEnabled = true;
    public int circleType;
    public boolean classCircle;
    public boolean shareLinkClassCircle;
    private ChannelListResult.Channel selectedChannel;

    /**
     * Per-position expand state of the article text: 9 means collapsed to nine lines,
     * Integer.MAX_VALUE means fully expanded. Keys are list positions, so the state stays with a
     * position rather than an article if the list is reordered or items are inserted.
     */
    public HashMap<Integer, Integer> maxLinesState = new HashMap<>();

    public ArticleListAdapter(Context context, CircleOperationCallback operationCallback) {
        super(context);
        this.operationCallback = operationCallback;
    }

    // 关闭时广告行（is_essence 2、3）不显示
    public void setAdsEnabled(boolean adsEnabled) {
        this.adsEnabled = adsEnabled;
    }

    public void setIndexListener(IndexListener listener) {
        this.indexListener = listener;
    }

    public void setSpanDisabled(boolean spanDisabled) {
        this.spanDisabled = spanDisabled;
    }

    public void setShareLinkClassCircle(boolean isClass) {
        this.shareLinkClassCircle = isClass;
    }

    public void setCircleType(int circle_type) {
        this.circleType = circle_type;
    }

    public void setClassCircle(boolean classCircle) {
        this.classCircle = classCircle;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The view type decides which layout and which stubs get inflated, so a recycled
        // convertView is only reused for the same type; getViewTypeCount must cover every
        // ItemViewType value.
        int itemViewType = getItemViewType(position);
        ViewHolder holder;
        // TOPIC rows use their own layout; every other type, including EMPTY, shares
        // item_circle_main and differs only in which stubs are inflated.
        if (convertView == null) {
            if (itemViewType == ItemViewType.TOPIC) {
                holder = new TopicViewHolder();
                convertView = holder.createView(context, R.layout.item_circle_topic_v2);
            } else {
                holder = new ArticleViewHolder(itemViewType);
                convertView = holder.createView(context, R.layout.item_circle_main);
            }
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Null items and a signed-out user hide the row instead of binding it. The row is not made
        // visible again here; ArticleViewHolder.bindPosition does that itself.
        if (getItem(position) == null) {
            convertView.setVisibility(View.GONE);
        } else if (App.getUserInfo() == null) {
            convertView.setVisibility(View.GONE);
        } else {
            // Any exception while binding is swallowed so a single bad article cannot crash the
            // list; the row keeps whatever state it had from its previous binding.
            try {
                holder.bindPosition(position);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return convertView;
    }

    /**
     * Card for a topic/activity article (is_essence == 4) with a cover image and a join button.
     */
    private class TopicViewHolder extends ViewHolder {
        AvatarView avatarView;
        TextView typeText;
        ScaleImageView coverImage;
        TextView nameText;
        TextView joinNumText;
        Button joinButton;

        @Override
        public void initViews(View convertView) {
            avatarView = (AvatarView) convertView.findViewById(R.id.topic_avatar);
            typeText = (TextView) convertView.findViewById(R.id.topic_type_tv);
            coverImage = (ScaleImageView) convertView.findViewById(R.id.topic_cover_iv);
            // Fixed 345x115 proportions for the cover, a 3:1 banner.
            coverImage.setImageWidth(345);
            coverImage.setImageHeight(115);
            nameText = (TextView) convertView.findViewById(R.id.topic_name_tv);
            joinNumText = (TextView) convertView.findViewById(R.id.join_num_tv);
            joinButton = (Button) convertView.findViewById(R.id.go_join_btn);
        }

        @Override
        public void bindPosition(final int position) {
            final CircleV7Article article = getItem(position);
            // May be null when the article is not an ad; exposure is then not reported.
            final BannerAdsNewResult.AdsInfo adInfo = AdArticleConverter.getInstance().toAdsInfo(article);
            // The VIP badge applies only when the article requires membership (can_join == 2) and
            // the user role is 1.
            if (article.can_join == 2 && App.getAppType() == 1) {
                avatarView.setImageResource(R.drawable.topic_vip);
                typeText.setText(R.string.str_torvetia_vip);
            } else {
                avatarView.setImageResource(R.drawable.topic_logo);
                typeText.setText(R.string.str_torvetia);
            }
            ImageLoaderUtil.displayImageIfDifferent(coverImage, article.pic, ImageOptionsFactory.getInstance().getResourceOptions(R.drawable.default_big_ugc), new ImageLoaderUtil.ImageLoadListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {

                }

                // Exposure is reported only once the cover has actually loaded, so a failed image
                // produces no impression. The request time is set just before reporting.
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    if (adInfo != null) {
                        adInfo.reqts = String.valueOf(System.currentTimeMillis());
                        AdTracker.getInstance().reportAdExposure(context, adInfo, circleType);
                        AdTracker.getInstance().trackAdvert(context, adInfo, AdTracker.AdAction.show.toString());
                    }
                }

                @Override
                public void onProgressUpdate(String imageUri, View view, int current, int total) {

                }
            });
            nameText.setText(article.title);
            // A zero count hides the label instead of showing "0".
            if (article.join_num == 0) {
                joinNumText.setVisibility(View.GONE);
            } else {
                joinNumText.setVisibility(View.VISIBLE);
                joinNumText.setText(article.join_num + "人已参与");
            }
            joinButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // circleType 99 is reported as the class circle; every other type as a general
                    // circle.
                    String fromName = circleType == 99 ? "班级圈" : "圈子";
                    SCHelperUtil.getInstance().track_click(context, SCHelperUtil.EventType.element_click.toString(), "参加活动", fromName);
                    BundleParamsBean paramsBean = new BundleParamsBean();
                    // Reads the item again at click time instead of capturing the article from
                    // bind time.
                    paramsBean.addParam("article", getItem(position));
                    paramsBean.addParam("bundle_from_circle_type", circleType);
                    ActivityNavigator.startActivityWithParams(context, TopicDetailFrg.class, paramsBean);
                }
            });
        }
    }

    /**
     * Holder for all non-topic rows. The view type is fixed at construction, because initViews
     * inflates only the stubs that type needs; rebinding a different type into this holder would
     * touch views that were never inflated.
     */
    private class ArticleViewHolder extends ViewHolder {
        private int viewType;
        ImageView typeIcon;
        ImageView taskIcon;
        RelativeLayout downLayout;
        RelativeLayout videoLayout;//视频广告控件
        View bottomLine;
        View taskSplit;
        ShareLinkView shareLinkView;
        ScaleLayout taskLayout;
        LinkView taskLink;
        LinearLayout adMoreLayout;// 多个广告
        LinearLayout commentLayout;
        TextView feelLikeText;
        TextView morePostText;
        TextView praiseNumText;
        TextView positionTimeText;
        TextView tagText;
        TextView regionText;
        TextView taskNameText;
        TextView endTimeText;
        MTextView weiboText;
        MTextView nameText;
        ViewStub photoThumbStub;
        ViewStub videoStub;
        ViewStub operationStub;
        ViewStub commentStub;
        ViewStub circleImageStub;
        ViewStub punchCardStub;
        ViewStub audioStub;
        AvatarView avatarView;
        LinearLayout feelLikeLayout;
        View deleteLayout;
        ImageView likeIcon;
        ImageView commentIcon;
        ImageView shareIcon;
        ImageView adPicView;//图片广告

        public ArticleViewHolder(int itemViewType) {
            viewType = itemViewType;
        }

        @Override
        public void initViews(View convertView) {
            avatarView = (AvatarView) convertView.findViewById(R.id.avatar);
            weiboText = (MTextView) convertView.findViewById(R.id.tv_weibo);
            nameText = (MTextView) convertView.findViewById(R.id.tv_name);
            positionTimeText = (TextView) convertView.findViewById(R.id.tv_position_time);
            downLayout = (RelativeLayout) convertView.findViewById(R.id.rl_down);
            bottomLine = convertView.findViewById(R.id.v_bottom_line);
            shareLinkView = (ShareLinkView) convertView.findViewById(R.id.slv_link);
            tagText = (TextView) convertView.findViewById(R.id.tv_tag);
            typeIcon = (ImageView) convertView.findViewById(R.id.time_line_type);
            regionText = (TextView) convertView.findViewById(R.id.tv_region);
            taskLayout = (ScaleLayout) convertView.findViewById(R.id.sl_task);
            taskIcon = (ImageView) convertView.findViewById(R.id.iv_task);
            taskNameText = (TextView) convertView.findViewById(R.id.tv_task_name);
            endTimeText = (TextView) convertView.findViewById(R.id.tv_end_time);
            taskSplit = convertView.findViewById(R.id.v_task_split);
            taskLink = (LinkView) convertView.findViewById(R.id.link_task);

            // Each stub can be inflated only once, which is why this happens in initViews and
            // never in bindPosition.
            switch (viewType) {
                case ItemViewType.CLOCK_IN:
                    punchCardStub = (ViewStub) convertView.findViewById(R.id.vs_punch_card);
                    punchCardStub.inflate();
                    break;
                case ItemViewType.PHOTO:
                case ItemViewType.CONTINUOUS_DETAIL:
                    photoThumbStub = (ViewStub) convertView.findViewById(R.id.time_line_photo_thumb);
                    photoThumbStub.inflate();
                    break;
                case ItemViewType.VIDEO:
                    videoStub = (ViewStub) convertView.findViewById(R.id.time_line_vstub_video);
                    videoStub.inflate();
                    break;
                case ItemViewType.CIRCLE_IMAGE_SCROLL:
                    circleImageStub = (ViewStub) convertView.findViewById(R.id.time_line_vstub_circle_image_scroll);
                    circleImageStub.inflate();
                    break;
                case ItemViewType.AUDIO:
                    audioStub = (ViewStub) convertView.findViewById(R.id.vs_audio);
                    audioStub.inflate();
                    break;
                default:
                    break;
            }

            // Ad rows (CIRCLE_IMAGE_SCROLL) have no like/comment/share bar. Their operation fields
            // stay null, so any bind code that uses them has to be guarded by the view type.
            if (viewType != ItemViewType.CIRCLE_IMAGE_SCROLL) {
                operationStub = (ViewStub) convertView.findViewById(R.id.time_line_vstub_circle_operation);
                operationStub.inflate();
                shareIcon = (ImageView) convertView.findViewById(R.id.iv_share);
                likeIcon = (ImageView) convertView.findViewById(R.id.iv_like);
                commentIcon = (ImageView) convertView.findViewById(R.id.iv_comment);
                commentLayout = (LinearLayout) convertView.findViewById(R.id.layout_comment);
                praiseNumText = (TextView) convertView.findViewById(R.id.tv_comment_praise_num);
                deleteLayout = convertView.findViewById(R.id.weibo_delete_layout);
                commentStub = (ViewStub) convertView.findViewById(R.id.time_line_comment_stub);
                commentStub.inflate();
                feelLikeText = (TextView) convertView.findViewById(R.id.feel_like_it);
                feelLikeLayout = (LinearLayout) convertView.findViewById(R.id.feel_like_it_layout);
                morePostText = (TextView) convertView.findViewById(R.id.more_post_tv);
            } else {
                adMoreLayout = (LinearLayout) convertView.findViewById(R.id.ll_more_ad);
                adPicView = (ImageView) convertView.findViewById(R.id.iv_ADpic);
                videoLayout = (RelativeLayout) convertView.findViewById(R.id.rl_video);
            }
        }

        @Override
        public void bindPosition(final int position) {
            // Runs first, before the null check on the article below; bindShareButton checks for
            // null itself.
            bindShareButton(ArticleViewHolder.this, position);  // 分享按钮
            // The last row hides its divider.
            if (position == getCount() - 1) {
                bottomLine.setVisibility(View.GONE);
            } else {
                bottomLine.setVisibility(View.VISIBLE);
            }
            // Undoes a GONE left by getView or by a previous CLOCK_IN bind without content,
            // because the row view is recycled.
            itemView.setVisibility(View.VISIBLE);
            final CircleV7Article article = getItem(position);
            final CircleV7Article.Content content = article.content;
            String articleText = "";
            final TextView showAllText = (TextView) itemView.findViewById(R.id.tv_show_all_weibo);
            // For a single video ad the text is the instructions followed by the link title; other
            // ad rows use only the instructions; normal rows use content.text.
            if (viewType == ItemViewType.CIRCLE_IMAGE_SCROLL
                    && ListUtils.size(article.ads) > 0 && article.ads.get(0).videoFlag) {
                articleText = article.instructions + " " + article.linkTitle;
            } else if (viewType == ItemViewType.CIRCLE_IMAGE_SCROLL) {
                articleText = article.instructions;
            } else if (content != null) {
                articleText = content.text;
            }

            // The text view is hidden only when there is neither text nor a topic prefix.
            if (TextUtils.isEmpty(articleText) && (article.topicCircleVo == null || TextUtils.isEmpty(article.topicCircleVo.topic))) {
                weiboText.setVisibility(View.GONE);
                if (showAllText != null) {
                    showAllText.setVisibility(View.GONE);
                }
            } else {
                weiboText.setLineSpacingDP(6);
                weiboText.setVisibility(View.VISIBLE);
                weiboText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the text opens the detail (action 5) for normal rows only; in ad
                        // rows the touch listeners set further down handle it.
                        if (operationCallback != null && viewType != ItemViewType.CIRCLE_IMAGE_SCROLL) {
                            operationCallback.onViewAction(v, position, 5);
                        }
                    }
                });

                if (showAllText != null) {// 全部展开收起
                    showAllText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Toggles between 9 lines and unlimited. A position with no entry yet
                            // counts as collapsed, so the first tap expands it.
                            if (maxLinesState.containsKey(position)) {
                                if (maxLinesState.get(position) == Integer.MAX_VALUE) {
                                    weiboText.setMaxLines(9);
                                    maxLinesState.put(position, 9);
                                    showAllText.setText(context.getString(R.string.look_all_weibo));
                                } else {
                                    maxLinesState.put(position, Integer.MAX_VALUE);
                                    weiboText.setMaxLines(Integer.MAX_VALUE);
                                    showAllText.setText(context.getString(R.string.up_weibo));
                                }
                            } else {
                                maxLinesState.put(position, Integer.MAX_VALUE);
                                weiboText.setMaxLines(Integer.MAX_VALUE);
                                showAllText.setText(context.getString(R.string.up_weibo));
                            }
                            weiboText.requestLayout();
                        }
                    });
                    // Restores the saved state on rebind; with no entry the text starts collapsed
                    // at 9 lines.
                    if (maxLinesState.containsKey(position)) {
                        if (maxLinesState.get(position) == 9) {
                            weiboText.setMaxLines(9);
                            showAllText.setText(context.getString(R.string.look_all_weibo));
                        } else {
                            showAllText.setText(context.getString(R.string.up_weibo));
                            weiboText.setMaxLines(Integer.MAX_VALUE);
                        }
                    } else {
                        weiboText.setMaxLines(9);
                    }
                }

                if (!TextUtils.isEmpty(articleText)) {
                    // Turns escaped "\n" and "\r" sequences into real line breaks, then folds CR
                    // into LF. For example "a\\r\\nb" becomes "a\n\nb".
                    articleText = articleText.replace("\\n", "\n").replace("\\r", "\r").replace("\r", "\n");
                }

                float textSize = weiboText.getTextSize();
                String topic = "";
                if (article.topicCircleVo != null && !TextUtils.isEmpty(article.topicCircleVo.topic)) {
                    topic = article.topicCircleVo.topic;
                }
                // The topic is placed before the article text so both end up in the same span
                // builder.
                SpannableStringBuilder formatSpan = new SpannableStringBuilder(topic);
                formatSpan.append(articleText);
                Spanned text = null;
                // With spans disabled the topic prefix is dropped and only the plain text is
                // shown.
                if (!spanDisabled) {
                    text = ArticleSpanFormatter.getInstance().formatArticleText(context, formatSpan, article);
                } else {
                    text = new SpannableStringBuilder(articleText);
                }
                // The expand button's visibility can only be decided after layout, so it is set in
                // this callback. A truncated 9-line text records the collapsed state; more than 8
                // lines while not truncated means it is already expanded.
                weiboText.setMText(SpanUtil.toEmojiSpannableFromSpanned(context, text, textSize), new MTextView.OnTextLayoutListener() {
                    @Override
                    public void onTextLayout(MTextView textView) {
                        boolean isTruncated = textView.isEllipsized();
                        if (showAllText != null) {
                            if (isTruncated && textView.getMaxLines() == 9) {
                                maxLinesState.put(position, 9);
                                showAllText.setVisibility(View.VISIBLE);
                            } else if (textView.getCurTextLines() > 8) {
                                maxLinesState.put(position, Integer.MAX_VALUE);
                                showAllText.setVisibility(View.VISIBLE);

                            } else {
                                showAllText.setVisibility(View.GONE);
                            }
                        }
                    }

                }, false);
                // The plain text is kept in the tag so a long press copies it without span or
                // emoji markup.
                weiboText.setTag(articleText);
                weiboText.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        String s = (String) v.getTag();
                        ClipboardUtils.getInstance().copyToClipboard(s, context);
                        Toast.makeText(context, context.getString(R.string.text_has_copy), Toast.LENGTH_SHORT).show();
                        return true;
                    }
                });
            }

            // COURSE rows show the task card, built from content.page.
            if (viewType == ItemViewType.COURSE) {
                if (content != null && content.page != null) {
                    taskLayout.setVisibility(View.VISIBLE);
                    if (taskIcon != null) {
                        Object tag = taskIcon.getTag();
                        // The URL is stored in the tag so a recycled view does not reload the same
                        // image again and flicker.
                        if (tag == null || !TextUtils.equals((CharSequence) tag, content.page.bgPicUrl)) {
                            ImageLoaderUtil.displayImage(taskIcon, content.page.bgPicUrl,
                                    ImageOptionsFactory.getInstance().getResourceOptions(R.drawable.task_bg_default_2_1));
                            taskIcon.setTag(content.page.bgPicUrl);
                        }
                    }
                    taskIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TaskDetailCommenParams param = new TaskDetailCommenParams();
                            // -1 stands in for the ids when the author is missing.
                            param.child_id = article.author == null ? -1 : article.author.child_id;
                            param.user_id = article.author == null ? -1 : article.author.id;
                            param.circle_id = article.circle_id;
                            CircleArticleNavigator.openPage(context, content.page, param);
                        }
                    });

                    if (taskNameText != null) {
                        // The title width is limited to the screen width minus 147dp, leaving room
                        // for the fixed parts of the card.
                        taskNameText.setMaxWidth(DensityUtil2.getScreenWidth(context) - DensityUtil2.dpToPx(context, 147.0F));
                        taskNameText.setText(TextUtils.isEmpty(content.page.title) ? "" : content.page.title);
                    }
                    if (endTimeText != null) {
                        endTimeText.setText(TextUtils.isEmpty(content.page.expandAttr) ? "" : content.page.expandAttr);
                    }
                } else {
                    taskLayout.setVisibility(View.GONE);
                }
            } else {
                taskLayout.setVisibility(View.GONE);
            }
            bindName(ArticleViewHolder.this, article, viewType);
            bindAvatar(viewType, ArticleViewHolder.this, position, article);
            // A clock-in row without content is hidden, and the bind stops here, so regions,
            // comments and operations are not bound for it.
            if (viewType == ItemViewType.CLOCK_IN) {
                if (content == null) {
                    itemView.setVisibility(View.GONE);
                    return;
                }
                CircleV7Article.PunchCard punchCard = content.clock_in;
                if (punchCard != null) {
                    ImageView punchCardIv = (ImageView) itemView.findViewById(R.id.iv_punch_card);
                    TextView punchCardNumTv = (TextView) itemView.findViewById(R.id.tv_punch_card_num);
                    TextView punchCardNameTv = (TextView) itemView.findViewById(R.id.tv_punch_card_name);
                    TextView punchCardUnitTv = (TextView) itemView.findViewById(R.id.tv_punch_card_unit);

                    if (ListUtils.size(content.pics) > 0) {
                        Object tag = punchCardIv.getTag();
                        // Element 0 of getSizeInfo is the URL used for display.
                        String picUrl = ImageUtils.getSizeInfo(content.pics.get(0).url_with_px, context).get(0);
                        if (tag == null || !TextUtils.equals((CharSequence) tag, picUrl)) {
                            ImageLoaderUtil.displayImage(punchCardIv, picUrl,
                                    ImageOptionsFactory.getInstance().getResourceOptions(R.drawable.bg_punch_card_default));
                            punchCardIv.setTag(picUrl);
                        }
                    } else {
                        punchCardIv.setImageDrawable(context.getResources().getDrawable(R.drawable.bg_punch_card_default));
                    }

                    punchCardIv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(context, CircleV7PhotoBrowserAct.class);
                            // Read when clicked, and it assumes the author is not null.
                            intent.putExtra("pic_list", article.content.pics);
                            intent.putExtra("position", 0);
                            intent.putExtra("show_action", true);
                            intent.putExtra("circle_type", article.circle_type);
                            intent.putExtra("author_id", article.author.id);
                            context.startActivity(intent);
                        }
                    });

                    int times = punchCard.times;
                    // Counts above 999 have four or more digits, so the number is shown smaller
                    // (40dp instead of 49dp) to fit.
                    if (times > 999) {
                        punchCardNumTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 40.0F);
                    } else {
                        punchCardNumTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 49.0F);
                    }
                    punchCardNumTv.setText("" + times);
                    punchCardNameTv.setText(punchCard.title);
                    punchCardUnitTv.setText(punchCard.unit);
                }

            } else if (viewType == ItemViewType.AUDIO) {
                LinearLayout layoutAudioPlay = (LinearLayout) itemView.findViewById(R.id.ll_audio_play);
                ImageView ivAudioPlay = (ImageView) itemView.findViewById(R.id.iv_audio_play);
                ProgressBar pbAudioPlay = (ProgressBar) itemView.findViewById(R.id.pb_audio_play);
                ProgressBar pbAudioStatus = (ProgressBar) itemView.findViewById(R.id.pb_audio_status);
                ImageView ivWave1 = (ImageView) itemView.findViewById(R.id.iv_wave1);
                ImageView ivWave2 = (ImageView) itemView.findViewById(R.id.iv_wave2);
                TextView tvAudioDuration = (TextView) itemView.findViewById(R.id.tv_audio_duration);

                // A new click handler is made on every bind. The key, article id plus "_" plus
                // position (for example "123_4"), tells the audio entries apart. The context must
                // be an Activity.
                ArticleCacheHolder holer = new ArticleCacheHolder((Activity) context, article.content.audio, ivAudioPlay, pbAudioPlay, pbAudioStatus, ivWave1, ivWave2, tvAudioDuration, article.article_id + "_" + position);
                layoutAudioPlay.setOnClickListener(holer);
            } else if (viewType == ItemViewType.PHOTO
                    || viewType == ItemViewType.VIDEO
                    || viewType == ItemViewType.CONTINUOUS_DETAIL) {
                bindMedia(position, itemView, viewType, article);
            } else if (viewType == ItemViewType.CIRCLE_IMAGE_SCROLL) {
                // Ad row. The name is always shown in red, and an empty converted list leaves the
                // row as it is.
                if (article.ads != null) {
                    nameText.setTextColor(context.getResources().getColor(R.color.color_ff6666));
                    if (article.ads.size() > 0) {
                        ArrayList<BannerAdsNewResult.AdsInfo> list = AdArticleConverter.getInstance().toAdsInfoList(article);
                        if (list == null || ListUtils.size(list) == 0) {
                            return;
                        }
                        // A single ad is shown as a video or a picture; two or more are shown in a
                        // 3-column grid.
                        if (ListUtils.size(list) == 1) {
                            adMoreLayout.setVisibility(View.GONE);
                            final BannerAdsNewResult.AdsInfo bannerImg = list.get(0);
                            if (list.get(0).videoFlag) {//视频广告
                                // Clears the 25/50/75% progress flags so the new ad can report
                                // each milestone again.
                                resetPlayFlags();
                                videoLayout.setVisibility(View.VISIBLE);
                                int widthPixels = DeviceUtils.getDisplayMetrics(context).widthPixels;//屏幕的宽度
                                // 16:9 frame across the full screen width, for example 1080px wide
                                // gives 607px high.
                                int heightPixels = widthPixels * 9 / 16;
                                // The player is one shared field of the adapter, not of the
                                // holder. Dropping it here makes the player view of this row be
                                // looked up again, so only the most recently bound video row keeps
                                // working controls.
                                if (player != null) {
                                    player.removeAllViews();
                                    player = null;
                                }
                                videoClickView = (ImageView) itemView.findViewById(R.id.img_video_click);
                                videoPicView = (ImageView) itemView.findViewById(R.id.img_video_pic);
                                videoStartView = (ImageView) itemView.findViewById(R.id.img_video_start);
                                videoPicLayout = (RelativeLayout) itemView.findViewById(R.id.rl_video_pic);
                                final View vMatte = itemView.findViewById(R.id.v_play_matte);

                                final LinearLayout linearlayout = (LinearLayout) itemView.findViewById(R.id.ll_video_root_layout);

                                ViewGroup.LayoutParams layoutParamsPic = videoPicView.getLayoutParams();
                                layoutParamsPic.width = widthPixels;
                                layoutParamsPic.height = heightPixels;
                                videoPicLayout.setVisibility(View.VISIBLE);
                                videoClickView.setVisibility(View.GONE);
                                if (list.get(0).picture != null && list.get(0).picture.length > 0 && !TextUtils.isEmpty(list.get(0).picture[0])) {
                                    ImageLoaderManager.newRequest(context).source(list.get(0).picture[0]).into(videoPicView, new ImageLoadListener() {
                                        @Override
                                        public void onError(Exception exception) {

                                        }

                                        @Override
                                        public void onProgress(int progress) {

                                        }

                                        // The impression counts when the video poster has loaded,
                                        // not when playback starts.
                                        @Override
                                        public void onSuccess(ImageLoadListener.ImageResult result) {
                                            bannerImg.reqts = String.valueOf(System.currentTimeMillis());
                                            AdTracker.getInstance().reportAdExposure(context, bannerImg, circleType);
                                            AdTracker.getInstance().trackAdvert(context, bannerImg, AdTracker.AdAction.show.toString());
                                        }
                                    });
                                }

                                if (player == null) {
                                    player = (Player) itemView.findViewById(R.id.player);
                                    ViewGroup.LayoutParams layoutPlayerParams = player.getLayoutParams();
                                    layoutPlayerParams.width = widthPixels;
                                    layoutPlayerParams.height = heightPixels;
                                    ViewGroup.LayoutParams layoutPlayerClickParams = videoClickView.getLayoutParams();
                                    layoutPlayerClickParams.width = widthPixels;
                                    layoutPlayerClickParams.height = heightPixels;
                                    player.setupViews(context);
                                    player.setController((com.lorvelia.videoplayer.controls.PlayerController) null);

                                } else {
                                    ViewGroup.LayoutParams layoutPlayerParams = player.getLayoutParams();
                                    layoutPlayerParams.width = widthPixels;
                                    layoutPlayerParams.height = heightPixels;
                                    ViewGroup.LayoutParams layoutPlayerClickParams = videoClickView.getLayoutParams();
                                    layoutPlayerClickParams.width = widthPixels;
                                    layoutPlayerClickParams.height = heightPixels;
                                }

                                player.setOnVideoLoadingListener(new Player.LoadingListener() {
                                    @Override
                                    public void onLoadStart() {
                                        LogUtils2.error("ss", "startLoading");
                                    }

                                    @Override
                                    public void onLoadError() {
                                        LogUtils2.error("ss", "loadingError");
                                    }

                                    // Called when the video is prepared: the poster is hidden and
                                    // the video plays muted in the list.
                                    @Override
                                    public void onLoadReady(MediaPlayer mediaPlayer) {
                                        videoPicLayout.setVisibility(View.GONE);
                                        player.setVisibility(View.VISIBLE);
                                        videoClickView.setVisibility(View.VISIBLE);
                                        player.setVolume(0);
                                    }
                                });

                                player.setOnCompletionListener(new Player.CompletionListener() {
                                    @Override
                                    public void onCompletion() {
                                        videoPicLayout.setVisibility(View.VISIBLE);
                                        videoClickView.setVisibility(View.VISIBLE);
                                        // When playback completes the poster comes back, the
                                        // progress flags are cleared for the next play, and
                                        // "complete" is reported.
                                        isPlayPaused = true;
                                        resetPlayFlags();
                                        LogUtils2.error("player", "播放完毕=============");
                                        bannerImg.playAddr = "listPage";
                                        bannerImg.playStatus = "complete";
                                        AdManager.getInstance().reportAdsPlay(context, bannerImg);
                                    }
                                });

                                player.setPlayStatusListener(new Player.PlayStatusListener() {
                                    @Override
                                    public void show() {
                                        LogUtils2.error("player", "暂停播放=============");
                                        videoPicLayout.setVisibility(View.VISIBLE);
                                        videoClickView.setVisibility(View.VISIBLE);
                                        isPlayPaused = true;
                                        bannerImg.playAddr = "listPage";
                                        bannerImg.playStatus = "stop";
                                        AdManager.getInstance().reportAdsPlay(context, bannerImg);
                                    }

                                    @Override
                                    public void hide() {
                                        LogUtils2.error("player", "播放开始=============");
                                        videoPicLayout.setVisibility(View.GONE);
                                        // lastPlayPosition and isPlayPaused are public state that
                                        // code outside this adapter can read to pause or resume.
                                        lastPlayPosition = position;
                                        isPlayPaused = false;
                                        resetPlayFlags();
                                        bannerImg.playAddr = "listPage";
                                        bannerImg.playStatus = "start";
                                        AdManager.getInstance().reportAdsPlay(context, bannerImg);
                                        AdTracker.getInstance().trackAdvert(context, bannerImg, AdTracker.AdAction.autoplay.toString());
                                    }
                                });
                                player.setPlayProgressListener(new Player.PlayProgressListener() {
                                    @Override
                                    public void onProgress(float rate) {
                                        reportPlayProgress(rate, bannerImg);
                                    }
                                });
                                adPicView.setVisibility(View.GONE);
                                // Autoplays only on wifi or when the network type reads as none;
                                // on mobile data it waits until the user taps.
                                if (NetworkUtils.getNetworkType(context) == NetworkUtils.NetworkType.wifi || NetworkUtils.getNetworkType(context) == NetworkUtils.NetworkType.noneNet) {
                                    player.setVideoPath(bannerImg.videoPath);
                                }
                                // The touch points are stored in CacheUtils; the Y value is
                                // shifted by the item height minus the video root height, which
                                // places it in row coordinates. Returning false lets the normal
                                // click still run.
                                weiboText.setOnTouchListener(new View.OnTouchListener() {
                                    private int downX;
                                    private int downY;
                                    private int upX;
                                    private int upY;

                                    @Override
                                    public boolean onTouch(View v, MotionEvent event) {
                                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                            downX = (int) event.getX();
                                            downY = (int) event.getY() + itemView.getHeight() - linearlayout.getHeight();
                                            LogUtils2.error("ViewTouchUtil", "DOWN=======    X= " + downX + "   Y= " + downY);
                                        } else if (event.getAction() == MotionEvent.ACTION_UP) {
                                            upX = (int) event.getX();
                                            upY = (int) event.getY() + itemView.getHeight() - linearlayout.getHeight();
                                            LogUtils2.error("ViewTouchUtil", "UP=======    X= " + upX + "   Y= " + upY);
                                            // A coordinate that is not positive is not written;
                                            // for the up point the down point is used instead, so
                                            // an up value is always stored.
                                            if (downX > 0) {
                                                CacheUtils.saveString(context, "downX", String.valueOf(downX));

                                            }
                                            if (downY > 0) {
                                                CacheUtils.saveString(context, "downY", String.valueOf(downY));

                                            }
                                            if (upX > 0) {
                                                CacheUtils.saveString(context, "upX", String.valueOf(upX));

                                            } else {
                                                CacheUtils.saveString(context, "upX", String.valueOf(downX));

                                            }
                                            if (upY > 0) {
                                                CacheUtils.saveString(context, "upY", String.valueOf(upY));

                                            } else {
                                                CacheUtils.saveString(context, "upY", String.valueOf(downY));
                                            }

                                        }
                                        return false;
                                    }
                                });
                                final String adText = articleText;
                                // Tapping the overlay takes the whole gesture (it returns true):
                                // it records coordinates, reports the click, pauses the player
                                // with c() and opens the full-screen ad video.
                                vMatte.setOnTouchListener(new View.OnTouchListener() {
                                    private int downX;
                                    private int downY;
                                    private int upX;
                                    private int upY;

                                    @Override
                                    public boolean onTouch(View v, MotionEvent event) {
                                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                            downX = (int) event.getX();
                                            downY = (int) event.getY() + itemView.getHeight() - linearlayout.getHeight();
                                            LogUtils2.error("ViewTouchUtil", "DOWN=======    X= " + downX + "   Y= " + downY);
                                        } else if (event.getAction() == MotionEvent.ACTION_UP) {
                                            upX = (int) event.getX();
                                            upY = (int) event.getY() + itemView.getHeight() - linearlayout.getHeight();
                                            LogUtils2.error("ViewTouchUtil", "UP=======    X= " + upX + "   Y= " + upY);
                                            if (downX > 0) {
                                                bannerImg.downx = String.valueOf(downX);
                                            }
                                            if (downY > 0) {
                                                bannerImg.downy = String.valueOf(downY);
                                            }
                                            if (upX > 0) {
                                                bannerImg.upx = String.valueOf(upX);
                                            } else {
                                                bannerImg.upx = String.valueOf(downX);
                                            }
                                            if (upY > 0) {
                                                bannerImg.upy = String.valueOf(upY);
                                            } else {
                                                bannerImg.upy = String.valueOf(downY);
                                            }
                                            AdManager.getInstance().reportAdsClick(context, bannerImg);
                                            AdTracker.getInstance().trackAdvert(context, bannerImg, AdTracker.AdAction.click.toString());
                                            player.pause();
                                            videoPicLayout.setVisibility(View.VISIBLE);
                                            videoClickView.setVisibility(View.VISIBLE);
                                            openAdVideo(bannerImg, adText);
                                        }
                                        return true;
                                    }
                                });
                                // Touches on the rest of the row go through ViewTouchHelper, which
                                // passes the down point at key 0 and the up point at key 1.
                                ViewTouchHelper.getInstance().listenTouch(itemView, true, new ViewTouchHelper.OnTouchUpListener() {
                                    @Override
                                    public void onClick(HashMap<Integer, String[]> map) {
                                        handleAdTouch(map, bannerImg);
                                    }
                                });
                            } else {//图片广告
                                if (videoLayout != null) {
                                    videoLayout.setVisibility(View.GONE);
                                }
                                adPicView.setVisibility(View.VISIBLE);
                                BannerAdsNewResult.AdsInfo banner = list.get(0);
                                // Server sizes come first: the height scales to the screen width
                                // minus 30dp, for example 600x300 on a 1080px screen with 30dp =
                                // 90px gives 990x495.
                                if (banner.picHeight > 0 && banner.picWidth > 0) {
                                    int width = DeviceUtils.getDisplayMetrics(context).widthPixels - DensityUtil2.dpToPx(context, 30.0F);
                                    int height = 0;
                                    if (banner.picHeight > 0 && banner.picWidth > 0) {
                                        height = (banner.picHeight * width) / banner.picWidth;
                                    }
                                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) adPicView.getLayoutParams();
                                    layoutParams.width = width;
                                    layoutParams.height = height;
                                    adPicView.setLayoutParams(layoutParams);
                                } else {
                                    // Without server sizes, elements 2 and 3 of the URL size info
                                    // give width and height; ratio "1x1" forces a square using the
                                    // width.
                                    ArrayList<String> sizeInfos = ImageUtils.getSizeInfo(banner.picture[0], context);
                                    if (ListUtils.size(sizeInfos) > 0) {
                                        int widthByURL = Integer.parseInt(sizeInfos.get(2));
                                        int heightByURL = Integer.parseInt(sizeInfos.get(3));
                                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) adPicView.getLayoutParams();
                                        if (!TextUtils.isEmpty(banner.picRatio) && banner.picRatio.equals("1x1")) {
                                            layoutParams.width = widthByURL;
                                            layoutParams.height = widthByURL;
                                        } else {
                                            layoutParams.width = widthByURL;
                                            layoutParams.height = heightByURL;
                                        }
                                        adPicView.setLayoutParams(layoutParams);
                                    }
                                }
                                if (banner.picture != null && banner.picture.length > 0 && !TextUtils.isEmpty(banner.picture[0])) {
                                    ImageLoaderManager.newRequest(context).source(banner.picture[0]).into(adPicView, new ImageLoadListener() {
                                        @Override
                                        public void onError(Exception exception) {

                                        }

                                        @Override
                                        public void onProgress(int progress) {

                                        }

                                        @Override
                                        public void onSuccess(ImageLoadListener.ImageResult result) {
                                            AdTracker.getInstance().reportAdExposure(context, bannerImg, circleType);
                                            AdTracker.getInstance().trackAdvert(context, bannerImg, AdTracker.AdAction.show.toString());
                                        }
                                    });
                                }
                                ViewTouchHelper.getInstance().listenTouch(itemView, true, new ViewTouchHelper.OnTouchUpListener() {
                                    @Override
                                    public void onClick(HashMap<Integer, String[]> map) {
                                        // The ad info is converted again at click time, so it is a
                                        // different object from the one passed to the image
                                        // listener.
                                        BannerAdsNewResult.AdsInfo adsInfo = AdArticleConverter.getInstance().toAdsInfo(article);
                                        handleAdTouch(map, adsInfo);
                                    }
                                });
                            }
                        } else {// 有多个广告
                            adPicView.setVisibility(View.GONE);
                            adMoreLayout.setVisibility(View.VISIBLE);
                            if (videoLayout != null) {
                                videoLayout.setVisibility(View.GONE);
                            }
                            InternalGridView gvAdImage = (InternalGridView) itemView.findViewById(R.id.gv_ad_image);
                            final View vMatte = itemView.findViewById(R.id.v_gv_matte);
                            // Several ads are shown three per row.
                            gvAdImage.setNumColumns(3);
                            gvAdImage.setAdapter(new BannerAdsAdapter(context, list, article.circle_id, circleType));
                            ViewTouchHelper.getInstance().listenTouch(itemView, true, new ViewTouchHelper.OnTouchUpListener() {
                                @Override
                                public void onClick(HashMap<Integer, String[]> map) {
                                    BannerAdsNewResult.AdsInfo adsInfo = AdArticleConverter.getInstance().toAdsInfo(article);
                                    handleAdTouch(map, adsInfo);
                                }
                            });
                            weiboText.setOnTouchListener(new View.OnTouchListener() {
                                private int downX;
                                private int downY;
                                private int upX;
                                private int upY;

                                @Override
                                public boolean onTouch(View v, MotionEvent event) {
                                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                        downX = (int) event.getX();
                                        // For the grid, Y is shifted using the height of the ad
                                        // grid layout instead of the video layout.
                                        downY = (int) event.getY() + itemView.getHeight() - adMoreLayout.getHeight();
                                        LogUtils2.error("ViewTouchUtil", "DOWN=======    X= " + downX + "   Y= " + downY);
                                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                                        upX = (int) event.getX();
                                        upY = (int) event.getY() + itemView.getHeight() - adMoreLayout.getHeight();
                                        LogUtils2.error("ViewTouchUtil", "UP=======    X= " + upX + "   Y= " + upY);
                                        // A fresh info object is built on each tap and sent on
                                        // through handleAdClick.
                                        BannerAdsNewResult.AdsInfo bannerImg = AdArticleConverter.getInstance().toAdsInfo(article);
                                        if (downX > 0) {
                                            bannerImg.downx = String.valueOf(downX);
                                        }
                                        if (downY > 0) {
                                            bannerImg.downy = String.valueOf(downY);
                                        }
                                        if (upX > 0) {
                                            bannerImg.upx = String.valueOf(upX);
                                        } else {
                                            bannerImg.upx = String.valueOf(downX);
                                        }
                                        if (upY > 0) {
                                            bannerImg.upy = String.valueOf(upY);
                                        } else {
                                            bannerImg.upy = String.valueOf(downY);
                                        }
                                        bannerImg.reqts = String.valueOf(System.currentTimeMillis());
                                        if (bannerImg != null) {
                                            handleAdClick(bannerImg);
                                        }
                                    }
                                    return false;
                                }
                            });
                            vMatte.setOnTouchListener(new View.OnTouchListener() {
                                private int downX;
                                private int downY;
                                private int upX;
                                private int upY;

                                @Override
                                public boolean onTouch(View v, MotionEvent event) {
                                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                        downX = (int) event.getX();
                                        downY = (int) event.getY() + itemView.getHeight() - adMoreLayout.getHeight();
                                        LogUtils2.error("ViewTouchUtil", "DOWN=======    X= " + downX + "   Y= " + downY);
                                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                                        upX = (int) event.getX();
                                        upY = (int) event.getY() + itemView.getHeight() - adMoreLayout.getHeight();
                                        LogUtils2.error("ViewTouchUtil", "UP=======    X= " + upX + "   Y= " + upY);
                                        BannerAdsNewResult.AdsInfo bannerImg = AdArticleConverter.getInstance().toAdsInfo(article);
                                        if (downX > 0) {
                                            bannerImg.downx = String.valueOf(downX);
                                        }
                                        if (downY > 0) {
                                            bannerImg.downy = String.valueOf(downY);
                                        }
                                        if (upX > 0) {
                                            bannerImg.upx = String.valueOf(upX);
                                        } else {
                                            bannerImg.upx = String.valueOf(downX);
                                        }
                                        if (upY > 0) {
                                            bannerImg.upy = String.valueOf(upY);
                                        } else {
                                            bannerImg.upy = String.valueOf(downY);
                                        }

                                        bannerImg.reqts = String.valueOf(System.currentTimeMillis());
                                        if (bannerImg != null) {
                                            handleAdClick(bannerImg);
                                        }
                                    }
                                    return true;
                                }
                            });
                        }
                    }
                }
            }
            // Regions are bound for every type; the parts below need the operation bar, which ad
            // rows do not have.
            bindRegions(ArticleViewHolder.this, article);
            if (viewType != ItemViewType.CIRCLE_IMAGE_SCROLL) {
                bindPraiseCount(ArticleViewHolder.this, article);
                bindTaskLink(ArticleViewHolder.this, article);
                bindShareLink(ArticleViewHolder.this, article);
                bindComments(position, itemView, ArticleViewHolder.this, article);
                bindOperations(position, itemView, ArticleViewHolder.this, article);
                if (article.tags != null && ListUtils.size(article.tags) > 0) {
                    final String tag = article.tags.get(0);
                    if (!TextUtils.isEmpty(tag)) {
                        tagText.setVisibility(View.VISIBLE);
                        tagText.setText(tag);
                        tagText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (operationCallback != null) {
                                    operationCallback.onViewAction(v, position, 13);
                                }
                            }
                        });
                    } else {
                        tagText.setVisibility(View.GONE);
                    }
                } else {
                    tagText.setVisibility(View.GONE);
                }
                if (positionTimeText != null && App.getUserInfo() != null) {
                    if (viewType == ItemViewType.CIRCLE_IMAGE_SCROLL) {
                        positionTimeText.setVisibility(View.GONE);
                    } else {
                        positionTimeText.setVisibility(View.VISIBLE);
                        positionTimeText.setText(DateUtils.reformatDate(article.create_time, "yyyy年M月d日"));
                    }
                }
            }
            if (downLayout != null && App.getUserInfo() != null) {
                try {
                    if (viewType == ItemViewType.CIRCLE_IMAGE_SCROLL) {
                        // For ad rows the down arrow shows only for members (is_member == 1) when
                        // adType is 1.
                        if (App.getUserInfo().is_member == 1 && article.adType == 1) {
                            downLayout.setVisibility(View.VISIBLE);
                        } else {
                            downLayout.setVisibility(View.GONE);
                        }
                    } else {
                        downLayout.setVisibility(View.VISIBLE);
                    }

                    downLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // On ad rows the arrow reports the index to indexListener; on other
                            // rows it fires action 10.
                            if (viewType == ItemViewType.CIRCLE_IMAGE_SCROLL) {
                                if (indexListener != null) {
                                    indexListener.onIndexChanged(position);
                                }
                            } else if (operationCallback != null) {
                                operationCallback.onViewAction(v, position, 10);
                            }
                        }
                    });
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Binds the picture grid / single picture, or the video thumbnail. Assumes article.content is
     * not null, which getItemViewType guarantees for these types.
     */
    private void bindMedia(final int position, View itemView, int viewType, final CircleV7Article article) {
        if (viewType == ItemViewType.PHOTO || viewType == ItemViewType.CONTINUOUS_DETAIL) {
            final InternalGridView gv_image = (InternalGridView) itemView.findViewById(R.id.gv_image);
            final ImageView iv_single = (ImageView) itemView.findViewById(R.id.iv_single);
            final TextView tv_long_tag = (TextView) itemView.findViewById(R.id.tv_long_tag);
            RelativeLayout rl_single = (RelativeLayout) itemView.findViewById(R.id.rl_single);
            final View vGvMatte = itemView.findViewById(R.id.v_gv);
            final LinearLayout llGv = ((LinearLayout) itemView.findViewById(R.id.ll_gv));
            ImageView ivTopIcon = (ImageView) itemView.findViewById(R.id.list_top_iv);
            ImageView ivCenterIcon = (ImageView) itemView.findViewById(R.id.list_center_iv);
            int size = ListUtils.size(article.content.pics);
            // One picture gets a sized single view; every other count, including zero, goes to the
            // grid.
            if (size == 1) {//一张照片
                if (llGv != null) {
                    llGv.setVisibility(View.GONE);
                }
                rl_single.setVisibility(View.VISIBLE);
                int defaultResId = R.drawable.circle_bg_default_1_1;
                ArrayList<String> sizeInfos = ImageUtils.getSizeInfo(article.content.pics.get(0).url_with_px, context);
                // The size info list is read by index: 0 display URL, 1 size type, 2/3 original
                // width/height, 4/5 displayed width/height. The SIZE_TYPES branches below pick the
                // frame from these values and the matching placeholder ratio.
                String sizeType = sizeInfos.get(1);
                int original_Width = Integer.parseInt(sizeInfos.get(2));
                int original_Height = Integer.parseInt(sizeInfos.get(3));
                int displayed_Width = Integer.parseInt(sizeInfos.get(4));
                int displayed_Height = Integer.parseInt(sizeInfos.get(5));
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_single.getLayoutParams();
                if (sizeType.equals(ImageUtils.SIZE_TYPES[0])) {
                    layoutParams.width = original_Width;
                    layoutParams.height = original_Width;
                    defaultResId = R.drawable.circle_bg_default_1_1;
                } else if (sizeType.equals(ImageUtils.SIZE_TYPES[1]) || sizeType.equals(ImageUtils.SIZE_TYPES[2])) {
                    layoutParams.width = original_Height;
                    layoutParams.height = original_Width;
                    defaultResId = R.drawable.circle_bg_default_3_4;
                } else if (sizeType.equals(ImageUtils.SIZE_TYPES[3])) {
                    layoutParams.width = displayed_Height;
                    layoutParams.height = original_Width;
                    defaultResId = R.drawable.circle_bg_default_3_4;
                } else if (sizeType.equals(ImageUtils.SIZE_TYPES[4]) || sizeType.equals(ImageUtils.SIZE_TYPES[5])) {
                    layoutParams.width = original_Width;
                    layoutParams.height = original_Height;
                    defaultResId = R.drawable.circle_bg_default_4_3;
                } else if (sizeType.equals(ImageUtils.SIZE_TYPES[6])) {
                    layoutParams.width = original_Width;
                    layoutParams.height = displayed_Width;
                    defaultResId = R.drawable.circle_bg_default_4_3;
                }
                iv_single.setLayoutParams(layoutParams);
                if (!TextUtils.isEmpty(sizeInfos.get(0))) {
                    ImageLoaderUtil.displayImage(iv_single, sizeInfos.get(0), ImageOptionsFactory.getInstance().getResourceOptions(defaultResId));
                } else {
                    ImageLoaderUtil.displayImage(iv_single, article.content.pics.get(0).thumb, ImageOptionsFactory.getInstance().getResourceOptions(defaultResId));
                }

                // Size types 1 and 4 get the long-image tag.
                if (sizeType.equals(ImageUtils.SIZE_TYPES[1]) || sizeType.equals(ImageUtils.SIZE_TYPES[4])) {
                    if (tv_long_tag != null) {
                        tv_long_tag.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (tv_long_tag != null) {
                        tv_long_tag.setVisibility(View.GONE);
                    }
                }

                iv_single.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, CircleV7PhotoBrowserAct.class);
                        intent.putExtra("pic_list", article.content.pics);
                        intent.putExtra("position", 0);
                        intent.putExtra("show_action", true);
                        intent.putExtra("circle_type", article.circle_type);
                        intent.putExtra("author_id", article.author.id);
                        context.startActivity(intent);
                    }
                });

                // The wrapping layout takes on the size of the image so the tap area matches the
                // picture.
                RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) iv_single.getLayoutParams();
                FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) rl_single.getLayoutParams();
                frameLayoutParams.width = layoutParams1.width;
                frameLayoutParams.height = layoutParams1.height;
                rl_single.setLayoutParams(frameLayoutParams);
                // The icons change only for role 1; for other roles they keep whatever state the
                // recycled view had.
                if (App.getAppType() == 1) {
                    if (article.content_type == 1) {
                        ivTopIcon.setVisibility(View.VISIBLE);
                        ivCenterIcon.setVisibility(View.VISIBLE);
                    } else {
                        ivTopIcon.setVisibility(View.GONE);
                        ivCenterIcon.setVisibility(View.GONE);
                    }
                }
            } else {//多张照片
                if (rl_single != null) {
                    rl_single.setVisibility(View.GONE);
                }
                llGv.setVisibility(View.VISIBLE);
                // Four pictures are shown 2x2 instead of 3 columns.
                if (size == 4) {
                    vGvMatte.setVisibility(View.VISIBLE);
                    gv_image.setNumColumns(2);
                } else {
                    vGvMatte.setVisibility(View.GONE);
                    gv_image.setNumColumns(3);
                }
                // The grid adapter is created once per row view and then updated with setPics on
                // rebind.
                if (gv_image.getAdapter() == null) {
                    if (article.content_type == 1) {
                        gv_image.setAdapter(new TimelinePicGridAdapter(context, article.content.pics, photoColumns, true));
                    } else {
                        gv_image.setAdapter(new TimelinePicGridAdapter(context, article.content.pics, photoColumns, false));
                    }

                } else {
                    if (article.content_type == 1) {
                        ((TimelinePicGridAdapter) gv_image.getAdapter()).setOverlayEnabled(true);
                    } else {
                        ((TimelinePicGridAdapter) gv_image.getAdapter()).setOverlayEnabled(false);
                    }
                    ((TimelinePicGridAdapter) gv_image.getAdapter()).setPics(article.content.pics);
                    ((TimelinePicGridAdapter) gv_image.getAdapter()).notifyDataSetChanged();
                    gv_image.requestLayout();
                }
                gv_image.setOnNoItemClickListener(new InternalGridView.OnNoItemClickListener() {
                    @Override
                    public void onNoItemClick() {
                        if (operationCallback != null) {
                            operationCallback.onViewAction(gv_image, position, 5);
                        }
                    }
                });

                gv_image.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int positionPic, long id) {
                        // With more than 9 pictures and columns not equal to 1, the ninth cell
                        // (index 8) opens the article detail instead of the photo browser.
                        if (article != null && ListUtils.size(article.content.pics) > 9 && positionPic == 8 && 1 != photoColumns) {
                            if (operationCallback != null) {
                                operationCallback.onViewAction(gv_image, position, 5);
                            }
                        } else {
                            Intent intent = new Intent(context, CircleV7PhotoBrowserAct.class);
                            intent.putExtra("pic_list", article.content.pics);
                            intent.putExtra("position", positionPic);
                            intent.putExtra("article_id", article.article_id);
                            intent.putExtra("show_action", true);
                            intent.putExtra("circle_type", article.circle_type);
                            intent.putExtra("author_id", article.author.id);
                            context.startActivity(intent);
                        }
                    }
                });
            }
        } else if (viewType == ItemViewType.VIDEO) {
            /*
             * 视频缩略图处理
             */
            ImageView iv_video_thumbnail = (ImageView) itemView.findViewById(R.id.video_thumbnail_iv);
            View videoThumbnailLayout = itemView.findViewById(R.id.video_thumbnail_layout);
            final String videoUrl = article.content.video.getVideoUrl();
            // The thumbnail URL comes from replacing .mp4 with .jpg. Without a dot in the URL the
            // thumbnail is cleared.
            if (article.content.video.url.lastIndexOf(".") > 0) {
                ImageLoaderUtil.displayImage(iv_video_thumbnail, videoUrl.replace(".mp4", ".jpg"), ImageOptionsFactory.getInstance().getResourceDisplayerOptions(R.drawable.circle_bg_default_16_9, new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer()));
            } else {
                iv_video_thumbnail.setImageBitmap(null);
            }

            videoThumbnailLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens directly on wifi or with the network type none; on mobile data it asks
                    // first, and the dialog's onShow callback opens the preview.
                    if (NetworkUtils.getNetworkType(context) == NetworkUtils.NetworkType.wifi || NetworkUtils.getNetworkType(context) == NetworkUtils.NetworkType.noneNet) {
                        BundleParamsBean paramsBean = new BundleParamsBean();
                        paramsBean.addParam("path", videoUrl);
                        paramsBean.addParam("content", article.content.text);
                        paramsBean.addParam("other", true);
                        paramsBean.addParam("video_thumbnail_path", videoUrl.replace(".mp4", ".jpg"));
                        paramsBean.addParam("fromClassCircle", classCircle);
                        ActivityNavigator.startActivityWithParams(context, CircleVideoPreviewFrg.class, paramsBean);
                    } else {
                        FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
                        String videoWarning = context.getString(R.string.play_video_warning);
                        YesNoDialogV2.newInstance("", videoWarning,
                                context.getString(R.string.no_play),
                                context.getString(R.string.go_play), new StateListener() {
                                    @Override
                                    public void onShow() {
                                        BundleParamsBean paramsBean = new BundleParamsBean();
                                        paramsBean.addParam("path", videoUrl);
                                        paramsBean.addParam("content", article.content.text);
                                        paramsBean.addParam("other", true);
                                        paramsBean.addParam("video_thumbnail_path", videoUrl.replace(".mp4", ".jpg"));
                                        paramsBean.addParam("fromClassCircle", classCircle);
                                        ActivityNavigator.startActivityWithParams(context, CircleVideoPreviewFrg.class, paramsBean);
                                    }

                                    @Override
                                    public void onHide() {

                                    }
                                }).showDialog(fragmentManager, "warning_dialog");
                    }

                }
            });
        }
    }

    /**
     * Ad rows use the title as the name. Nicks longer than 15 characters are cut to 11 characters
     * plus "...", for example a 20-character nick becomes 14 characters.
     */
    private void bindName(ArticleViewHolder holder, final CircleV7Article article, int viewType) {
        if (holder.nameText != null) {
            String nickStr = "";
            if (viewType == ItemViewType.CIRCLE_IMAGE_SCROLL) {
                nickStr = article.title;
            } else {
                if (article.author != null) {
                    nickStr = article.author.nick;
                    if (TextUtils.isEmpty(nickStr)) {
                        holder.nameText.setVisibility(View.GONE);
                    } else {
                        holder.nameText.setVisibility(View.VISIBLE);
                        if (nickStr.length() > 15) {
                            nickStr = nickStr.substring(0, 11) + "...";
                        }
                    }
                }

                if (article.author != null && article.author.type == 0 && article.author.is_vip == 1) {
                    holder.nameText.setTextColor(context.getResources().getColor(R.color.color_ff6666));
                } else if (viewType == ItemViewType.CIRCLE_IMAGE_SCROLL) {
                    holder.nameText.setTextColor(context.getResources().getColor(R.color.color_ff6666));
                } else {
                    holder.nameText.setTextColor(context.getResources().getColor(R.color.color_333333));
                }
            }
            holder.nameText.setMText(nickStr);
        }
    }

    private void bindRegions(ArticleViewHolder holder, final CircleV7Article article) {
        if (holder.regionText != null) {
            if (article.regions != null && article.author != null) {
                // Regions are visible unless the role is 1; role 2 sees them only on its own
                // articles.
                if (App.getAppType() != 1 && (App.getAppType() != 2 || App.getUserInfo().user_id == article.author.id)) {
                    holder.regionText.setVisibility(View.VISIBLE);
                } else {
                    holder.regionText.setVisibility(View.GONE);
                }
                String regionStr = "";
                if (ListUtils.size(article.regions) > 0) {
                    // An id of "-1" in the first entry means everyone; when there are several
                    // regions the text reads "first name等N组".
                    if (TextUtils.equals(article.regions.get(0).id, "-1")) {
                        if (App.getAppType() == 3) {
                            regionStr = context.getResources().getString(R.string.share_range_all_sm);
                        } else {
                            regionStr = context.getResources().getString(R.string.share_range_all);
                        }
                    } else if (ListUtils.size(article.regions) == 1) {
                        regionStr = article.regions.get(0).name;
                    } else if (ListUtils.size(article.regions) > 1) {
                        regionStr = article.regions.get(0).name + "等" + ListUtils.size(article.regions) + "组";
                    }
                }
                holder.regionText.setText(Html.fromHtml(context.getString(R.string.publish_to_where, regionStr)));

                holder.regionText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 查看可见范围
                        if (ListUtils.size(article.regions) >= 1) {
                            ArrayList groups = new ArrayList<>();
                            groups.addAll(article.regions);
                            BundleParamsBean paramsBean = new BundleParamsBean();
                            /*如果是全部，则去掉第一条数据*/
                            if (TextUtils.equals(article.regions.get(0).id, "-1")) {
                                // The "all" entry is dropped before the list is shown.
                                groups.remove(0);
                            }
                            paramsBean.addParam("key_circle_region", groups);
                            ActivityNavigator.startActivityWithParams(context, CircleRegionFrg.class, paramsBean);
                        }
                    }
                });
            } else {
                holder.regionText.setVisibility(View.GONE);
            }
        }
    }

    private void bindPraiseCount(ArticleViewHolder holder, final CircleV7Article article) {
        // Praise counts above 10000 are shown in units of 万 with one decimal, for example 12345
        // becomes "1.2万".
        if (article.praises_num > 0 && article.comments_num > 0) {
            holder.praiseNumText.setVisibility(View.VISIBLE);
            if (article.praises_num > 10000) {
                float fPraiseNum = article.praises_num / 10000.0F;
                DecimalFormat decimalFormat = new DecimalFormat("#.#");
                holder.praiseNumText.setText(decimalFormat.format(fPraiseNum) + "万赞·" + article.comments_num + "评论");
            } else {
                holder.praiseNumText.setText(article.praises_num + "赞·" + article.comments_num + "评论");
            }
        } else if (article.praises_num > 0) {
            holder.praiseNumText.setVisibility(View.VISIBLE);
            if (article.praises_num > 10000) {
                float fPraiseNum = article.praises_num / 10000.0F;
                DecimalFormat decimalFormat = new DecimalFormat("#.#");
                holder.praiseNumText.setText(decimalFormat.format(fPraiseNum) + "万赞");
            } else {
                holder.praiseNumText.setText(article.praises_num + "赞");
            }
        } else if (article.comments_num > 0) {
            holder.praiseNumText.setVisibility(View.VISIBLE);
            holder.praiseNumText.setText(article.comments_num + "评论");
        } else {
            // INVISIBLE rather than GONE, so the row keeps its height.
            holder.praiseNumText.setVisibility(View.INVISIBLE);
        }
    }

    private void bindTaskLink(ArticleViewHolder holder, final CircleV7Article article) {
        if (holder.taskLink != null) {
            // 任务信息链接
            if (article == null || article.content == null || article.content.page == null) {
                holder.taskSplit.setVisibility(View.GONE);
                holder.taskLink.setVisibility(View.GONE);
            } else {
                // Theme 1 shows the divider only when there are pictures; theme 2 always shows it;
                // other themes keep the previous state.
                if (article.content.page.theme == 1) {
                    // 有图图文需要分割线
                    if (ListUtils.size(article.content.pics) > 0) {
                        holder.taskSplit.setVisibility(View.VISIBLE);
                    } else {
                        holder.taskSplit.setVisibility(View.GONE);
                    }
                } else if (article.content.page.theme == 2) {
                    holder.taskSplit.setVisibility(View.VISIBLE);
                }

                holder.taskLink.setVisibility(View.VISIBLE);
                TaskDetailCommenParams param = new TaskDetailCommenParams();
                param.child_id = article.author == null ? -1 : article.author.child_id;
                param.user_id = article.author == null ? -1 : article.author.id;
                param.circle_id = article.circle_id;
                holder.taskLink.setTaskInfo(context, article, param);

            }
        }
    }

    private void bindShareLink(ArticleViewHolder holder, final CircleV7Article article) {
        if (holder.shareLinkView != null) {
            if (article == null || article.content == null || TextUtils.isEmpty(article.content.share_link)) {
                holder.shareLinkView.setVisibility(View.GONE);
            } else {
                holder.shareLinkView.setVisibility(View.VISIBLE);
                CircleV7Article.ShareLinkInfo shareLinkInfo;

                try {
                    // The share link is a JSON string; if it cannot be parsed the view is hidden.
                    shareLinkInfo = new com.google.gson.Gson().fromJson(article.content.share_link, CircleV7Article.ShareLinkInfo.class);
                } catch (Exception e) {
                    holder.shareLinkView.setVisibility(View.GONE);
                    e.printStackTrace();
                    return;
                }

                if (shareLinkInfo == null) {
                    holder.shareLinkView.setVisibility(View.GONE);
                } else {
                    holder.shareLinkView.setShareInfo(context, shareLinkInfo);
                    holder.shareLinkView.setClassCircle(shareLinkClassCircle);
                }
            }
        }
    }

    private void bindOperations(final int position, View itemView, ArticleViewHolder holder, final CircleV7Article article) {
        if (ListUtils.size(article.praises) > 0) {
            holder.feelLikeLayout.setVisibility(View.VISIBLE);
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < ListUtils.size(article.praises); i++) {
                // With more than 5 praises, only the first 4 nicks are listed, the trailing
                // separator is removed, and the total count is used in the text.
                if (i == 4 && ListUtils.size(article.praises) > 5) {
                    // 最后一个是点赞数信息了
                    if (stringBuilder.toString().endsWith("、")) {
                        stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                    }
                    break;
                } else {
                    CircleV7Article.Praise praise = article.praises.get(i);
                    if (praise != null) {
                        stringBuilder.append(praise.nick);
                    }
                    if (i != ListUtils.size(article.praises) - 1) {
                        stringBuilder.append("、");
                    }
                }
            }
            holder.feelLikeText.getMeasuredWidth();
            if (ListUtils.size(article.praises) > 5) {
                holder.feelLikeText.setText(Html.fromHtml(String.format(context.getString(R.string.someone_who_like_it_etc), stringBuilder, article.praises_num)));
            } else {
                holder.feelLikeText.setText(Html.fromHtml(String.format(context.getString(R.string.someone_who_like_it), stringBuilder)));
            }
        } else {
            holder.feelLikeLayout.setVisibility(View.GONE);
        }

        View commentAndLikeLayout = itemView.findViewById(R.id.comment_like_layout);

        if ((article.praises_num > 0 && ListUtils.size(article.praises) > 0) || (article.comments_num > 0 && ListUtils.size(article.comments) > 0)) {
            commentAndLikeLayout.setVisibility(View.VISIBLE);
        } else {
            commentAndLikeLayout.setVisibility(View.GONE);
        }

        holder.likeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (operationCallback != null) {
                    try {
                        operationCallback.onViewAction(v, position, 1);
                    } catch (Exception e) {
                    }
                }
            }
        });


        // For role 1 in the class circle (99), commenting follows article.role; article.role is
        // assumed non-null here.
        if (App.getAppType() == 1) {
            if (article.circle_type == 99) {
                if (article.role.canComment) {
                    holder.commentLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.commentLayout.setVisibility(View.GONE);
                }
            } else {
                holder.commentLayout.setVisibility(View.VISIBLE);
            }
        } else {
            holder.commentLayout.setVisibility(View.VISIBLE);
        }
        holder.commentIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (operationCallback != null) {
                    operationCallback.onViewAction(v, position, 14);
                }
            }
        });
        // Failures while working out the praised state are ignored so the rest of the binding is
        // not affected.
        try {
            if (isPraised(position)) {
                holder.likeIcon.setImageResource(R.drawable.icon_circle_like_on);
            } else {
                holder.likeIcon.setImageResource(R.drawable.icon_circle_like);
            }
        } catch (Throwable e) {
        }
    }

    private void bindComments(final int position, View itemView, ArticleViewHolder holder, final CircleV7Article article) {
        View commentListLayout = itemView.findViewById(R.id.comment_listview_layout);
        if (ListUtils.size(article.comments) > 0) {
            commentListLayout.setVisibility(View.VISIBLE);
            final InternalListView listView = (InternalListView) itemView.findViewById(R.id.comment_listview);
            // A new comment adapter is created on every bind.
            CommentAdapter commentAdapter = new CommentAdapter(context);
            commentAdapter.setComments(article.comments);
            listView.setAdapter(commentAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int positionCmt, long id) {
                    if (operationCallback != null) {
                        operationCallback.onViewAction(listView, position, 5);
                    }
                }
            });

            // Consumes long presses so they do not trigger the item click.
            listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    return true;
                }
            });

        } else {
            commentListLayout.setVisibility(View.GONE);
        }

        if (holder.morePostText != null) {
            // The "more" link appears when the server count is larger than the number of comments
            // included with the article.
            if (article.comments_num > ListUtils.size(article.comments)) {
                holder.morePostText.setText(String.format(context.getString(R.string.ge_more_comment), "" + article.comments_num));
                holder.morePostText.setVisibility(View.VISIBLE);
                holder.morePostText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (operationCallback != null) {
                            operationCallback.onViewAction(v, position, 5);
                        }
                    }
                });
            } else {
                holder.morePostText.setVisibility(View.GONE);
            }
        }
    }

    private void bindAvatar(int viewType, ArticleViewHolder holder, final int position, final CircleV7Article article) {
        if (holder.avatarView != null) {
            int resId = R.drawable.icon_parent_default;
            if (viewType == ItemViewType.CIRCLE_IMAGE_SCROLL) {
                holder.typeIcon.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(article.tag_pic)) {
                    if (article.adType == 1) {
                        holder.typeIcon.setImageResource(R.drawable.time_line_type_ad);
                    } else {
                        holder.typeIcon.setImageResource(R.drawable.time_line_type_recommendation);
                    }
                } else {
                    ImageLoaderUtil.displayImage(holder.typeIcon, article.tag_pic);
                }
                int imgId = resId;
                // is_essence 3 and 2 pick different placeholder avatars for ad rows.
                if (article.is_essence == 3) {
                    imgId = R.drawable.icon_circle_portrait_ad1;
                } else if (article.is_essence == 2) {
                    imgId = R.drawable.icon_activity_def;
                }
                AvatarLoader.displayAvatar(null, holder.avatarView, imgId);
            } else {
                // The admin badge is shown for author types 1 and 99 outside the class circle.
                if (article.author != null && (article.author.type == 1 || article.author.type == 99) && article.circle_type != 99) {
                    holder.typeIcon.setVisibility(View.VISIBLE);
                    holder.typeIcon.setImageResource(R.drawable.icon_administrators);
                } else {
                    holder.typeIcon.setVisibility(View.INVISIBLE);
                }

                String avatarImgStr = "";
                if (article.author != null) {
                    avatarImgStr = article.author.avatar;
                }
                if (article.author != null && article.author.type == 0) {
                    holder.avatarView.setIsMember(article.author.is_vip);
                } else {
                    holder.avatarView.setIsMember(0);
                }

                final Object tag = holder.avatarView.getTag();
                if (tag == null || !TextUtils.equals((CharSequence) tag, avatarImgStr)) {
                    AvatarLoader.displayAvatar(avatarImgStr, holder.avatarView, resId);
                    holder.avatarView.setTag(avatarImgStr);
                }
                holder.avatarView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (operationCallback != null) {
                            operationCallback.onViewAction(v, position, 4);
                        }
                    }
                });
            }
        }
    }

    /**
     * These values must stay in 0..getViewTypeCount()-1, as the adapter's type recycling requires.
     */
    private class ItemViewType {
        public static final int EMPTY = 0;
        public static final int PHOTO = 1;
        public static final int VIDEO = 2;
        public static final int CLOCK_IN = 3;//打卡
        public static final int CIRCLE_IMAGE_SCROLL = 4;
        public static final int TOPIC = 5;
        public static final int AUDIO = 6;
        public static final int CONTINUOUS_DETAIL = 7;
        public static final int COURSE = 8;
    }

    /**
     * Order matters: the is_essence checks come before the content checks, and pictures win over
     * clock-in, video, audio and page. Pictures count only outside circle type 5 and when there is
     * no page.
     */
    @Override
    public int getItemViewType(int position) {
        CircleV7Article article = getItem(position);
        int viewType;
        if (article == null) {
            viewType = ItemViewType.EMPTY;
        } else if (article.is_essence == 2 || article.is_essence == 3) {
            viewType = adsEnabled ? ItemViewType.CIRCLE_IMAGE_SCROLL : ItemViewType.EMPTY;
        } else if (article.is_essence == 4) {
            viewType = ItemViewType.TOPIC;//话题
        } else if (article.content != null) {
            if (ListUtils.size(article.content.pics) > 0 && article.circle_type != 5 && article.content.page == null) {
                viewType = ItemViewType.PHOTO;
            } else if (article.content.clock_in != null) {//打卡
                viewType = ItemViewType.CLOCK_IN;
            } else if (article.content.video != null && !TextUtils.isEmpty(article.content.video.getVideoUrl())) {
                viewType = ItemViewType.VIDEO;
            } else if (article.content.audio != null && !TextUtils.isEmpty(article.content.audio.url)) {
                viewType = ItemViewType.AUDIO;//音频类
            } else if (article.content.page != null) {
                if (article.content.page.theme == 1) {
                    viewType = ItemViewType.CONTINUOUS_DETAIL;
                } else if (article.content.page.theme == 2) {
                    viewType = ItemViewType.COURSE;
                } else {
                    viewType = ItemViewType.EMPTY;
                }
            } else {
                viewType = ItemViewType.EMPTY;
            }
        } else {
            viewType = ItemViewType.EMPTY;
        }
        return viewType;
    }

    @Override
    public int getViewTypeCount() {
        // One more than the highest ItemViewType value (8).
        return 9;
    }

    protected boolean isPraised(int position) {
        // Defaults to true when signed out or when the position is out of range.
        boolean result = true;
        if (App.getUserInfo() != null) {
            if (getCount() > position) {
                CircleV7Article article = getItem(position);
                result = article.praised;
            }
        }

        return result;
    }

    public void bindShareButton(ArticleViewHolder holder, int position) {
        CircleV7Article article = getItem(position);
        if (null != article) {
            // Rows without a share icon (ad rows) or without a role are skipped.
            if (null != holder.shareIcon && null != article.role) {
                if (!article.role.canShare) {
                    holder.shareIcon.setVisibility(View.GONE);
                } else {
                    holder.shareIcon.setVisibility(View.VISIBLE);
                    holder.shareIcon.setTag(article);
                    holder.shareIcon.setOnClickListener(new ShareClickListener());
                }
            }
        }
    }

    /**
     * Reads the article from the view tag that bindShareButton set.
     */
    public class ShareClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            CircleV7Article article = (CircleV7Article) view.getTag();
            CircleV7ArticleShareRequest shareRequest = new CircleV7ArticleShareRequest();
            shareRequest.circle_id = article.circle_id;
            shareRequest.article_id = article.article_id;
            shareRequest.circle_name = article.circle_name;
            shareRequest.circle_type = article.circle_type;

            ShareHelper shareHelper = new ShareHelper(context);
            shareHelper.shareCircleArticle(shareRequest, article, selectedChannel);
        }
    }

    public ImageView videoPicView;//广告视频的缩略图
    public ImageView videoClickView;//播放的点击事件View
    public ImageView videoStartView; //播放开始按钮
    public RelativeLayout videoPicLayout;
    public Player player = null;
    public int lastPlayPosition;
    public boolean isPlayPaused = false;
    public int photoColumns = 0;//时间轴多图流 图片列数
    /**
     * Holds three flags, one each for the 25/50/75% reports, created the first time resetPlayFlags
     * is called.
     */
    private ArrayList<Boolean> reportFlags = new ArrayList<>();

    /**
     * The ad video opens for result with request code 10086; on mobile data it asks first and uses
     * a different warning when direct flow is active.
     */
    private void openAdVideo(final BannerAdsNewResult.AdsInfo info, final String content) {
        if (NetworkUtils.getNetworkType(context) != NetworkUtils.NetworkType.wifi && NetworkUtils.getNetworkType(context) != NetworkUtils.NetworkType.noneNet) {
            FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
            YesNoDialogV2.newInstance("",
                    DirectFlowNetManager.isDirectFlowUser(context)
                            ? context.getString(R.string.direct_play_video_warning)
                            : context.getString(R.string.play_video_warning), context.getString(R.string.no_play),
                    context.getString(R.string.go_play), new StateListener() {
                        @Override
                        public void onShow() {
                            BundleParamsBean paramsBean = new BundleParamsBean();
                            paramsBean.addParam("isAdVideo", true);
                            paramsBean.addParam("path", info.videoPath);
                            paramsBean.addParam("content", content);
                            paramsBean.addParam("other", false);
                            paramsBean.addParam("video_thumbnail_path", "");
                            paramsBean.addParam("ad_bannerImg", info);
                            ActivityNavigator.startActivityForResultWithParams(context, CircleVideoPreviewFrg.class, paramsBean, 10086);
                        }

                        @Override
                        public void onHide() {

                        }
                    }).showDialog(fragmentManager, "warning_dialog");
        } else {
            BundleParamsBean paramsBean = new BundleParamsBean();
            paramsBean.addParam("isAdVideo", true);
            paramsBean.addParam("path", info.videoPath);
            paramsBean.addParam("content", content);
            paramsBean.addParam("other", false);
            paramsBean.addParam("video_thumbnail_path", "");
            paramsBean.addParam("ad_bannerImg", info);
            ActivityNavigator.startActivityForResultWithParams(context, CircleVideoPreviewFrg.class, paramsBean, 10086);
        }
    }

    public void resetPlayFlags() {
        if (reportFlags.size() == 0) {
            reportFlags.add(false);
            reportFlags.add(false);
            reportFlags.add(false);
        } else {
            for (int i = 0; i < reportFlags.size(); i++) {
                reportFlags.set(i, false);
            }
        }
    }

    /**
     * Rate is a percent from 0 to 100. Each milestone reports once, and only after the earlier
     * milestones have been reported, so skipping ahead past 25 will not report 50 or 75. The flags
     * must exist (resetPlayFlags called) before this runs.
     */
    public void reportPlayProgress(float realRate, BannerAdsNewResult.AdsInfo info) {
        if (info != null) {
            info.playAddr = "listPage";
            if (realRate >= 25 && realRate < 50) {
                if (!reportFlags.get(0)) {
                    LogUtils2.error("player", "播放进度：" + 25);
                    info.playStatus = "percent25";
                    AdManager.getInstance().reportAdsPlay(context, info);
                    reportFlags.set(0, true);
                }
            } else if (realRate >= 50 && realRate < 75) {
                if (!reportFlags.get(1) && reportFlags.get(0)) {
                    LogUtils2.error("player", "播放进度：" + 50);
                    info.playStatus = "percent50";
                    AdManager.getInstance().reportAdsPlay(context, info);
                    reportFlags.set(1, true);
                }
            } else if (realRate >= 75 && realRate < 100) {
                if (!reportFlags.get(2) && reportFlags.get(1) && reportFlags.get(0)) {
                    LogUtils2.error("player", "播放进度：" + 75);
                    info.playStatus = "percent75";
                    AdManager.getInstance().reportAdsPlay(context, info);
                    reportFlags.set(2, true);
                }
            }
        }
    }

    /**
     * Key 0 is the down point and key 1 the up point, each as {x, y}; with no up point the down
     * point is copied.
     */
    private void handleAdTouch(HashMap<Integer, String[]> map, BannerAdsNewResult.AdsInfo info) {
        if (map.size() > 0) {
            String[] strArrayDown = map.get(0);
            if (strArrayDown != null && strArrayDown.length > 0) {
                info.downx = strArrayDown[0];
                info.downy = strArrayDown[1];
            }
            String[] strArrayUp = map.get(1);
            if (strArrayUp != null && strArrayUp.length > 0) {
                info.upx = strArrayUp[0];
                info.upy = strArrayUp[1];
            } else if (strArrayDown != null && strArrayDown.length > 0) {
                info.upx = strArrayDown[0];
                info.upy = strArrayDown[1];
            }
            info.reqts = String.valueOf(System.currentTimeMillis());
        }
        if (info != null) {
            handleAdClick(info);
        }
    }

    private void handleAdClick(BannerAdsNewResult.AdsInfo info) {
        if (info != null) {
            // Role 1 also handles deep links, downloads (jump types 3 and 4) and mini programs;
            // other roles handle only native, article and web jumps.
            if (App.getAppType() == 1) {
                if (!TextUtils.isEmpty(info.deepLink)) {
                    AdOptimizeUtil.getInstance().openDeepLink(context, info);
                } else {
                    LogUtil.i("adapterjump", "doAdClick---jumptype:" + info.jumpType);
                    // With countType 2 the click is reported here, separately from trackAdvert at
                    // the end.
                    if (info.countType == 2) {
                        AdManager.getInstance().reportAdsClick(context, info);
                    }
                    if (info.jumpType == 2) {
                        TargetNativeDispatcher.getInstance().dispatch(info.linkNative);
                    } else if (info.jumpType == 3) {
                        Intent trackIntent = DownloadService.buildDownloadIntent(info, "net.torritra.wisdomtree.core.download.start");
                        context.startService(trackIntent);
                    } else if (info.jumpType == 4) {//下载
                        info.isTransformation = true;
                        AdOptimizeUtil.getInstance().startDownload(info, context);
                    } else if (info.jumpType == 5) {
                        //启动小程序
                        AdOptimizeUtil.getInstance().launchMiniProgram(info, context);
                    } else if (info.isZhhArticle) {
                        AdOptimizeUtil.getInstance().jumpToDetail(context, info.link, info.commentType, info);
                    } else {
                        BundleParamsBean paramsBean = new BundleParamsBean();
                        paramsBean.addParam("banner", info);
                        ActivityNavigator.startActivityWithParams(context, WebViewDetailActV6.class, paramsBean);
                    }
                }
            } else {
                if (info.countType == 2) {
                    AdManager.getInstance().reportAdsClick(context, info);
                }
                if (info.jumpType == 2) {
                    TargetNativeDispatcher.getInstance().dispatch(info.linkNative);
                } else if (info.isZhhArticle) {
                    AdOptimizeUtil.getInstance().jumpToDetail(context, info.link, info.commentType, info);
                } else {
                    BundleParamsBean paramsBean = new BundleParamsBean();
                    paramsBean.addParam("banner", info);
                    ActivityNavigator.startActivityWithParams(context, WebViewDetailActV6.class, paramsBean);
                }
            }
            // Tracked for every ad click, whichever jump branch was taken.
            AdTracker.getInstance().trackAdvert(context, info, AdTracker.AdAction.click.toString());
        }
    }
}
