package net.torritra.wisdomtree.core.utils;

import java.util.HashMap;

/**
 * Maps string tokens to callbacks; the "main" key is shared with setMainCallback, so registering
 * that token replaces the main callback.
 */
public class CallbackRegistry {
    private static CallbackRegistry instance = null;

    private HashMap<String, ResultCallback> callbacks = new HashMap<>();

    public interface ResultCallback {
        void onResult(int type, Object o);
    }

    /**
     * Sets instance, so creating a subclass replaces the shared instance.
     */
    protected CallbackRegistry() {
        instance = this;
    }

    /**
     * Not synchronized; the HashMap is not thread-safe either.
     */
    public static CallbackRegistry getInstance() {
        if (instance == null) {
            instance = new CallbackRegistry();
        }
        return instance;
    }

    public void setMainCallback(ResultCallback callback) {
        callbacks.put("main", callback);
    }

    public void registerCallback(String token, ResultCallback callback) {
        callbacks.put(token, callback);
    }

    public ResultCallback getMainCallback() {
        return callbacks.get("main");
    }

    public ResultCallback getCallback(String token) {
        return callbacks.get(token);
    }

    public void removeCallback(String token) {
        try {
            callbacks.remove(token);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
