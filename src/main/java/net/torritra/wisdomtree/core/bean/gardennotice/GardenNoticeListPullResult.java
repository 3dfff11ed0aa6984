package net.torritra.wisdomtree.core.bean.gardennotice;

import java.util.ArrayList;
import java.util.List;

import net.torritra.utils.media.album.PictureBean;
import net.torritra.wisdomtree.core.notice.bean.NoticeExtend;
import net.torritra.wisdomtree.net.bean.BaseResultV2;

public class GardenNoticeListPullResult extends BaseResultV2 {
    public NoticeListPull data;

    public class NoticeListPull {
        public List<NoticeMsgDetail> items;
    }

    /**
     * Static nested types, so they can be built without an outer result instance.
     */
    public static class NoticeMsgDetail {
        public int noticeId;    //公告id
        public String code; //随机数字
        public int isRead;     //0未读，1已读
        public NoticeAuthor author; //发公告的园所作者信息
        public int readSum;            //已读人数
        public int noReadSum;          //未读人数
        public int isJoin;             //是否参与
        public String haveChoose;
        public int praised; //是否点赞，0没有
        public int isMine;             //是否是自己的
        public int praises_num; //点赞数
        public int comments_num; //评论数
        public GardenNoticeContent content; //公告内容
        public ArrayList<PictureBean> pics;
        public String create_time;  //时间
        public String strRange;
        public List<NoticePublishRang> classList;
        public int canDel;        //1可以删除，0不可以删除
        public NoticeExtend extend;      //扩展字段
        public int banComment;  //0:可以评论,1:不能评论
    }

    public static class NoticeAuthor {
        public String nick;
        public int sex;
        public String avatar;
        public int type; //用户身份 1：老师 2：家长
        public int id;
        public int is_vip;
    }

    public static class GardenNoticeContent {

        public String title; //公告的标题
        public String text; //公告文字
        public String rich; //富文本
        public String imgUrl;

        /**
         * Small and big picture arrays are separate lists; nothing here makes their lengths equal.
         */
        public String[] smallPics;
        public String[] bigPics;
    }

    public static class NoticePublishRang {
        public int classId;
        public String className;
    }
}
