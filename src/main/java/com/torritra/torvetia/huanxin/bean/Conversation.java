package com.torritra.torvetia.huanxin.bean;

import com.easemob.chat.EMConversation;

/**
 * 会话
 */
public class Conversation {
    public enum ConversationType {
        Chat, GroupChat, ChatRoom, DiscussionGroup, HelpDesk
    }

    public EMConversation session;

    /**
     * A null jmsg leaves session null, which every getter below tolerates. Any other
     * non-EMConversation object throws ClassCastException.
     */
    public Conversation(Object jmsg) {
        this.session = (EMConversation) jmsg;
    }

    /**
     * Returns null if there is no session or no last message. Each call builds a new IMMsg
     * wrapper.
     */
    public IMMsg getLastMessage() {
        if (session != null && session.getLastMessage() != null) {
            return new IMMsg(session.getLastMessage());
        }
        return null;
    }


    public String getUserName() {
        return session != null ? session.getUserName() : "";
    }

    public int getUnreadMsgCount() {
        return session != null ? session.getUnreadMsgCount() : 0;
    }

    public EMConversation getSession() {
        return session;
    }

}
