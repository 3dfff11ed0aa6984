/*
 * Keeps its own message fields alongside the EMMessage it extends. From the parent it takes only
 * the direction and, when nothing is copied, the generated id. Conversations store these objects,
 * and the Object constructor rebuilds one from whatever a conversation holds.
 */
package com.torritra.torvetia.huanxin.bean;

import com.easemob.chat.EMMessage;

/**
 * 一条聊天消息：类型、单聊/群聊/聊天室、发送人和接收人（群聊时为群 id）、内容（文字，或图片、语音、文件的路径）、
 * 语音秒数和发送状态。new IMMsg(会话里的消息) 得到同一条消息（同一个 id 和内容）。
 */
public class IMMsg extends EMMessage {

    public enum Type {
        TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE, CMD
    }

    public enum Status {
        SUCCESS, FAIL, INPROGRESS, CREATE
    }

    public enum ChatType {
        Chat, GroupChat, ChatRoom
    }

    /**
     * getMsgId returns this field, so copies report the id of their source.
     */
    private String msgId;
    private Type type = Type.TXT;
    private ChatType chatType = ChatType.Chat;
    private Status status = Status.CREATE;
    private String from;
    private String to;
    private String message;
    private int length;
    /**
     * Set when the object is built; the copy constructor replaces it with the source's time.
     */
    private long msgTime = System.currentTimeMillis();
    private String fromName;

    public IMMsg(Direct direct, Type type, ChatType chatType, String from, String to, String message) {
        super(direct);
        // The parent's id is read once and stored, because getMsgId below returns only this field.
        this.msgId = super.getMsgId();
        this.type = type;
        this.chatType = chatType;
        this.from = from;
        this.to = to;
        this.message = message;
    }

    /** jmsg 为会话里取出的消息；不是 IMMsg 时只保留它的 id */
    public IMMsg(Object jmsg) {
        // The parent direction is always SEND here, whatever the source was.
        super(Direct.SEND);
        if (jmsg instanceof IMMsg) {
            IMMsg m = (IMMsg) jmsg;
            msgId = m.msgId;
            type = m.type;
            chatType = m.chatType;
            status = m.status;
            from = m.from;
            to = m.to;
            message = m.message;
            length = m.length;
            msgTime = m.msgTime;
            fromName = m.fromName;
        } else if (jmsg instanceof EMMessage) {
            // Any other EMMessage gives only its id; type, chat type and status keep their
            // defaults (TXT, Chat, CREATE) and the content stays null.
            msgId = ((EMMessage) jmsg).getMsgId();
        } else {
            // Input that is not a message gets the id the parent generated.
            msgId = super.getMsgId();
        }
    }

    @Override
    public String getMsgId() {
        return msgId;
    }

    public Type getType() {
        return type;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    /** 文字消息的文字，其它消息的文件路径 */
    public String getMessage() {
        return message;
    }

    /** 语音的秒数 */
    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public String getFromName() {
        return fromName;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }
}
