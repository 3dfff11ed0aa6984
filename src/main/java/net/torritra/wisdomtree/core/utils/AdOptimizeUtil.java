package net.torritra.wisdomtree.core.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.torritra.wisdomtree_pay.WXPayEntryBaseActivity;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import net.torritra.utils.ListUtils;
import net.torritra.utils.LogUtils2;
import net.torritra.wisdomtree.core.act.WebViewDetailAct;
import net.torritra.wisdomtree.core.act.WebViewDetailActV6;
import net.torritra.wisdomtree.core.act.WebViewDetailArticleAct;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.download.ad.DownloadService;
import net.torritra.wisdomtree.core.net.ads.AdManager;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.BannerADsResult;
import net.torritra.wisdomtree.net.bean.BannerAdsNewResult;
import net.torritra.wisdomtree.net.bean.RequestCfgBean;
import net.torritra.wisdomtree.net.bean.zfb.GDTResult;

/**
 * Process-wide singleton. The tasks list and lastRequestTime are shared by every caller and have
 * no locking.
 */
public class AdOptimizeUtil {

    private static AdOptimizeUtil instance = null;

    private static long lastRequestTime = 0L;

    private List<DownloadState> tasks = new ArrayList<DownloadState>();

    public static synchronized AdOptimizeUtil getInstance() {
        if (instance == null) {
            instance = new AdOptimizeUtil();
        }
        return instance;
    }

    /**
     * Fires one GET for each tracker URL. Entries that are empty or don't start with "http" are
     * skipped, and each failure is swallowed so the rest still fire. A null list throws.
     */
    public void reportDeepLinks(Context context, ArrayList<String> deepLinks) {
        for (String s : deepLinks) {
            RequestCfgBean requestCfgBean = new RequestCfgBean();
            requestCfgBean.showFailMsg = false;
            requestCfgBean.targetUrl = s;
            requestCfgBean.buseragent = true;
            requestCfgBean.needAES = false;
            if (!TextUtils.isEmpty(s) && s.startsWith("http")) {
                try {
                    RequestManager.getInstance().get(context, requestCfgBean, null);
                    LogUtils2.error("AdOptimizeUtil", "deepLink监控请求已发出==================" + s);
                } catch (Exception e) {
                }
            }
        }
    }

    public void jumpToDetail(Context context, String webUrl, int commentType, Object bannerImg) {
        if (!TextUtils.isEmpty(webUrl)) {
            BannerAdsNewResult.AdsInfo bannerNew = null;//新版广告info
            BannerADsResult.BannerImg banner = null;//旧版广告info
            if (bannerImg instanceof BannerAdsNewResult.AdsInfo) {
                bannerNew = (BannerAdsNewResult.AdsInfo) bannerImg;
            } else if (bannerImg instanceof BannerADsResult.BannerImg) {
                banner = (BannerADsResult.BannerImg) bannerImg;
            }
            String articleId = "";
            // A commentType of 0 or less never opens the article page, even when the URL carries
            // an id.
            if (commentType > 0) {
                articleId = parseArticleId(webUrl);
            }
            // Digits that exceed the int range are not an article id, so the ad route is used.
            if (!TextUtils.isEmpty(articleId)) {
                try {
                    Integer.parseInt(articleId);
                } catch (NumberFormatException e) {
                    articleId = "";
                }
            }
            if (!TextUtils.isEmpty(articleId)) {
                BundleParamsBean paramsBean = new BundleParamsBean();
                paramsBean.addParam("web_url", webUrl)
                        .addParam("web_title", "")
                        .addParam("articleId", Integer.valueOf(articleId))
                        .addParam("commentType", commentType);
                if (bannerNew != null) {
                    paramsBean.addParam("banner_new", bannerNew);
                }
                if (banner != null) {
                    paramsBean.addParam("banner", banner);
                }
                //文章详情页面跳转
                ActivityNavigator.startActivityWithParams(context, WebViewDetailArticleAct.class, paramsBean);
                LogUtils2.error("AdOptimizeUtil","文章详情页面跳转==================");
            } else {
                // When bannerImg is neither ad type, nothing is launched and only the log is
                // written.
                BundleParamsBean params = new BundleParamsBean();
                if (bannerNew != null) {
                    params.addParam("banner", bannerNew);
                    ActivityNavigator.startActivityWithParams(context, WebViewDetailActV6.class, params);
                } else if (banner != null) {
                    //点击广告跳转公用界面处理
                    params.addParam("banner", banner);
                    ActivityNavigator.startActivityWithParams(context, WebViewDetailAct.class, params);
                }
                LogUtils2.error("AdOptimizeUtil","没有截取到articleId 按广告方式跳转==================");
            }
        }
    }

