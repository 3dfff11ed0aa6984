/*
 * Exposes native actions to JavaScript running in the page through methods annotated with
 * JavascriptInterface. Each method parses its string or JSON arguments and then takes one of four
 * routes: it starts an Activity, calls into the hosting Activity or WebViewDetailFrg, sends a
 * numbered event through EventDispatcher, or answers the page by running a script with
 * webView.loadUrl("javascript:..."). All methods share the same host context, WebView and optional
 * detail fragment. Most methods cast context to Activity, so the bridge needs an Activity host.
 * Where a host type is needed, BaseWebViewDetailAct is checked before the fragment.
 */
package net.torritra.wisdomtree.core.callback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;

import com.torvetia.plugin.sharelibrary.ShareManager;
import com.torvetia.plugin.sharelibrary.bean.ShareBean;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;

import net.torritra.utils.ClassUtils;
import net.torritra.utils.LogUtils2;
import net.torritra.utils.NetworkUtils;
import net.torritra.utils.media.album.PhotoSelectActivity;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.act.BaseWebViewDetailAct;
import net.torritra.wisdomtree.core.act.KindergartenServiceWebAct;
import net.torritra.wisdomtree.core.act.PaySelectActivity;
import net.torritra.wisdomtree.core.act.PhotoVideoSelectActivity;
import net.torritra.wisdomtree.core.act.PublishBlogAct;
import net.torritra.wisdomtree.core.act.SmPublishNotiAndCookAct;
import net.torritra.wisdomtree.core.act.SmPublishNoticeJavaAct;
import net.torritra.wisdomtree.core.act.VipWebViewAct;
import net.torritra.wisdomtree.core.act.WebViewCoreAct;
import net.torritra.wisdomtree.core.act.WebViewDetailAct;
import net.torritra.wisdomtree.core.act.WebViewDetailArticleAct;
import net.torritra.wisdomtree.core.act.ZhsNumberAct;
import net.torritra.wisdomtree.core.base.BaseFragAct;
import net.torritra.wisdomtree.core.bean.AttentionCallback;
import net.torritra.wisdomtree.core.bean.AudioAndVideoDetailBean;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.bean.CircleV7Article;
import net.torritra.wisdomtree.core.bean.Js2AppBean;
import net.torritra.wisdomtree.core.bean.ToPersonHomePageBean;
import net.torritra.wisdomtree.core.bean.bundle.PayEntity;
import net.torritra.wisdomtree.core.bean.push.ShareParseBean;
import net.torritra.wisdomtree.core.bean.push.WebPushNativeControllerBean;
import net.torritra.wisdomtree.core.circle_common.CirclePublishAct;
import net.torritra.wisdomtree.core.circle_common.CircleShareAct;
import net.torritra.wisdomtree.core.circle_common.PersonalHomePageFrg;
import net.torritra.wisdomtree.core.circle_common.TaskClassListFrg;
import net.torritra.wisdomtree.core.circle_common.bean.CircleInfoResult;
import net.torritra.wisdomtree.core.circle_common.bean.CircleShareBean;
import net.torritra.wisdomtree.core.dialog.ShareTetradDialog;
import net.torritra.wisdomtree.core.frg.GiftBagPopupFrg;
import net.torritra.wisdomtree.core.frg.ParentingKnowHowFrg;
import net.torritra.wisdomtree.core.frg.RainDoctorInquiryFrg;
import net.torritra.wisdomtree.core.frg.ReportFrg;
import net.torritra.wisdomtree.core.frg.ThemeActivitiesFrg;
import net.torritra.wisdomtree.core.frg.WebViewDetailFrg;
import net.torritra.wisdomtree.core.net.manager.AttentionNetManager;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil;
import net.torritra.wisdomtree.core.stat.TabStatManager;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.utils.EventDispatcher;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.GenerateOrderRequest;
import net.torritra.wisdomtree.net.bean.UserInfo;
import net.torritra.wisdomtree.net.bean.VipGiftBagRequest;
import net.torritra.wisdomtree.net.bean.VipGiftBagResult;
import net.torritra.wisdomtree.net.security.CacheUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The bridge holds no per-call state apart from shareDialog and the static goodNum, so its methods
 * can be called in any order.
 */
public class WebJsBridge {
    /**
     * This is the host that calls, casts and starts Activities go through; many methods cast it to
     * Activity or to a concrete screen type.
     */
    private Context context;
    /**
     * Scripts are written back to the page through this view. Writes are posted to the UI thread,
     * because WebView methods must run on that thread.
     */
    private WebView webView;
    /**
     * This field is static, so every bridge instance shares one value; the last count posted by
     * any page wins.
     */
    public static int goodNum = 0;
    /**
     * This field is replaced on each sharev2 or commonShare call, so it only ever refers to the
     * most recently built dialog.
     */
    private ShareTetradDialog shareDialog;

    /**
     * Leaves context and webView null; methods that use them need an instance made with one of the
     * other constructors.
     */
    public WebJsBridge() {
    }

    /**
     * Use this form when the page is hosted directly by an Activity; detailFragment then stays
     * null, and fragment fallbacks are skipped.
     */
    public WebJsBridge(Context context, WebView webView) {
        this.context = context;
        this.webView = webView;
    }

    /**
     * This fragment is the fallback target when context is not a BaseWebViewDetailAct. The checks
     * written as "detailFragment instanceof WebViewDetailFrg" are false only when this field is
     * null.
     */
    private WebViewDetailFrg detailFragment;
    /**
     * This is the request code that joinActivity() uses when it opens ThemeActivitiesFrg for a
     * result.
     */
    private final int requestCode = 100;

