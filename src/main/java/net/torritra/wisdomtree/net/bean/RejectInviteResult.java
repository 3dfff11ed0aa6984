package net.torritra.wisdomtree.net.bean;

/**
 * code is a string here, not an int.
 */
public class RejectInviteResult extends BaseResult {
    public String msg;
    public String code;

}
