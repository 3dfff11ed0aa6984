package net.torritra.wisdomtree.net.bean;

/**
 * type is not explained here.
 */
public class SchoolTopClassRequest  extends BaseRequest {
    public int user_id;

    public int school_id;

    public int type;


}