    /**
     * This form is used when the page is inside WebViewDetailFrg, so order, pay and share calls
     * can fall back to that fragment.
     */
    public WebJsBridge(Context context, WebView webView, WebViewDetailFrg detailFragment) {
        this.context = context;
        this.webView = webView;
        this.detailFragment = detailFragment;
    }

    /**
     * Shows or hides the soft keyboard for the page. toggleSoftInput flips the current state, so a
     * second call hides a keyboard that is already showing.
     */
    @JavascriptInterface
    public void showKeyboard() {
        // 显示键盘
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Expects JSON with an integer "picture_count" and passes it as the "num" limit to the photo
     * picker. The picked result is delivered to the host Activity's onActivityResult under request
     * code 186.
     */
    @JavascriptInterface
    public void chooseImage(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            Intent intent = new Intent(context, PhotoSelectActivity.class);
            // getInt throws if "picture_count" is missing or not numeric; the catch below then
            // only logs, and no picker opens.
            intent.putExtra("num", jsonObject.getInt("picture_count"));
            ((Activity) context).startActivityForResult(intent, 186);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void showdialog() {
        // The page-facing name is an alias for showGuidance, so the same one-time rule applies.
        showGuidance();
    }

    /**
     * 热门活动引导，只在第一次显示
     */
    public void showGuidance() {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Reading the cache flag before writing it makes the guide show only once per
                // install; later calls find true and do nothing.
                if (!CacheUtils.getBoolean(context, "hot_activity_first", false)) {
                    // Runs the page's own guidance.show() function; this assumes the page defines
                    // window.guidance.
                    webView.loadUrl("javascript:window.guidance.show()");
                    CacheUtils.putBoolean(context, "hot_activity_first", true);
                }
            }
        });
    }

    /**
     * 返回
     */
    @JavascriptInterface
    public void goPrev() {
        ((Activity) context).finish();
    }

    /**
     * 发布动态
     */
    @JavascriptInterface
    public void faBuDongtai(String content) {
        // Forwards the page's text as the content of a new post, together with the current user's
        // type. App.getUserInfo() must not be null here.
        PublishBlogAct.launch(3, "", context, content, App.getUserInfo().type);
    }

    /**
     * This overload takes no arguments and opens the theme activity list for a result under
     * requestCode (100).
     */
    @JavascriptInterface
    public void joinActivity() {
        ActivityNavigator.startActivityForResult((Activity) context, ThemeActivitiesFrg.class, requestCode);
    }

    @JavascriptInterface
    public void joinActivity(String activityInfo) {
        // This overload hands the page's activity info to whichever host is present. With neither
        // host present, the call does nothing.
        if (context instanceof BaseWebViewDetailAct) {
            ((BaseWebViewDetailAct) context).openActivityCircle(activityInfo);
        } else if (detailFragment instanceof WebViewDetailFrg) {
            detailFragment.openTopicActivity(activityInfo);
        }
    }

    /**
     * 分享
     */
    @JavascriptInterface
    public void share(String title, String content, String thumbPic) {
    }

    /**
     * 分享
     */
    @JavascriptInterface
    public void sharev2(String title, String content, String thumbPic, String shareUrl) {
        // Each call builds a new dialog whose listener captures the four page values. One
        // ShareBean is built per platform the user picks.
        shareDialog = new ShareTetradDialog(context, new ShareTetradDialog.ShareListener() {
            @Override
            public void onShare(String shareType) {
                ShareBean shareBean = new ShareBean();
                shareBean.platform = shareType;
                shareBean.title = title;
                shareBean.content = content;
                shareBean.thumb_pic = thumbPic;
                shareBean.share_url = shareUrl;
                // These two analytics points go with every share from this method: a fixed
                // classification and the article title.
                shareBean.addPoint("share_classfication", "活动");
                shareBean.addPoint("article_title", title);
                ShareManager.getInstance(context).share(context, shareBean);
            }
        });
        // Shows the dialog on the first FragmentManager it finds: the detail Activity, then any
        // BaseFragAct, then the fragment. If none matches, nothing is shown.
        if (!shareDialog.isVisible()) {
            if (context instanceof BaseWebViewDetailAct) {
                shareDialog.showDialog(((BaseWebViewDetailAct) context).getSupportFragmentManager(), "Share_Kindergarten_Dialog");
            } else if (context instanceof BaseFragAct) {
                shareDialog.showDialog(((BaseFragAct) context).getSupportFragmentManager(), "Share_Kindergarten_Dialog");
            } else if (detailFragment instanceof WebViewDetailFrg) {
                shareDialog.showDialog(detailFragment.getFragmentManager(), "Share_Kindergarten_Dialog");
            }
        }
    }

    /**
     * 用于通用分享的js交互，分享界面含班级圈选项
     *
     * @param json 分享参数
     */
    @JavascriptInterface
    public void commonShare(final String json) {
        // An empty or null payload is ignored before Gson runs, so no dialog appears.
        if (TextUtils.isEmpty(json)) {
            return;
        }
        com.google.gson.Gson parser = new com.google.gson.Gson();
        // The payload is expected to carry title, desc, imgUrl, shareUrl and an optional
        // is_share_to_classcircle, all named as ShareParseBean fields.
        final ShareParseBean shareBean = parser.fromJson(json, ShareParseBean.class);
        shareDialog = new ShareTetradDialog(context, new ShareTetradDialog.ShareListener() {
            @Override
            public void onShare(String shareType) {
                // The "ClassCircle" choice posts into the in-app circle through CircleShareAct,
                // with an empty subtitle. Every other type goes to ShareManager with the platform
                // name taken as is.
                if (shareType.equals("ClassCircle")) {
                    CircleShareBean bean = new CircleShareBean();
                    bean.is_share_to_circle = 1;
                    bean.link_title = shareBean.title;
                    bean.link_sub_title = "";
                    bean.link_pic = shareBean.imgUrl;
                    bean.link_url = shareBean.shareUrl;
                    CircleShareAct.start(context, bean);
                } else {
                    ShareBean shareBean1 = new ShareBean();
                    shareBean1.platform = shareType;
                    shareBean1.title = shareBean.title;
                    shareBean1.content = shareBean.desc;
                    shareBean1.thumb_pic = shareBean.imgUrl;
                    shareBean1.share_url = shareBean.shareUrl;
                    ShareManager.getInstance(context).share(context, shareBean1);
                }
            }
        });
        // Unlike sharev2, this method has no BaseFragAct branch. Only the detail Activity or the
        // detail fragment can host the dialog.
        if (!shareDialog.isVisible()) {
            // h5页面传递is_share_to_classcircle为1时，给分享弹窗带上classCircle参数
            if (!TextUtils.isEmpty(shareBean.is_share_to_classcircle)
                    && "1".equals(shareBean.is_share_to_classcircle)) {
                Bundle bundle = new Bundle();
                bundle.putString("classCircle", "1");
                shareDialog.setArguments(bundle);
            }
            if (context instanceof BaseWebViewDetailAct) {
                shareDialog.showDialog(((BaseWebViewDetailAct) context).getSupportFragmentManager(), "Share_Kindergarten_Dialog");
            } else if (detailFragment instanceof WebViewDetailFrg) {
                shareDialog.showDialog(detailFragment.getFragmentManager(), "Share_Kindergarten_Dialog");
            }
        }
    }

    /**
     * 跳转个人主页
     *
     * @param user_info 用户信息 json
     */
    @JavascriptInterface
    public void toMainPage(String user_info) {
        // An empty payload returns early; a payload Gson turns into null is also skipped by the
        // bean check below.
        if (TextUtils.isEmpty(user_info)) {
            return;
        }
        com.google.gson.Gson parser = new com.google.gson.Gson();
        ToPersonHomePageBean bean = parser.fromJson(user_info, ToPersonHomePageBean.class);
        if (bean != null) {
            // Maps the page's user fields onto a CircleV7Article.Author: user_id goes to id, and
            // class_id and school_id carry over. The constant extras tell the profile screen it
            // was opened from H5 and not from the user's own module.
            BundleParamsBean paramsBean = new BundleParamsBean();
            CircleV7Article.Author author = new CircleV7Article.Author();
            author.class_id = bean.class_id;
            author.school_id = bean.school_id;
            author.id = bean.user_id;
            paramsBean.addParam("circle_id", bean.circle_id);
            paramsBean.addParam("user_info", author);
            paramsBean.addParam("circle_from_h5", 1);
            paramsBean.addParam("no_content_tips", context.getString(R.string.content_null_js));
            paramsBean.addParam("from_my_module", false);
            ActivityNavigator.startActivityWithParams(context, PersonalHomePageFrg.class, paramsBean);
        }

    }

    @JavascriptInterface
    public void completeTestInfo(String json) {
        // Skips empty input; otherwise the raw JSON is forwarded unparsed as event 8.
        if (TextUtils.isEmpty(json)) {
            return;
        }
        EventDispatcher.getInstance().dispatch(this.context, 8, json);
    }

    /**************************************************订单***************************************************/

    //生成订单
    @JavascriptInterface
    public void orderPay(String token, int business_id, String express_amount, String remark, String products, int urid, String order_id) {

        // A non-empty order_id means the order already exists, so only user_id, token and order_id
        // are sent, and business_id, express_amount, remark, products and urid are ignored.
        // Example: order_id "" takes the else branch, which builds a new order from all the
        // fields.
        if (!TextUtils.isEmpty(order_id)) {
            GenerateOrderRequest request = new GenerateOrderRequest();
            // App.getUserInfo() must be non-null, or both branches fail here.
            request.user_id = App.getUserInfo().user_id;
            request.token = token;
            request.order_id = order_id;
            if (context instanceof BaseWebViewDetailAct) {
                ((BaseWebViewDetailAct) context).startCoursePay(request);
            } else if (detailFragment instanceof WebViewDetailFrg) {
                detailFragment.createWisdomOrder(request);
            }
        } else {

            GenerateOrderRequest request = new GenerateOrderRequest();
            request.user_id = App.getUserInfo().user_id;
            request.token = token;
            request.business_id = business_id;
            request.express_amount = express_amount;
            request.remark = remark;
            // products arrives as a JSON array string. The TypeToken keeps the generic element
            // type, which Java erases at runtime, so Gson builds GenerateOrderRequest.Products
            // items and not plain maps.
            com.google.gson.Gson parser = new com.google.gson.Gson();
            request.products = parser.fromJson(products, new com.google.gson.reflect.TypeToken<ArrayList<GenerateOrderRequest.Products>>() {
            }.getType());
            request.urid = urid;
            // The new-order path calls startGenerateOrderPay or createPayOrder, which are
            // different entry points from the existing-order path above.
            if (context instanceof BaseWebViewDetailAct) {
                ((BaseWebViewDetailAct) context).startGenerateOrderPay(request);
            } else if (detailFragment instanceof WebViewDetailFrg) {
                detailFragment.createPayOrder(request);
            }

        }

    }

    @JavascriptInterface
    public void userComment(String activityId) {
        // The click is logged first, so it is counted even when parsing or navigation below fails.
        TabStatManager.getInstance().logEvent("XiaoXi-QinZiFuWu-HuoDongXiangQing-YongHuPingJia", "click");
        try {
            // Despite its name, the argument is a JSON object, and the id is read from its
            // "activityId" key.
            JSONObject jsonObject = new JSONObject(activityId);
            try {
                // The evaluation screen is loaded by class name, so this code has no compile-time
                // dependency on it. Load or start failures land in the inner catch and are only
                // logged.
                Class clazz = ClassUtils.loadClass("net.torritra.wisdomtree.parent.session.EvaluateFromUsersActivity");
                context.startActivity(new Intent(context, clazz).putExtra("activity_id", jsonObject.getString("activityId")));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

    }

    @JavascriptInterface
    public void registerName(String orderInfo) {
        // The order info string goes to the target screen unparsed, under "order_info".
        TabStatManager.getInstance().logEvent("XiaoXi-QinZiFuWu-HuoDongXiangQing-LiJiBaoMing", "click");
        try {
            // Loaded by name like userComment, so a missing class is caught and logged, and no
            // screen opens.
            Class clazz = ClassUtils.loadClass("net.torritra.wisdomtree.parent.session.OrderPerfectedAct");
            context.startActivity(new Intent(context, clazz).putExtra("order_info", orderInfo));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void makingACall(String activityInfo) {
        // The click is logged before parsing, so it is counted even for bad input.
        TabStatManager.getInstance().logEvent("XiaoXi-QinZiFuWu-HuoDongXiangQing-DaDianHua", "click");
        try {
            JSONObject jsonObject = new JSONObject(activityInfo);
            // ACTION_DIAL opens the dialer with the "cellPhone" number filled in but does not
            // place the call, so no call permission is needed.
            Intent intent2 = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + jsonObject.getString("cellPhone")));
            context.startActivity(intent2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void pushHeadlineDetail(String url, int articleId) {
        // An empty url is ignored. The title always comes from R.string.detail, not from the page.
        if (!TextUtils.isEmpty(url)) {
            BundleParamsBean bundleParamsBean = new BundleParamsBean();
            bundleParamsBean.addParam("web_url", url)
                    .addParam("web_title", context.getString(R.string.detail))
                    .addParam("articleId", articleId)
                    .addParam("commentType", (App.getAppType() == 1) ? 2 : 3);
            ActivityNavigator.startActivityWithParams(context, WebViewDetailArticleAct.class, bundleParamsBean);
        }
    }

    @JavascriptInterface
    public void pushHeadlineDetail(String url, int articleId, int commentType) {
        // Same as the two-argument form, except the page picks commentType instead of deriving it
        // from the app type.
        if (!TextUtils.isEmpty(url)) {
            BundleParamsBean bundleParamsBean = new BundleParamsBean();
            bundleParamsBean.addParam("web_url", url)
                    .addParam("web_title", context.getString(R.string.detail))
                    .addParam("articleId", articleId)
                    .addParam("commentType", commentType);
            ActivityNavigator.startActivityWithParams(context, WebViewDetailArticleAct.class, bundleParamsBean);
        }
    }

    @JavascriptInterface
    public void postGoodNum(int numberOfLikes) {
        // Stores the page's like count in the shared static, so native screens can read it after
        // the page reports it.
        goodNum = numberOfLikes;
    }

    @JavascriptInterface
    public void boughtCurriculum(int orderId, int type, String userIds) {
        // Forwards the purchase to the host that handles it; with neither host present, the call
        // is dropped.
        if (context instanceof BaseWebViewDetailAct) {
            ((BaseWebViewDetailAct) context).onBoughtCurriculum(orderId, type, userIds);
        } else if (detailFragment instanceof WebViewDetailFrg) {
            detailFragment.onBoughtCurriculum(orderId, type, userIds);
        }
    }

    @JavascriptInterface
    public void zhihuigou(int thingsId, String info) {
        // Both hosts take the arguments in reverse order, (info, thingsId), unlike the page-facing
        // signature.
        if (context instanceof BaseWebViewDetailAct) {
            ((BaseWebViewDetailAct) context).onZhihuigou(info, thingsId);
        } else if (detailFragment instanceof WebViewDetailFrg) {
            detailFragment.onZhihuigou(info, thingsId);
        }
    }

    /**
     * 告诉本地是否关注志慧号
     */
    @JavascriptInterface
    public void tellNativeIsAttention(String json) {
        // The payload must parse to an AttentionCallback; wisdomId and isAttention are then read
        // without a null check.
        com.google.gson.Gson parser = new com.google.gson.Gson();
        AttentionCallback callback = parser.fromJson(json, AttentionCallback.class);
        // Sends a local broadcast through the application context, so any receiver registered for
        // ATTENTION_ACTION can update its follow state for that wisdom_id.
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(App.getInstance());
        Intent intent2 = new Intent();
        intent2.setAction(AttentionNetManager.ATTENTION_ACTION);
        intent2.putExtra("wisdom_id", callback.wisdomId);
        intent2.putExtra("attention_stat", callback.isAttention);
        manager.sendBroadcast(intent2);
    }

    /**
     * 去志慧号页面
     */
    @JavascriptInterface
    public void goZhihui(int wisdomId) {
        // Opens ZhsNumberAct for the given id; the id is passed through without checks.
        Intent intent = new Intent(context, ZhsNumberAct.class);
        intent.putExtra("wisdom_id", wisdomId);
        context.startActivity(intent);
    }

    /**
     * 隐藏文章详情底部工具条
     */
    @JavascriptInterface
    public void hideFootBar(String hide) {
        // Expects JSON with an integer "delCode". Malformed input or a missing key is caught and
        // logged, and the bar is left as it was.
        try {
            JSONObject json = new JSONObject(hide);
            // Only WebViewDetailArticleAct has a foot bar to toggle; other hosts ignore the call.
            if (json != null && context instanceof WebViewDetailArticleAct) {
                ((WebViewDetailArticleAct) context).toggleFootVisibility(json.getInt("delCode"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击标签
     */
    @JavascriptInterface
    public void pushTagDetail(int typecode, String typename) {
        // The tag list opens with -1 for both "type" and "typeCode", so only tagCode and the title
        // come from the page.
        BundleParamsBean bundleParamsBean = new BundleParamsBean();
        bundleParamsBean.addParam("type", -1);
        bundleParamsBean.addParam("title", typename);
        bundleParamsBean.addParam("tagCode", typecode);
        bundleParamsBean.addParam("typeCode", -1);
        ActivityNavigator.startActivityWithParams(this.context, ParentingKnowHowFrg.class, bundleParamsBean);
    }

    /**
     * 打开广告页
     */
    @JavascriptInterface
    public void openAdView(String url) {
        // Logs the url and opens it in WebViewCoreAct; the url is not checked for emptiness.
        LogUtils2.info("url:", url);
        BundleParamsBean bundleParamsBean = new BundleParamsBean();
        bundleParamsBean.addParam("web_url", url);
        ActivityNavigator.startActivityWithParams(this.context, WebViewCoreAct.class, bundleParamsBean);
    }

    /**
     * 跳转到不同native页面
     */
    @JavascriptInterface
    public void gotoNativeType(String json) {
        // Branches on the integer type in the payload. Values other than 1 to 5 do nothing.
        Js2AppBean js2AppBean = new com.google.gson.Gson().fromJson(json, Js2AppBean.class);
        // Type 1 opens the page's turl in the VIP web view and logs the page exit.
        if (js2AppBean.type == 1) {// 跳转到开通页面
            BundleParamsBean bundleParamsBean = new BundleParamsBean();
            bundleParamsBean.addParam("web_url", js2AppBean.turl);
            ActivityNavigator.startActivityWithParams(this.context, VipWebViewAct.class, bundleParamsBean);
            TabStatManager.getInstance().logPageExit("JZ_DongTai_JinRiRenWu_KT", "click");
        } else if (js2AppBean.type == 2) {
            // Type 2 sends the dispatcher the same "jump_main_class" request that types 3 and 4
            // send, but keeps this screen open.
            EventDispatcher.getInstance().dispatch(this.context, 5, "jump_main_class");
            TabStatManager.getInstance().logPageExit("JZ_DongTai_JinRiRenWu_FDT", "click");
        } else if (js2AppBean.type == 3) {// 跳转去评论
            ((Activity) this.context).finish();
            EventDispatcher.getInstance().dispatch(this.context, 5, "jump_main_class");
            TabStatManager.getInstance().logPageExit("JZ_DongTai_JinRiRenWu_QPL", "click");
        } else if (js2AppBean.type == 4) {// 跳转去点赞
            ((Activity) this.context).finish();
            EventDispatcher.getInstance().dispatch(this.context, 5, "jump_main_class");
            TabStatManager.getInstance().logPageExit("JZ_DongTai_JinRiRenWu_QQD", "click");
        } else if (js2AppBean.type == 5) {
            // Type 5 sends event 14 with no payload and logs nothing.
            EventDispatcher.getInstance().dispatch(this.context, 14, null);
        }

    }

    //回复评论
    @JavascriptInterface
    public void replyComment(int commentId, String replyUserName) {
        // Opens the reply dialog aimed at a named user. Hosts other than the article screen ignore
        // it.
        if (context instanceof WebViewDetailArticleAct) {
            ((WebViewDetailArticleAct) context).showCommentDialogOnUi(commentId, replyUserName);
        }
    }

    //回复要评论的人
    @JavascriptInterface
    public void replyComment(int commentId) {
        // Passing null for the name makes this the plain reply to the comment, not to a specific
        // user.
        if (context instanceof WebViewDetailArticleAct) {
            ((WebViewDetailArticleAct) context).showCommentDialogOnUi(commentId, null);
        }
    }

    @JavascriptInterface
    public void copyComment(String commentContent) {
        // The analytics click is recorded on every host, but only the article screen shows the
        // copied text.
        SCHelperUtil.getInstance().track_click(context, SCHelperUtil.EventType.element_click.toString(), "复制", "文章详情");
        if (context instanceof WebViewDetailArticleAct) {
            ((WebViewDetailArticleAct) context).showActivityTips(commentContent);
        }
    }

    @JavascriptInterface
    public void reportComment(int commentId, int authorId) {
        // Tracking runs on every host; only the article screen opens ReportFrg, with the comment
        // id and its author as the reported user.
        SCHelperUtil.getInstance().track_click(context, SCHelperUtil.EventType.element_click.toString(), "举报", "文章详情");
        if (context instanceof WebViewDetailArticleAct) {
            BundleParamsBean bundleParamsBean = new BundleParamsBean();
            bundleParamsBean.addParam("commentId", commentId);
            bundleParamsBean.addParam("reportUserId", authorId);
            ActivityNavigator.startActivityWithParams(context, ReportFrg.class, bundleParamsBean);
        }
    }

    @JavascriptInterface
    public void deleteComment(int commentId) {
        // Deletion is handed to the article screen; on any other host the call does nothing.
        if (context instanceof WebViewDetailArticleAct) {
            ((WebViewDetailArticleAct) context).deleteComment(commentId);
        }
    }

    //显示标题栏右按钮
    @JavascriptInterface
    public void showTitlebarRightBtn(String text, String route) {
        // Only KindergartenServiceWebAct has this title bar button; the text and route go to it
        // unchanged.
        if (context instanceof KindergartenServiceWebAct) {
            ((KindergartenServiceWebAct) context).showTitlebarRightBtn(text, route);
        }
    }

    /**
     * 请求会员礼包并弹出原生支付弹窗，支付成功后通知网页
     */
    @JavascriptInterface
    public void callNativePay() {
        // Asks the server for the VIP gift bag for the current user. The pay popup is built only
        // after a successful reply.
        VipGiftBagRequest request = new VipGiftBagRequest();
        request.user_id = App.getUserInfo().user_id;
        RequestManager.getInstance().request(context, ApiUrls.VIP_GIFT_BAG, (Object) request, VipGiftBagResult.class, new ResponseCallback<VipGiftBagResult>() {
            @Override
            public void onSuccess(VipGiftBagResult result) {
                // The popup receives the server's recharge data, and its listener tells the page
                // about a successful payment by calling window.openingOfTheMemberSuccess().
                GiftBagPopupFrg payFrg = new GiftBagPopupFrg(context,
                        result.recharge, 0, new GiftBagPopupFrg.PayStateListener() {

                    @Override
                    public void onPayResult(boolean isPaySuccess) {
                        if (isPaySuccess) {
                            // A failed or cancelled payment sends no script, so the page only
                            // hears about success.
                            webView.loadUrl("javascript:window.openingOfTheMemberSuccess()");
                        }
                    }
                });
                // The popup is shown on the detail Activity or the fragment, whichever is present.
                // With neither present, the request is still made, but nothing is shown.
                if (context instanceof BaseWebViewDetailAct) {
                    payFrg.showDialog(((BaseWebViewDetailAct) context).getSupportFragmentManager(), "native_pay");
                } else if (detailFragment instanceof WebViewDetailFrg) {
                    payFrg.showDialog(detailFragment.getFragmentManager(), "native_pay");
                }
            }

            // Errors from the request are not handled, so no popup appears and the page gets no
            // callback.
            @Override
            public void onError(int errorCode, Object e) {
            }
        });
    }

    @JavascriptInterface
    public void inquiryOnline() {
        // Opens the inquiry screen with no parameters.
        ActivityNavigator.startActivity(context, RainDoctorInquiryFrg.class);
    }

    /**
     * 园所支付
     */
    @JavascriptInterface
    public void gardenGoPay(int productId, String price) {
        // Sends product and price to the payment chooser with a fixed busiType of 101. The outcome
        // comes back to the host Activity under request code 1000.
        Intent intent = new Intent(context, PaySelectActivity.class);
        intent.putExtra("productId", productId);
        intent.putExtra("price", price);
        intent.putExtra("busiType", 101);
        ((Activity) context).startActivityForResult(intent, 1000);
    }

    @JavascriptInterface
    public void zhiMaGoPay(String payEntityJson) {
        // Unlike gardenGoPay, the business type comes from the page's PayEntity, and the result
        // returns under request code 1020.
        if (!TextUtils.isEmpty(payEntityJson)) {
            PayEntity mPayEntity = new com.google.gson.Gson().fromJson(payEntityJson, PayEntity.class);
            Intent intent = new Intent(context, PaySelectActivity.class);
            intent.putExtra("productId", mPayEntity.productId);
            intent.putExtra("price", mPayEntity.price);
            intent.putExtra("busiType", mPayEntity.busiType);
            ((Activity) context).startActivityForResult(intent, 1020);
        }
    }

    //邀请页面
    @JavascriptInterface
    public void goInvitation() {
        EventDispatcher.getInstance().dispatch(this.context, 6, null);
    }

    /**
     * 发通知
     */
    @JavascriptInterface
    public void faBuTongzhi(String json) {
        try {
            // The screen depends on the app type: type 2 loads the notice screen by name, type 3
            // uses SmPublishNotiAndCookAct, and any other type does nothing.
            if (App.getAppType() == 2) {
                Class clazz = ClassUtils.loadClass("net.torritra.wisdomtree.teacher.act.PublishNoticeAct");
                Intent intent = new Intent(context, clazz);
                Bundle bundle = new Bundle();
                bundle.putInt("TYPE", 4);
                bundle.putString("title", "发通知");
                bundle.putInt("from", 3);
                // The page's JSON is passed through as "content". Both branches send the same
                // extras, TYPE 4 and from 3, and await request code 119.
                bundle.putString("content", json);
                intent.putExtras(bundle);
                ((Activity) context).startActivityForResult(intent, 119);
            } else if (App.getAppType() == 3) {
                Intent intent = new Intent(context, SmPublishNotiAndCookAct.class);
                intent.putExtra("TYPE", 4);
                intent.putExtra("title", "发通知");
                intent.putExtra("from", 3);
                intent.putExtra("content", json);
                ((Activity) context).startActivityForResult(intent, 119);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //用户信息
    @JavascriptInterface
    public void getUserInfo() {
        // The null check runs before posting, and the Runnable reads the user again when it runs
        // on the UI thread.
        if (App.getUserInfo() != null) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    UserInfo info = App.getUserInfo();
                    com.google.gson.Gson parser = new com.google.gson.Gson();
                    // Serializes the whole UserInfo object and hands it to window.sendUserInfo as
                    // a quoted string.
                    String json = parser.toJson(info);
                    webView.loadUrl("javascript:window.sendUserInfo('" + json + "')");
                }
            });
        }

    }

    @JavascriptInterface
    public void getUserInfoV2() {
        if (App.getUserInfo() != null) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Unlike getUserInfo, only user_id, name, avatar, is_member and school_id are
                    // copied, so the page receives a reduced set of fields, and the rest keep
                    // their defaults.
                    UserInfo userInfo = new UserInfo();
                    userInfo.user_id = App.getUserInfo().user_id;
                    userInfo.name = App.getUserInfo().name;
                    userInfo.avatar = App.getUserInfo().avatar;
                    userInfo.is_member = App.getUserInfo().is_member;
                    userInfo.school_id = App.getUserInfo().school_id;
                    com.google.gson.Gson parser = new com.google.gson.Gson();
                    String json = parser.toJson(userInfo);
                    webView.loadUrl("javascript:window.sendUserInfo('" + json + "')");
                }
            });
        }
    }

    //网络信息
    @JavascriptInterface
    public void getNetInfo() {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Wi-Fi reports '1', and the CMNET or CMWAP types report '0'. Any other type sends
                // no callback, so the page must cope with getting no answer.
                NetworkUtils.NetworkType currentType = NetworkUtils.getNetworkType(context);
                if (currentType == NetworkUtils.NetworkType.wifi) {
                    webView.loadUrl("javascript:window.sendNetInfo('1')");
                } else if (currentType == NetworkUtils.NetworkType.CMNET ||
                        currentType == NetworkUtils.NetworkType.CMWAP) {
                    webView.loadUrl("javascript:window.sendNetInfo('0')");
                }
            }
        });
    }

    //打开开户介绍
    @JavascriptInterface
    public void OpenAccountIntroVC() {
        // Only BaseWebViewDetailAct can show the account intro; other hosts ignore the call.
        if (context instanceof BaseWebViewDetailAct) {
            ((BaseWebViewDetailAct) context).openAccountIntro();
        }
    }

    //跳转到金融页面
    @JavascriptInterface
    public void GoToFinancial() {
        // Sends event 7 with no payload; which screen opens is up to the dispatcher.
        EventDispatcher.getInstance().dispatch(context, 7, null);
    }

    //停车缴费未开通页面
    @JavascriptInterface
    public void ParkPayNoOpenViewController() {
        // Only a BaseWebViewDetailAct host shows the not-opened screen.
        if (context instanceof BaseWebViewDetailAct) {
            ((BaseWebViewDetailAct) context).showParkPayNotOpen();
        }
    }

    @JavascriptInterface
    public void publishNotice() {
        // context must be a BaseWebViewDetailAct for both casts. The notice screen is started
        // first, and then this page closes.
        SmPublishNoticeJavaAct.startFromWeb(1, "发通知", (BaseWebViewDetailAct) context);
        ((BaseWebViewDetailAct) context).finish();
    }

    @JavascriptInterface
    public void shengceset_publicProperties() {
        JSONObject obj = null;
        try {
            // Starts from the shared analytics public properties and adds child_sex: the user's
            // sex when the app type is 1, and an empty string otherwise.
            obj = SCHelperUtil.getInstance().set_click_publicProperties();
            if (obj != null) {
                if (App.getAppType() == 1) {
                    obj.put("child_sex", App.getUserInfo().sex);
                } else {
                    obj.put("child_sex", "");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A separate final copy is needed because obj is reassigned above and the anonymous
        // Runnable can only capture effectively final locals. When obj is null, string
        // concatenation sends the text 'null' to the page.
        final JSONObject info = obj;
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:window.getShenCeInfo('" + info + "')");
            }
        });
    }

    /**
     * 由网页打开原生的发布、拍照或圈子页面
     *
     * @param params 控制参数 json
     */
    @JavascriptInterface
    public void WebPushNativeController(String params) {
        // Empty params, or params Gson turns into null, end the call; an unknown pushRole falls
        // through the switch and does nothing.
        if (TextUtils.isEmpty(params)) {
            return;
        }
        WebPushNativeControllerBean controllerBean = new com.google.gson.Gson().fromJson(params, WebPushNativeControllerBean.class);
        if (controllerBean == null) {
            return;
        }
        switch (controllerBean.pushRole) {
            case 1://发布班级圈
                // Role 1 publishes to the given circle with its own type and name, and caps
                // pictures at 9. An empty circleId is ignored.
                if (!TextUtils.isEmpty(controllerBean.circleId)) {
                    BundleParamsBean bundleParamsBean = new BundleParamsBean();
                    bundleParamsBean.addParam("id_key", controllerBean.circleId);
                    bundleParamsBean.addParam("circle_type", controllerBean.circleType);
                    bundleParamsBean.addParam("circle_name_key", controllerBean.name);
                    bundleParamsBean.addParam("circle_pic_max_num", 9);
                    ActivityNavigator.startActivityWithParams(context, CirclePublishAct.class, bundleParamsBean);
                }
                break;
            case 2://发布圈子，类型 7
                // Role 2 always uses circle type 7 and allows up to 30 pictures, and it passes no
                // circle name.
                if (!TextUtils.isEmpty(controllerBean.circleId)) {
                    BundleParamsBean bundleParamsBean = new BundleParamsBean();
                    bundleParamsBean.addParam("id_key", controllerBean.circleId);
                    bundleParamsBean.addParam("circle_type", 7);
                    bundleParamsBean.addParam("circle_pic_max_num", 30);
                    ActivityNavigator.startActivityWithParams(context, CirclePublishAct.class, bundleParamsBean);
                }
                break;
            case 3://选择照片或视频
                // Role 3 needs no circle id. It opens the photo/video picker with a limit of 99
                // and from 189, and the result comes back under request code 192.
                Intent intent = new Intent(context, PhotoVideoSelectActivity.class);
                intent.putExtra("num", 99);
                intent.putExtra("from", 189);
                ((Activity) context).startActivityForResult(intent, 192);
                break;
            case 4://进入圈子首页
                if (!TextUtils.isEmpty(controllerBean.circleId)) {
                    // Role 4 builds a minimal CircleInfo from just the id and name, and sends it
                    // as event 1 with the jump_is_from_jpush flag set.
                    CircleInfoResult.CircleInfo circleInfo = new CircleInfoResult.CircleInfo();
                    circleInfo.id = controllerBean.circleId;
                    circleInfo.name = controllerBean.name;
                    BundleParamsBean bundleParamsBean = new BundleParamsBean();
                    bundleParamsBean.addParam("NAME_CIRCLE_INFO", circleInfo);
                    bundleParamsBean.addParam("jump_is_from_jpush", true);
                    EventDispatcher.getInstance().dispatch(context, 1,
                            bundleParamsBean);
                }
                break;
        }
    }

    /**
     * 跳转任务列表
     */
    @JavascriptInterface
    public void jumpTaskList() {
        // Opens the task class list with no parameters.
        ActivityNavigator.startActivity(context, TaskClassListFrg.class);
    }

    /**
     * 传递 阅读 和 点赞的数量
     *
     * @param read_num 阅读数
     * @param like_num 点赞数
     */
    @JavascriptInterface
    public void infoReadAndPraiseNum(int read_num, int like_num) {
        // 清空数据
        CacheUtils.remove(context, "ARTICLE_READ_CACHE");
        // The old values are cleared before the new ones are stored, so readers of these keys see
        // the latest article's counts.
        CacheUtils.remove(context, "ARTICLE_LIKE_CACHE");
        // 存储 info 的阅读数和点赞数
        CacheUtils.putInt(context, "ARTICLE_READ_CACHE", read_num);
        CacheUtils.putInt(context, "ARTICLE_LIKE_CACHE", like_num);
    }

    /**
     * context must be a BaseWebViewDetailAct. The page uses this call to rerun that screen's
     * resume hook.
     */
    @JavascriptInterface
    public void initGetAdvInfo() {
        ((BaseWebViewDetailAct) context).onResumeHook();
    }

    //普通链接
    @JavascriptInterface
    public void openByWebview(String url) {
        // Despite its name, the argument is JSON, and the address is read from its "url" key. A
        // missing key is caught and logged, and nothing opens.
        if (!TextUtils.isEmpty(url)) {
            try {
                JSONObject obj = new JSONObject(url);
                String urls = obj.getString("url");
                BundleParamsBean bundleParamsBean = new BundleParamsBean();
                bundleParamsBean.addParam("web_url", urls);
                ActivityNavigator.startActivityWithParams(context, WebViewDetailAct.class, bundleParamsBean);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    //跳转个人中心
    @JavascriptInterface
    public void jumpToPersonPage(String params) {
        // Reads an integer "id" and sends it as wisdom_id with event 17. Parsing failures are
        // logged, and no event is sent.
        if (!TextUtils.isEmpty(params)) {
            int id = 0;
            try {
                JSONObject obj = new JSONObject(params);
                id = obj.getInt("id");
                BundleParamsBean bundleParamsBean = new BundleParamsBean();
                bundleParamsBean.addParam("wisdom_id", id);
                EventDispatcher.getInstance().dispatch(context, 17, bundleParamsBean);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    //由app播放音频
    @JavascriptInterface
    public void audioPlayByApp(String audioContent) {
        // The JSON is parsed into AudioAndVideoDetailBean and sent as event 15; empty input is
        // ignored.
        if (TextUtils.isEmpty(audioContent)) {
            return;
        }
        com.google.gson.Gson parser = new com.google.gson.Gson();
        AudioAndVideoDetailBean bean = parser.fromJson(audioContent, AudioAndVideoDetailBean.class);
        EventDispatcher.getInstance().dispatch(context, 15, bean);
    }

    //由app播放视频
    @JavascriptInterface
    public void videoPlayByApp(String videoContent) {
        // Same as audioPlayByApp with the same bean type, but sent as event 16 for video.
        if (TextUtils.isEmpty(videoContent)) {
            return;
        }
        com.google.gson.Gson parser = new com.google.gson.Gson();
        AudioAndVideoDetailBean bean = parser.fromJson(videoContent, AudioAndVideoDetailBean.class);
        EventDispatcher.getInstance().dispatch(context, 16, bean);
    }

}
