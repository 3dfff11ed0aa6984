package net.torritra.wisdomtree.net.bean;

public class JActivitiesResult extends BaseResult {


    // 余额（截取整数部分）
    public int balance;
    //是否足够
    public int is_enough;

    //是否参加
    public int if_join;
    //小红花数量
    public int flower_number;

}
