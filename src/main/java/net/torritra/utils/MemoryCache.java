package net.torritra.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 进程内缓存；有效期小于等于 0 时不过期。
 */
public class MemoryCache {
    private static MemoryCache instance;
    private final Map<Object, Object> values = new HashMap<>();
    private final Map<Object, Long> expireTimes = new HashMap<>();

    public static synchronized MemoryCache getInstance() {
        if (instance == null) {
            instance = new MemoryCache();
        }
        return instance;
    }

    /**
     * @param validMillis 有效毫秒数，小于 0 为一直有效，0 为用后即失效
     */
    public synchronized void put(Object key, Object value, long validMillis) {
        values.put(key, value);
        if (validMillis >= 0) {
            expireTimes.put(key, System.currentTimeMillis() + validMillis);
        } else {
            expireTimes.remove(key);
        }
    }

    public void put(Object key, Object value) {
        put(key, value, -1L);
    }

    /**
     * 没有或已过期时返回 null
     */
    public synchronized Object get(Object key) {
        Long expire = expireTimes.get(key);
        if (expire != null && expire < System.currentTimeMillis()) {
            remove(key);
            return null;
        }
        return values.get(key);
    }

    public synchronized void remove(Object key) {
        values.remove(key);
        expireTimes.remove(key);
    }
}
