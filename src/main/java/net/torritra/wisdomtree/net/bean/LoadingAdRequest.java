package net.torritra.wisdomtree.net.bean;

import net.torritra.utils.DeviceUtils;
import net.torritra.wisdomtree.net.config.AppConfig;

/**
 * 启动广告接口数据保存
 */
public class LoadingAdRequest extends BaseRequest {
    public String brand;
    public String opr;
    public String os;
    public String connt;          //网络连接
    public String lat;         //纬度
    public String lng;          //经度
    public String make;              //制造商
    public String device;
    public String hwd;           //设备版本
    public String imei;  //移动用户识别码 ios兼容
    public String screenSize;             //屏幕尺寸
    public String uid;          //设备ID（androidid、iosid）
    public String mac;           // android机MAC地址
    public String ua;         //手机型号
    public String density;      //屏幕分辨率（4.0设置此项目）
    public String andid;        //手机安卓唯一ID
    public String ip;       //ip地址
    public String privince;
    public String city;	   //城市
    public String area;	   //县区
    public String ratio_type;//屏幕比例;59屏或者169屏;59[真机时本设备的比例，但返回的图片会给59的图片类型];169
    public int is_show_page_type;//三级联动返回的全屏比例
    public Object common_ad;
    public Object special_ad;
    public int user_id;
    public int school_id;
    public int type;

    /**
     * Device fields are filled in at construction, so uid, mac and opr take whatever AppConfig
     * holds at that moment. A request built earlier keeps the old values.
     */
    public LoadingAdRequest() {
        super();
        this.uid = AppConfig.uuid;
        this.device = DeviceUtils.getDeviceName();
        this.hwd = DeviceUtils.getHardwareVersion();
        this.make = DeviceUtils.getManufacturer();
        this.mac = AppConfig.macAddr;
        this.opr = AppConfig.isp;
        // os is fixed to Android. Location, network and screen fields are left null for the caller
        // to fill in.
        this.os = "Android";
        this.brand = DeviceUtils.getBrand();
    }
}
