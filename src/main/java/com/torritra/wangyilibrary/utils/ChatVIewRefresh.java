/*
 * Keeps one shared registry of NewMsgListener callbacks keyed by string, so one component can look
 * up another's listener and push it a refresh with an int type such as TOP_RIGHT or TOP_NOTICE and
 * a payload. The single instance is created on the first getInstance call.
 */
package com.torritra.wangyilibrary.utils;

import java.util.HashMap;

public class ChatVIewRefresh {
    public static final String CHAT_MESSAGE     = "chat_message";
    public static final int    TOP_RIGHT        = 1;
    public static final int    TOP_NOTICE        = 2;

    private static ChatVIewRefresh msgHelp  = null;
    private HashMap<String, NewMsgListener> listeners = new HashMap<String, NewMsgListener>();

    public static ChatVIewRefresh getInstance() {
        if (null == msgHelp) {
            msgHelp = new ChatVIewRefresh();
        }

        return msgHelp;
    }

    public void addNewMsgListenerByKey(String key, NewMsgListener listener) {
        // HashMap.put replaces any listener already stored under the same key, so each key holds
        // at most one listener.
        listeners.put(key, listener);
    }

    public NewMsgListener getNewMsgListenerByKey(String key) {
        // Returns null when nothing is registered under the key, so callers must check before
        // calling refershNewMsg.
        return listeners.get(key);
    }

    public void removeNewMsgListenerByKey(String key) {
        try {
            listeners.remove(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface NewMsgListener {
        void refershNewMsg(int type, Object o);
    }
}
