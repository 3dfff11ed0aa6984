package net.torritra.wisdomtree.net.bean;

public class SmCircleHeadInfoResult extends BaseResult{

    //等级
    public int level;

    //头像
    public String avatar;

    /**
     * call and name are sent without any documented meaning.
     */
    public String call;

    //经验值
    public int score;

    //剩余升级值
    public int surplus;

    //区域排名排名
    public int area_rank;

    public String name;

    //墙
    public String wall;

    //弹幕时间s
    public int time;

    public String flower_rank;

    //和昨天对比排名变化
    public int rank_change;

    //等级信息-标题
    public String level_info;

    //等级信息-简介
    public String flower_info;

    //等级列表 0未开通 1开通
    public TorveTiaLevelBean level_list;

    //当前用户是否可以显示头像动效。0 否，1是
    public int status;
}
