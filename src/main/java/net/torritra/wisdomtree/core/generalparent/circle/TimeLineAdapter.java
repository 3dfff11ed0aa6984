package net.torritra.wisdomtree.core.generalparent.circle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonParseException;

import java.util.ArrayList;

import net.torritra.utils.ClassUtils;
import net.torritra.utils.ClipboardUtils;
import net.torritra.utils.DateUtils;
import net.torritra.utils.ListUtils;
import net.torritra.utils.NetworkUtils;
import net.torritra.utils.base.BaseListAdapter;
import net.torritra.utils.image2.AvatarLoader;
import net.torritra.utils.image2.ImageLoaderUtil;
import net.torritra.utils.image2.ImageOptionsFactory;
import net.torritra.widget.InternalListView;
import net.torritra.widget.MTextView;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.act.KindergartenServiceWebAct;
import net.torritra.wisdomtree.core.act.PhotoBrowserAct;
import net.torritra.wisdomtree.core.act.WebViewDetailAct;
import net.torritra.wisdomtree.core.act.WebViewDetailArticleAct;
import net.torritra.wisdomtree.core.adpater.PictureGridAdapter;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.bean.CircleV7Article;
import net.torritra.wisdomtree.core.bean.TimeLineResult;
import net.torritra.wisdomtree.core.callback.StateListener;
import net.torritra.wisdomtree.core.dialog.YesNoDialogV2;
import net.torritra.wisdomtree.core.frg.CircleVideoPreviewFrg;
import net.torritra.wisdomtree.core.frg.CookListFragNew;
import net.torritra.wisdomtree.core.net.manager.DirectFlowNetManager;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.utils.LinkDetector;
import net.torritra.wisdomtree.core.utils.SpanUtil;
import net.torritra.wisdomtree.core.utils.UrlLinker;
import net.torritra.wisdomtree.core.view.AvatarView;
import net.torritra.wisdomtree.net.bean.UserInfo;

public class TimeLineAdapter extends BaseListAdapter<TimeLineResult.Condition> {

    protected ArrayList<TimeLineResult.Condition> conditions = new ArrayList<TimeLineResult.Condition>();
    int mode;

    public TimeLineAdapter(Context context) {
        super(context);
        this.conditions = getItems();
    }

