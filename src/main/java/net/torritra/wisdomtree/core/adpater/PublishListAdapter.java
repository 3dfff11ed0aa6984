package net.torritra.wisdomtree.core.adpater;

import android.content.Context;
import android.content.Intent;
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import net.torritra.utils.ClipboardUtils;
import net.torritra.utils.DateUtils;
import net.torritra.utils.FileUtils2;
import net.torritra.utils.ListUtils;
import net.torritra.utils.base.BaseListAdapter;
import net.torritra.utils.image.ImageUtils;
import net.torritra.utils.image2.AvatarLoader;
import net.torritra.utils.image2.ImageLoaderUtil;
import net.torritra.utils.image2.ImageOptionsFactory;
import net.torritra.utils.media.album.PictureBean;
import net.torritra.widget.InternalGridView;
import net.torritra.widget.MTextView;
import net.torritra.widget.ScaleLayout;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.act.PhotoBrowserAct;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.bean.CircleV7Article;
import net.torritra.wisdomtree.core.bean.RecipeBean;
import net.torritra.wisdomtree.core.bean.WeiboPublishLocalBean;
import net.torritra.wisdomtree.core.callback.StateListener;
import net.torritra.wisdomtree.core.dialog.YesNoDialogV2;
import net.torritra.wisdomtree.core.frg.CircleVideoPreviewFrg;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.utils.LinkDetector;
import net.torritra.wisdomtree.core.utils.PublishUtils;
import net.torritra.wisdomtree.core.utils.SpanUtil;
import net.torritra.wisdomtree.core.view.AvatarView;
import net.torritra.wisdomtree.core.view.ShareLinkView;
import net.torritra.wisdomtree.net.bean.UserInfo;

/**
 * Adapter for posts that failed to publish or are still queued. Each row offers delete and retry,
 * and both remove the row from the list once handled.
 */
public class PublishListAdapter extends BaseListAdapter<WeiboPublishLocalBean> {
    private FragmentManager fragmentManager;
    private UserInfo userInfo;
    private ListView listView;
    /**
     * Tracks which rows are expanded, keyed by list position. The value is 9 when a row is
     * collapsed and Integer.MAX_VALUE when it is expanded. The keys are positions, not items, so
     * once removeItem shifts the rows, a stored state belongs to whichever item now sits at that
     * position.
     */
    private HashMap<Integer, Integer> lineLimits = new HashMap<>();

    public PublishListAdapter(Context context, FragmentManager fragmentManager, ListView listView, UserInfo userInfo) {
        super(context);
        this.fragmentManager = fragmentManager;
        this.userInfo = userInfo;
        this.listView = listView;
    }

