package net.torritra.wisdomtree.core.net.ads;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;

import net.torritra.utils.LogUtils2;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.stat.TabStatManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.bean.LoadingAdResult;
import net.torritra.wisdomtree.net.bean.RequestCfgBean;

/**
 * Singleton that fires third-party tracking URLs for the loading ad; it keeps no state, so one
 * eager instance is shared by all callers.
 */
public class LoadingAdTracker {

    private static LoadingAdTracker instance = new LoadingAdTracker();
    private final static String TAG = LoadingAdTracker.class.getSimpleName();

    private LoadingAdTracker() {
    }

    public static LoadingAdTracker getInstance() {
        return instance;
    }


    /**
     * 上报 曝光函数
     */
    public void reportExposure(Context context, LoadingAdResult.LoadingAd ad) {
        // Only ads with is_exposure exactly 1 are tracked, for clicks as well as exposures; any
        // other value returns before a request is built.
        if (ad.is_exposure != 1) {
            return;
        }
        //给GET和POST请求方式，曝光的时候，执行
        if (TextUtils.isEmpty(ad.http_method) || TextUtils.equals(ad.http_method, "")) {
            // The second test repeats the first, since isEmpty is already true for "". Methods
            // other than exactly "POST" or "GET" (case-sensitive, so "post" too) send nothing and
            // log nothing.
            return;
        }
        //如果是POST方式执行
        if (TextUtils.equals(ad.http_method, "POST")) {
            //（POST）曝光上报
            if (ad.exposure != null) {
                // ad.exposure maps a key to an array of URLs; only keys 0 and 10 are read, in that
                // order.
                sendPostUrls(context, ad.exposure);
            }
            LogUtils2.error(true,TAG,"POST=======>显示曝光操作  LoadingAdsExposure  广告id= " + ad.id);
        }
        //如果是get方式执行
        if (TextUtils.equals(ad.http_method, "GET")) {
            //（GET）曝光上报
            if (ad.exposure != null) {
                // "pv" is passed through to the stat event as its report type, so exposures and
                // clicks are told apart there.
                sendGetUrls(context, ad.exposure, ad, "pv");
            }
            LogUtils2.error(true,TAG,"GET=======>显示曝光操作  LoadingAdsExposure  广告id= " + ad.id);
        }
    }

    /**
     * 上报 点击函数
     */
    public void reportClick(Context context, LoadingAdResult.LoadingAd ad) {
        if (ad.is_exposure != 1) {
            return;
        }
        //给GET和POST请求方式，点击的时候，执行
        if (TextUtils.isEmpty(ad.http_method) || TextUtils.equals(ad.http_method, "")) {
            return;
        }
        //如果是POST方式执行
        if (TextUtils.equals(ad.http_method, "POST")) {
            //（POST）点击上报
            if (ad.click_callback != null) {
                sendPostUrls(context, ad.click_callback);
            }
            LogUtils2.error(true,TAG,"POST=======>点击曝光操作  LoadingAdsClick  广告id= " + ad.id);
        }
        //如果是get方式执行
        if (TextUtils.equals(ad.http_method, "GET")) {
            //（GET）点击上报
            if (ad.click_callback != null)
                sendGetUrls(context, ad.click_callback, ad, "click");
            // This log line runs even when click_callback is null, because only the send call sits
            // under the brace-less if.
            LogUtils2.error(true,TAG,"GET=======>点击曝光操作  LoadingAdsClick  广告id= " + ad.id);
        }
    }

    /**
     * 以POST方式上报 key 0 和 key 10 下的地址
     */
    public void sendPostUrls(Context context, HashMap<Integer, String[]> url_array) {

        // An empty map sends nothing; a map holding neither key 0 nor key 10 also sends nothing.
        if (url_array.size() > 0) {
            String[] keyUrls = url_array.get(0);
            if (keyUrls != null && keyUrls.length > 0) {
                for (String url : keyUrls) {
                    // Entries that are null, empty or not starting with "http" are skipped one by
                    // one, so a bad entry does not stop the rest of the array.
                    if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
                        LogUtils2.info("post开屏曝光", "url==" + url);
                        RequestCfgBean request = new RequestCfgBean();
                        request.showFailMsg = false;
                        request.targetUrl = url;
                        // The user agent is added to the request and the body is sent unencrypted,
                        // since the receiving servers are not this app's own API.
                        request.buseragent = true;//true：url需要加入ua平台
                        request.needAES = false;//不加密
                        // A null callback means the outcome is ignored; with showFailMsg false the
                        // user sees no error either.
                        RequestManager.getInstance().post(context, request, null);
                    }
                }
            }
            // Key 10 URLs are sent the same way as key 0, but without logging.
            String[] keyUrls10 = url_array.get(10);
            if (keyUrls10 != null && keyUrls10.length > 0) {
                for (String url : keyUrls10) {
                    if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
                        RequestCfgBean request = new RequestCfgBean();
                        request.showFailMsg = false;
                        request.targetUrl = url;
                        request.buseragent = true;
                        request.needAES = false;
                        RequestManager.getInstance().post(context, request, null);
                    }
                }
            }
        }
    }

    /**
     * 以GET方式上报 key 0 和 key 10 下的地址，key 0 的结果会做统计
     */
    public void sendGetUrls(Context context, HashMap<Integer, String[]> url_array, LoadingAdResult.LoadingAd loadingAd, String reportType) {
        if (url_array.size() > 0) {
            String[] keyUrls = url_array.get(0);
            if (keyUrls != null && keyUrls.length > 0) {
                for (String url : keyUrls) {
                    if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
                        LogUtils2.info("get开屏曝光", "url==" + url);
                        RequestCfgBean request = new RequestCfgBean();
                        request.showFailMsg = false;
                        request.targetUrl = url;
                        request.buseragent = true;
                        request.needAES = false;
                        // Every key 0 URL logs one stat event when its request ends: success gives
                        // 1, error gives 0. Two URLs yield two events.
                        RequestManager.getInstance().get(context, request, new ResponseCallback() {
                            @Override
                            public void onSuccess(Object object) throws Exception {
                                // An ad counts as advertising when ownercode is non-empty; this
                                // flag is passed along with ownercode itself.
                                boolean isAdvertisement = !TextUtils.isEmpty(loadingAd.ownercode);
                                // The event name is always "click", even for exposures; reportType
                                // holds the real kind.
                                TabStatManager.getInstance().logFullEvent(App.getInstance(),
                                        loadingAd.point, "click", 1,
                                        "" + loadingAd.id, "", loadingAd.keyWord, reportType, isAdvertisement, loadingAd.ownercode);
                            }

                            @Override
                            public void onError(int responseCode, Object responseJson) {
                                boolean isAdvertisement = !TextUtils.isEmpty(loadingAd.ownercode);
                                TabStatManager.getInstance().logFullEvent(App.getInstance(),
                                        loadingAd.point, "click", 0,
                                        "" + loadingAd.id, "", loadingAd.keyWord, reportType, isAdvertisement, loadingAd.ownercode);
                            }
                        });
                    }
                }
            }

            String[] keyUrls10 = url_array.get(10);
            if (keyUrls10 != null && keyUrls10.length > 0) {
                for (String url : keyUrls10) {
                    if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
                        RequestCfgBean request = new RequestCfgBean();
                        request.showFailMsg = false;
                        request.targetUrl = url;
                        request.buseragent = true;
                        request.needAES = false;
                        // Key 10 responses are not counted in the stats.
                        RequestManager.getInstance().get(context, request, null);
                    }
                }
            }
        }
    }
}