    /**
     * 解析链接中 id= 后面的文章id
     */
    public String parseArticleId(String webUrl) throws PatternSyntaxException {
        String articleId = null;
        if (!TextUtils.isEmpty(webUrl)) {
            // The first "id=" followed by digits wins, and only a whole "id" key counts, not the
            // end of a longer key. For example, "?uid=7&id=42" gives "42". Returns null when nothing matches.
            Pattern p = Pattern.compile("(?<![\\w])id=[\\d]+");
            Matcher m = p.matcher(webUrl);
            if (m.find()) {
                String replace = m.group(0);
                if (!TextUtils.isEmpty(replace)) {
                    articleId = replace.replace("id=", "");
                }
            }
        }
        return articleId;
    }

    public void openDeepLink(Context context, BannerAdsNewResult.AdsInfo info) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(info.deepLink));
        // When countType is 2 the click is reported up front. The fallback branch reports again,
        // so such an ad is reported twice when the deep link cannot be resolved.
        if (info.countType == 2) {
            AdManager.getInstance().reportAdsClick(context, info);
        }
        ComponentName resolvedActivityComponent = intent.resolveActivity(context.getPackageManager());
        if (PaymentAppHelper.canHandleIntent(context, intent)) {
            //如果系统可以解析该deepLink 跳转到相应的activity 然后发出监控信息
            if (ListUtils.size(info.dptrackers) > 0) {
                reportDeepLinks(context, info.dptrackers);
            }
            // resolvedActivityComponent is dereferenced here, so this relies on canHandleIntent
            // agreeing with resolveActivity being non-null.
            if (PaymentAppHelper.isComponentMissing(context, resolvedActivityComponent.getPackageName(), resolvedActivityComponent.getClassName())) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } else {
            //如果系统解析不了该deepLink 也不跳转到相应的activity 继续跳转到按广告方式进行的webView页面 正常进行上报
            BundleParamsBean bundleParamsBean = new BundleParamsBean();
            bundleParamsBean.addParam("banner", info);
            ActivityNavigator.startActivityWithParams(context, WebViewDetailActV6.class, bundleParamsBean);
            AdManager.getInstance().reportAdsClick(context, info);
        }
    }

    public void launchMiniProgram(BannerAdsNewResult.AdsInfo data, Context context) {
        if (data != null && data.xcxContent != null && context != null) {
            BannerAdsNewResult.XcxContent xcxContent = data.xcxContent;
            final String APP_ID = WXPayEntryBaseActivity.APP_ID;
            LogUtil.i("AdOptimizeUtil", "默认的appid：" + APP_ID);
            IWXAPI api = WXAPIFactory.createWXAPI(context, "WX_APP_ID_PLACEHOLDER");
            // Without WeChat installed, the ad falls back to its web page instead of the mini
            // program.
            if (!api.isWXAppInstalled()){
                BundleParamsBean paramsBean = new BundleParamsBean();
                paramsBean.addParam("banner", data);
                ActivityNavigator.startActivityWithParams(context, WebViewDetailActV6.class, paramsBean);
                return;
            }
            LogUtil.i("AdOptimizeUtil", (("jumpSmallProgram--xcxAppId:"
                    + xcxContent.xcxAppId) + "---xcxOriginId:"
                    + xcxContent.xcxOriginId) + ""
                    + "----xcxPath:"
                    + xcxContent.xcxPath + "---xcxVer:" + xcxContent.xcxVer + "");
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
//拉起小程序页面的可带参路径，不填默认拉起小程序首页
            req.userName = xcxContent.xcxOriginId;
            req.path = xcxContent.xcxPath;
            req.miniprogramType = xcxContent.xcxVer;
            //发送请求
            api.sendReq(req);
        }
    }

    public void requestGdtDownloadUrl(Context context, final BannerAdsNewResult.AdsInfo info, final DownloadState downloadState) {
        if (info != null && !TextUtils.isEmpty(info.downloadLink)) {
            AdManager.getInstance().loadGdtAd(context, info.downloadLink, new ResponseCallback<GDTResult>() {
                @Override
                public void onSuccess(GDTResult data) throws Exception {
                    // Only a ret of 0 together with both a non-empty clickid and dstlink counts as
                    // success and starts the download. Any other response just clears the
                    // requesting flags.
                    String strClickid = null, strDownink = null;
                    LogUtil.i("masterlog", "clickReuqestGDTUrl-----------requestSucceed");
                    if (data != null && data.getRet() == 0) {
                        GDTResult.DataBean dataBean = data.getData();
                        if (dataBean != null) {
                            strClickid = dataBean.getClickid();
                            strDownink = dataBean.getDstlink();
                            // These are assigned before the emptiness check, so a partial response
                            // can still overwrite downloadLink with null or an empty value.
                            info.strClickid = strClickid;
                            info.downloadLink = strDownink;
                            LogUtil.i("AdOptimizeUtil", "clickReuqestGDTUrl------strClickid:" + strClickid + "-----strDownink:" + strDownink);
                            if (!TextUtils.isEmpty(strClickid) && !TextUtils.isEmpty(strDownink)) {
                                info.isRequestSuccess = true;
                                if (downloadState != null) {
                                    downloadState.succeeded = true;
                                    downloadState.targetUrl = strDownink;
                                    LogUtil.i("masterlog", "下载链接请求成功");
                                }
                                LogUtil.i("masterlog", "clickReuqestGDTUrl-----isRequesting005:" + info.isRequesting);
                                Intent intentDownloadStart = DownloadService.buildDownloadIntent(info, "net.torritra.wisdomtree.core.download.start");
                                context.startService(intentDownloadStart);
                            }
                        }
                    }
                    info.isRequesting = false;
                    if (downloadState != null) {
                        downloadState.requesting = false;
                    }
                }

                @Override
                public void onError(int code, Object data) {
                    info.isRequesting = false;
                    if (downloadState != null) {
                        downloadState.requesting = false;
                    }
                    LogUtil.i("AdOptimizeUtil", "clickReuqestGDTUrl-----------requestFailed");
                }
            });
        } else {
            // info may be null in this branch, and then this line throws.
            LogUtil.i("masterlog", "clickReuqestGDTUrl-----isRequesting003:" + info.isRequesting);
            if (downloadState != null) {
                downloadState.requesting = false;
            }
        }
    }

    /**
     * Fills in the four coordinate macros. A null coordinate makes String.replace throw when its
     * macro is present.
     */
    public String replaceMacro(BannerAdsNewResult.AdsInfo info) {
        if (info == null) return null;
        String url = info.downloadLink;
        LogUtil.i("AdOptimizeUtil", "replaceMacro:" + url);
        if (!TextUtils.isEmpty(url)) {
            String DOWNX = info.downx;
            String DOWNY = info.downy;
            String UPX = info.upx;
            String UPY = info.upy;
            url = url.replace("__DOWNX__", DOWNX).replace("__DOWNY__", DOWNY).replace("__UPX__", UPX).replace("__UPY__", UPY);
        }
        return url;
    }


    /**
     * Per-URL request state that is shared between AdsInfo objects carrying the same link, so
     * repeat clicks reuse an earlier result.
     */
    public class DownloadState {
        public String url;

        public boolean requesting;

        public boolean succeeded;

        public String targetUrl;
    }

    // 同一下载链接的请求状态缓存在 tasks 中，避免重复请求
    public void startDownload(BannerAdsNewResult.AdsInfo info, Context context) {
        if (info == null)
            return;
        // The throttle timestamp is updated even when the call returns early. Two calls 600 ms
        // apart block the second one.
        if (!allowRequest()) {
            return;
        }

        String url = info.downloadLink;
        if (TextUtils.isEmpty(url)) {
            return;
        }
        DownloadState downloadState = null;
        LogUtil.i("masterlog", "startGDTRequest-----isTransformation000:" + info.isTransformation);
        // Only transformation ads are tracked in tasks. The list is never pruned, so it grows by
        // one entry for each distinct URL.
        if (info.isTransformation) {
            if (ListUtils.size(tasks) > 0) {
                for (int i = 0; i < tasks.size(); i++) {
                    DownloadState state = tasks.get(i);
                    if (state != null && url.equals(state.url)) {
                        downloadState = state;
                        info.isRequesting = state.requesting;
                        info.isRequestSuccess = state.succeeded;
                        break;
                    }
                }
                if (downloadState == null) {
                    downloadState = new DownloadState();
                    downloadState.url = url;
                    tasks.add(downloadState);
                }
            } else {
                downloadState = new DownloadState();
                downloadState.url = url;
                tasks.add(downloadState);
            }
        }
        if (!info.isRequesting) {
            LogUtil.i("masterlog", "startGDTRequest-----isRequesting001:" + info.isRequesting);
            info.isRequesting = true;
            if (downloadState != null) {
                downloadState.requesting = true;
            }
            LogUtil.i("masterlog", "startGDTRequest-----isRequesting002:" + info.isRequesting);
            // An earlier success skips the network call and restarts the download with the cached
            // target URL.
            if (info.isRequestSuccess) {
                LogUtil.i("masterlog", "clickReuqestGDTUrl-----isRequesting004:" + info.isRequesting);
                info.isRequesting = false;
                if (downloadState != null) {
                    downloadState.requesting = false;
                    String targetUrl = downloadState.targetUrl;
                    if (!TextUtils.isEmpty(targetUrl)) {
                        info.downloadLink = targetUrl;
                    }
                }
                LogUtil.i("masterlog", "requesting-success-downloadlink:" + info.downloadLink);
                Intent intentDownloadStart = DownloadService.buildDownloadIntent(info, "net.torritra.wisdomtree.core.download.start");
                context.startService(intentDownloadStart);
            } else {
                // The macro-substituted URL replaces downloadLink before the request, so the
                // success callback overwrites it with dstlink.
                String requesturl = replaceMacro(info);
                LogUtil.i("masterlog", "startGDTRequest:" + requesturl);
                info.downloadLink = requesturl;
                requestGdtDownloadUrl(context, info, downloadState);
            }
        }
    }

    public boolean allowRequest() {
        boolean allow = false;
        long curTime = System.currentTimeMillis();
        // At least 1000 ms must pass since the last call of any kind, allowed or not.
        allow = (curTime - lastRequestTime) >= 1000 ? true : false;
        lastRequestTime = curTime;
        return allow;
    }

}
