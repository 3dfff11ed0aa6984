package net.torritra.wisdomtree.core.bean;

import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * Paged growth list request; isTeacher is sent as an int flag.
 */
public class GrowListReq extends BaseRequest {

    public int actionType;
    public int userId;
    public int childId;
    public int curPage;
    public int isTeacher;
}
