package net.torritra.wisdomtree.net.bean;

import net.torritra.utils.DeviceUtils;
import net.torritra.wisdomtree.net.config.AppConfig;

/**
 * 成长图册ICON
 * 
 */

public class CardGrowthADsRequest extends BaseRequest {

	/**
	 * Same fields as CardADsRequest, plus userType and imsi.
	 */
	public int user_id;
	public String screenSize;// 屏幕尺寸
	public String density;// 手机dpi(像素点)
	public String brand = DeviceUtils.getBrand(); // 手机品牌型号
	public String uid = AppConfig.deviceId;
	public String device = DeviceUtils.getModel(); // 设备名称
	public String hwd = DeviceUtils.getHwd();
	public String make = DeviceUtils.getMake(); // 厂商
	public String mac = AppConfig.macAddress; // 设备mac地址
	public String opr = AppConfig.operator; // 运营商
	public String ip;// IP
	public String os = "Android";// 操作系统类型，Android还是Iphone或者IPad
	public String privince;
	public String city;
	public String area;
	public String lng;// 经度
	public String lat;// 纬度

	public int school_id;// 学校ID
	public int appType;;// 应用类型
	public int type;// 平台 1:移动 2:Pc 3:Wap
	public String connt; // 上网的网络类型 未连接 - 0 wifi - 1 2g - 2 3g - 3 4g - 4

	public String imei; // 设备的imei号
	public String andid; // android_id

	public String ua; // UserAgent

	public String userType; // 用户身份，老人10012，老师10011

	public String imsi; // SIM卡IMSI号
	// 0:缺省 1:强制使用3:4 2:强制使用9:16
	public String ratio_type;

	/**
	 * Used in the same way as is_public in CardADsRequest.
	 */
	public int is_public;
}
