/*
 * A singleton that holds the connection flag and the user id, and passes conversation and message
 * storage to ImManager. connect records the user id but leaves connected false and reports
 * ERROR_NO_SERVICE. joinChatRoom reports the same failure. Both call their callback before
 * returning.
 */
package com.torritra.torvetia.huanxin.utils;

import android.content.Context;

import com.torritra.torvetia.huanxin.bean.Conversation;
import com.torritra.torvetia.huanxin.bean.IMMsg;

/**
 * 直播间的聊天室：连接环信、加入和退出聊天室、聊天室的会话和消息。
 * 这个版本没有环信的服务（SDK 不随应用提供），连接和加入总是回调失败。
 */
public class ChatManager {

    public interface ConnectCallback {
        void onConnected();

        void onError(int errorCode, String errorMsg);

        /** 已连上后又断开 */
        void onFailure(int code, String message);
    }

    public interface RoomCallback {
        void onJoined();

        void onRoomDestroyed(String roomId, String userId);

        void onMemberKicked(String roomId, String fromUserId, String toUserId);

        void onJoinFailed(int errorCode, String errorMsg);
    }

    static final int ERROR_NO_SERVICE = -1;
    static final String NO_SERVICE = "此版本没有环信聊天服务";

    private static ChatManager instance;
    private boolean connected;
    /**
     * Empty until connect is called.
     */
    private String currentUserId = "";

    public static synchronized ChatManager getInstance() {
        if (instance == null) {
            instance = new ChatManager();
        }
        return instance;
    }

    public boolean isConnected() {
        return connected;
    }

    public void connect(Context context, int userId, ConnectCallback callback) {
        // The id is recorded even though connecting fails, so getCurrentUserId reflects the last
        // connect call.
        currentUserId = ChatIdUtils.fromUserId(userId);
        connected = false;
        if (callback != null) {
            callback.onError(ERROR_NO_SERVICE, NO_SERVICE);
        }
    }

    public String getCurrentUserId() {
        return currentUserId;
    }

    public void joinChatRoom(String roomId, RoomCallback callback) {
        if (callback != null) {
            callback.onJoinFailed(ERROR_NO_SERVICE, NO_SERVICE);
        }
    }

    public void quitChatRoom(String roomId) {
        // Removes the conversation and drops its messages from the id lookup.
        ImManager.getInstance().clearConversation(roomId);
    }

    /** 已有的聊天室会话，没有时为 null */
    public Conversation findConversation(String roomId) {
        // connected is only ever set false in this class, so this returns null; getConversation
        // creates the conversation regardless.
        return connected ? ImManager.getInstance().getConversation(roomId) : null;
    }

    public Conversation getConversation(String roomId, Conversation.ConversationType type) {
        return ImManager.getInstance().getConversation(roomId);
    }

    public IMMsg getMessage(String msgId) {
        return ImManager.getInstance().getMessageById(msgId);
    }
}
