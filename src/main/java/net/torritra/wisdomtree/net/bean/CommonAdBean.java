package net.torritra.wisdomtree.net.bean;

public class CommonAdBean {

    public int ad_id;
    public int start_page_type;//启动类型 1:广告,2:活动,3:直接启动

}
