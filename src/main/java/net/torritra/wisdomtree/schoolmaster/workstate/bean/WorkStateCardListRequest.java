package net.torritra.wisdomtree.schoolmaster.workstate.bean;

import net.torritra.wisdomtree.net.bean.BaseRequest;

public class WorkStateCardListRequest extends BaseRequest {
    /**
     * Client type, user and school together pick whose card layout comes back.
     */
    public int client_type; //客户端类型
    public int userId;
    public int schoolId;
}
