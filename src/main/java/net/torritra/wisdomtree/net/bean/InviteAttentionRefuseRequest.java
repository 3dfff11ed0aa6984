package net.torritra.wisdomtree.net.bean;

public class InviteAttentionRefuseRequest extends BaseRequest {
    /**
     * id identifies the invite message being refused.
     */
    public int id;
}
