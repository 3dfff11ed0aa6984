package net.torritra.wisdomtree.core.adpater.timeline;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import net.torritra.utils.image2.ImageLoaderUtil;
import net.torritra.utils.image2.ImageOptionsFactory;
import net.torritra.widget.DensityUtils;
import net.torritra.widget.MTextView;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.act.KindergartenServiceWebAct;
import net.torritra.wisdomtree.core.act.WebViewDetailAct;
import net.torritra.wisdomtree.core.act.WebViewDetailArticleAct;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.bean.TimeLineResult;
import net.torritra.wisdomtree.core.bean.TimeLineResult.ShareLinkInfo;
import net.torritra.wisdomtree.core.callback.ViewActionListener;
import net.torritra.wisdomtree.core.frg.CookListFragNew;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.utils.ShareHelper;
import net.torritra.wisdomtree.core.view.AvatarView;
import net.torritra.wisdomtree.net.bean.KindergartenShareRq;
import net.torritra.wisdomtree.net.bean.UserInfo;

/**
 * Timeline rows for the circle list. The base adapter builds each row from item_circle_essence;
 * this class then sets padding, badges, the operation bar and the share card from the Condition
 * fields.
 */
public class CircleBaseAdapter extends TimeLineAdapter {

    private static final String TAG = CircleBaseAdapter.class.getSimpleName();

    /**
     * Passed to every AvatarView; it is never reassigned here, so it is always -1.
     */
    private int headIn = -1;

