package net.torritra.wisdomtree.core.circle_common.bean;

import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * 消息拉取
 */
public class MsgListRequest extends BaseRequest {
    /**
     * Fetches messages by type for a user. pageNo and pageSize give paging, and order gives the
     * sort.
     */
    public int type;
    public int toUserId;
    public int pageNo;
    public int pageSize;
    public String order;
    public String bak1;
}
