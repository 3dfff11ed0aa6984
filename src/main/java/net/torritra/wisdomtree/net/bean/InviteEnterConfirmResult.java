package net.torritra.wisdomtree.net.bean;

public class InviteEnterConfirmResult extends BaseResult {
    /**
     * code is an int status for the confirmation.
     */
    public int code;

}
