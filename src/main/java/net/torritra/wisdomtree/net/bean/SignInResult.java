package net.torritra.wisdomtree.net.bean;

import java.util.ArrayList;

/**
 * 签到返回
 *
 */
public class SignInResult extends BaseResult {
    public int score;
    public int level;
    public int flower;
    public String link_url;
    //金币
    public int gold;
    //1为初次签到   -1为补签
    public int status;
    public int score_total;
    public String msg;
    public String button;
    public long sign_time;
    public String prompt_language;

    /**
     * Each LevelIcon gives counts of star, sun and moon level icons.
     */
    public ArrayList<LevelIcon> icons;

    /**
     * 邀请奖励类型
     * 0:用户点击邀请按钮
     * 1:用户老师点击邀请按钮
     */
    public int type;
    /**
     * 所跳转的奖励机制H5页面链接
     */
    public String grade_url;

    public class LevelIcon {
        public int star;
        public int sun;
        public int moon;
    }
}
