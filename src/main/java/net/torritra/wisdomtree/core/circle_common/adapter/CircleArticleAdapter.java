package net.torritra.wisdomtree.core.circle_common.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import net.torritra.utils.ClipboardUtils;
import net.torritra.utils.DateUtils;
import net.torritra.utils.DensityUtil2;
import net.torritra.utils.ListUtils;
import net.torritra.utils.NetworkUtils;
import net.torritra.utils.base.BaseListAdapter;
import net.torritra.utils.image2.AvatarLoader;
import net.torritra.utils.image2.ImageLoaderUtil;
import net.torritra.utils.image2.ImageOptionsFactory;
import net.torritra.widget.InternalListView;
import net.torritra.widget.MTextView;
import net.torritra.widget.ScaleLayout;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.bean.CircleV7Article;
import net.torritra.wisdomtree.core.callback.StateListener;
import net.torritra.wisdomtree.core.circle_common.CircleRegionFrg;
import net.torritra.wisdomtree.core.circle_common.CircleV7PhotoBrowserAct;
import net.torritra.wisdomtree.core.circle_common.bean.TaskDetailCommenParams;
import net.torritra.wisdomtree.core.circle_common.listener.CircleOperationCallback;
import net.torritra.wisdomtree.core.circle_common.navigation.ArticleCacheHolder;
import net.torritra.wisdomtree.core.circle_common.navigation.CircleArticleNavigator;
import net.torritra.wisdomtree.core.dialog.YesNoDialogV2;
import net.torritra.wisdomtree.core.frg.CircleVideoPreviewFrg;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.utils.ArticleSpanFormatter;
import net.torritra.wisdomtree.core.utils.EventDispatcher;
import net.torritra.wisdomtree.core.utils.SpanUtil;
import net.torritra.wisdomtree.core.view.AvatarView;
import net.torritra.wisdomtree.core.view.LinkView;
import net.torritra.wisdomtree.core.view.ShareLinkView;

/**
 * List adapter for circle article feeds. Each row is one shared layout whose media section comes
 * from a ViewStub picked by the view type returned by getItemViewType. A recycled row therefore
 * only ever carries the stubs that were inflated for its own type.
 */
public class CircleArticleAdapter extends BaseListAdapter<CircleV7Article> {

    /**
     * Points at the base adapter's own item list once the constructor runs, so changes made
     * through the base class show up here.
     */
    protected ArrayList<CircleV7Article> articles = new ArrayList<>();
    private boolean showCircleName;
    private CircleOperationCallback avatarListener;
    int photoColumns;
    private boolean spanDisabled;
    public boolean classCircle;
    private boolean isTopic;

    /**
     * showCircleName forces the circle name label on for every row. The listener gets avatar
     * clicks with action code 4.
     */
    public CircleArticleAdapter(Context context, CircleOperationCallback listener, boolean showCircleName) {
        super(context);
        this.showCircleName = showCircleName;
        avatarListener = listener;
        articles = getItems();
    }

    /**
     * When disabled, article text skips ArticleSpanFormatter, and the topic title prefix is
     * dropped along with it.
     */
    public void setSpanDisabled(boolean disable) {
        spanDisabled = disable;
    }

    public void setClassCircle(boolean isClassCircle) {
        classCircle = isClassCircle;
    }

