/*
 * Builds outgoing IMMsg objects for the chat screen. Every public creator funnels into build,
 * which always marks the message as sent and sets the sender id from ChatIdUtils.fromUserId plus
 * the sender's display name. single targets the peer's converted user id; group targets the raw
 * group id and first hands the group name to ImManager. Voice creators also pass the result
 * through voice to store the duration.
 */
package com.torritra.torvetia.huanxin.utils;

import com.easemob.chat.EMMessage;
import com.torritra.torvetia.huanxin.bean.IMMsg;

import net.torritra.wisdomtree.net.bean.UserInfo;

/**
 * 聊天页发出的消息：单聊发给 user，群聊发给群 chatId（同时记下群名）。新消息的状态为 CREATE。
 */
public class MessageFactory {
    private static MessageFactory instance;

    /**
     * Lazily created shared instance; synchronized so concurrent first calls cannot create two.
     */
    public static synchronized MessageFactory getInstance() {
        if (instance == null) {
            instance = new MessageFactory();
        }
        return instance;
    }

    public IMMsg createTextMessage(String content, UserInfo currentUser, UserInfo user) {
        return single(IMMsg.Type.TXT, content, currentUser, user);
    }

    public IMMsg createImageMessage(String path, UserInfo currentUser, UserInfo user) {
        return single(IMMsg.Type.IMAGE, path, currentUser, user);
    }

    public IMMsg createVoiceMessage(String filePath, String length, UserInfo currentUser, UserInfo user) {
        return voice(single(IMMsg.Type.VOICE, filePath, currentUser, user), length);
    }

    public IMMsg createFileMessage(String filePath, UserInfo currentUser, UserInfo user) {
        return single(IMMsg.Type.FILE, filePath, currentUser, user);
    }

    public IMMsg createGroupTextMessage(String content, UserInfo currentUser, String groupId, String groupName) {
        return group(IMMsg.Type.TXT, content, currentUser, groupId, groupName);
    }

    public IMMsg createGroupImageMessage(String path, UserInfo currentUser, String groupId, String groupName) {
        return group(IMMsg.Type.IMAGE, path, currentUser, groupId, groupName);
    }

    public IMMsg createGroupVoiceMessage(String filePath, String length, UserInfo currentUser, String groupId, String groupName) {
        return voice(group(IMMsg.Type.VOICE, filePath, currentUser, groupId, groupName), length);
    }

    public IMMsg createGroupFileMessage(String filePath, UserInfo currentUser, String groupId, String groupName) {
        return group(IMMsg.Type.FILE, filePath, currentUser, groupId, groupName);
    }

    /**
     * Package-private so other classes in this package can build messages of any chat type; from
     * must be non-null because its user_id and name are read.
     */
    static IMMsg build(IMMsg.Type type, IMMsg.ChatType chatType, String body, UserInfo from, String to) {
        IMMsg msg = new IMMsg(EMMessage.Direct.SEND, type, chatType, ChatIdUtils.fromUserId(from.user_id), to, body);
        msg.setFromName(from.name);
        return msg;
    }

    private static IMMsg single(IMMsg.Type type, String body, UserInfo from, UserInfo to) {
        return build(type, IMMsg.ChatType.Chat, body, from, ChatIdUtils.fromUserId(to.user_id));
    }

    private static IMMsg group(IMMsg.Type type, String body, UserInfo from, String groupId, String groupName) {
        // The name is recorded before the message is built, so it is stored even if the caller
        // later discards the message.
        ImManager.getInstance().putGroupName(groupId, groupName);
        return build(type, IMMsg.ChatType.GroupChat, body, from, groupId);
    }

    /**
     * length arrives as text; a non-numeric, empty or null value (each raises
     * NumberFormatException) becomes 0, e.g. "12" stores 12 and "1.5" stores 0.
     */
    static IMMsg voice(IMMsg msg, String length) {
        try {
            msg.setLength(Integer.parseInt(length));
        } catch (NumberFormatException e) {
            msg.setLength(0);
        }
        return msg;
    }
}
