package net.torritra.wisdomtree.net.bean;

public class ChildrenRequest extends BaseRequest{
    /**
     * The user whose children are listed.
     */
    public  int userId;       //	用户ID
}
