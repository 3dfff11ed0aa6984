package net.torritra.wisdomtree.net.bean;

/**
 * The meaning of type is not defined in this file.
 */
public class SchoolClassListRequest extends BaseRequest{

    public int user_id;
    public int  type;

}
