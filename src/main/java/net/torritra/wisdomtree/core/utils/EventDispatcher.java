package net.torritra.wisdomtree.core.utils;

import android.content.Context;

import net.torritra.wisdomtree.core.callback.ContextEventListener;

/**
 * Process-wide single slot: setListener replaces any earlier listener, and events are dropped
 * while none is set.
 */
public class EventDispatcher {

    private static EventDispatcher instance = new EventDispatcher();

    public static EventDispatcher getInstance() {
        return instance;
    }

    private ContextEventListener listener;

    public void setListener(ContextEventListener listener) {
        this.listener = listener;
    }

    public void dispatch(Context context, int code, Object data) {
        if (listener != null) {
            listener.onEvent(context, code, data);
        }
    }
}