    public CircleBaseAdapter(UserInfo user, Context context,
                             ViewActionListener listener) {
        super(user, context, listener);
        this.context = context;
        this.layoutId = R.layout.item_circle_essence;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The base class inflates and binds the row first; everything below only adjusts that
        // view.
        convertView = super.getView(position, convertView, parent);

        // Padding is set on every call because recycled views change position. The first row gets
        // a 5dp top inset and the rest get 13.5dp; left 3dp, right 12dp, bottom 0.
        if (position == 0) {
            convertView.setPadding(DensityUtils.dip2px(context, 3.0f),
                    DensityUtils.dip2px(context, 5.0f), DensityUtils.dip2px(context, 12.0f), 0);
        } else {
            convertView.setPadding(DensityUtils.dip2px(context, 3.0f),
                    DensityUtils.dip2px(context, 13.5f),
                    DensityUtils.dip2px(context, 12.0f), 0);
        }

        // A null item hides the whole row.
        final TimeLineResult.Condition condition = items.get(position);
        if (condition == null) {
            convertView.setVisibility(View.GONE);
        } else {
            convertView.setVisibility(View.VISIBLE);

            AvatarView avatarView = (AvatarView) convertView
                    .findViewById(R.id.avatar);
            if (avatarView != null) {
                avatarView.setHeadIn(headIn);
                avatarView.setAvatarType(moduleType);
            }

            ImageView avatarDecorate = (ImageView) convertView
                    .findViewById(R.id.iv_avatar_decorate);
            if (null != avatarDecorate) {
                // An empty crown_pic sets a transparent image so a recycled row does not keep
                // another user's decoration.
                if (condition.from_user != null) {
                    if (condition.from_user == null
                            || TextUtils.isEmpty(condition.from_user.crown_pic)) {
                        avatarDecorate.setImageResource(R.color.transparent);
                    } else {
                        ImageLoaderUtil.displayImage(avatarDecorate,
                                condition.from_user.crown_pic);
                    }
                }
            }

            View operateLayout = convertView
                    .findViewById(R.id.ll_circle_operation);
            if (operateLayout != null) {
                // In app type 2, rows from a class other than the viewer's lose the operation bar
                // and avatar clicks. The checks that follow run later and override this: a type 8
                // row shows or hides the bar based on recipe_time alone, and a non-empty
                // sensitive_key list always hides it.
                if (((user != null && classId != user.class_id) && (App
                        .getAppType() == 2))) {
                    operateLayout.setVisibility(View.GONE);
                    if (avatarView != null) {
                        avatarView.disableClick();
                    }
                } else {
                    operateLayout.setVisibility(View.VISIBLE);
                }
                if (condition.type == 8) {
                    if (TextUtils.isEmpty(condition.recipe_time)) {
                        operateLayout.setVisibility(View.GONE);
                    } else {
                        operateLayout.setVisibility(View.VISIBLE);
                    }
                }
                if (condition.sensitive_key != null
                        && condition.sensitive_key.size() != 0) {
                    operateLayout.setVisibility(View.GONE);
                }
            }

            MTextView tvName = (MTextView) convertView.findViewById(R.id.tv_name);
            if (tvName != null && condition != null) {
                // Name colour: any non-zero is_essence uses ff6666. Otherwise poster types 2 and 3
                // use 28d19d, members use ff6666, and everyone else uses 28d19d.
                if (condition.is_essence != 0) {
                    tvName.setTextColor(context.getResources().getColor(R.color.color_ff6666));
                } else {
                    if (condition.from_user != null) {
                        if (condition.from_user.type == 2) {
                            tvName.setTextColor(context.getResources().getColor(R.color.color_28d19d));
                        } else if (condition.from_user.type == 3) {
                            tvName.setTextColor(context.getResources().getColor(R.color.color_28d19d));
                        } else if (condition.from_user.is_member == 1) {
                            tvName.setTextColor(context.getResources().getColor(R.color.color_ff6666));
                        } else {
                            tvName.setTextColor(context.getResources().getColor(R.color.color_28d19d));
                        }
                    }
                }
            }

            final ImageView timeLineType = (ImageView) convertView.findViewById(R.id.time_line_type);
            final View shareLayout = convertView.findViewById(R.id.layout_article_share);
            final ImageView shareImage = (ImageView) convertView.findViewById(R.id.share_image);
            TextView shareTitle = (TextView) convertView.findViewById(R.id.share_title);
            // Any Throwable raised while binding the badge and share parts is swallowed. The row
            // then hides the type badge and the share card, and anything already set before the
            // failure stays.
            try {
                // is_essence 1 shows the essence badge. Values 2 and 3 are handled the same way: a
                // server tag_pic wins, otherwise adType 1 gives the ad badge and any other value
                // gives the recommendation badge. Only 0 reaches the per-type switch, and other
                // values change nothing here.
                if (condition.is_essence == 1) {
                    timeLineType.setVisibility(View.VISIBLE);
                    timeLineType.setImageResource(R.drawable.time_line_type_essence);
                    shareLayout.setVisibility(View.GONE);
                } else if (condition.is_essence == 2) {
                    timeLineType.setVisibility(View.VISIBLE);
                    shareLayout.setVisibility(View.GONE);
                    if (TextUtils.isEmpty(condition.tag_pic)) {
                        if (condition.adType == 1) {
                            timeLineType.setImageResource(R.drawable.time_line_type_ad);
                        } else {
                            timeLineType.setImageResource(R.drawable.time_line_type_recommendation);
                        }
                    } else {
                        ImageLoaderUtil.displayImage(timeLineType, condition.tag_pic);
                    }
                } else if (condition.is_essence == 3) {
                    shareLayout.setVisibility(View.GONE);
                    timeLineType.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(condition.tag_pic)) {
                        if (condition.adType == 1) {
                            timeLineType.setImageResource(R.drawable.time_line_type_ad);
                        } else {
                            timeLineType.setImageResource(R.drawable.time_line_type_recommendation);
                        }
                    } else {
                        ImageLoaderUtil.displayImage(timeLineType, condition.tag_pic);
                    }
                } else {
                    if (condition.is_essence == 0) {
                        View commentLayout = convertView.findViewById(R.id.layout_comment);// 赞评论
                        View tvLook = convertView.findViewById(R.id.tv_look);
                        View deleteBtn = convertView.findViewById(R.id.tv_delete);
                        View deleteBtn2 = convertView
                                .findViewById(R.id.weibo_delete_layout);

                        View sharePanel = convertView.findViewById(R.id.share_timeline_panel);
                        View tvSm = convertView.findViewById(R.id.tv_sm);
                        View cookBtns = convertView
                                .findViewById(R.id.item_cook_operation);

                        // Per-type rules for ordinary posts. The check on the poster type after
                        // the switch can still override the badge chosen here.
                        switch (condition.type) {
                            case 1:
                                if (tvLook != null) {
                                    tvLook.setVisibility(View.GONE);
                                }
                                // Type 1 carries link_info as JSON. If parsing throws or yields
                                // null, the share card stays hidden.
                                if (TextUtils.isEmpty(condition.link_info)) {
                                    shareLayout.setVisibility(View.GONE);
                                } else {
                                    ShareLinkInfo info = null;
                                    try {
                                        info = new Gson()
                                                .fromJson(condition.link_info,
                                                        ShareLinkInfo.class);
                                    } catch (JsonParseException e) {
                                        e.printStackTrace();
                                    }
                                    if (info == null) {
                                        shareLayout.setVisibility(View.GONE);
                                    } else {
                                        shareLayout.setVisibility(View.VISIBLE);
                                        shareTitle.setText(info.share_title);
                                        ImageLoaderUtil
                                                .displayImage(
                                                        shareImage,
                                                        info.share_image_url,
                                                        ImageOptionsFactory
                                                                .getInstance()
                                                                .getResourceOptions(
                                                                        R.drawable.default_bg));
                                        // Final copy so the click listener can read it.
                                        final ShareLinkInfo shareInfo = info;
                                        shareLayout
                                                .setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        // Taps do nothing unless the context is an Activity.
                                                        // If articleId and commentType are both non-zero,
                                                        // the article detail screen opens for a result, with
                                                        // commentType as the request code. Otherwise a
                                                        // share_url containing "webviewType=zhg" opens
                                                        // KindergartenServiceWebAct, and any other URL opens
                                                        // WebViewDetailAct.
                                                        if (context instanceof Activity) {
                                                            if (shareInfo.articleId != 0
                                                                    && shareInfo.commentType != 0) {
                                                                BundleParamsBean params = new BundleParamsBean();
                                                                params.addParam(
                                                                        "web_url",
                                                                        shareInfo.share_url);
                                                                params.addParam(
                                                                        "web_title",
                                                                        shareInfo.share_title);
                                                                params.addParam(
                                                                        "articleId",
                                                                        shareInfo.articleId);
                                                                params.addParam(
                                                                        "commentType",
                                                                        shareInfo.commentType);
                                                                ActivityNavigator
                                                                        .startActivityForResultWithParams(
                                                                                (Activity) context,
                                                                                WebViewDetailArticleAct.class,
                                                                                params,
                                                                                shareInfo.commentType);
                                                            } else {
                                                                BundleParamsBean params = new BundleParamsBean();
                                                                params.addParam(
                                                                        "web_url",
                                                                        shareInfo.share_url);
                                                                params.addParam(
                                                                        "web_title",
                                                                        shareInfo.share_title);
                                                                if (!TextUtils
                                                                        .isEmpty(shareInfo.share_url)
                                                                        && shareInfo.share_url
                                                                        .contains("webviewType=zhg")) {
                                                                    ActivityNavigator
                                                                            .startActivityWithParams(
                                                                                    context,
                                                                                    KindergartenServiceWebAct.class,
                                                                                    params);
                                                                } else {
                                                                    ActivityNavigator
                                                                            .startActivityWithParams(
                                                                                    context,
                                                                                    WebViewDetailAct.class,
                                                                                    params);
                                                                }
                                                            }
                                                        }
                                                    }
                                                });

                                    }
                                }
                                commentLayout.setVisibility(View.VISIBLE);
                                timeLineType.setVisibility(View.VISIBLE);
                                timeLineType
                                        .setImageResource(R.drawable.time_line_type_text);
                                break;
                            case 2:
                            case 9:
                                if (tvLook != null) {
                                    tvLook.setVisibility(View.GONE);
                                }
                                // tv_sm shows on notice types 2 and 9 only in app type 3.
                                if (App.getAppType() == 3) {
                                    tvSm.setVisibility(View.VISIBLE);
                                } else {
                                    tvSm.setVisibility(View.GONE);
                                }
                                commentLayout.setVisibility(View.VISIBLE);
                                timeLineType.setVisibility(View.VISIBLE);
                                timeLineType
                                        .setImageResource(R.drawable.time_line_type_notice);
                                shareLayout.setVisibility(View.GONE);
                                break;
                            case 3:
                                // The album badge shows only for posters whose type is not 1. A
                                // null from_user hides it. Cases 5 and 6 follow the same rule.
                                if (condition.from_user != null
                                        && condition.from_user.type != 1) {
                                    timeLineType.setVisibility(View.VISIBLE);
                                    timeLineType
                                            .setImageResource(R.drawable.time_line_type_ablum);
                                } else {
                                    timeLineType.setVisibility(View.GONE);
                                }
                                if (tvLook != null) {
                                    tvLook.setVisibility(View.GONE);
                                }
                                commentLayout.setVisibility(View.VISIBLE);

                                shareLayout.setVisibility(View.GONE);
                                break;
                            case 5:
                                if (condition.from_user != null
                                        && condition.from_user.type != 1) {
                                    timeLineType.setVisibility(View.VISIBLE);
                                    timeLineType
                                            .setImageResource(R.drawable.time_line_type_video);
                                } else {
                                    timeLineType.setVisibility(View.GONE);
                                }
                                if (tvLook != null) {
                                    tvLook.setVisibility(View.GONE);
                                }
                                commentLayout.setVisibility(View.VISIBLE);
                                shareLayout.setVisibility(View.GONE);
                                break;
                            case 6:
                                if (condition.from_user != null
                                        && condition.from_user.type != 1) {
                                    timeLineType.setVisibility(View.VISIBLE);
                                    timeLineType
                                            .setImageResource(R.drawable.time_line_type_review);
                                } else {
                                    timeLineType.setVisibility(View.GONE);
                                }
                                if (tvLook != null) {
                                    tvLook.setVisibility(View.GONE);
                                }
                                commentLayout.setVisibility(View.VISIBLE);
                                shareLayout.setVisibility(View.GONE);
                                break;
                            case 7:
                                timeLineType.setVisibility(View.VISIBLE);
                                timeLineType
                                        .setImageResource(R.drawable.time_line_type_production);
                                if (tvLook != null) {
                                    tvLook.setVisibility(View.GONE);
                                }
                                commentLayout.setVisibility(View.VISIBLE);
                                shareLayout.setVisibility(View.GONE);
                                break;
                            // Type 8 is a recipe post, and its buttons depend on the app type. In
                            // app type 2 the recipe_time check below overrides the tv_sm
                            // visibility set just above it.
                            case 8:
                                switch (App.getAppType()) {
                                    case 1:
                                        deleteBtn2.setVisibility(View.GONE);
                                        cookBtns.setVisibility(View.GONE);
                                        commentLayout.setVisibility(View.GONE);
                                        deleteBtn.setVisibility(View.GONE);
                                        tvSm.setVisibility(View.GONE);
                                        break;
                                    case 2:
                                        deleteBtn2.setVisibility(View.GONE);
                                        if (user != null
                                                && classId != user.class_id) {
                                            cookBtns.setVisibility(View.GONE);
                                        } else {
                                            cookBtns.setVisibility(View.VISIBLE);
                                            tvSm.setVisibility(View.VISIBLE);
                                        }
                                        if (!TextUtils.isEmpty(condition.recipe_time)) {
                                            tvSm.setVisibility(View.GONE);
                                        } else {
                                            tvSm.setVisibility(View.VISIBLE);
                                        }
                                        commentLayout.setVisibility(View.GONE);
                                        deleteBtn.setVisibility(View.GONE);
                                        break;
                                    case 3:
                                        deleteBtn2.setVisibility(View.VISIBLE);
                                        if (!TextUtils.isEmpty(condition.recipe_time)) {
                                            deleteBtn.setVisibility(View.GONE);
                                            cookBtns.setVisibility(View.VISIBLE);
                                        } else {
                                            deleteBtn.setVisibility(View.VISIBLE);
                                            cookBtns.setVisibility(View.VISIBLE);
                                        }
                                        commentLayout.setVisibility(View.GONE);
                                        tvSm.setVisibility(View.VISIBLE);
                                        break;
                                }
                                // The share panel and the tv_look button appear only when
                                // recipe_time is set.
                                if (!TextUtils.isEmpty(condition.recipe_time)) {
                                    sharePanel.setVisibility(View.VISIBLE);
                                    sharePanel
                                            .setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    KindergartenShareRq rq = new KindergartenShareRq();
                                                    rq.mongo_timeline_id = condition.mongo_timeline_id;
                                                    rq.object_id = condition.id;
                                                    if (condition.pics != null
                                                            && condition.pics
                                                            .size() > 0) {
                                                        rq.icon = condition.pics
                                                                .get(0).thumb_pic;
                                                    } else if (!TextUtils.isEmpty(condition.video_name)) {
                                                        String videoUrl = buildVideoUrl(condition.bucket, condition.domain, condition.video_name);
                                                        if (condition.video_name
                                                                .lastIndexOf(".") > 0) {
                                                            rq.icon = videoUrl
                                                                    .replace(
                                                                            ".mp4",
                                                                            ".jpg");
                                                        }
                                                    } else {
                                                        rq.icon = "";
                                                    }
                                                    rq.shareType = "recipe";
                                                    rq.timeline_school_id = condition.timeline_school_id;
                                                    ShareHelper shareHelper = new ShareHelper(
                                                            context);
                                                    shareHelper
                                                            .shareKindergarten(
                                                                    rq,
                                                                    "recipe");
                                                }
                                            });
                                    if (tvLook != null) {
                                        tvLook.setVisibility(View.VISIBLE);
                                        tvLook.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // The chosen recipe date travels in the "date"
                                                // extra.
                                                Intent intent = new Intent(context, CookListFragNew.class);
                                                Bundle bundle = new Bundle();
                                                bundle.putString("date",
                                                        condition.recipe_time);
                                                intent.putExtras(bundle);
                                                context.startActivity(intent);
                                            }
                                        });
                                    }
                                } else {
                                    sharePanel.setVisibility(View.GONE);
                                    if (tvLook != null) {
                                        tvLook.setVisibility(View.GONE);
                                    }
                                }
                                timeLineType.setVisibility(View.VISIBLE);
                                timeLineType
                                        .setImageResource(R.drawable.time_line_type_cook);
                                shareLayout.setVisibility(View.GONE);

                                break;

                            // Unknown types show no badge but keep the comment bar.
                            default:
                                timeLineType.setVisibility(View.GONE);
                                if (tvLook != null) {
                                    tvLook.setVisibility(View.GONE);
                                }
                                commentLayout.setVisibility(View.VISIBLE);
                                shareLayout.setVisibility(View.GONE);
                                break;
                        }

                        // Runs after the switch, so for posters of type 1 it replaces any badge
                        // chosen there: the secret badge when issecret is 1, otherwise no badge.
                        if (condition.from_user.type == 1) {
                            if (condition.issecret == 1) {
                                timeLineType.setVisibility(View.VISIBLE);
                                timeLineType
                                        .setImageResource(R.drawable.time_line_type_secret);
                            } else {
                                timeLineType.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            } catch (Throwable e) {
                timeLineType.setVisibility(View.GONE);
                shareLayout.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    /**
     * videoName is appended straight after the domain, so it needs its own leading slash. Neither
     * part is escaped.
     */
    private String buildVideoUrl(String bucket, String domain, String videoName) {
        final StringBuilder url = new StringBuilder();
        url.append("http://").append(bucket).append(".").append(domain).append(videoName);
        return url.toString();
    }
}
