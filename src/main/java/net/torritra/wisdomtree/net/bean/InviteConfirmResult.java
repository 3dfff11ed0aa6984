package net.torritra.wisdomtree.net.bean;

public class InviteConfirmResult extends BaseResult {


    /**
     * code is a String here, not an int.
     */
    public String code;
    public String msg;
}
