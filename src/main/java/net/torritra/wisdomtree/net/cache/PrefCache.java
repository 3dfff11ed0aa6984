/*
 * Static pass-through to CacheUtils for objects by key. get takes a full Type, so generic types
 * such as lists can be requested, and it returns whatever CacheUtils yields.
 */
package net.torritra.wisdomtree.net.cache;

import android.content.Context;

import java.lang.reflect.Type;

import net.torritra.wisdomtree.net.security.CacheUtils;

/**
 * 按 key 保存与读取对象，与 CacheUtils 同一份本地缓存
 */
public class PrefCache {

    public static <T> T get(Context context, String key, Type type) {
        return CacheUtils.getObject(context, key, type);
    }

    public static void put(Context context, String key, Object value) {
        CacheUtils.save(context, key, value);
    }
}
