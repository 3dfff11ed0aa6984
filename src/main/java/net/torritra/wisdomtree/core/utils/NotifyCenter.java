/*
 * Keeps one process-wide map from a string key to a listener, so a screen can register itself
 * under a key and other code can fetch that listener and call onNotify on it. Every access goes
 * through the lazily created singleton and is synchronized on it. Registering a key again replaces
 * the earlier listener, and the listener returned by getListener is called outside the lock.
 */
package net.torritra.wisdomtree.core.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 页面间的通知：页面按名字登记监听者，别处按名字取出来通知（如 "im_chat"）
 */
public class NotifyCenter {

    private static NotifyCenter instance;

    private final Map<String, Listener> listeners = new HashMap<>();

    public interface Listener {
        void onNotify(int code, Object data);
    }

    public static synchronized NotifyCenter getInstance() {
        if (instance == null) {
            instance = new NotifyCenter();
        }
        return instance;
    }

    public synchronized void register(String key, Listener listener) {
        listeners.put(key, listener);
    }

    public synchronized void unregister(String key) {
        listeners.remove(key);
    }

    /**
     * 没有登记时为 null
     */
    public synchronized Listener getListener(String key) {
        return listeners.get(key);
    }
}
