package net.torritra.wisdomtree.core.bean;

/**
 * 实时广告位数据结构Bean
 */

public class ContentRealAdBaoguangBean {

    /**
     * Exposure report record for real-time ads.
     */
    public String version;

    /**
     * 以下参数方便定义一般格式
     */
    public String event;
    public String element;
    public long timestamp;

    public int uid;
    public String imei;
    public String model;
    public String keyword;
    /**
     * Sent as an int status, not a boolean.
     */
    public int isok;
    public String adid;
    public String msg;
    public String network;
    public String ownercode;
    public String brand;
    public String sys_ver;
    public String os;
}
