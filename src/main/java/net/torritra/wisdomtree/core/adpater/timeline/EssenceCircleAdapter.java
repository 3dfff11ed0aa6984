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

import com.google.gson.JsonParseException;

import net.torritra.utils.ClassUtils;
import net.torritra.utils.image2.ImageLoaderUtil;
import net.torritra.utils.image2.ImageOptionsFactory;
import net.torritra.widget.MTextView;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.act.KindergartenServiceWebAct;
import net.torritra.wisdomtree.core.act.WebViewDetailAct;
import net.torritra.wisdomtree.core.act.WebViewDetailArticleAct;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.bean.CircleV7Article;
import net.torritra.wisdomtree.core.bean.TimeLineResult;
import net.torritra.wisdomtree.core.callback.ViewActionListener;
import net.torritra.wisdomtree.core.frg.CookListFragNew;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.view.AvatarView;
import net.torritra.wisdomtree.net.bean.UserInfo;

/**
 * Timeline adapter for the essence circle feed; it reuses the base row from TimeLineAdapter2 and
 * then restyles the type icon, operation bar, name colour and share card for each condition.
 */
public class EssenceCircleAdapter extends TimeLineAdapter2 {
    private static final String TAG = EssenceCircleAdapter.class.getSimpleName();

    /**
     * Passed to every AvatarView through setHeadIn; it stays -1 because nothing in this class
     * changes it.
     */
    private int avatarHeadIn = -1;

