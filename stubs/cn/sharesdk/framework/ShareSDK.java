// Stand-in for ShareSDK's ShareSDK (served by no registry). Sharing goes to outside services, so the
// stand-in keeps the settings it is given, and its platforms send nothing (see Platform).
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
    private static Context context;
    private static String appKey;
    private static int connTimeout;
    private static int readTimeout;

    public static void initSDK(Context context, String appKey) {
        ShareSDK.context = context.getApplicationContext();
        ShareSDK.appKey = appKey;
    }

    public static void initSDK(Context context) {
        ShareSDK.context = context.getApplicationContext();
    }

    /** In milliseconds. */
    public static void setConnTimeout(int timeout) {
        connTimeout = timeout;
    }

    /** In milliseconds. */
    public static void setReadTimeout(int timeout) {
        readTimeout = timeout;
    }

    /** The share target of that name (Wechat, WechatMoments, QQ, QZone...). */
    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
