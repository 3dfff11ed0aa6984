package net.torritra.wisdomtree.net.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Comment list response.
 */
public class HotTopicsCommentListResult extends BaseResult {

    public ArrayList<Comment> comments;

    /**
     * Each Comment extends BaseResult, so it also carries the base result fields.
     */
    public class Comment extends BaseResult implements Serializable {
        public String id;// 评论id
        public String content;// 评论内容
        public User user;// 评论发布人信息
        public String replyUserName;// 被评论人姓名
        public int praiseNum;// 点赞数量
        /**
         * This is used when deleting a like through HotTopicsCommentDeleteRequest.
         */
        public String praiseId;//点赞ID
        public String createTime;// 创建时间
    }

    /**
     * Serializable so a commenter can be passed between screens.
     */
    public class User implements Serializable {
        public int userId;// 用户id
        public String fullName;// 用户姓名
        public String avatar;// 用户头像
        public String schoolName;// 用户所属学校名称
        public int childId;// 被关联的孩子id
        public int userType;// 用户类型
    }
}
