package net.torritra.wisdomtree.net.bean;

/*评论或点赞，未读数接口V2*/
public class MsgUnreadNumberResultV2 extends BaseResult{

    /**
     * Separate unread counts for comments and for praise.
     */
    public int commentNumber;
    public int praiseNumber;

}
