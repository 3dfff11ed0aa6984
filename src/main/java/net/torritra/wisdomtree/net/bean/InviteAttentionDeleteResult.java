package net.torritra.wisdomtree.net.bean;

public class InviteAttentionDeleteResult extends BaseResult {
    /**
     * code is an int status returned for the delete.
     */
    public int code;

}
