// Stand-in for the NetEase IM SDK (not served by any registry): written from the tree's callers.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.NimStore;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.NotificationAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.io.Serializable;
import java.util.Map;
import java.util.UUID;

/**
 * 一条消息（可序列化，通知栏的 Intent 里带着它）。发送人是建消息时登录的帐号。
 */
public class IMMessage implements Serializable {

    private final String uuid;
    private final String sessionId;
    private final SessionTypeEnum sessionType;
    private final MsgTypeEnum msgType;
    private final String content;
    private final MsgAttachment attachment;
    private final long time;
    private final String fromAccount;
    private final String fromNick;
    private MsgStatusEnum status = MsgStatusEnum.sending;
    private Map<String, Object> remoteExtension;

    /**
     * Public constructors exist only in this stub, where IMMessage is a class; in the SDK it is an
     * interface, and apps get messages from MessageBuilder.
     */
    public IMMessage(String sessionId, SessionTypeEnum sessionType, MsgTypeEnum msgType, String content,
                     MsgAttachment attachment, long time) {
        this.uuid = UUID.randomUUID().toString();
        this.sessionId = sessionId;
        this.sessionType = sessionType;
        this.msgType = msgType;
        this.content = content;
        this.attachment = attachment;
        this.time = time;
        this.fromAccount = NimStore.account;
        NimUserInfo self = NimStore.user(NimStore.account);
        this.fromNick = self == null ? null : self.getName();
    }

    /**
     * 投到收件人那边的同一条消息：会话 id 是收件人看到的（单聊时是发送人）。自定义附件像经过网络一样
     * 转成 JSON，再由注册的解析器解析回来。
     */
    public IMMessage(IMMessage msg, String sessionId) {
        this.uuid = msg.uuid;
        this.sessionId = sessionId;
        this.sessionType = msg.sessionType;
        this.msgType = msg.msgType;
        this.content = msg.content;
        this.attachment = msg.attachment != null && !(msg.attachment instanceof NotificationAttachment) && NimStore.parser != null
                ? NimStore.parser.parse(msg.attachment.toJson(true)) : msg.attachment;
        this.time = msg.time;
        this.fromAccount = msg.fromAccount;
        this.fromNick = msg.fromNick;
        this.status = msg.status;
        // The remote extension map is the sender's own object, not a copy, so a later change to it
        // shows on both the sender's and the receiver's message; in the SDK the receiver gets its
        // own copy.
        this.remoteExtension = msg.remoteExtension;
    }

    public String getUuid() {
        return uuid;
    }

    public String getSessionId() {
        return sessionId;
    }

    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    public MsgTypeEnum getMsgType() {
        return msgType;
    }

    public String getContent() {
        return content;
    }

    public MsgAttachment getAttachment() {
        return attachment;
    }

    public long getTime() {
        return time;
    }

    public String getFromAccount() {
        return fromAccount;
    }

    public String getFromNick() {
        return fromNick;
    }

    public MsgStatusEnum getStatus() {
        return status;
    }

    public void setStatus(MsgStatusEnum status) {
        this.status = status;
    }

    public Map<String, Object> getRemoteExtension() {
        return remoteExtension;
    }

    public void setRemoteExtension(Map<String, Object> remoteExtension) {
        this.remoteExtension = remoteExtension;
    }
}
