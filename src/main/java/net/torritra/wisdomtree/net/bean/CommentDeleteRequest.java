package net.torritra.wisdomtree.net.bean;

public class CommentDeleteRequest extends BaseRequest {

    public int type;// 类型 0为老师端，1为家长 2为个人相册评论

    public int status_id;
    public String mongo_timeline_id; // 小拇指评论需要mongo_id
    public String timeline_school_id; // 小拇指评论需要school_id
    public int user_id;
    public int comment_id;
}
