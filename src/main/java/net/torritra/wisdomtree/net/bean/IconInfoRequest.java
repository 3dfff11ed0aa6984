package net.torritra.wisdomtree.net.bean;

/**
 * 首页Icon最新信息
 */
public class IconInfoRequest extends RequestCfgBean {
    // 首页缓存版本号
    public int version;

}
