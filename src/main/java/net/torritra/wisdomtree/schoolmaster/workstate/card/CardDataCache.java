package net.torritra.wisdomtree.schoolmaster.workstate.card;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import net.torritra.wisdomtree.net.security.CacheUtils;
import net.torritra.wisdomtree.schoolmaster.workstate.ui.WorkStateCacheKeys;

/**
 * 描述：卡片异步数据的缓存，需要缓存的数据直接放在这个单例类的cache里
 */
public class CardDataCache {
    /**
     * Wrapper for persistence. On read it restores the whole map, whose values come back as
     * generic maps until restore() converts them.
     */
    public class CacheWrapper {
        public HashMap<String, Object> data;
    }

    private WeakReference<Context> contextRef;
    private HashMap<String, Object> cache = new HashMap<>();
    private String cacheKey;
    private com.google.gson.Gson gson;

    /**
     * A single process-wide cache. Holders look up their entries by their simple class name.
     */
    private static CardDataCache INSTANCE = new CardDataCache();

    public static CardDataCache getInstance() {
        return INSTANCE;
    }

    private CardDataCache() {
    }

    /**
     * Must run before save(), because save() dereferences contextRef. Only the application context
     * is kept, so the activity is not held.
     */
    public void init(Context context) {
        contextRef = new WeakReference<>(context.getApplicationContext());
        if (contextRef.get() != null) {
            CacheWrapper wrapper = CacheUtils.read(contextRef.get(),
                    WorkStateCacheKeys.cardAllCacheKey(), CacheWrapper.class);
            if (wrapper != null && wrapper.data != null) {
                this.cache = wrapper.data;
            }
        }
    }

    /**
     * The weather entry is dropped before writing. Clearing the reference afterwards means a
     * second save() does nothing until init() is called again.
     */
    public void save() {
        if (contextRef.get() != null) {
            CacheWrapper wrapper = new CacheWrapper();
            // 天气卡片不缓存
            cache.remove(WeatherCardHolder.class.getSimpleName());
            wrapper.data = cache;
            CacheUtils.write(contextRef.get(),
                    WorkStateCacheKeys.cardAllCacheKey(), wrapper);
            contextRef.clear();
        }
    }

    public void setCacheKey(String key) {
        this.cacheKey = key;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    /**
     * Entries read from disk are still generic maps. They are converted once to the holder's first
     * generic type argument and written back into the cache. Entries already typed, or missing,
     * are returned as they are.
     */
    public Object restore(Object holder) {
        String cacheKey = holder.getClass().getSimpleName();
        Object object = cache.get(cacheKey);
        if (object != null && object instanceof Map) {
            Type type = holder.getClass().getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                ParameterizedType parameterizedType = (ParameterizedType) type;
                Type[] actualTypes = parameterizedType.getActualTypeArguments();
                if (actualTypes.length > 0) {
                    // This cast assumes the holder directly extends a generic class with a
                    // concrete class argument.
                    Class<?> realBeanClass = (Class<?>) actualTypes[0];
                    if (gson == null) {
                        gson = new com.google.gson.Gson();
                    }
                    // The value is serialised back to JSON and then parsed into the bean class.
                    Object wrapper = gson.fromJson(gson.toJson(object), realBeanClass);
                    if (wrapper != null) {
                        cache.put(cacheKey, wrapper);
                        object = wrapper;
                    }
                }
            }
        }
        return object;
    }

    public void put(Object holder, Object data) {
        String cacheKey = holder.getClass().getSimpleName();
        cache.put(cacheKey, data);
    }
}
