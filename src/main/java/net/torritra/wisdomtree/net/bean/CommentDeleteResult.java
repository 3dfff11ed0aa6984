package net.torritra.wisdomtree.net.bean;

public class CommentDeleteResult extends BaseResult {

    public String msg;

}
