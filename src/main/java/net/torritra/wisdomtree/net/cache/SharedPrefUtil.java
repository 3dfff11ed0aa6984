/*
 * Static pass-throughs to CacheUtils for objects and ints by key. Since nothing is added, a key
 * written here reads the same through PrefCache or any other wrapper over CacheUtils.
 */
package net.torritra.wisdomtree.net.cache;

import android.content.Context;

import java.lang.reflect.Type;

import net.torritra.wisdomtree.net.security.CacheUtils;

/**
 * 开户流程保存的账户信息，与 CacheUtils 同一份本地缓存
 */
public class SharedPrefUtil {

    public static void save(Context context, String key, Object value) {
        CacheUtils.save(context, key, value);
    }

    public static <T> T getObject(Context context, String key, Type type) {
        return CacheUtils.getObject(context, key, type);
    }

    public static int getInt(Context context, String key) {
        return CacheUtils.getInt(context, key);
    }

    public static void putInt(Context context, String key, int value) {
        CacheUtils.putInt(context, key, value);
    }
}
