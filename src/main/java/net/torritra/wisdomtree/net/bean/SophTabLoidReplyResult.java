package net.torritra.wisdomtree.net.bean;

public class SophTabLoidReplyResult extends BaseResult {

    /**
     * The comment id is a String, while replyUserId is an int.
     */
    public String id;
    /**
     * 评论内容
     */
    public String content;
    /**
     * 创建人
     */
    public CommentUser user;
    /**
     * 评论时间
     */
    public String createTime;
    /**
     * 点赞 id
     */
    public String praiseId;
    /**
     * 点赞数
     */
    public int praiseNum;
    /**
     * 回复人名字
     */
    public String replyUserName;
    /**
     * 博文 id
     */
    public String targetId;

    public int replyUserId;

    public class CommentUser {
        /*** 头像*/
        public String avatar;
        /*** 姓名*/
        public String fullName;
        public int childId;
        public int userId;
        public int userType;
        //学校名称
        public String schoolName;
    }

}
