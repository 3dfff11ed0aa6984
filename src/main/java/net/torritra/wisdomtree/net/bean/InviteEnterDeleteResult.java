package net.torritra.wisdomtree.net.bean;

public class InviteEnterDeleteResult extends BaseResult {
    /**
     * code is an int status for the deletion.
     */
    public int code;

}
