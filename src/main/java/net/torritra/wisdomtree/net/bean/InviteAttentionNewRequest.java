package net.torritra.wisdomtree.net.bean;

public class InviteAttentionNewRequest extends BaseRequest {
    /**
     * userId selects whose new invitations are counted.
     */
    public int userId;

}