    /**
     * Stubs are inflated only when a row is first created. This is safe because a convertView is
     * handed back only for rows of the same view type. Adding a type means updating both
     * getItemViewType and getViewTypeCount.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int itemType = getItemViewType(position);
        ArticleHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_v7_circle_detail, null);
            holder = new ArticleHolder(convertView);
            // Type 3 (punch card) uses the photo grid as well as the punch card stub. Types 1 and
            // 7 use only the grid. Types 0 and 8 inflate no stub.
            if (itemType == 1 || itemType == 7) {
                holder.photoStub.inflate();
            } else if (itemType == 3) {
                holder.photoStub.inflate();
                holder.punchCardStub.inflate();
            } else if (itemType == 2) {
                holder.videoStub.inflate();
            } else if (itemType == 6) {
                // 语音
                holder.audioStub.inflate();
            }

            convertView.setTag(holder);
        } else {
            holder = (ArticleHolder) convertView.getTag();
        }

        final CircleV7Article article = articles.get(position);
        // A row with no content is returned as is. A recycled row would then keep showing its
        // previous article's data.
        if (article == null || article.content == null) {
            return convertView;
        }

        final CircleV7Article.Content content = article.content;

        bindAuthor(holder, article.author);

        bindAvatar(holder, position, article);

        if (holder.date != null) {
            holder.date.setText(DateUtils.reformatDate(article.create_time, "yyyy年M月d日"));
        }

        // The circle name is shown when requested, or for user type 1 on an open_type 1 article
        // outside circle type 99. Otherwise it is hidden, so a recycled row drops a stale label.
        if (showCircleName || (article.circle_type != 99 && article.open_type == 1 && App.getUserInfo() != null && App.getUserInfo().type == 1)) {
            String circleName = article.circle_name;
            // Names over 8 characters are cut to 8 plus "...". For example, a 10-character name is
            // shown as its first 8 characters followed by "...".
            if (!TextUtils.isEmpty(circleName) && circleName.length() > 8) {
                circleName = circleName.substring(0, 8) + "...";
            }
            holder.address.setVisibility(View.VISIBLE);
            holder.address.setText(circleName);
            holder.address.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventDispatcher.getInstance().dispatch(context, 1, article);
                }
            });
        } else {
            holder.address.setVisibility(View.GONE);
        }

        bindText(holder, article);

        if (itemType == 8) {
            if (content.page != null) {
                holder.taskLayout.setVisibility(View.VISIBLE);
                if (holder.taskIcon != null) {
                    Object imgUrlObj = holder.taskIcon.getTag();
                    // The tag holds the last loaded URL. The image is reloaded only when the URL
                    // changes, which avoids flicker on scroll.
                    if (imgUrlObj == null || !TextUtils.equals((CharSequence) imgUrlObj, content.page.bgPicUrl)) {
                        ImageLoaderUtil.displayImage(holder.taskIcon, content.page.bgPicUrl, ImageOptionsFactory.getInstance().getResourceOptions(R.drawable.circle_bg_default_2_1));
                        holder.taskIcon.setTag(content.page.bgPicUrl);
                    }
                }

                holder.taskIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TaskDetailCommenParams tdcp = new TaskDetailCommenParams();
                        tdcp.child_id = article.author == null ? -1 : article.author.child_id;
                        tdcp.user_id = article.author == null ? -1 : article.author.id;
                        tdcp.circle_id = article.circle_id;
                        CircleArticleNavigator.openPage(context, content.page, tdcp);
                    }
                });

                if (holder.taskName != null) {
                    holder.taskName.setMaxWidth(DensityUtil2.getScreenWidth(context) - DensityUtil2.dip2px(context, 147.0F));
                    holder.taskName.setText(TextUtils.isEmpty(content.page.title) ? "" : content.page.title);
                }

                if (holder.endTime != null) {
                    holder.endTime.setText(TextUtils.isEmpty(content.page.expandAttr) ? "" : content.page.expandAttr);
                }
            } else {
                holder.taskLayout.setVisibility(View.GONE);
            }
        } else {
            holder.taskLayout.setVisibility(View.GONE);

            // Content type 3 is an album upload. It shows a summary box with the count and the
            // first thumbnail instead of the text.
            if (article.content_type == 3) {
                holder.cloudInfo.setVisibility(View.VISIBLE);
                holder.cloudInfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventDispatcher.getInstance().dispatch(context, 12, null);
                    }
                });
                // The count is read from the full list. It shows the full number of pics, even when
                // more than 9.
                holder.uploadCloudNum.setText(context.getString(R.string.album_upload_total, "" + ListUtils.size(article.content.pics)));

                String url = "";
                if (article.content != null && ListUtils.size(article.content.pics) > 0) {
                    url = article.content.pics.get(0).thumb;
                }
                ImageLoaderUtil.displayImage(holder.cloudLeft, url, ImageOptionsFactory.getInstance().getResourceOptions(R.drawable.circle_bg_default_1_1));
            } else {
                holder.cloudInfo.setVisibility(View.GONE);
            }
        }

        if (itemType == 3) {
            CircleV7Article.PunchCard punchCard = article.content.clock_in;
            RelativeLayout rlPunchCard = (RelativeLayout) convertView.findViewById(R.id.rl_punch_card);
            TextView tvPunchCardNum = (TextView) convertView.findViewById(R.id.tv_punch_card_num);
            TextView tvPunchCardName = (TextView) convertView.findViewById(R.id.tv_punch_card_name);
            TextView tvPunchCardUnit = (TextView) convertView.findViewById(R.id.tv_punch_card_unit);

            if (punchCard != null) {
                rlPunchCard.setVisibility(View.VISIBLE);
                tvPunchCardName.setText(punchCard.title);
                tvPunchCardNum.setText("" + punchCard.times);
                tvPunchCardUnit.setText(punchCard.unit);
            } else {
                rlPunchCard.setVisibility(View.GONE);
            }
            bindMedia(convertView, itemType, article);
        } else if (itemType == 1 || itemType == 2 || itemType == 7) {
            bindMedia(convertView, itemType, article);
        } else if (itemType == 6) {
            // 语音
            final LinearLayout llAudioPlay = (LinearLayout) convertView.findViewById(R.id.ll_audio_play);
            final ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_audio_play);
            final ProgressBar pbAudioPlay = (ProgressBar) convertView.findViewById(R.id.pb_audio_play);
            final ProgressBar pbAudioState = (ProgressBar) convertView.findViewById(R.id.pb_audio_status);
            final ImageView iv1 = (ImageView) convertView.findViewById(R.id.iv_wave1);
            final ImageView iv2 = (ImageView) convertView.findViewById(R.id.iv_wave2);
            final TextView mVoiceTime = (TextView) convertView.findViewById(R.id.tv_audio_duration);
            // The playback key joins article id and position, so the same article at two positions
            // gets two separate keys. The cast requires the adapter's context to be an Activity.
            llAudioPlay.setOnClickListener(new ArticleCacheHolder((Activity) context, article.content.audio, imageView, pbAudioPlay, pbAudioState, iv1, iv2, mVoiceTime, article.article_id + "_" + position));
        }

        bindRegions(holder, article);

        bindTaskLink(holder, article);

        bindShareLink(holder, article);

        return convertView;
    }

    /**
     * Shows the "published to" range. It is visible for client types other than 1 and 2, and for
     * type 2 only when the current user wrote the article.
     */
    private void bindRegions(ArticleHolder holder, final CircleV7Article article) {
        if (holder.region == null) {
            return;
        }

        if (article.regions == null || article.author == null) {
            holder.region.setVisibility(View.GONE);
            return;

        }
        if (App.getAppType() != 1 && (App.getAppType() != 2 || App.getUserInfo().user_id == article.author.id)) {
            holder.region.setVisibility(View.VISIBLE);
        } else {
            holder.region.setVisibility(View.GONE);
        }

        String regions = "";
        if (ListUtils.size(article.regions) > 0) {
            // A first region with id "-1" means "everyone". Client type 3 uses a different wording
            // for it.
            if (TextUtils.equals(article.regions.get(0).id, "-1")) {
                if (App.getAppType() == 3) {
                    regions = context.getResources().getString(R.string.share_range_all_sm);
                } else {
                    regions = context.getResources().getString(R.string.share_range_all);
                }
            } else if (ListUtils.size(article.regions) == 1) {
                regions = article.regions.get(0).name;
            } else if (ListUtils.size(article.regions) > 1) {
                // With several regions, only the first name and the total count are shown. For
                // example, 3 regions give "name等3组".
                regions = article.regions.get(0).name + "等" + ListUtils.size(article.regions) + "组";
            }
        }

        holder.region.setText(Html.fromHtml(context.getString(R.string.publish_to_where, regions)));
        holder.region.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ListUtils.size(article.regions) >= 1) {
                    ArrayList<CircleV7Article.Region> params = new ArrayList<>();
                    params.addAll(article.regions);
                    BundleParamsBean paramsBean = new BundleParamsBean();
                    // The "-1" all marker is removed from the copy before opening the region list.
                    // The article's own list is left as it is.
                    if (TextUtils.equals(article.regions.get(0).id, "-1")) {
                        params.remove(0);
                    }
                    paramsBean.addParam("key_circle_region", params);
                    ActivityNavigator.startActivityWithParams(context, CircleRegionFrg.class, paramsBean);
                }
            }
        });
    }

    /**
     * Shows the task link when the article has a page. The split line shows for theme 2, and for
     * theme 1 only when pics exist. Any other theme leaves the split visibility from the recycled
     * row.
     */
    private void bindTaskLink(ArticleHolder holder, CircleV7Article article) {
        if (holder.taskLink == null) {
            return;
        }

        if (article == null || article.content == null || article.content.page == null) {
            holder.taskSplit.setVisibility(View.GONE);
            holder.taskLink.setVisibility(View.GONE);
            return;
        }

        if (article.content.page.theme == 1) {
            if (ListUtils.size(article.content.pics) > 0) {
                holder.taskSplit.setVisibility(View.VISIBLE);
            } else {
                holder.taskSplit.setVisibility(View.GONE);
            }
        } else if (article.content.page.theme == 2) {
            holder.taskSplit.setVisibility(View.VISIBLE);
        }

        holder.taskLink.setVisibility(View.VISIBLE);
        TaskDetailCommenParams tdcp = new TaskDetailCommenParams();
        tdcp.child_id = article.author == null ? -1 : article.author.child_id;
        tdcp.circle_id = article.circle_id;
        holder.taskLink.setTaskInfo(context, article, tdcp);
    }

    /**
     * share_link holds a JSON string that is parsed into ShareLinkInfo. If parsing fails or gives
     * null, the link view is hidden rather than shown empty.
     */
    private void bindShareLink(ArticleHolder holder, CircleV7Article article) {
        if (holder.shareLink == null) {
            return;
        }
        if (article == null || article.content == null || TextUtils.isEmpty(article.content.share_link)) {
            holder.shareLink.setVisibility(View.GONE);
            return;
        }

        holder.shareLink.setVisibility(View.VISIBLE);

        CircleV7Article.ShareLinkInfo shareLinkInfo;

        try {
            shareLinkInfo = new com.google.gson.Gson().fromJson(article.content.share_link, CircleV7Article.ShareLinkInfo.class);
        } catch (Exception e) {
            holder.shareLink.setVisibility(View.GONE);
            e.printStackTrace();
            return;
        }

        if (shareLinkInfo == null) {
            holder.shareLink.setVisibility(View.GONE);
            return;
        }

        holder.shareLink.setShareInfo(context, shareLinkInfo);
        holder.shareLink.setClassCircle(classCircle);
    }

    /**
     * Binds the photo grid (types 1, 3, 7) or the video thumbnail (type 2). Grid clicks pass -1
     * as the author id when the author is missing.
     */
    private void bindMedia(View convertView, int itemType, final CircleV7Article article) {
        if (article == null) {
            return;
        }

        if (itemType == 1 || itemType == 3 || itemType == 7) {
            // 栅格图片
            InternalListView gvImage = (InternalListView) convertView.findViewById(R.id.gv_image);
            // 栅格限定只能显示9张图
            ArrayList gridPics = article.content.pics;
            if (article.content_type == 3 && ListUtils.size(gridPics) > 9) {
                gridPics = new ArrayList(gridPics.subList(0, 9));
            }
            final ArrayList pics = gridPics;
            // The grid adapter is created once per row view. Recycled rows reuse it and only swap
            // the pics, so changes to photoColumns reach only rows created after the change.
            if (gvImage.getAdapter() == null) {
                TimelinePicGridV2Adapter timePicAdapter = new TimelinePicGridV2Adapter(context, pics, photoColumns);
                gvImage.setAdapter(timePicAdapter);
            } else {
                // 更新图片数据
                ((TimelinePicGridV2Adapter) gvImage.getAdapter()).setPics(pics);
                ((TimelinePicGridV2Adapter) gvImage.getAdapter()).notifyDataSetChanged();
                gvImage.requestLayout();
            }

            gvImage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(context, CircleV7PhotoBrowserAct.class);
                    intent.putExtra("pic_list", pics);
                    intent.putExtra("position", position);
                    intent.putExtra("show_action", true);
                    intent.putExtra("circle_type", article.circle_type);
                    intent.putExtra("author_id", article.author == null ? -1 : article.author.id);
                    context.startActivity(intent);
                }
            });
        } else if (itemType == 2) {
            final ImageView thumbnailIv = (ImageView) convertView.findViewById(R.id.video_thumbnail_iv);
            View thumbnailLayout = convertView.findViewById(R.id.video_thumbnail_layout);
            final String videoUrl = article.content.video.getVideoUrl();
            // The thumbnail URL is the video URL with ".mp4" replaced by ".jpg". If the url has no
            // dot after its first character, the default image is shown instead.
            if (article.content.video.url.lastIndexOf(".") > 0) {
                ImageLoaderUtil.displayImage(
                        thumbnailIv, videoUrl.replace(".mp4", ".jpg"),
                        ImageOptionsFactory.getInstance().getResourceDisplayerOptions(R.drawable.circle_bg_default_16_9, new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer()));
            } else {
                thumbnailIv.setImageResource(R.drawable.circle_bg_default_16_9);
            }
            thumbnailLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Playback starts directly on wifi or with no network. On any other network
                    // type, a confirm dialog is shown first, and its onShow callback starts the
                    // preview. The cast requires a FragmentActivity context.
                    if (NetworkUtils.getNetworkType(context) == NetworkUtils.NetworkType.wifi || NetworkUtils.getNetworkType(context) == NetworkUtils.NetworkType.noneNet) {
                        BundleParamsBean paramsBean = new BundleParamsBean();
                        paramsBean.addParam("path", videoUrl);
                        paramsBean.addParam("content", article.content.text);
                        paramsBean.addParam("other", true);
                        paramsBean.addParam("video_thumbnail_path", videoUrl.replace(".mp4", ".jpg"));
                        ActivityNavigator.startActivityWithParams(context, CircleVideoPreviewFrg.class, paramsBean);
                    } else {
                        FragmentManager fgToActivityTransaction = ((FragmentActivity) context).getSupportFragmentManager();
                        YesNoDialogV2.newInstance("", context.getString(R.string.play_video_warning), context.getString(R.string.no_play),
                                context.getString(R.string.go_play), new StateListener() {
                                    @Override
                                    public void onShow() {
                                        BundleParamsBean paramsBean = new BundleParamsBean();
                                        paramsBean.addParam("path", videoUrl);
                                        paramsBean.addParam("content", article.content.text);
                                        paramsBean.addParam("other", true);
                                        paramsBean.addParam("video_thumbnail_path", videoUrl.replace(".mp4", ".jpg"));
                                        ActivityNavigator.startActivityWithParams(context, CircleVideoPreviewFrg.class, paramsBean);
                                    }

                                    @Override
                                    public void onHide() {

                                    }
                                }).showDialog(fgToActivityTransaction, "warning_dialog");
                    }
                }
            });
        }
    }

    // 从话题里打开的文章不再在正文前显示话题名
    public void setIsTopic(boolean isTopic) {
        this.isTopic = isTopic;
    }

    public void setPhotoColumns(int photoColumns) {
        this.photoColumns = photoColumns;
    }

    /**
     * Type 3 articles have their text cleared on the bean itself, so the text stays empty for
     * later binds too.
     */
    private void bindText(ArticleHolder holder, final CircleV7Article article) {
        if (article == null || article.content == null) {
            return;
        }

        if (article.content_type == 3) {
            article.content.text = "";
        }

        String text = article.content.text;
        if (!TextUtils.isEmpty(text)) {
            holder.text.setLineSpacingDP(6);
            holder.text.setVisibility(View.VISIBLE);

            // Literal "\n" and "\r" escape sequences become real breaks, and every CR becomes LF.
            // For example, "a\\r\\nb" becomes "a\n\nb".
            String mText = text.replace("\\n", "\n").replace("\\r", "\r").replace("\r", "\n");
            Spanned temp;
            String topicTitle = !isTopic && article.topicCircleVo != null && !TextUtils.isEmpty(article.topicCircleVo.topic) ? article.topicCircleVo.topic : "";
            // The topic title is put in front of the body so the formatter can style the whole
            // thing as one string.
            SpannableStringBuilder builder = new SpannableStringBuilder(topicTitle);
            float textSize = holder.text.getTextSize();
            builder.append(mText);
            if (!spanDisabled) {
                temp = ArticleSpanFormatter.getInstance().formatArticleText(context, builder, article);
            } else {
                temp = new SpannableStringBuilder(mText);
            }
            Spanned sp = SpanUtil.toEmojiSpannableFromSpanned(context, temp, textSize);
            holder.text.setMText(sp, new MTextView.OnTextLayoutListener() {
                @Override
                public void onTextLayout(MTextView tv) {

                }
            }, false);

            // The tag keeps the plain text, without the topic or spans, and the long press copies
            // that text.
            holder.text.setTag(mText);
            holder.text.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    String text = (String) v.getTag();
                    ClipboardUtils.getInstance().copyText(text, context);
                    Toast.makeText(context, context.getString(R.string.text_has_copy), Toast.LENGTH_SHORT).show();
                    return true;
                }
            });
        } else {
            holder.text.setVisibility(View.GONE);
        }
    }

    private void bindAvatar(ArticleHolder holder, int position, CircleV7Article article) {
        if (holder.avatar == null) {
            return;
        }

        final CircleV7Article.Author author = article.author;
        if (author == null) {
            return;
        }

        // Only authors of type 0 keep their vip flag. For every other type the member badge is
        // cleared.
        if (author.type == 0) {
            holder.avatar.setIsMember(author.is_vip);
        } else {
            holder.avatar.setIsMember(0);
        }

        // The timeline type icon stays INVISIBLE rather than GONE when not shown, so the layout
        // keeps its space.
        if (author != null && (author.type == 1 || author.type == 99) && article.circle_type != 99) {
            holder.timeLineType.setVisibility(View.VISIBLE);
        } else {
            holder.timeLineType.setVisibility(View.INVISIBLE);
        }

        String url = author.avatar;
        int defaultResId = R.drawable.icon_parent_default;
        Object imgUrlObj = holder.avatar.getTag();

        if (imgUrlObj == null || !TextUtils.equals((CharSequence) imgUrlObj, url)) {
            AvatarLoader.displayAvatar(url, holder.avatar, defaultResId);
            holder.avatar.setTag(url);
        }

        final int pos = position;
        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (avatarListener != null) {
                    avatarListener.onViewAction(v, pos, 4);
                }
            }
        });
    }

    private void bindAuthor(ArticleHolder holder, CircleV7Article.Author author) {
        if (holder.name != null && author != null) {
            String nick = author.nick;
            if (TextUtils.isEmpty(nick)) {
                holder.name.setVisibility(View.GONE);
            } else {
                holder.name.setVisibility(View.VISIBLE);
                // Nicks longer than 15 characters are cut to 11 plus "...". For example, a
                // 16-character nick becomes its first 11 characters followed by "...".
                if (nick.length() > 15) {
                    nick = nick.substring(0, 11) + "...";
                }
                holder.name.setMText(nick);
            }

            if (author.type == 0 && author.is_vip == 1) {
                holder.name.setTextColor(context.getResources().getColor(R.color.color_ff6666));
            } else {
                holder.name.setTextColor(context.getResources().getColor(R.color.color_333333));
            }
        }
    }

    /**
     * This must stay above the largest type value returned (8). Values 4 and 5 are counted but
     * never returned.
     */
    @Override
    public int getViewTypeCount() {
        return 9;
    }

    /**
     * The order of checks decides the type. Pics without a punch card or page give 1, a punch card
     * gives 3, then video 2, audio 6, and a page gives 7 or 8 by theme. A pics-plus-page article
     * falls through to the page branch.
     */
    @Override
    public int getItemViewType(int position) {
        CircleV7Article article = getItem(position);
        int contentType = 0;
        if (article != null && article.content != null) {
            if (ListUtils.size(article.content.pics) > 0 && article.content.clock_in == null && article.content.page == null) {
                contentType = 1;
            } else if (article.content.clock_in != null) {
                contentType = 3;
            } else if (article.content.video != null && !TextUtils.isEmpty(article.content.video.getVideoUrl())) {
                contentType = 2;
            } else if (article.content.audio != null && !TextUtils.isEmpty(article.content.audio.url)) {
                contentType = 6;
            } else if (article.content.page != null) {
                if (article.content.page.theme == 1) {
                    contentType = 7;
                } else if (article.content.page.theme == 2) {
                    contentType = 8;
                } else {
                    contentType = 0;
                }
            }
        }

        return contentType;
    }

    public static class ArticleHolder {
        public View itemView;
        public AvatarView avatar;
        public MTextView name;
        public ImageView timeLineType;
        public TextView address;
        public TextView date;
        public MTextView text;
        public ViewStub photoStub;
        public ViewStub punchCardStub;
        public ViewStub videoStub;
        public ViewStub audioStub;
        public TextView look;
        public TextView tag;
        public TextView region;
        public ShareLinkView shareLink;

        RelativeLayout cloudInfo;
        ImageView cloudLeft;
        TextView uploadCloudNum;

        public ScaleLayout taskLayout;
        public ImageView taskIcon;
        public TextView taskName;
        public TextView endTime;

        public View taskSplit;
        public LinkView taskLink;

        public ArticleHolder(View view) {
            itemView = view;
            avatar = (AvatarView) itemView.findViewById(R.id.avatar);
            name = (MTextView) itemView.findViewById(R.id.tv_name);
            timeLineType = (ImageView) itemView.findViewById(R.id.time_line_type);
            address = (TextView) itemView.findViewById(R.id.tv_address);
            date = (TextView) itemView.findViewById(R.id.tv_date);
            text = (MTextView) itemView.findViewById(R.id.tv_weibo);
            punchCardStub = (ViewStub) itemView.findViewById(R.id.vs_punch_card);
            photoStub = (ViewStub) itemView.findViewById(R.id.time_line_photo_thumb);
            videoStub = (ViewStub) itemView.findViewById(R.id.time_line_vstub_video);
            audioStub = (ViewStub) itemView.findViewById(R.id.vs_audio);
            look = (TextView) itemView.findViewById(R.id.tv_look);
            tag = (TextView) itemView.findViewById(R.id.tv_tag);
            region = (TextView) itemView.findViewById(R.id.tv_region);
            shareLink = (ShareLinkView) itemView.findViewById(R.id.slv_link);

            cloudInfo = (RelativeLayout) itemView.findViewById(R.id.cloud_info_rl);
            cloudLeft = (ImageView) itemView.findViewById(R.id.cloud_left_iv);
            uploadCloudNum = (TextView) itemView.findViewById(R.id.upload_cloud_num);

            taskLayout = (ScaleLayout) itemView.findViewById(R.id.sl_task);
            taskIcon = (ImageView) itemView.findViewById(R.id.iv_task);
            taskName = (TextView) itemView.findViewById(R.id.tv_task_name);
            endTime = (TextView) itemView.findViewById(R.id.tv_end_time);

            taskSplit = itemView.findViewById(R.id.v_task_split);
            taskLink = (LinkView) itemView.findViewById(R.id.link_task);
        }
    }
}
