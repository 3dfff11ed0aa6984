package net.torritra.wisdomtree.core.bean;

import net.torritra.utils.DeviceUtils;
import net.torritra.wisdomtree.net.config.AppConfig;
import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * 班级圈获取广告位参数bean
 */
public class ClassCircleAdsRequest {

    /**
     * Filled in once when the outer object is built, from AppConfig as it stands at that moment;
     * later changes to AppConfig do not reach it.
     */
    public String uuid = AppConfig.uuid;
    public AdRequest data;

    /**
     * Inner (non-static) class, so each instance needs an enclosing ClassCircleAdsRequest; its
     * device fields are read from DeviceUtils and AppConfig when the instance is created.
     */
    public class AdRequest extends BaseRequest {

        public String uid = AppConfig.uuid;
        public String device = DeviceUtils.getModel();
        public String hwd = DeviceUtils.getHardwareInfo();
        public String make = DeviceUtils.getManufacturer();
        public String mac = AppConfig.macAddr;
        public String opr = AppConfig.isp;
        public String userType;
        public int type;
        /**
         * Fixed to "Android" for every request sent from this client.
         */
        public String os = "Android";
        public String brand = DeviceUtils.getBrand();
        public String screenSize;
        public String ratio_type;
        public String ua;
        public String imei;
        public String imsi;
        public String privince;
        public String city;
        public String area;
        public String ip;
        public String lng;
        public String lat;
        public String connt;
        public String density;
        public int school_id;
        public int user_id;
        public String andid;
        public int appType;
    }
}
