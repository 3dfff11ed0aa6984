package net.torritra.wisdomtree.core.circle_common.bean;

import java.io.Serializable;

import net.torritra.wisdomtree.core.bean.ChannelListResult;
import net.torritra.wisdomtree.net.bean.BaseResultV2;

/**
 * 好友圈详情结果返回结果（根据类ID查询班级好友圈）
 */
public class CircleInfoResult extends BaseResultV2 {
    public CircleInfo data;

    /**
     * Serializable so it can be passed whole; every non-transient field it holds must be
     * serializable as well.
     */
    public static class CircleInfo implements Serializable {
        public String id;
        public String name;
        public String note;
        public String icon;
        public String wall;
        public int user_role;
        public String activity_finish_time;
        public String invite_note;
        public String qr_code;
        public String url;
        public int can_join;
        public int button_type;
        public int jump_from_type;
        /**
         * can_add_article defaults to false when the field is absent.
         */
        public boolean can_add_article;
        public int member_num;
        public int type;
        public String typeCn;
        public String circle_user_nick;
        public int classId;
        public int topic_id;
        public int join_num;
        // 乐园区
        public ChannelListResult.Channel channel;
        public String title;
        public int open_type;

        /**
         * Unread count is kept as a string, not a number.
         */
        public String unread_count;
        public int article_num;
        public boolean allow_invite;
    }
}
