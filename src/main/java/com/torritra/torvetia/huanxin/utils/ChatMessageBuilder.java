/*
 * A singleton that builds chat-room text messages through MessageFactory with type TXT and chat
 * type ChatRoom, passing the text, sender and room id on unchanged.
 */
package com.torritra.torvetia.huanxin.utils;

import com.torritra.torvetia.huanxin.bean.IMMsg;

import net.torritra.wisdomtree.net.bean.UserInfo;

/**
 * 直播间聊天室里发出的文字消息（主播端和观众端）。
 */
public class ChatMessageBuilder {
    private static ChatMessageBuilder instance;

    public static synchronized ChatMessageBuilder getInstance() {
        if (instance == null) {
            instance = new ChatMessageBuilder();
        }
        return instance;
    }

    public IMMsg createTextMessage(String text, UserInfo user, String roomId) {
        return MessageFactory.build(IMMsg.Type.TXT, IMMsg.ChatType.ChatRoom, text, user, roomId);
    }
}