    @Override
    public int getViewTypeCount() {
        // Must match the four values that getItemViewType returns (0 to 3). Returning fewer would
        // let the list hand a recycled row of the wrong layout to getView.
        return 4;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final int type = getItemViewType(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_ge_circle_detail, null);

            holder = new ViewHolder(convertView);
            // Stubs are inflated only when the row is first created. Recycling keeps the rows
            // apart because getViewTypeCount separates the types, so a reused row already has the
            // right stub inflated.
            if (type == 1) {
                holder.photoStub.inflate();
            } else if (type == 2) {
                holder.videoStub.inflate();
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Items are read from the list obtained from getList in the constructor, so this adapter
        // and its base class share the same data.
        final TimeLineResult.Condition condition = this.conditions.get(position);
        bindTitle(type, holder, condition);
        bindAvatar(type, holder, condition);

        // Date
        if (holder.dateView != null) {
            holder.dateView.setText(DateUtils.reformatDate(condition.date, "yyyy年M月d日"));
        }
        //内容类型
        bindTypeIcon(holder, condition);
        // Content
        bindContent(type, holder, condition);

        // 媒体信息
        bindMediaItem(convertView, type, condition);

        return convertView;
    }

    /**
     * 绑定内容类型标识
     */
    private void bindTypeIcon(ViewHolder holder, final TimeLineResult.Condition condition) {
        // Any failure while binding the type badge, such as a null from_user when is_essence is 0,
        // only hides the icon. The rest of the row is still bound.
        try {
            // The switch first sets the badge, the recipe link and the share card for each content
            // type. The is_essence block below then overrides the badge for highlighted,
            // recommended and ad items.
            switch (condition.type) {
                case 2:
                case 9:
                    if (holder.lookView != null) {
                        holder.lookView.setVisibility(View.GONE);
                    }
                    holder.typeIcon.setVisibility(View.VISIBLE);
                    holder.typeIcon.setImageResource(R.drawable.time_line_type_notice);
                    holder.shareLayout.setVisibility(View.GONE);
                    break;
                case 1://文字
                    if (holder.lookView != null) {
                        holder.lookView.setVisibility(View.GONE);
                    }
                    // For text posts, link_info holds a serialized ShareLinkInfo. If it fails to
                    // parse, link stays null and the share card is hidden.
                    if (!TextUtils.isEmpty(condition.link_info)) {
                        TimeLineResult.ShareLinkInfo link = null;
                        try {
                            link = new com.google.gson.Gson().fromJson(condition.link_info, TimeLineResult.ShareLinkInfo.class);
                        } catch (JsonParseException e) {
                            e.printStackTrace();
                        }
                        if (link == null) {
                            holder.shareLayout.setVisibility(View.GONE);
                        } else {
                            holder.shareLayout.setVisibility(View.VISIBLE);
                            holder.shareTitle.setText(link.share_title);
                            ImageLoaderUtil.displayImage(holder.shareImage, link.share_image_url, ImageOptionsFactory.getInstance().getResourceOptions(R.drawable.default_bg));
                            final TimeLineResult.ShareLinkInfo finalLink = link;
                            holder.shareLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Screens are opened only from an Activity context. A taps
                                    // made with any other context does nothing.
                                    if (context instanceof Activity) {
                                        BundleParamsBean params = new BundleParamsBean();
                                        params.addParam("web_url", finalLink.share_url);
                                        params.addParam("web_title", finalLink.share_title);
                                        // A share URL containing "webviewType=zhg" opens in
                                        // KindergartenServiceWebAct. Every other URL, including an
                                        // empty one, opens in WebViewDetailAct.
                                        if (!TextUtils.isEmpty(finalLink.share_url) && finalLink.share_url.contains("webviewType=zhg")) {
                                            ActivityNavigator.startActivityWithParams(context, KindergartenServiceWebAct.class, params);
                                        } else {
                                            ActivityNavigator.startActivityWithParams(context, WebViewDetailAct.class, params);
                                        }
                                    }
                                }
                            });
                        }
                    } else {
                        holder.shareLayout.setVisibility(View.GONE);
                    }
                    holder.typeIcon.setVisibility(View.VISIBLE);
                    holder.typeIcon.setImageResource(R.drawable.time_line_type_text);
                    break;
                case 8://老食谱
                    if (!TextUtils.isEmpty(condition.recipe_time)) {
                        if (holder.lookView != null) {
                            holder.lookView.setVisibility(View.VISIBLE);
                            holder.lookView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(context, CookListFragNew.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("date", condition.recipe_time);
                                    intent.putExtras(bundle);
                                    context.startActivity(intent);
                                }
                            });
                        }
                    } else {
                        if (holder.lookView != null) {
                            holder.lookView.setVisibility(View.GONE);
                        }
                    }
                    holder.typeIcon.setVisibility(View.VISIBLE);
                    holder.typeIcon.setImageResource(R.drawable.time_line_type_cook);
                    holder.shareLayout.setVisibility(View.GONE);
                    break;
                case 3:
                    // Types 3, 5 and 6 show their badge only when the poster's type is not 1. A
                    // missing from_user also hides the badge.
                    if (condition.from_user != null && condition.from_user.type != 1) {
                        holder.typeIcon.setVisibility(View.VISIBLE);
                        holder.typeIcon.setImageResource(R.drawable.time_line_type_ablum);
                    } else {
                        holder.typeIcon.setVisibility(View.GONE);
                    }
                    if (holder.lookView != null) {
                        holder.lookView.setVisibility(View.GONE);
                    }
                    holder.shareLayout.setVisibility(View.GONE);
                    break;
                case 5:
                    if (condition.from_user != null && condition.from_user.type != 1) {
                        holder.typeIcon.setVisibility(View.VISIBLE);
                        holder.typeIcon.setImageResource(R.drawable.time_line_type_video);
                    } else {
                        holder.typeIcon.setVisibility(View.GONE);
                    }
                    if (holder.lookView != null) {
                        holder.lookView.setVisibility(View.GONE);
                    }
                    holder.shareLayout.setVisibility(View.GONE);
                    break;
                case 6:
                    if (condition.from_user != null && condition.from_user.type != 1) {
                        holder.typeIcon.setVisibility(View.VISIBLE);
                        holder.typeIcon.setImageResource(R.drawable.time_line_type_review);
                    } else {
                        holder.typeIcon.setVisibility(View.GONE);
                    }
                    if (holder.lookView != null) {
                        holder.lookView.setVisibility(View.GONE);
                    }
                    holder.shareLayout.setVisibility(View.GONE);
                    break;
                case 7:
                    holder.typeIcon.setVisibility(View.VISIBLE);
                    holder.typeIcon.setImageResource(R.drawable.time_line_type_production);
                    if (holder.lookView != null) {
                        holder.lookView.setVisibility(View.GONE);
                    }
                    holder.shareLayout.setVisibility(View.GONE);
                    break;
                default:
                    holder.typeIcon.setVisibility(View.GONE);
                    if (holder.lookView != null) {
                        holder.lookView.setVisibility(View.GONE);
                    }
                    holder.shareLayout.setVisibility(View.GONE);
                    break;
            }

            //宝宝精彩时刻
            if (condition.is_essence == 1) {
                holder.typeIcon.setVisibility(View.VISIBLE);
                holder.typeIcon.setImageResource(R.drawable.time_line_type_essence);
                holder.shareLayout.setVisibility(View.GONE);
            } else if (condition.is_essence == 2) {
                holder.typeIcon.setVisibility(View.VISIBLE);
                // A server-supplied tag_pic replaces the built-in badge. Without one, adType 1
                // gets the ad badge and any other value gets the recommendation badge.
                if (TextUtils.isEmpty(condition.tag_pic)) {
                    if (condition.adType == 1) {
                        holder.typeIcon.setImageResource(R.drawable.time_line_type_ad);
                    } else {
                        holder.typeIcon.setImageResource(R.drawable.time_line_type_recommendation);
                    }
                } else {
                    ImageLoaderUtil.displayImage(holder.typeIcon, condition.tag_pic);
                }
                holder.shareLayout.setVisibility(View.GONE);
            } else if (condition.is_essence == 3) {
                holder.typeIcon.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(condition.tag_pic)) {
                    if (condition.adType == 1) {
                        holder.typeIcon.setImageResource(R.drawable.time_line_type_ad);
                    } else {
                        holder.typeIcon.setImageResource(R.drawable.time_line_type_recommendation);
                    }
                } else {
                    ImageLoaderUtil.displayImage(holder.typeIcon, condition.tag_pic);
                }
                holder.shareLayout.setVisibility(View.GONE);
            } else if (condition.is_essence == 0) {

                // This dereferences from_user without a null check. A null here throws, and the
                // outer catch then hides the icon.
                if (condition.from_user.type == 1) {
                    if (condition.issecret == 1) {
                        holder.typeIcon.setVisibility(View.VISIBLE);
                        holder.typeIcon.setImageResource(R.drawable.time_line_type_secret);
                    } else {
                        holder.typeIcon.setVisibility(View.GONE);
                    }
                }
                // For text posts with is_essence 0, the share card is parsed and bound again. This
                // listener replaces the one set in the switch, so it decides where a tap goes.
                if (condition.type == 1) {
                    if (!TextUtils.isEmpty(condition.link_info)) {
                        TimeLineResult.ShareLinkInfo link = null;
                        try {
                            link = new com.google.gson.Gson().fromJson(condition.link_info, TimeLineResult.ShareLinkInfo.class);
                        } catch (JsonParseException e) {
                            e.printStackTrace();
                        }
                        if (link == null) {
                            holder.shareLayout.setVisibility(View.GONE);
                        } else {
                            holder.shareLayout.setVisibility(View.VISIBLE);
                            holder.shareTitle.setText(link.share_title);
                            ImageLoaderUtil.displayImage(holder.shareImage, link.share_image_url, ImageOptionsFactory.getInstance().getResourceOptions(R.drawable.default_bg));
                            final TimeLineResult.ShareLinkInfo finalLink2 = link;
                            holder.shareLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (context instanceof Activity) {
                                        // Tap routing has three branches. When both circle_id and
                                        // article_id are present, the circle screen is opened; it
                                        // is loaded by class name. Otherwise, a nonzero articleId
                                        // together with a nonzero commentType opens the article
                                        // view for a result. In every other case, the plain web
                                        // view opens.
                                        if (!TextUtils.isEmpty(finalLink2.circle_id) && !TextUtils.isEmpty(finalLink2.article_id)) {
                                            BundleParamsBean params = new BundleParamsBean();
                                            CircleV7Article circle = new CircleV7Article();
                                            circle.circle_id = finalLink2.circle_id;
                                            circle.article_id = finalLink2.article_id;
                                            params.addParam("params", circle);
                                            params.addParam("jump_is_from_jpush", true);
                                            try {
                                                // The circle screen is looked up by name at run
                                                // time. If the class cannot be loaded, the tap only
                                                // prints the stack trace.
                                                Class<?> circleMainFrg = ClassUtils.loadClass("net.torritra.wisdomtree.parent.circle.CircleMainFrg");
                                                ActivityNavigator.startActivityWithParams(context, circleMainFrg, params);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else if (finalLink2.articleId != 0 && finalLink2.commentType != 0) {
                                            BundleParamsBean params = new BundleParamsBean();
                                            params.addParam("web_url", finalLink2.share_url)
                                                    .addParam("web_title", finalLink2.share_title)
                                                    .addParam("articleId", finalLink2.articleId)
                                                    .addParam("commentType", finalLink2.commentType);
                                            // commentType is also used as the request code, so the
                                            // caller's onActivityResult sees that value.
                                            ActivityNavigator.startActivityForResultWithParams((Activity) context, WebViewDetailArticleAct.class, params, finalLink2.commentType);
                                        } else {
                                            BundleParamsBean params = new BundleParamsBean();
                                            params.addParam("web_url", finalLink2.share_url);
                                            params.addParam("web_title", finalLink2.share_title);
                                            if (!TextUtils.isEmpty(finalLink2.share_url) && finalLink2.share_url.contains("webviewType=zhg")) {
                                                ActivityNavigator.startActivityWithParams(context, KindergartenServiceWebAct.class, params);
                                            } else {
                                                ActivityNavigator.startActivityWithParams(context, WebViewDetailAct.class, params);
                                            }
                                        }
                                    }
                                }
                            });
                        }
                    } else {
                        holder.shareLayout.setVisibility(View.GONE);
                    }
                }
            }
        } catch (Throwable e) {
            holder.typeIcon.setVisibility(View.GONE);
        }
    }

    private void bindMediaItem(View convertView, int type, final TimeLineResult.Condition condition) {

        if (type == 1) {
            InternalListView imageGridView = convertView.findViewById(R.id.gv_image);
            // A recycled picture row keeps its grid adapter. Only the picture list is swapped, and
            // then the layout is requested again so the grid resizes to the new count.
            if (imageGridView.getAdapter() == null) {
                imageGridView.setAdapter(new PictureGridAdapter(context, condition.pics, mode));
            } else {
                ((PictureGridAdapter) imageGridView.getAdapter()).setPictures(condition.pics);
                ((PictureGridAdapter) imageGridView.getAdapter()).notifyDataSetChanged();
                imageGridView.requestLayout();
            }
            imageGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                    // The browser opens for every cell except one case: the ninth cell (position
                    // 8) when there are more than 9 pictures and mode is not 1. For example, with
                    // 12 pictures in a mode other than 1, tapping position 8 does nothing.
                    if (condition == null || ListUtils.size(condition.pics) <= 9 || position != 8 || 1 == mode) {
                        Intent intent = new Intent(context, PhotoBrowserAct.class);
                        intent.putExtra("pic_list", condition.pics);
                        intent.putExtra("mPosition", position);
                        // A missing poster sends -1 as the child_id.
                        intent.putExtra("child_id", condition.from_user == null ? -1 : condition.from_user.child_id);
                        intent.putExtra("show_action", true);
                        context.startActivity(intent);
                    }
                }
            });
            //Video
        } else if (type == 2) {
            ImageView thumbIV = convertView.findViewById(R.id.video_thumbnail_iv);
            View thumbLayout = convertView.findViewById(R.id.video_thumbnail_layout);
            final String videoUrl = buildVideoUrl(condition.bucket, condition.domain, condition.video_name);
            // A thumbnail is loaded only when the video name has an extension after its first
            // character. The thumbnail URL is the video URL with ".mp4" replaced by ".jpg". Any
            // other name clears the image, so a recycled row does not show the previous video's
            // frame.
            if (condition.video_name.lastIndexOf(".") > 0) {
                ImageLoaderUtil.displayImage(thumbIV, videoUrl.replace(".mp4", ".jpg"),
                        ImageOptionsFactory.getInstance().getResourceDisplayerOptions(
                                R.drawable.circle_bg_default_16_9, new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer()));
            } else {
                thumbIV.setImageBitmap(null);
            }

            thumbLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On a network that is neither wifi nor absent, a confirmation dialog is shown
                    // before playing. The dialog text differs for direct-flow users. With wifi or
                    // no network at all, playback starts directly.
                    if (NetworkUtils.getNetworkType(context) != NetworkUtils.NetworkType.wifi
                            && NetworkUtils.getNetworkType(context) != NetworkUtils.NetworkType.noneNet) {
                        // This cast requires the adapter's context to be a FragmentActivity.
                        FragmentManager fm = ((FragmentActivity) context).getSupportFragmentManager();
                        YesNoDialogV2.newInstance("", DirectFlowNetManager.isDirectFlowUser(context) ?
                                context.getString(R.string.direct_play_video_warning) : context.getString(R.string.play_video_warning),
                                context.getString(R.string.no_play), context.getString(R.string.go_play),
                                new StateListener() {

                                    @Override
                                    public void onShow() {
                                        BundleParamsBean params = new BundleParamsBean();
                                        params.addParam("path", videoUrl);
                                        params.addParam("content", condition.content);
                                        params.addParam("other", true);//非自己上传的视频
                                        params.addParam("video_thumbnail_path", videoUrl.replace(".mp4", ".jpg"));
                                        // Playback reads from_user.child_id without a null check,
                                        // so a video item needs a poster.
                                        params.addParam("child_id", condition.from_user.child_id);
                                        ActivityNavigator.startActivityWithParams(context, CircleVideoPreviewFrg.class, params);
                                    }

                                    @Override
                                    public void onHide() {
                                    }
                                }).showDialog(fm, "warning_dialog");
                    } else {
                        BundleParamsBean params = new BundleParamsBean();
                        params.addParam("path", videoUrl);
                        params.addParam("content", condition.content);
                        params.addParam("other", true);//非自己上传的视频
                        params.addParam("video_thumbnail_path", videoUrl.replace(".mp4", ".jpg"));
                        params.addParam("child_id", condition.from_user.child_id);
                        ActivityNavigator.startActivityWithParams(context, CircleVideoPreviewFrg.class, params);
                    }
                }
            });
        }
    }

    /**
     * Neither a separator after the domain nor any encoding is added, so video must carry its own
     * leading "/". A null part is appended as the text "null".
     */
    private String buildVideoUrl(String bucket, String domain, String video) {
        StringBuilder url = new StringBuilder("http://");
        url.append(bucket);
        url.append(".");
        url.append(domain);
        url.append(video);
        return url.toString();
    }

    /**
     * The mode is passed to newly created grid adapters and checked in the picture click handler.
     * Setting it does not refresh rows that are already bound.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    private void bindContent(int type, ViewHolder holder, final TimeLineResult.Condition condition) {
        // Weibo text
        String weiboText = condition.content;
        // Type 3 rows show the instructions field instead of content.
        if (type == 3) {
            weiboText = condition.instructions;
        }

        if (!TextUtils.isEmpty(weiboText)) {
            holder.contentView.setLineSpacingDP(6);
            holder.contentView.setVisibility(View.VISIBLE);
            // The server text holds literal "\n" and "\r" escapes. They are turned into real line
            // breaks, and every carriage return becomes a newline.
            weiboText = weiboText.replace("\\n", "\n").replace("\\r", "\r").replace("\r", "\n");
            float textSize = holder.contentView.getTextSize();
            Spanned spanned;
            SpannableStringBuilder builder;
            // For review posts (condition.type 6), the content starts with the poster's name. That
            // many characters are cut off, and the name is rendered again through the
            // review_content template. If content is shorter than the name, substring throws.
            if (type != 3 && condition.type == 6) {//含有名称前缀
                weiboText = weiboText.substring(condition.name.length());
                builder = new SpannableStringBuilder(Html.fromHtml(
                        context.getString(R.string.review_content, condition.name, "")));
                spanned = builder;
                builder.append(weiboText);
            } else {
                // The activities_content template puts the keyword in front of the text. If
                // formatting fails, the keyword and the text are joined with a space instead.
                try {//活动
                    builder = new SpannableStringBuilder(Html
                            .fromHtml(context.getString(R.string.activities_content, condition.keyword, "")));
                    spanned = builder;
                    builder.append(weiboText);
                } catch (Throwable e) {
                    spanned = new SpannableStringBuilder(condition.keyword + " " + weiboText);
                }
            }

            //替换文字中的URL为链接
            if (condition.type == 15) {
                if (UrlLinker.getInstance().hasUrl(spanned)) {
                    spanned = UrlLinker.getInstance().linkifyUrls(context, spanned);
                }
            }
            if (LinkDetector.getInstance().hasLink(spanned)) {
                spanned = LinkDetector.getInstance().linkify(context, holder.contentView, spanned);
            }
            holder.contentView.setMText(SpanUtil.toEmojiSpannableFromSpanned(context, spanned, textSize),
                    new MTextView.OnTextLayoutListener() {
                        @Override
                        public void onTextLayout(MTextView textView) {
                            textView.refreshText();
                        }
                    }, false);
            // The tag holds the plain text without spans. A long press copies this text to the
            // clipboard, not the styled text.
            holder.contentView.setTag(weiboText);
            holder.contentView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    String text = (String) v.getTag();
                    ClipboardUtils.getInstance().copyText(text, context);
                    Toast.makeText(context, context.getString(R.string.text_has_copy), Toast.LENGTH_SHORT).show();
                    return true;
                }
            });
        } else {
            holder.contentView.setVisibility(View.GONE);
        }
    }

    private void bindAvatar(int type, ViewHolder holder, final TimeLineResult.Condition condition) {

        // Layouts without an avatar view skip the avatar completely.
        if (holder.avatar == null) {
            return;
        }
        holder.avatar.setUser(condition.from_user);

        UserInfo userInfo = App.getUserInfo();
        // The avatar is clickable for ordinary posts. For highlighted posts (is_essence 1), it is
        // clickable when the viewer has type 3 and the same school, or when the viewer is in the
        // same class. The && binds before the ||, so the class check alone is enough.
        if (condition.is_essence == 0 ||
                (condition.is_essence == 1
                        && (userInfo.type == 3
                        && userInfo.school_id == condition.from_user.school_id || condition.from_user.class_id == userInfo
                        .class_id))) {
            holder.avatar.enableClick();
        } else {
            holder.avatar.disableClick();
        }
        int defaultAvatar = R.drawable.icon_default_man_head;
        UserInfo from_user = condition.from_user;
        if (from_user != null) {
            // For poster type 1, the default head follows parent_sex, where "1" means the man
            // head. For types 2 and 3, it follows sex, where 2 means the woman head.
            if (from_user.type == 1) {
                defaultAvatar = "1".equals(condition.from_user.parent_sex) ? R.drawable.icon_default_man_head
                        :  R.drawable.icon_default_feman_head;
            } else if (from_user.type == 2 || from_user.type ==
                    3) {

                defaultAvatar = from_user.sex == 2 ? R.drawable.icon_default_feman_head
                        : R.drawable.icon_default_man_head;
            }
        }

        String avatarPath = "";
        // Type 3 rows take their avatar from the item itself and use the ad or activity
        // placeholder depending on is_essence.
        if (type == 3) {
            avatarPath = condition.avatar;
            if (condition.is_essence == 3) {
                defaultAvatar = R.drawable.icon_ad_def;
            } else if (condition.is_essence == 2) {
                defaultAvatar = R.drawable.icon_activity_def;
            }
        } else {
            if (condition.from_user != null) {
                avatarPath = condition.from_user.avatar;
            }
        }
        AvatarLoader.displayAvatar(avatarPath, holder.avatar, defaultAvatar);
    }

    private void bindTitle(int type, ViewHolder holder, final TimeLineResult.Condition condition) {
        if (holder.nameView != null) {
            String str = "";
            // The name view's layout tag decides whether the call suffix is added after the name.
            final String tag = (String) holder.nameView.getTag();
            if (type == 3) {
                str = condition.title;
            } else {
                if (condition.from_user != null) {
                    if (!TextUtils.isEmpty(tag) && tag.equals(context.getString(R.string.tag_time_line_call))) {
                        str = condition.from_user.name + condition.from_user.call;
                    } else {
                        str = condition.from_user.name;
                    }
                }
            }

            // 非普通内容及会员用户名显示红色
            if (condition.is_essence != 0) {
                holder.nameView.setTextColor(context.getResources().getColor(R.color.color_ff6666));
            } else if (condition.from_user != null) {
                if (condition.from_user.is_member == 1) {
                    holder.nameView.setTextColor(context.getResources().getColor(R.color.color_ff6666));
                } else {
                    holder.nameView.setTextColor(context.getResources().getColor(R.color.color_333333));
                }
            }

            if (TextUtils.isEmpty(str)) {
                holder.nameView.setVisibility(View.GONE);
            } else {
                holder.nameView.setVisibility(View.VISIBLE);
                // Names longer than 15 characters are cut to 11 characters plus "...". For
                // example, a 16-character name becomes 14 characters.
                if (str.length() > 15) {
                    str = str.substring(0, 11) + "...";
                }
                holder.nameView.setMText(str);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The view type decides which stub is inflated: 0 is plain text, 1 has pictures, 2 has a
        // video, and 3 covers every is_essence value other than 0 and 1. A video name takes
        // priority, so an item with both a video and pictures is treated as a video item.
        TimeLineResult.Condition condition = this.conditions.get(position);
        if (condition.is_essence == 0
                || condition.is_essence == 1) {
            if (!TextUtils.isEmpty(condition.video_name)) {
                return 2;
            } else if (ListUtils.size(condition.pics) > 0) {
                return 1;
            } else {
                return 0;
            }
        } else {
            return 3;
        }
    }

    /**
     * Caches the views of item_ge_circle_detail. Fields that the layout lacks stay null, which is
     * why lookView, dateView, nameView and avatar are null-checked.
     */
    public static class ViewHolder {
        public View itemView;
        public AvatarView avatar;        //头像
        public MTextView nameView;       //姓名
        public MTextView contentView;    //内容
        public TextView lookView;        //查看老食谱
        public TextView dateView;        //日期
        public TextView addressView;    //地址
        public ImageView typeIcon;      //内容类型
        public ViewStub photoStub;
        public ViewStub videoStub;


        public View shareLayout;
        public ImageView shareImage;
        public TextView shareTitle;

        public ViewHolder(View parent) {
            this.itemView = parent;
            this.avatar = parent.findViewById(R.id.avatar);
            this.nameView = parent.findViewById(R.id.tv_name);
            this.typeIcon = parent.findViewById(R.id.time_line_type);
            this.addressView = parent.findViewById(R.id.tv_address);
            this.dateView = parent.findViewById(R.id.tv_date);
            this.contentView = parent.findViewById(R.id.tv_weibo);
            this.photoStub = parent.findViewById(R.id.time_line_photo_thumb);
            this.videoStub = parent.findViewById(R.id.time_line_vstub_video);

            this.lookView = parent.findViewById(R.id.tv_look);

            this.shareLayout = parent.findViewById(R.id.layout_article_share);
            this.shareImage = parent.findViewById(R.id.share_image);
            this.shareTitle = parent.findViewById(R.id.share_title);
        }
    }
}
