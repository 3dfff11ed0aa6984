package net.torritra.wisdomtree.net.bean;

public class ChildrenListRequest extends BaseRequest{
    /**
     * The recipient user's id.
     */
    public int targetUserId; //转赠对象ID
}
