package net.torritra.wisdomtree.net.bean;

public class CommentChildDeleteRequest extends BaseRequest {
    public int user_id;
    public int id;
}
