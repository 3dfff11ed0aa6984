package net.torritra.wisdomtree.core.bean;

import java.io.Serializable;

/**
 * Latitude and longitude are strings. savetime records when the location was saved, in whatever
 * unit the caller uses.
 */
public class SaveLocationInfo implements Serializable {

    public String area;// 地点
    public String lat;// 纬度
    public String lng;// 经度
    public long savetime;// 保存的时间
    public String privince;// 省份
    public String city;// 城市
}
