package net.torritra.wisdomtree.net.bean;

/**
 * 报名人数减一
 */

public class ReduceJoinNumRequest extends BaseRequest {
    /**
     * userId and id together identify the entry whose sign-up count is decreased by one.
     */
    public int userId;
    public String id;
}
