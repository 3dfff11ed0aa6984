package net.torritra.wisdomtree.net.bean;

public class CommentPraiseRequest extends BaseRequest {

    public int commentId;// 评论id
    public int childId;// 宝贝id，评论人是老师的时候，需要该id
    public int type;// 类型 0为老师端，1为家长
    public int userId;// 用户id

}
