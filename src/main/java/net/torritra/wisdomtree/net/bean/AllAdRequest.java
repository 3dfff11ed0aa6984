package net.torritra.wisdomtree.net.bean;

import net.torritra.utils.DeviceUtils;
import net.torritra.wisdomtree.net.config.AppConfig;

/**
 * Does not extend BaseRequest. Its defaults are read from AppConfig and DeviceUtils when an
 * instance is created, so later changes to AppConfig do not update an existing instance.
 */
public class AllAdRequest {

    /**
     * 用户id
     */
    public int userId = AppConfig.userId;

    /**
     * 宝宝Id
     */
    public int childId = AppConfig.childId;

    /**
     * 班级Id
     */
    public int classId = AppConfig.classId;

    /**
     * 学校id
     */
    public int schoolId = AppConfig.schoolId;

    /**
     * 设备uuid
     */
    public String uuid = AppConfig.uuid;

    /**
     * 应用版本号
     */
    public String version = AppConfig.appVersion;

    /**
     * 操作系统，固定android
     */
    public String os = "android";

    /**
     * 厂商
     */
    public String vendor = DeviceUtils.getBrand();

    /**
     * 设备型号（例如：华为Mate8）
     */
    public String model = DeviceUtils.getModel();

    /**
     * 操作系统版本， 如9.1.1
     */
    public String osv = DeviceUtils.getOsVersion();

    /**
     * mac地址
     */
    public String mac;

    /**
     * imei
     */
    public String imei;

    /**
     * androidid
     */
    public String androidid;

    /**
     * User-Agent
     */
    public String ua;

    /**
     * 网络类型str,[wifi|2g|3g|4g|5g]
     */
    public String network;

    /**
     * 移动运营商名称
     */
    public String nopr;

    /**
     * 屏幕宽煽度，单位dp（dip）
     */
    public int pw;

    /**
     * 屏幕高度，单位dp（dip）
     */
    public int ph;

    /**
     * 屏幕细宽度 单位px
     */
    public int sw;

    /**
     * 屏幕细高度 单位px
     */
    public int sh;

    /**
     * 应用版本号库版本号
     */
    public String ver;

    /**
     * 平台置 ， 1 和校园钱包， 2 智慧树
     */
    public int platform;

    /**
     * 广告已经请求过的次数，暂时设置
     * 默认为0
     */
    public int exposed;

    /**
     * 广告位分组信息
     * 默认为空
     */
    public String posGroup;

}
