package net.torritra.wisdomtree.net.bean;

/**
 * count has no default, so it is 0 unless the caller sets it; page starts at 1.
 */
public class SchoolNewsRequest extends BaseRequest {

    public int school_id;

    public int user_id;

    public int count;

    public int page = 1;

}
