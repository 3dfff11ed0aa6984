package net.torritra.wisdomtree.net.bean;

public class InviteAttentionConfirmResult extends BaseResult {
    /**
     * code is an int, unlike the String codes on the IM results.
     */
    public int code;

}
