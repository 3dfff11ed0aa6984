package net.torritra.wisdomtree.net.bean;

public class CommentChildRequest extends BaseRequest{
    public int user_id;
    public int to_user_id;
    public String content;
}
