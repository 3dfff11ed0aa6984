package net.torritra.wisdomtree.net.bean;

public class CommentChildDeleteResult extends BaseResult {
    public String msg;
}
