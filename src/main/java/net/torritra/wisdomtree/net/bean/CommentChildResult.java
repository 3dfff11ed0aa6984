package net.torritra.wisdomtree.net.bean;

public class CommentChildResult extends BaseResult {
    public int id;
    public String content;
    public int to_user_id;
    public int from_user_id;
    public String datetime;
}
