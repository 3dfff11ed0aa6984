/*
 * A singleton that builds one-to-one messages through MessageFactory. Voice messages are built as
 * VOICE and Chat from the file path, the sender and chatUserKey, and are then given their length.
 * Image messages come from MessageFactory's own instance method.
 */
package com.torritra.torvetia.huanxin.utils;

import com.torritra.torvetia.huanxin.bean.IMMsg;

import net.torritra.wisdomtree.net.bean.UserInfo;

/**
 * 语音对讲页发出的消息（单聊）。语音消息发给 chatUserKey 这个环信账号。
 */
public class IMMessageBuilder {
    private static IMMessageBuilder instance;

    public static synchronized IMMessageBuilder getInstance() {
        if (instance == null) {
            instance = new IMMessageBuilder();
        }
        return instance;
    }

    public IMMsg buildVoiceMessage(String filePath, String length, UserInfo currentUser, UserInfo sender, String chatUserKey) {
        // The inner build creates the message, and MessageFactory.voice then applies the length
        // string to it.
        return MessageFactory.voice(MessageFactory.build(IMMsg.Type.VOICE, IMMsg.ChatType.Chat, filePath, sender, chatUserKey), length);
    }

    public IMMsg buildImageMessage(String imagePath, UserInfo currentUser, UserInfo peerUser) {
        return MessageFactory.getInstance().createImageMessage(imagePath, currentUser, peerUser);
    }
}
