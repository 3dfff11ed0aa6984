package net.torritra.wisdomtree.net.bean;

/**
 * Does not extend BaseRequest.
 */
public class SophTabLoidAddCollectRequest {

    public int user_id;

    public int maintype;
    public int type;

    public int timeline_id;

    public int school_id;

}
