package net.torritra.wisdomtree.net.bean;

import java.util.ArrayList;

/**
 * data or remindList may be null when the response omits them.
 */
public class MsgCommentOrPraiseResult extends BaseResult{
    public MsgCommentOrPraiseData data;

    public class MsgCommentOrPraiseData{
        public ArrayList<MsgCommentOrPraiseBean> remindList;
    }

    public class MsgCommentOrPraiseBean{
        public int commentId;
        public int articleId;
        public int userId ;
        /**
         * 消息id
         */
        public int id;

        /**
         * 发布者用户名
         */
        public String userName;

        /**
         * 发布者用户头像url
         */
        public String userImg;

        /**
         * 评论发布时间
         */
        public String createTime;

        /**
         * 评论内容
         */
        public String commentContentDesc;

        //    文章跳转链接
        public String linkUrl;

        /**
         * remindTime is separate from createTime and both are strings.
         */
        public String remindTime;

        //    消息状态： 0未读, 1已读
        public int remindStatus;

    }
}
