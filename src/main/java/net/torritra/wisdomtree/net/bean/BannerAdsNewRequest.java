package net.torritra.wisdomtree.net.bean;

import net.torritra.utils.DeviceUtils;
import net.torritra.wisdomtree.net.config.AppConfig;

/**
 * Request body for the banner ad endpoint. Device and session fields are read from AppConfig and
 * DeviceUtils once, when the object is built, so a request made before login carries the values
 * present at that moment.
 */
public class BannerAdsNewRequest extends BaseRequest {

    public String groupCode = "";
    public String coordinate = "";
    public String adSize = "";

    public int userId = AppConfig.userId;// 用户ID
    public int schoolId = AppConfig.schoolId;// 学校ID
    public String osType = "Android";// 操作系统类型，Android还是Iphone或者IPad
    public int apiVersion = 55; // 接口版本号
    public String screenSize = "";
    public String density = "";
    public String brand = DeviceUtils.getBrand(); // 手机品牌型号
    public String userDevId = AppConfig.deviceId;
    public String device = DeviceUtils.getModel(); // 设备名称
    public String hwd = DeviceUtils.getHwd();
    public String make = DeviceUtils.getMake(); // 厂商
    public String osVersion = DeviceUtils.getOsVersion(); // 操作系统版本
    public String ipAddr = "";
    public String macAddr = AppConfig.macAddress; // 设备mac地址
    public String netConType = "";
    public String ISP = AppConfig.operator; // 运营商
    public String userAgent = "";
    public String appVersion = AppConfig.versionName;
    public String imei = "";
    public String androidId = "";
    public String uuid = AppConfig.deviceId;

    /**
     * A class id of zero or less is sent as an empty string instead of "0"; childId on the next
     * line follows the same rule.
     */
    public String classId = AppConfig.classId > 0 ? String.valueOf(AppConfig.classId) : ""; // 班级id
    public String childId = AppConfig.childId > 0 ? String.valueOf(AppConfig.childId) : ""; // 小孩子id
    public String userType = ""; // 用户身份，老人10012，老师10011
    public String imsi = "";

    public int cntn;//1.联网 0.断网

    public String circleId = "";
    public int circleType;
    public String keyWord = "";
    /**
     * Takes one of the ACTION_TYPE_* constants below; left at its default it is 0, which matches
     * none of them.
     */
    public int action;// 行为 1：默认 2：主动刷新 3：加载更多
    public int currentPage;// 当前页码
    public int pageSize;// 每页的广告数量
    public int clientType; // 0 未知 1 2G 2 3G 3 4G 4 WIFI
    public int slotId;// 广告位ID



    /**
     * 行为 默认
     */
    public static final int ACTION_TYPE_DEFAULT = 1;


    /**
     * 行为 主动刷新
     */
    public static final int ACTION_TYPE_REFRESH = 2;


    /**
     * 行为 加载更多
     */
    public static final int ACTION_TYPE_LOADMORE = 3;
}
