package net.torritra.wisdomtree.core.bean;

import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * Request for one page of message channel items; pageNo is set by the caller.
 */
public class MessageAisleRequest extends BaseRequest {
    public int clientType;
    public int classify;
    public int userId;
    public int pageNo;
    public int isVip;
}
