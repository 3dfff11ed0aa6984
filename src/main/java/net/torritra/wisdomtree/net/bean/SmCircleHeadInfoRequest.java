package net.torritra.wisdomtree.net.bean;

/**
 * Request for the header info of one user.
 */
public class SmCircleHeadInfoRequest  extends BaseRequest{
    public int user_id;
}
