package net.torritra.wisdomtree.net.bean;

import java.util.ArrayList;

/**
 * commentList may be null when data is missing.
 */
public class MyCommentResult extends BaseResult{
    public MyCommentData data;

    public class MyCommentData{
        public ArrayList<MyCommentBean> commentList;
    }

    public class MyCommentBean{
        public int articleId; //文章id
        public int commentId; //评论id
        public String articleTitle;//文章标题

        public int userId;  //评论人id
        public String commentContent;//评论内容
        public String commentContentDesc;//富文本评论内容
        public String originalCommentContent;//被评论的评论
        public String originalCommentContentDesc; //富文本被评论内容
        public String userImg; //评评论人头像
        public String userName;//评论人姓名
        public String commentTime;//评论时间
        public String userAddr;//评论人地址
        public String articleUrl;//跳转链接
        public int commentType; //标识评论类型，0精彩评论，1普通评论
        public int isPraise; //是否点赞过 0:未点，其余为点过
        public int praiseNum;//点赞数

        //评论的内容id，内容评论的类型content_type如果为21是老评论，22为单品、品牌
        public String contentId;
        public int content_type;

        public int isMyComment;
        public int originalUserId;//被评论人id
        public String originalUserName;//被评论人姓名
        public int originalCommentId;//被评论的评论id
        /**
         * 1 means the replied-to comment was deleted, so its content may be unusable.
         */
        public int originalCommentStatus;//被评论的评论状态 0:未删除 1：被删除

        /**
         * 客户端控制手段 原先有3层评论， 改版后只有2层，允许有移动端展示展开和收起触发
         * 0 : 展开 1 ： 收起
         */
        public int isMore;

        /**
         * isOriginalMore
         * 0 ： 展开  1 ： 收起
         */
        public int isOriginalMore;

    }
}
