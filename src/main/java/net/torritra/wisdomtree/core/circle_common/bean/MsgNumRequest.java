package net.torritra.wisdomtree.core.circle_common.bean;

import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * 消息拉取数量
 */
public class MsgNumRequest extends BaseRequest {
    /**
     * Asks for the unread count of one message type for a user.
     */
    public int type;
    public int toUserId;
}
