/*
 * Stores numbers such as timestamps through CacheUtils, so they sit as text in the same file.
 */
package net.torritra.wisdomtree.net.security;

import android.content.Context;

/**
 * 保存时间戳等数值，与 CacheUtils 同一份本地缓存
 */
public class PrefStore {

    public static void putLong(Context context, String key, long value) {
        CacheUtils.putLong(context, key, value);
    }

    /**
     * Same as putLong.
     */
    public static void saveLong(Context context, String key, long value) {
        CacheUtils.putLong(context, key, value);
    }

    // 没有保存过时返回 0
    public static long getLong(Context context, String key) {
        // The value is stored as text, so text that cannot be parsed also reads as 0.
        return CacheUtils.getLong(context, key, 0L);
    }

    public static void remove(Context context, String key) {
        CacheUtils.remove(context, key);
    }
}
