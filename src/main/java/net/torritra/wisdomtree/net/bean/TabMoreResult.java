package net.torritra.wisdomtree.net.bean;

import java.io.Serializable;
import java.util.ArrayList;

import net.torritra.wisdomtree.net.bean.video.ReturnVideo;

/**
 * 底部栏【更多】
 */

public class TabMoreResult extends BaseResult implements Serializable {

    public Top top;
    /**
     * Nested lists: the outer list holds rows and each inner list holds the items of one row.
     */
    public ArrayList<ArrayList<BaseInfo>> data;
    public Top2 info;
    public ArrayList<ArrayList<BaseInfo>> list;
    public ArrayList<BaseInfo> transverse;
    public String home_page_url;
    public int shield;//0表示普通

    public class Top implements Serializable {
        /**
         * Spelled is_sigin, while Top2 uses is_signin; each must match its server key exactly.
         */
        public int is_sigin;
        public String desc;
        public String top_pic;
        public int type;
        public String url;
    }

    public class Top2 implements Serializable {
        public String name;
        public String ranking;//我的排名
        public String teacheRanking;//教师排名
        public String call;
        public String avatar;
        public int level;
        public int score;
        public int begin_score;
        public int next_score;
        public String signature;
        public String nickname;
        public TorveTiaLevelBean level_icon;
        public int is_signin;
        public int sign_status;
        public String child_avatar;
        public int score_count;
        public int sign_time;
        /**
         * 1 and 2 are member tiers, and 3 means any other user.
         */
        public int is_member; // 发花活动：1：sm，2：vip，3：其它
        public int flower;
        public String flower_rule;
        public int gold;
    }

    /**
     * Serializable, like TabMoreResult, so a filled result can be serialized.
     */
    public class BaseInfo implements Serializable {
        public String title;
        public String desc;
        public String start_time;
        public String end_time;
        public int is_web;
        public String url;
        public String icon; // 图标
        public int number;
        public String color;
        /**
         * new_num is a count, while is_new_fun is a flag.
         */
        public int new_num;//更多页面新增功能有一个new
        public int is_new;
        public int is_new_fun;//更多页面新增功能有一个new 是否有最新
        /**
         * Documented values run from 0 to 5.
         */
        public int type; // 0:作业圈 1:家庭相册 2:课程表  3:排名  4:通知  5:系统消息
        public String point;
        public int status;

        /**
         * 1 tells the view to show start_time and end_time.
         */
        public int is_time; //0:正常，1:带时间
        public ReturnVideo return_video; // 是否需要返回视频基本信息
    }

    /**
     * Declared but used by no field in this class.
     */
    public class BaseInfo2 implements Serializable {
        public int id;
        public String title;
        public String desc;
        public int icon;
        /**
         * icon is an int here but a string in BaseInfo.
         */
        public String value;
    }
}
