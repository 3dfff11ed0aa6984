package net.torritra.wisdomtree.net.bean;

/**
 * Asks for paradise entries for a school, filtered by type.
 */
public class SchoolParadiseRequest extends BaseRequest {
    public int type;
    public int school_id;

    public int user_id;

}
