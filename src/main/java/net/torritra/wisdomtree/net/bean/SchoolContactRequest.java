package net.torritra.wisdomtree.net.bean;

/**
 * Picks out a school contact list by school and user.
 */
public class SchoolContactRequest extends BaseRequest {


    public int school_id;

    public int user_id;


}
