package net.torritra.wisdomtree.net.bean;

/**
 * 最新活动信息
 */
public class LatestActivityResult extends BaseResult {


    // 当前活动ID
    public String id;
    // 当前活动的关键字符
    public String keyword;
    //该用户是否能报名参加本次活动,0不能报名,1可以报名
    public int can_join;

    //普通鲜花总数
    public int flower_common;
    //vip鲜花总数
    public int flower_vip;
    //总鲜花数
    public int flower_total;

    //该用户是否参加本次活动，0未参加
    public int if_join;
}
