/*
 * A singleton facade over ChatManager for the audience side of a live room. Every method forwards
 * directly, and joinChatRoom adapts ChatManager.RoomCallback to ChatRoomListener. Results follow
 * ChatManager, whose connect and join report failure before returning.
 */
package com.torritra.torvetia.huanxin.utils;

import android.content.Context;

import com.torritra.torvetia.huanxin.bean.Conversation;
import com.torritra.torvetia.huanxin.bean.IMMsg;

/**
 * 观众端直播间的聊天室，用 ChatManager 连接和收发。
 */
public class ChatHelper {

    public interface ChatRoomListener {
        void onJoinSuccess();

        void onChatRoomDestroyed(String roomId, String roomName);

        void onMemberRemoved(String roomId, String roomName, String initiator);

        void onJoinFailed(int code, String desc);
    }

    private static ChatHelper instance;

    public static synchronized ChatHelper getInstance() {
        if (instance == null) {
            instance = new ChatHelper();
        }
        return instance;
    }

    public boolean isLoggedIn() {
        return ChatManager.getInstance().isConnected();
    }

    public void login(Context context, int userId) {
        // No callback is passed, so the result shows only through isLoggedIn, which stays false
        // after ChatManager.connect.
        ChatManager.getInstance().connect(context, userId, null);
    }

    public String getCurrentUser() {
        return ChatManager.getInstance().getCurrentUserId();
    }

    public void joinChatRoom(String roomId, final ChatRoomListener listener) {
        ChatManager.getInstance().joinChatRoom(roomId, new ChatManager.RoomCallback() {
            @Override
            public void onJoined() {
                // ChatManager calls its callback inside joinChatRoom, so the listener runs before
                // joinChatRoom returns.
                listener.onJoinSuccess();
            }

            @Override
            public void onRoomDestroyed(String roomId, String userId) {
                // Arguments are forwarded by position: ChatManager's userId fills the listener's
                // roomName slot.
                listener.onChatRoomDestroyed(roomId, userId);
            }

            @Override
            public void onMemberKicked(String roomId, String fromUserId, String toUserId) {
                // By position, fromUserId fills roomName and toUserId fills initiator.
                listener.onMemberRemoved(roomId, fromUserId, toUserId);
            }

            @Override
            public void onJoinFailed(int errorCode, String errorMsg) {
                listener.onJoinFailed(errorCode, errorMsg);
            }
        });
    }

    public void leaveChatRoom(String roomId) {
        // Leaving also drops the room's conversation and its messages from ImManager.
        ChatManager.getInstance().quitChatRoom(roomId);
    }

    public Conversation findConversation(String roomId) {
        // Returns null while not connected; getConversation below creates the conversation
        // instead.
        return ChatManager.getInstance().findConversation(roomId);
    }

    public Conversation getConversation(String roomId, Conversation.ConversationType type) {
        return ChatManager.getInstance().getConversation(roomId, type);
    }

    public IMMsg getMessage(String msgId) {
        return ChatManager.getInstance().getMessage(msgId);
    }
}
