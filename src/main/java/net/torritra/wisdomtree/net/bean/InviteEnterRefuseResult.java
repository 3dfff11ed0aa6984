package net.torritra.wisdomtree.net.bean;

public class InviteEnterRefuseResult extends BaseResult {
    /**
     * code is an int status for the refusal.
     */
    public int code;

}
