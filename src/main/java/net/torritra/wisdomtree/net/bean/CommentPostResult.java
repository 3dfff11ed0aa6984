package net.torritra.wisdomtree.net.bean;

public class CommentPostResult extends BaseResult {

    public int id;
    public String user_name;// 当前评论者
    public String to_user_name;// 被评论者
    public int to_user_id;// 被评者id
    public int from_user_id;// 当前登录用户id
    public UserInfo from_user;// 当前评论者对象
    public String datetime;// 评论时间
    public int status_id;
    public String comments;
}
