/*
 * Reads a string by key straight from CacheUtils, adding no default or conversion.
 */
package net.torritra.wisdomtree.net.cache;

import android.content.Context;

import net.torritra.wisdomtree.net.security.CacheUtils;

/**
 * 读取登录时保存的账号信息，与 CacheUtils 同一份本地缓存
 */
public class PrefsStore {

    public static String getString(Context context, String key) {
        return CacheUtils.getString(context, key);
    }
}