    @Override
    public int getViewTypeCount() {
        // Must stay in step with the four values getItemViewType returns (0 to 3). ListView
        // recycles a convertView only within the same type, and every holder is inflated for
        // exactly one type.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        WeiboPublishLocalBean weiboPublishLocalBean = getItem(position);
        // The order of these checks decides the type. A recipe source wins over draftInfo, and
        // draftInfo wins over pictures, so a video draft that also has pictures still gets type 2.
        if (weiboPublishLocalBean.publishFrom == WeiboPublishLocalBean.PublishFrom.COOK ||
                weiboPublishLocalBean.publishFrom == WeiboPublishLocalBean.PublishFrom.REPICES_PICS) {
            return 3;
        } else if (weiboPublishLocalBean.draftInfo != null) {
            return 2;
        } else if (ListUtils.size(weiboPublishLocalBean.localPicPaths) > 0) {
            return 1;
        }
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final PublishViewHolder holder;
        int itemType = getItemViewType(position);
        if (convertView == null) {
            holder = new PublishViewHolder();
            // Type 3 uses the cookbook layout, and its holder fills only the recipe fields plus
            // delete and retry. bindItem reads the other fields, so it must never run on a type 3
            // row.
            if (itemType == 3) {
                convertView = View.inflate(context, R.layout.item_unpublish_cookbook, null);
                holder.recipeTitleView = convertView.findViewById(R.id.tv_cook_recipe);
                holder.contentView = convertView.findViewById(R.id.tv_weibo);
                holder.contentView.setSingleLine(true);
                holder.deleteView = convertView.findViewById(R.id.tv_publish_delete);
                holder.retryView = convertView.findViewById(R.id.tv_publish_retry);
            } else {
                convertView = View.inflate(context, R.layout.item_circle_publish_fail, null);
                holder.failTimeView = convertView.findViewById(R.id.tv_publish_fail_time);
                holder.failStateView = convertView.findViewById(R.id.tv_publish_fail_state);
                holder.deleteView = convertView.findViewById(R.id.tv_publish_delete);
                holder.retryView = convertView.findViewById(R.id.tv_publish_retry);
                holder.rangeView = convertView.findViewById(R.id.tv_range);
                holder.avatarView = (AvatarView) convertView.findViewById(R.id.av_header);
                holder.weiboText = convertView.findViewById(R.id.tv_weibo);
                holder.nameView = convertView.findViewById(R.id.tv_name);
                holder.contentView = convertView.findViewById(R.id.tv_weibo);
                holder.punchCardLayout = convertView.findViewById(R.id.sl_punch_card_item);
                holder.punchCardNameView = convertView.findViewById(R.id.tv_punch_card_name);
                holder.punchCardImage = convertView.findViewById(R.id.iv_punch_card);
                holder.shareLinkView = convertView.findViewById(R.id.slv_link);
                // Each ViewStub can be inflated only once. Types 1 and 2 inflate their stub here,
                // when the view is first built, and a recycled view keeps that inflated content
                // because recycling stays within one type.
                if (itemType == 1) {
                    holder.photoStub = convertView.findViewById(R.id.time_line_photo_thumb);
                    holder.photoStub.inflate();
                } else if (itemType == 2) {
                    holder.videoStub = convertView.findViewById(R.id.time_line_vstub_video);
                    holder.videoStub.inflate();
                }
                holder.audioStub = (ViewStub) convertView.findViewById(R.id.vs_audio);
                holder.audioStub.inflate();
            }
            convertView.setTag(holder);
        } else {
            holder = (PublishViewHolder) convertView.getTag();
        }
        if (itemType != 3) {
            bindItem(convertView, position);
        } else {
            bindRecipe(convertView, position);
        }
        // Delete and retry are bound again on every getView call. The position stored in the tag
        // is read when the click happens, so a recycled view always acts on the row it currently
        // shows.
        holder.deleteView.setTag(position);
        holder.retryView.setTag(position);
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                final int position = (int) view.getTag();
                YesNoDialogV2.newInstance(context.getString(R.string.publish_delete_title), context.getString(R.string.publish_delete_tips), new StateListener() {
                    @Override
                    public void onShow() {
                        // onShow runs the delete and its file cleanup. The files of the row at
                        // position are deleted first, then handleAction removes the item. If
                        // getItem throws, the catch absorbs it.
                        try {
                            WeiboPublishLocalBean bean = getItem(position);
                            if (bean.draftInfo != null) {
                                FileUtils2.deletePath(bean.draftInfo.videoThumbnailPath.replace("file://", ""));
                                FileUtils2.deletePath(bean.draftInfo.videoPath.replace("file://", ""));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        handleAction(position, PublishUtils.PublishListener.PublishEvent.DELETE);
                    }

                    @Override
                    public void onHide() {

                    }
                }).showDialog(fragmentManager,
                        "delete_publish_dialog");
            }
        });
        holder.retryView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                int position = (int) view.getTag();
                handleAction(position, PublishUtils.PublishListener.PublishEvent.RETRY);
            }
        });

        bindShareLink(holder, getItem(position));
        return convertView;
    }

    public void bindItem(final View view, final int position) {
        final int itemKind = getItemViewType(position);
        final PublishViewHolder holder = (PublishViewHolder) view.getTag();
        final WeiboPublishLocalBean item = getItem(position);

        // The date is shown as year, month and day in Chinese format, for example 2019年3月5日.
        String time = DateUtils.reformatDate(item.failDate, "yyyy年M月d日");
        holder.failTimeView.setText(time);
        String postfix = "";
        if (!TextUtils.isEmpty(item.failReason)) {
            // The fail reason is appended after a Chinese comma only when one is present.
            // Otherwise only the source-specific message is shown. A publishFrom other than the
            // three listed leaves the text the recycled view already had.
            postfix = "，" + item.failReason;
        }
        if (item.publishFrom == WeiboPublishLocalBean.PublishFrom.DYNAMIC) {
            holder.failStateView.setText(context.getString(R.string.publish_fail_time) + postfix);
        } else if (item.publishFrom == WeiboPublishLocalBean.PublishFrom.GROWTH) {
            holder.failStateView.setText(context.getString(R.string.publish_growth_fail_time) + postfix);
        } else if (item.publishFrom == WeiboPublishLocalBean.PublishFrom.CIRCLE) {
            holder.failStateView.setText(context.getString(R.string.publish_circle_fail_time) + postfix);
        }

        final TextView showAllView = view.findViewById(R.id.tv_show_all_weibo);
        String weibo_content = item.status;
        if (!TextUtils.isEmpty(weibo_content)) {
            holder.contentView.setLineSpacingDP(6);
            holder.contentView.setVisibility(View.VISIBLE);
            MTextView contentView = holder.contentView;
            if (showAllView != null) {
                // The toggle goes through three states. With no entry the row starts collapsed at
                // 9 lines and the first click expands it. MAX_VALUE collapses back to 9, and 9
                // expands to MAX_VALUE.
                showAllView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (lineLimits.containsKey(position)) {
                            if (lineLimits.get(position) == Integer.MAX_VALUE) {
                                contentView.setMaxLines(9);
                                lineLimits.put(position, 9);
                                showAllView.setText(R.string.look_all_weibo);
                            } else {
                                lineLimits.put(position, Integer.MAX_VALUE);
                                contentView.setMaxLines(Integer.MAX_VALUE);
                                showAllView.setText("收起");
                            }
                        } else {
                            lineLimits.put(position, Integer.MAX_VALUE);
                            contentView.setMaxLines(Integer.MAX_VALUE);
                            showAllView.setText("收起");
                        }
                        contentView.requestLayout();
                    }
                });

                // This applies the stored expand state again, because this view may have been
                // recycled from another row.
                if (lineLimits.containsKey(position)) {
                    if (lineLimits.get(position) == 9) {
                        contentView.setMaxLines(9);
                        showAllView.setText(R.string.look_all_weibo);
                    } else {
                        showAllView.setText("收起");
                        contentView.setMaxLines(Integer.MAX_VALUE);
                    }
                } else {
                    contentView.setMaxLines(9);
                }
            }
            // Stored text can hold the escaped sequences \n and \r as literal characters. They
            // become real line breaks, and every \r is turned into \n.
            weibo_content = weibo_content.replace("\\n", "\n").replace("\\r", "\r").replace("\r", "\n");

            Spanned spanned;
            float textSize = holder.contentView.getTextSize();
            try {
                // The keyword is rendered through the HTML template and the status is appended
                // after it. If the template or the HTML parse throws, the fallback puts the plain
                // keyword, a space, then the status.
                SpannableStringBuilder builder = new SpannableStringBuilder(Html.fromHtml(context.getString(R.string.activities_content, item.keyword, "")));
                spanned = builder;
                builder.append(weibo_content);
            } catch (Throwable e) {
                spanned = new SpannableStringBuilder(item.keyword + " " + weibo_content);
            }

            if (LinkDetector.getInstance().hasLink(spanned)) {
                spanned = LinkDetector.getInstance().linkify(context, holder.contentView, spanned);
            }

            // Whether "show all" appears can only be decided after layout. It shows when text at 9
            // lines is cut off, or whenever more than 8 lines were laid out, for example an
            // expanded row of 12 lines still needs "收起".
            holder.contentView.setMText(SpanUtil.toEmojiSpannableFromSpanned(context, spanned, textSize), new MTextView.OnTextLayoutListener() {
                @Override
                public void onTextLayout(MTextView mTextView) {
                    boolean isEllipsis = mTextView.isEllipsized();
                    if (showAllView != null) {
                        if (isEllipsis && mTextView.getMaxLines() == 9) {
                            showAllView.setVisibility(View.VISIBLE);
                        } else {
                            if (mTextView.getCurTextLines() > 8) { //兼容处理
                                showAllView.setVisibility(View.VISIBLE);
                            } else {
                                showAllView.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }, false);
            // The tag keeps the plain, unspanned text, so a long press copies exactly what was
            // written, without emoji or link spans.
            holder.contentView.setTag(weibo_content);
            holder.contentView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    String content = (String) v.getTag();
                    ClipboardUtils clipboard = ClipboardUtils.getInstance();
                    clipboard.copy(content, context);
                    Toast.makeText(context, context.getString(R.string.text_has_copy), Toast.LENGTH_SHORT).show();
                    return true;
                }
            });
        } else {
            holder.contentView.setVisibility(View.GONE);
            if (showAllView != null) {
                showAllView.setVisibility(View.GONE);
            }
        }


        if (holder.nameView != null) {
            String name = item.autho_name == null ? "" : item.autho_name;
            // The author name falls back to the user's nickname, then to name plus call. If
            // item.autho_name is empty and userInfo is null, name stays empty.
            if (TextUtils.isEmpty(name) && userInfo != null) {
                name = userInfo.nickname;
                if (TextUtils.isEmpty(name)) {
                    name = userInfo.name + userInfo.call;
                }
            }

            holder.nameView.setVisibility(View.VISIBLE);
            // Names longer than 15 characters are cut to 11 and "..." is added. For example, a
            // 20-character name is shown as 14 characters.
            if (name.length() > 15) {
                name = name.substring(0, 11) + "...";
            }
            holder.nameView.setMText(name);
        }

        if (holder.avatarView != null && userInfo != null) {
            String icon = userInfo.avatar;

            holder.avatarView.setUser(userInfo);

            // Outside of circle posts, the default avatar depends on the user. For types 2 and 3
            // it follows sex, where 2 gives the female head. For type 1 it follows parent_sex,
            // where "1" gives the male head.
            if (item.publishFrom != WeiboPublishLocalBean.PublishFrom.CIRCLE) {
                int defaultImage = R.drawable.icon_default_man_head;
                if ((userInfo.type == 2 || userInfo.type == 3)) {
                    defaultImage = userInfo.sex == 2 ? R.drawable.icon_default_feman_head : R.drawable.icon_default_man_head;
                } else if (userInfo.type == 1) {
                    defaultImage = "1".equals(userInfo.parent_sex) ? R.drawable.icon_default_man_head : R.drawable.icon_default_feman_head;
                }
                AvatarLoader.displayAvatar(icon, holder.avatarView, defaultImage);
            } else {
                AvatarLoader.displayAvatar(icon, holder.avatarView, R.drawable.icon_default_parent);
            }
            holder.avatarView.disableClick();
        }

        // circle_type 5 shows the punch-card block in place of the photo grid. Its image is the
        // first picture, decoded at 200x200, with a default background when there are no pictures.
        if (item.circle_type == 5) {
            if (holder.photoStub != null) {
                holder.photoStub.setVisibility(View.GONE);
            }
            holder.punchCardLayout.setVisibility(View.VISIBLE);
            ArrayList<PictureBean> pictureBeans = toPictureBeans(item.localPicPaths);
            if (ListUtils.size(pictureBeans) > 0) {
                ImageLoaderUtil.showBitmapTagged(holder.punchCardImage, pictureBeans.get(0).thumb_pic,
                        new com.nostra13.universalimageloader.core.assist.ImageSize(200, 200), R.drawable.bg_punch_card_default);
            } else {
                holder.punchCardImage.setImageDrawable(context.getResources().getDrawable(R.drawable.bg_punch_card_default));
            }
            holder.punchCardNameView.setText(item.circle_name);
        } else {
            if (holder.photoStub != null) {
                holder.photoStub.setVisibility(View.VISIBLE);
            }
            if (holder.punchCardLayout != null) {
                holder.punchCardLayout.setVisibility(View.GONE);
            }
            if (itemKind == 1) {
                bindImageGrid(view, item);
            } else if (itemKind == 2) {
                bindVideo(view, item);
            }
        }

        if (!TextUtils.isEmpty(item.audio_url)) {

            holder.audioStub.setVisibility(View.VISIBLE);
            TextView durationView = view.findViewById(R.id.tv_audio_duration);
            // audio_time is in seconds and formatDuration expects milliseconds, so for example 75
            // becomes 75000.
            durationView.setText(DateUtils.formatDuration(item.audio_time * 1000));
        } else {
            holder.audioStub.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(item.range)) {
            holder.rangeView.setText(item.range);
            holder.rangeView.setVisibility(View.VISIBLE);
        } else {
            holder.rangeView.setVisibility(View.GONE);
        }

        ImageView iv = (ImageView) view.findViewById(R.id.time_line_type);
        if (iv != null) {
            try {
                // getItemKind maps a post to a timeline badge. Kinds 3 and 5 show their badge only
                // when the client type is not 1. Kind 0 and any unknown kind hide it.
                switch (getItemKind(item)) {
                    case 1:
                        iv.setVisibility(View.VISIBLE);
                        iv.setImageResource(R.drawable.time_line_type_text);
                        break;
                    case 3:
                        if (App.getAppType() != 1) {
                            iv.setVisibility(View.VISIBLE);
                            iv.setImageResource(R.drawable.time_line_type_ablum);
                        } else {
                            iv.setVisibility(View.GONE);
                        }
                        break;
                    case 2:
                    case 9:
                        iv.setVisibility(View.VISIBLE);
                        iv.setImageResource(R.drawable.time_line_type_notice);
                        break;
                    case 5:
                        if (App.getAppType() != 1) {
                            iv.setVisibility(View.VISIBLE);
                            iv.setImageResource(R.drawable.time_line_type_video);
                        } else {
                            iv.setVisibility(View.GONE);
                        }
                        break;
                    case 8:
                        iv.setVisibility(View.VISIBLE);
                        iv.setImageResource(R.drawable.time_line_type_cook);
                        break;
                    default:
                        iv.setVisibility(View.GONE);
                        break;
                }
            } catch (Throwable e) {
                iv.setVisibility(View.GONE);
            }
        }

    }

    private void bindShareLink(PublishViewHolder viewHolder, WeiboPublishLocalBean entity) {
        if (viewHolder.shareLinkView != null && entity != null) {
            if (TextUtils.isEmpty(entity.link_info)) {
                viewHolder.shareLinkView.setVisibility(View.GONE);
            } else {
                CircleV7Article.ShareLinkInfo shareLinkInfo;
                try {
                    // link_info holds JSON for a ShareLinkInfo. If parsing fails, or the result is
                    // null, the card is hidden rather than showing stale content from a recycled
                    // view.
                    com.google.gson.Gson jp = new com.google.gson.Gson();
                    shareLinkInfo = jp.fromJson(entity.link_info, CircleV7Article.ShareLinkInfo.class);
                } catch (Exception e) {
                    viewHolder.shareLinkView.setVisibility(View.GONE);
                    e.printStackTrace();
                    return;
                }
                if (shareLinkInfo == null) {
                    viewHolder.shareLinkView.setVisibility(View.GONE);
                } else {
                    viewHolder.shareLinkView.setVisibility(View.VISIBLE);
                    viewHolder.shareLinkView.updateShareView(context, shareLinkInfo, false);
                }
            }
        }
    }

    public void bindImageGrid(View view, WeiboPublishLocalBean item) {
        InternalGridView imageGrid = view.findViewById(R.id.gv_image);
        if (imageGrid != null) {
            final ArrayList<PictureBean> pictures = toPictureBeans(item.localPicPaths);

            int size = ListUtils.size(pictures);
            // One to four pictures are laid out in 2 columns. Zero pictures, or five or more, use
            // 3 columns.
            if (size > 0 && size <= 4) {
                imageGrid.setNumColumns(2);
            } else {
                imageGrid.setNumColumns(3);
            }
            // A recycled grid keeps its adapter, and only its picture list is swapped, to avoid
            // building a new adapter on every bind.
            if (imageGrid.getAdapter() == null) {
                imageGrid.setAdapter(new PictureGridAdapter(context, pictures, 0));
            } else {
                ((PictureGridAdapter) imageGrid.getAdapter()).setPictures(pictures);
                ((PictureGridAdapter) imageGrid.getAdapter()).notifyDataSetChanged();
            }


            imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(context, PhotoBrowserAct.class);
                    intent.putExtra("pic_list", pictures);
                    intent.putExtra("mPosition", position);
                    intent.putExtra("child_id", userInfo == null ? -1 : userInfo.child_id);
                    intent.putExtra("show_action", false);
                    context.startActivity(intent);
                }
            });
        }
    }

    public ArrayList<PictureBean> toPictureBeans(ArrayList<String> picPaths) {
        ArrayList<PictureBean> pictures = new ArrayList<PictureBean>();
        int size = ListUtils.size(picPaths);
        for (int i = 0; i < size; i++) {
            PictureBean bean = new PictureBean();
            bean.islocal = true;
            String localPicPath = picPaths.get(i);

            String mapCache = ImageUtils.getCachedPath(context, localPicPath);
            if (!TextUtils.isEmpty(mapCache)) {
                bean.thumb_pic = "file://" + mapCache;
                bean.original_pic = "file://" + mapCache;
            } else {
                bean.thumb_pic = "file://" + localPicPath;
                bean.original_pic = "file://" + localPicPath;
            }
            pictures.add(bean);
        }
        return pictures;
    }

    public void bindVideo(View view, WeiboPublishLocalBean item) {

        ImageView videoThumbImageView = view.findViewById(R.id.video_thumbnail_iv);
        View video_thumbnail_layout = view.findViewById(R.id.video_thumbnail_layout);

        // This runs only for type 2 rows, so draftInfo is non-null here. The click below passes
        // -1 as child_id when userInfo is null.
        ImageLoaderUtil.displayImage(videoThumbImageView, item.draftInfo.videoThumbnailPath, ImageOptionsFactory.getInstance().getResourceDisplayerOptions(R.color.black,
                new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer()));
        video_thumbnail_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                BundleParamsBean bundle = new BundleParamsBean();
                bundle.addParam("path", item.draftInfo.videoPath);
                bundle.addParam("content", item.status);
                bundle.addParam("other", true);
                bundle.addParam("video_thumbnail_path", "file:///" + item.draftInfo.videoThumbnailPath);
                bundle.addParam("child_id", userInfo == null ? -1 : userInfo.child_id);
                ActivityNavigator.startActivityWithParams(context, CircleVideoPreviewFrg.class, bundle);
            }
        });

    }

    public void bindRecipe(View view, int position) {
        PublishViewHolder viewHolder = (PublishViewHolder) view.getTag();
        WeiboPublishLocalBean item = getItem(position);
        // recipe_time is expected as yyyy-MM-dd. If it does not parse to a date, date.getTime()
        // will fail.
        Date date = DateUtils.parseDate(item.recipe_time, "yyyy-MM-dd");
        String update_time = DateUtils.formatMillis(date.getTime(), "MM月dd日  ") + DateUtils.weekdayName(date.getTime());
        viewHolder.recipeTitleView.setText(update_time + " 食谱");
        viewHolder.recipeTitleView.getPaint().setFakeBoldText(true);

        StringBuilder calendar = new StringBuilder();
        int len = ListUtils.size(item.recipe);
        for (int index = 0; index < len; index++) {
            RecipeBean recipeBean = item.recipe.get(index);
            int dishLen = ListUtils.size(recipeBean.dishs);
            // Meals without dishes are skipped. Each dish goes on its own line, with the quantity
            // in brackets when one is given, for example "【午餐】  米饭(1碗)".
            if (dishLen == 0) {
                continue;
            }
            calendar.append("【");
            calendar.append(recipeBean.meal);
            calendar.append("】").append("  ");
            for (int dishIndex = 0; dishIndex < dishLen; dishIndex++) {
                RecipeBean.Dish dish = recipeBean.dishs.get(dishIndex);
                calendar.append(dish.name);
                if (!TextUtils.isEmpty(dish.quantity)) {
                    calendar.append("(").append(dish.quantity).append(")");
                }
                calendar.append("\n");
            }
        }
        // When there is no dish text, the row shows the recipe pictures in a 4-column grid
        // instead. Those pictures may be remote http(s) URLs or local paths.
        if (TextUtils.isEmpty(calendar)) {
            viewHolder.contentView.setVisibility(View.GONE);
            ArrayList<PictureBean> pictures = new ArrayList<PictureBean>();
            int size = ListUtils.size(item.localPicPaths);
            for (int i = 0; i < size; i++) {
                PictureBean bean = new PictureBean();
                String picPath = item.localPicPaths.get(i);
                if (picPath.startsWith("http") || picPath.startsWith("https")) {
                    bean.islocal = false;
                    bean.thumb_pic = picPath;
                    bean.original_pic = picPath;

                } else {
                    bean.islocal = true;
                    String mapCache = ImageUtils.getCachedPath(context, picPath);
                    if (!TextUtils.isEmpty(mapCache)) {
                        bean.thumb_pic = "file://" + mapCache;
                        bean.original_pic = "file://" + mapCache;
                    } else {
                        bean.thumb_pic = "file://" + picPath;
                        bean.original_pic = "file://" + picPath;
                    }
                }
                pictures.add(bean);
            }
            InternalGridView imageGrid = (InternalGridView) view.findViewById(R.id.gv_image);
            imageGrid.setVisibility(View.VISIBLE);
            imageGrid.setNumColumns(4);
            if (imageGrid.getAdapter() == null) {
                imageGrid.setAdapter(new PictureGridAdapter(context, pictures, 0));
            } else {
                ((PictureGridAdapter) imageGrid.getAdapter()).setPictures(pictures);
                ((PictureGridAdapter) imageGrid.getAdapter()).notifyDataSetChanged();
            }
        } else {
            InternalGridView imageGrid = (InternalGridView) view.findViewById(R.id.gv_image);
            imageGrid.setVisibility(View.GONE);
            viewHolder.contentView.setVisibility(View.VISIBLE);
            viewHolder.contentView.setMText(calendar);
        }
    }

    public void handleAction(int position, PublishUtils.PublishListener.PublishEvent action) {
        // This guards against a stale position from a tag or dialog that now lies past the end of
        // the list. The item is removed after its PublishUtils action, so the action still sees
        // the right bean.
        if (position > getCount() - 1) {
            return;
        }
        WeiboPublishLocalBean item = getItem(position);
        switch (action) {
            case DELETE:
                PublishUtils.getInstance().deleteBean(item);
                removeItem(position);
                break;
            case RETRY:
                // Retry resets the state to CREATE before the bean is re-queued. The row then
                // leaves this list, because the post is pending again rather than failed.
                item.state = WeiboPublishLocalBean.PushlishState.CREATE;
                PublishUtils.getInstance().retryBean(item);
                PublishUtils.getInstance().enqueue(item);
                removeItem(position);
                break;
        }
    }

    public int getItemKind(WeiboPublishLocalBean weiboPublishLocalBean) {
        int kind = 0;
        // Circle posts always get kind 0, which means no badge. For other posts, type 4, 6 and 5
        // take priority over draft and pictures. A plain text post gets kind 1 only when the
        // client type is not 1.
        if (weiboPublishLocalBean.publishFrom != WeiboPublishLocalBean.PublishFrom.CIRCLE) {
            if (weiboPublishLocalBean.type == 4) {
                kind = 2;
            } else if (weiboPublishLocalBean.type == 6) {
                kind = 9;
            } else if (weiboPublishLocalBean.type == 5) {
                kind = 8;
            } else if (weiboPublishLocalBean.draftInfo != null) {
                kind = 5;
            } else if (ListUtils.size(weiboPublishLocalBean.localPicPaths) > 0) {
                kind = 3;
            } else {
                if (App.getAppType() != 1) {
                    kind = 1;
                }
            }
        }

        return kind;

    }

    class PublishViewHolder {
        TextView weiboText;
        AvatarView avatarView;
        MTextView nameView;
        MTextView contentView;
        TextView failTimeView;
        TextView failStateView;
        TextView rangeView;
        TextView deleteView;
        TextView retryView;
        TextView recipeTitleView;
        TextView punchCardNameView;
        ScaleLayout punchCardLayout;
        ImageView punchCardImage;
        ViewStub photoStub;
        ViewStub videoStub;
        ViewStub audioStub;
        ShareLinkView shareLinkView;
    }
}
