package net.torritra.wisdomtree.net.bean;

public class InviteAttentionRefuseResult extends BaseResult {
    /**
     * code is an int status returned for the refusal.
     */
    public int code;

}
