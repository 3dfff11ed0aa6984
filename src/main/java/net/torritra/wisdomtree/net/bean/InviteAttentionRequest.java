package net.torritra.wisdomtree.net.bean;

public class InviteAttentionRequest extends BaseRequest {
    public int userId;
    /**
     * curPage and pageSize page the invitation list.
     */
    public int curPage;
    public int pageSize;
}
