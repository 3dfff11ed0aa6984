package net.torritra.wisdomtree.net.bean;

public class InviteAttentionConfirmRequest extends BaseRequest {
    /**
     * id identifies the invite being confirmed.
     */
    public int id;
    public int inviteType;
    public int userRoleId;
}