    public EssenceCircleAdapter(final UserInfo user, Context context, final ViewActionListener viewActionListener) {
        super(user, context, viewActionListener);
        this.context = context;
        this.itemLayoutId = R.layout.item_ge_circle_essence;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The base adapter builds and binds the row first; everything below only overrides
        // visibility and styling on that view, so this call must stay first.
        View view = super.getView(position, convertView, parent);

        View layout_operation, comView;

        // A null entry is allowed in the list and yields a hidden row, not an exception.
        final TimeLineResult.Condition condition = conditions.get(position);

        if (condition == null) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            //用户头像部分
            AvatarView avatar = (AvatarView) view.findViewById(R.id.avatar);
            if (avatar != null) {
                avatar.setHeadIn(avatarHeadIn);
                avatar.setAvatarType(sourceType);
            }

            // The crown decoration is reset to transparent when crown_pic is empty, so a recycled
            // row never keeps another user's crown.
            ImageView iv_avatar_decorate = (ImageView) view.findViewById(R.id.iv_avatar_decorate);
            if (iv_avatar_decorate != null && condition.from_user != null) {
                if (condition.from_user != null && !TextUtils.isEmpty(condition.from_user.crown_pic)) {
                    ImageLoaderUtil.displayImage(iv_avatar_decorate, condition.from_user.crown_pic);
                } else {
                    iv_avatar_decorate.setImageResource(R.color.transparent);
                }
            }
            //操作栏
            layout_operation = view.findViewById(R.id.ll_circle_operation);
            if (layout_operation != null) {
                // On client type 2, a row outside the user's own class loses its operation bar and
                // the avatar becomes read-only. Later rules can show the bar again.
                if (this.user != null && userClassId != this.user.class_id && App.getAppType() == 2) {
                    layout_operation.setVisibility(View.GONE);
                    if(avatar != null) {
                        avatar.disableClick();
                    }
                } else {
                    layout_operation.setVisibility(View.VISIBLE);
                }

                // The order matters here: a type 8 entry decides bar visibility by recipe_time
                // alone and overrides the class check above, and the sensitive-key check below
                // wins over both.
                if (condition.type == 8) {
                    if (!TextUtils.isEmpty(condition.recipe_time)) {
                        layout_operation.setVisibility(View.VISIBLE);
                    } else {
                        layout_operation.setVisibility(View.GONE);
                    }
                }
                if (condition.sensitive_key != null && condition.sensitive_key.size() != 0) {//敏感词也需隐藏
                    layout_operation.setVisibility(View.GONE);
                }

            }

            //名字
            MTextView name_tv = (MTextView) view.findViewById(R.id.tv_name);
            if (name_tv != null && condition != null) {
                // Any non-zero is_essence colours the name red, whoever posted it. Otherwise only
                // users of a type other than 2 or 3 with is_member == 1 get red.
                if (condition.is_essence != 0) {
                    name_tv.setTextColor(context.getResources().getColor(R.color.color_ff6666));
                } else {
                    if (condition.from_user != null) {
                        if (condition.from_user.type == 2) {
                            name_tv.setTextColor(context.getResources().getColor(R.color.color_333333));
                        } else if (condition.from_user.type == 3) {
                            name_tv.setTextColor(context.getResources().getColor(R.color.color_333333));
                        } else {
                            if (condition.from_user.is_member == 1) {
                                name_tv.setTextColor(context.getResources().getColor(R.color.color_ff6666));
                            } else {
                                name_tv.setTextColor(context.getResources().getColor(R.color.color_333333));
                            }
                        }

                    }
                }
            }

            //动态类型图标
            ImageView layout_time_line = (ImageView) view.findViewById(R.id.time_line_type);

            //评论
            comView = view.findViewById(R.id.layout_comment);

            View tv_look = view.findViewById(R.id.tv_look);

            ImageView share_icon = (ImageView) view.findViewById(R.id.iv_share);

            // Any failure while styling the type icon, including a null view from findViewById or
            // a null from_user, is caught below and only hides the icon, so the row still renders.
            try {
                if (condition.is_essence == 1) {
                    //加精
                    //图标
                    layout_time_line.setVisibility(View.VISIBLE);
                    layout_time_line.setImageResource(R.drawable.time_line_type_essence);
                    //风格
                    view.findViewById(R.id.layout_article_share).setVisibility(View.GONE);

                } else if (condition.is_essence == 2) {
                    //推荐
                    //图标
                    layout_time_line.setVisibility(View.VISIBLE);
                    //风格
                    view.findViewById(R.id.layout_article_share).setVisibility(View.GONE);
                    //tag_pic为空时使用默认图标
                    if (TextUtils.isEmpty(condition.tag_pic)) {
                        // When tag_pic is empty, adType 1 picks the ad icon and anything else
                        // picks the recommendation icon; is_essence 3 repeats this rule.
                        if (condition.adType == 1) {
                            layout_time_line.setImageResource(R.drawable.time_line_type_ad);
                        } else {
                            layout_time_line.setImageResource(R.drawable.time_line_type_recommendation);
                        }
                    } else {
                        ImageLoaderUtil.displayImage(layout_time_line, condition.tag_pic);
                    }
                } else if (condition.is_essence == 3) {
                    //推广
                    layout_time_line.setVisibility(View.VISIBLE);
                    view.findViewById(R.id.layout_article_share).setVisibility(View.GONE);
                    //tag_pic为空时使用默认图标
                    if (TextUtils.isEmpty(condition.tag_pic)) {
                        if (condition.adType == 1) {
                            layout_time_line.setImageResource(R.drawable.time_line_type_ad);
                        } else {
                            layout_time_line.setImageResource(R.drawable.time_line_type_recommendation);
                        }
                    } else {
                        ImageLoaderUtil.displayImage(layout_time_line, condition.tag_pic);
                    }
                } else if (condition.is_essence == 0) {
                    switch (condition.type) {
                        case 1://普通
                            if (tv_look != null) {
                                tv_look.setVisibility(View.GONE);
                            }
                            // link_info holds JSON for a share card. If it is empty or fails to
                            // parse, the card is hidden.
                            if (!TextUtils.isEmpty(condition.link_info)) {
                                TimeLineResult.ShareLinkInfo shareLinkInfo = null;
                                try {
                                    com.google.gson.Gson parser = new com.google.gson.Gson();
                                    shareLinkInfo = parser.fromJson(condition.link_info, TimeLineResult.ShareLinkInfo.class);
                                } catch (JsonParseException e) {
                                    e.printStackTrace();
                                }
                                if (shareLinkInfo == null) {
                                    view.findViewById(R.id.layout_article_share).setVisibility(View.GONE);
                                } else {
                                    view.findViewById(R.id.layout_article_share).setVisibility(View.VISIBLE);
                                    ((TextView) view.findViewById(R.id.share_title)).setText(shareLinkInfo.share_title);
                                    ImageLoaderUtil.displayImage((ImageView) view.findViewById(R.id.share_image), shareLinkInfo.share_image_url,
                                            ImageOptionsFactory.getInstance().getResourceOptions(R.drawable.default_bg));

                                    // A final copy is needed so the click listener can capture the
                                    // parsed info.
                                    final TimeLineResult.ShareLinkInfo shareInfo = shareLinkInfo;
                                    view.findViewById(R.id.layout_article_share).setOnClickListener(new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            // The later branches cast context to Activity for
                                            // startActivityForResult, so a non-Activity context
                                            // makes the click do nothing.
                                            if (!(context instanceof Activity)) {
                                                return;
                                            }
                                            // A circle article needs both ids. The target fragment
                                            // is looked up by class name at run time, and a lookup
                                            // failure is only logged.
                                            if (!TextUtils.isEmpty(shareInfo.circle_id) && !TextUtils.isEmpty(shareInfo.article_id)) {
                                                //圈子文章
                                                BundleParamsBean paramsBean = new BundleParamsBean();
                                                CircleV7Article params = new CircleV7Article();
                                                params.circle_id = shareInfo.circle_id;
                                                params.article_id = shareInfo.article_id;
                                                paramsBean.addParam("params", params);
                                                paramsBean.addParam("jump_is_from_jpush", true);
                                                try {

                                                    Class<?> forName = ClassUtils
                                                            .forName("net.torritra.wisdomtree.parent.circle.CircleMainFrg");

                                                    ActivityNavigator.startActivityWithParams(context, forName, paramsBean);

                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            } else if (shareInfo.articleId != 0 && shareInfo.commentType != 0) {
                                                //带评论类型的文章
                                                BundleParamsBean paramsBean = new BundleParamsBean();
                                                paramsBean.addParam("web_url", shareInfo.share_url)
                                                        .addParam("web_title", shareInfo.share_title)
                                                        .addParam("articleId", shareInfo.articleId)
                                                        .addParam("commentType", shareInfo.commentType);
                                                // commentType is also used as the request code, so
                                                // any result returns tagged with that value.
                                                ActivityNavigator.startActivityForResultWithParams((Activity) context,
                                                        WebViewDetailArticleAct.class, paramsBean, shareInfo.commentType);

                                            } else {
                                                //普通网页，按链接选择页面
                                                BundleParamsBean paramsBean = new BundleParamsBean();
                                                paramsBean.addParam("web_url", shareInfo.share_url);
                                                paramsBean.addParam("web_title", shareInfo.share_title);
                                                // A URL containing webviewType=zhg opens the
                                                // kindergarten service page, and every other link
                                                // opens the generic web detail page.
                                                if (!TextUtils.isEmpty(shareInfo.share_url) && shareInfo.share_url.contains("webviewType=zhg")) {
                                                    ActivityNavigator.startActivityWithParams(context, KindergartenServiceWebAct.class, paramsBean);
                                                } else {
                                                    ActivityNavigator.startActivityWithParams(context, WebViewDetailAct.class, paramsBean);
                                                }

                                            }
                                        }
                                    });
                                }
                            } else {
                                view.findViewById(R.id.layout_article_share).setVisibility(View.GONE);
                            }
                            comView.setVisibility(View.VISIBLE);
                            layout_time_line.setVisibility(View.VISIBLE);
                            layout_time_line.setImageResource(R.drawable.time_line_type_text);
                            break;
                        case 2://通知
                        case 9:
                            if (tv_look != null) {
                                tv_look.setVisibility(View.GONE);
                            }
                            comView.setVisibility(View.VISIBLE);
                            layout_time_line.setVisibility(View.VISIBLE);
                            layout_time_line.setImageResource(R.drawable.time_line_type_notice);
                            view.findViewById(R.id.layout_article_share).setVisibility(View.GONE);
                            break;
                        case 3://相册
                            if (condition.from_user != null && condition.from_user.type != 1) {
                                layout_time_line.setVisibility(View.VISIBLE);
                                layout_time_line.setImageResource(R.drawable.time_line_type_ablum);
                            } else {
                                layout_time_line.setVisibility(View.GONE);
                            }
                            if (tv_look != null) {
                                tv_look.setVisibility(View.GONE);
                            }
                            comView.setVisibility(View.VISIBLE);
                            view.findViewById(R.id.layout_article_share).setVisibility(View.GONE);
                            break;
                        case 5://视频
                            if (condition.from_user != null && condition.from_user.type != 1) {
                                layout_time_line.setVisibility(View.VISIBLE);
                                layout_time_line.setImageResource(R.drawable.time_line_type_video);
                            } else {
                                layout_time_line.setVisibility(View.GONE);
                            }
                            if (tv_look != null) {
                                tv_look.setVisibility(View.GONE);
                            }
                            comView.setVisibility(View.VISIBLE);
                            view.findViewById(R.id.layout_article_share).setVisibility(View.GONE);
                            break;
                        case 6://点评
                            if (condition.from_user != null && condition.from_user.type != 1) {
                                layout_time_line.setVisibility(View.VISIBLE);
                                layout_time_line.setImageResource(R.drawable.time_line_type_review);
                            } else {
                                layout_time_line.setVisibility(View.GONE);
                            }
                            if (tv_look != null) {
                                tv_look.setVisibility(View.GONE);
                            }
                            comView.setVisibility(View.VISIBLE);
                            view.findViewById(R.id.layout_article_share).setVisibility(View.GONE);
                            break;
                        case 7://作品
                            layout_time_line.setVisibility(View.VISIBLE);
                            layout_time_line.setImageResource(R.drawable.time_line_type_production);
                            if (tv_look != null) {
                                tv_look.setVisibility(View.GONE);
                            }
                            comView.setVisibility(View.VISIBLE);
                            view.findViewById(R.id.layout_article_share).setVisibility(View.GONE);
                            break;
                        case 8://食谱
                            // The comment area is hidden for recipes on every client type. For any
                            // other client type it keeps the visibility the base view gave it.
                            switch (App.getAppType()) {
                                case 1:
                                    comView.setVisibility(View.GONE);
                                    break;
                                case 2:
                                    comView.setVisibility(View.GONE);
                                    break;
                                case 3:
                                    if (!TextUtils.isEmpty(condition.recipe_time)) {
                                    }
                                    comView.setVisibility(View.GONE);
                                    break;
                            }

                            //有食谱日期时显示分享和查看
                            if (!TextUtils.isEmpty(condition.recipe_time)) {
                                share_icon.setVisibility(View.VISIBLE);
                                if (tv_look != null) {
                                    tv_look.setVisibility(View.VISIBLE);
                                    tv_look.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The intent targets CookListFragNew with the recipe
                                            // date under the key "date".
                                            Intent intent = new Intent(context, CookListFragNew.class);

                                            Bundle bundle = new Bundle();
                                            bundle.putString("date", condition.recipe_time);
                                            intent.putExtras(bundle);

                                            context.startActivity(intent);
                                        }
                                    });
                                }
                            } else {
                                share_icon.setVisibility(View.GONE);
                                if (tv_look != null) {
                                    tv_look.setVisibility(View.GONE);
                                }
                            }
                            layout_time_line.setVisibility(View.VISIBLE);
                            layout_time_line.setImageResource(R.drawable.time_line_type_cook);
                            view.findViewById(R.id.layout_article_share).setVisibility(View.GONE);
                            break;
                        default:
                            layout_time_line.setVisibility(View.GONE);
                            if (tv_look != null) {
                                tv_look.setVisibility(View.GONE);
                            }
                            comView.setVisibility(View.VISIBLE);
                            view.findViewById(R.id.layout_article_share).setVisibility(View.GONE);
                            break;
                    }
                    // For type 1 posters this overrides whatever icon the switch set: only secret
                    // posts (issecret == 1) show an icon, and every other post hides it. It also
                    // assumes from_user is non-null, and a null is absorbed by the catch.
                    if (condition.from_user.type == 1) {
                        //秘密标识
                        if (condition.issecret == 1) {
                            layout_time_line.setVisibility(View.VISIBLE);
                            layout_time_line.setImageResource(R.drawable.time_line_type_secret);
                        } else {
                            layout_time_line.setVisibility(View.GONE);
                        }

                    }

                }
            } catch (Throwable ex) {//出了异常就隐藏
                layout_time_line.setVisibility(View.GONE);
            }


        }
        return view;
    }
}
