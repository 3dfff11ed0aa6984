package net.torritra.wisdomtree.core.bean.gardennotice;

import java.util.ArrayList;

import net.torritra.wisdomtree.core.bean.TimeLineResult;
import net.torritra.wisdomtree.net.bean.BaseResultV2;

public class NoticeDetailCommenLikeResult extends BaseResultV2 {
    public NoticeDetailCommentLike data;

    public class NoticeDetailCommentLike {
        public ArrayList<DetailCommentLike> items;
    }

    /**
     * type says whether the entry is a like or a comment, so only the matching fields are expected
     * to be filled.
     */
    public class DetailCommentLike {
        public int userId;
        public String userName;
        public int sex;
        public String avatar;
        public String dateTime;
        public int type;  //1：点赞 2：评论
        public String context; //评论的内容
        public ArrayList<TimeLineResult.Comment> praise_user;
        public ArrayList<TimeLineResult.Comment> comment_list;
        public String repName;
        public int repId;
        public int noticeId;
        public int commentId;
    }
}
