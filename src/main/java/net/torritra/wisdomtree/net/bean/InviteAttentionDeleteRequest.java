package net.torritra.wisdomtree.net.bean;

public class InviteAttentionDeleteRequest extends BaseRequest {
    /**
     * id identifies the invite message to delete.
     */
    public int id;

}
