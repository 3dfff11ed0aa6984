package net.torritra.wisdomtree.core.im.bean;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.Serializable;
import java.util.Map;

/**
 * Recent contact entry. It is Serializable, but message and msgAttachment hold SDK objects, which
 * must themselves be serializable for serialization to succeed.
 */
public class WYRecentContact implements Serializable {
    public String head_url;
    public String tip;

    public String contactId;

    public SessionTypeEnum sessionType;

    public String fromAccount;

    public String fromNick;

    public MsgTypeEnum msgType;

    public int unreadCount;

    public String content;

    public long time;

    public Map<String, Object> extension;

    public MsgStatusEnum msgStatus;

    public MsgAttachment msgAttachment;

    public String recentMessageId;
    public String from_name;
    public String to_name;

    public IMMessage message;
}
