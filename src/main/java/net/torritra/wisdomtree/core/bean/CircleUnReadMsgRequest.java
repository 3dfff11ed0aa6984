package net.torritra.wisdomtree.core.bean;

import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * Request for unread circle message counts for toUserId.
 */
public class CircleUnReadMsgRequest extends BaseRequest {
    public String bak1;
    public int bizType;
    public int toUserId;
}
