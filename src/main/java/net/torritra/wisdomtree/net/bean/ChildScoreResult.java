package net.torritra.wisdomtree.net.bean;

public class ChildScoreResult extends BaseResult {


    public String score;      //积分值
    public String ratio;    //年龄段介绍
    public String url;
    public int year;
    public int month;
    /**
     * Ranges from 0 to 6.
     */
    public int level; //等级 0-6
    public int is_signin;//是否签到

    public String background;
    public TorveTiaLevelBean level_icon;
    /**
     * 1 means member.
     */
    public int is_member;//是否是黄金会员 0：不是会员 1：是会员

    public int gold; //金币数

}
