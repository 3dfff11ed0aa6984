package net.torritra.wisdomtree.net.bean;

import net.torritra.utils.DeviceUtils;
import net.torritra.wisdomtree.net.config.AppConfig;

/**
 * 物料(包括：卡片广告、ICON图标)
 * 
 */

public class CardADsRequest extends BaseRequest {

	/**
	 * The device fields are filled when the object is built; screenSize, ip, location, connt and
	 * ua have no default and stay null unless set.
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
	/**
	 * A string holding the digit codes 0 to 4, unlike clientType in BannerAdsNewRequest, which is
	 * an int.
	 */
	public String connt; // 上网的网络类型 未连接 - 0 wifi - 1 2g - 2 3g - 3 4g - 4

	public String imei; // 设备的imei号
	public String andid; // android_id
	
	public String ua; // UserAgent

	// 0:缺省 1:强制使用3:4 2:强制使用9:16
	public String ratio_type;

	/**
	 * 1 marks a public slot, sent when no child is available.
	 */
	public int is_public; //是否是公共位，有些地方拿不到孩子时传1 针对私有化中有些版本的数据会出现错乱问题
}
