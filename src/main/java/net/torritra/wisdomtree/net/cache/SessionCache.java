/*
 * Single accessor for the value stored in CacheUtils under the fixed key "is_show_time".
 */
package net.torritra.wisdomtree.net.cache;

import android.content.Context;

import net.torritra.wisdomtree.net.security.CacheUtils;

/**
 * 启动页用的缓存值
 */
public class SessionCache {

    // 服务器下发的启动广告展示秒数（"is_show_time"），没有时为 ""
    public static String getSessionValue(Context context) {
        return CacheUtils.getString(context, "is_show_time");
    }
}
