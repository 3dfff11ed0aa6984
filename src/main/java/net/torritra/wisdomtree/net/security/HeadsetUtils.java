/*
 * Reads the saved user, the key and the launch ad values from the local store kept by CacheUtils.
 * Each getter uses a fixed key, except the ad result, whose key the caller passes.
 */
package net.torritra.wisdomtree.net.security;

import android.content.Context;
import android.text.TextUtils;

import net.torritra.wisdomtree.net.bean.LoadingAdResult;
import net.torritra.wisdomtree.net.bean.LogConfigInfo;
import net.torritra.wisdomtree.net.bean.UserInfo;

/**
 * 读取本地保存的用户、秘钥与启动广告信息
 */
public class HeadsetUtils {

    // 保存的当前用户（登录或切换园所时写入 "user_info"）
    public static UserInfo getUserInfo(Context context) {
        // Returns null when nothing is saved under "user_info" or the saved text cannot be parsed.
        return CacheUtils.getObject(context, "user_info", UserInfo.class);
    }

    // 原始保存的用户（多园所账号登录时写入 "super_user_info"）
    public static UserInfo getOriginalUserInfo(Context context) {
        return CacheUtils.getObject(context, "super_user_info", UserInfo.class);
    }

    // 用户秘钥（支付模块加密用），即本机保存的秘钥
    public static String getUserKey(Context context) {
        return getKey(context);
    }

    // 接口加解密用的秘钥（服务器下发，存在 "secret_key"），内存中留一份
    public static String getKey(Context context) {
        // The store is read only while the cached value is empty. Once a key is cached, a new
        // "secret_key" written to the store is not seen until secretKeyCache is set back to "".
        // While the stored value is also empty, every call reads the store again.
        if (TextUtils.isEmpty(CacheUtils.secretKeyCache)) {
            CacheUtils.secretKeyCache = CacheUtils.getString(context, "secret_key");
        }
        return CacheUtils.secretKeyCache;
    }

    /**
     * getToken, getAdToken, getVideoKey and getUserKey all return this same key.
     */
    public static String getToken(Context context) {
        return getKey(context);
    }

    public static String getAdToken(Context context) {
        return getKey(context);
    }

    public static String getVideoKey(Context context) {
        return getKey(context);
    }

    public static LogConfigInfo getLogConfig(Context context) {
        return CacheUtils.getObject(context, "log_config", LogConfigInfo.class);
    }

    // 启动广告
    public static LoadingAdResult getLoadingAdResult(Context context, String key) {
        return CacheUtils.getObject(context, key, LoadingAdResult.class);
    }

    public static LoadingAdResult readLoadingAdResult(Context context, String key) {
        return getLoadingAdResult(context, key);
    }

    public static String getAdShowTime(Context context) {
        // These ad getters return "" when their key was never saved.
        return CacheUtils.getString(context, "is_show_time");
    }

    public static String getAdStartTime(Context context) {
        return CacheUtils.getString(context, "ads_start");
    }

    public static String getAdEndTime(Context context) {
        return CacheUtils.getString(context, "ads_end");
    }

    public static String getAdImageUrl(Context context) {
        return CacheUtils.getString(context, "loading_ads_sp");
    }

    // 欢迎语用的园所名称
    public static String getWelcomeText(Context context) {
        return CacheUtils.getString(context, "school_name");
    }
}
