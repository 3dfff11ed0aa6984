package net.torritra.wisdomtree.net.bean;

public class InviteEnterRequest extends BaseRequest {
    public int userId;
    /**
     * curPage and pageSize page the entry invitation list.
     */
    public int curPage;
    public int pageSize;
}
