package net.torritra.wisdomtree.core.utils;

import android.content.Context;
import android.text.TextUtils;

import net.torritra.wisdomtree.core.act.WebViewCoreAct;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.net.bean.UserInfo;
import net.torritra.wisdomtree.net.security.CacheUtils;

public class SparkPopupHelper {
    /**
     * Opens the promo web page once per mobile number: the cached flag defaults to true and is
     * cleared after the first launch.
     */
    public static void showSparkWindow(Context ctx, UserInfo info) {
        if (UserSessionManager.getInstance().isLoggedIn(ctx)) {
            if (info != null) {
                String spark_cache = "is_show_spark_" + info.mobile;
                boolean isShow = CacheUtils.getBoolean(ctx, spark_cache, true);
                // Only when a URL exists, the flag is still set and is_logined is false.
                if (!TextUtils.isEmpty(info.open_window_url) && isShow && !info.is_logined) {
                    BundleParamsBean paramsBean = new BundleParamsBean();
                    paramsBean.addParam("web_url", info.open_window_url);
                    ActivityNavigator.startActivityWithParams(ctx, WebViewCoreAct.class, paramsBean);
                    // Flag is written after starting the activity, so a failure to launch still
                    // counts as shown.
                    CacheUtils.putBoolean(ctx, spark_cache, false);
                }
            }
        }
    }
}
