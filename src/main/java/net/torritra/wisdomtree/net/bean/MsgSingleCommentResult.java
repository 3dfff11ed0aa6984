package net.torritra.wisdomtree.net.bean;

/**
 * Single comment plus the comment it replies to; the original* fields describe the replied-to
 * comment.
 */
public class MsgSingleCommentResult extends BaseResult{
    public MsgSingleData data;

    public class MsgSingleData{
        public MsgSingleItem comment;
    }

    public class MsgSingleItem{
        public int commentId;
        public int articleId ;
        public int userId ;
        public String articleTitle;

        /**
         * 该条评论内容
         */
        public String commentContent;

        /**
         * 该条评论富文本内容
         */
        public String commentContentDesc;

        /**
         * 被评论内容
         */
        public String originalCommentContent;

        /**
         * 被评论富文本内容
         */
        public String originalCommentContentDesc;

        /**
         * 被评论的评论id
         */
        public int originalCommentId ;

        /**
         * Replied-to author's id and name.
         */
        public int originalUserId;

        public String originalUserName;

        /**
         * Status and the more flags are int codes with no values shown here.
         */
        public int originalCommentStatus;

        public int isOriginalMore;

        public int isMore;

        /**
         * 被评论用户姓名
         */
        public String userName;

        /**
         * 被评论用户头像
         */
        public String userImg;

        /**
         * 被评论用户住址
         */
        public String userAddr;

        /**
         * 文章跳转链接
         */
        public String articleUrl;

        /**
         * isMyComment and commentType are int flags from the server.
         */
        public int commentType;

        //    评论时间
        public String commentTime;

        //    是否点赞过
        public int isPraise;

        //    点赞数
        public int praiseNum;

        public int isMyComment;
    }
}
