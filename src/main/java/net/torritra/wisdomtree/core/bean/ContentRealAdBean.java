package net.torritra.wisdomtree.core.bean;

import net.torritra.utils.DeviceUtils;

/**
 * 实时广告位数据结构Bean
 */

public class ContentRealAdBean {

    /**
     * Real-time ad report; brand, model and sys_ver are captured when the object is built.
     */
    public String version;

    /**
     * 以下参数方便定义一般格式
     */
    public String element;
    public long timestamp;

    public int user_id;
    public int child_id;
    public String network;
    public String dpi;
    public int ad_id;
    public int isok;
    public long duration;
    public String brand = DeviceUtils.getBrand();
    public String model = DeviceUtils.getModel();
    /**
     * Produces a value such as "Android 9" from DeviceUtils.getOsVersion().
     */
    public String sys_ver = "Android " + DeviceUtils.getOsVersion();
}
