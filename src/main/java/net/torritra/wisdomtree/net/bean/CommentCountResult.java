package net.torritra.wisdomtree.net.bean;

public class CommentCountResult extends BaseResultV2 {

    public int praiseNum;
    public int commentsNum;

}
