package net.torritra.wisdomtree.net.bean;

import java.io.Serializable;

import net.torritra.utils.DeviceUtils;
import net.torritra.wisdomtree.net.config.AppConfig;

/**
 * Device and config fields are captured once at construction time.
 */
public class OperateADsRequest extends BaseRequest implements Serializable {

	public int school_id;
	public int type;// 位置区
	public String connt; // 网络环境，如wifi,cmwap,calwap等
	public int is_public;// 是否公共区（指未登录状态的位置区）
	public int appType;// 1413链接跳转
	/**
	 * 0 means logged out; any other value means logged in.
	 */
	public int user_id; // 0未登录，否则表示登录，该字段拿来对外是登录还是未登录
	public String userType;//用户类型
	/**
	 * uid, mac and opr are copied from AppConfig when the bean is created.
	 */
	public String uid = AppConfig.uuid;
	public String ip; // 客户端ip
	/**
	 * device, hwd, make and brand come from DeviceUtils at creation; the other device fields must
	 * be set by the caller.
	 */
	public String device = DeviceUtils.getDevice();// 设备型号
	public String hwd = DeviceUtils.getHwd(); // 分辨率宽*高
	public String ua; // User-Agent
	public String imei; // imei
	public String screenSize; // 屏幕密度
	public String make = DeviceUtils.getMake(); // 清除杠杠的设备品牌
	public String andid;// Android Id
	public String brand = DeviceUtils.getBrand(); // 清除杠杠的设备品牌
	public String mac = AppConfig.macAddr; // Mac 地址
	public String opr = AppConfig.isp;// isp 虚拟、中国移动、中国联通、中国电信
	public String imsi;
	/**
	 * Always Android for this client.
	 */
	public String os = "Android";
	public String privince;//省份
	public String city;//城市
	public String area;//区域
	public String lat;
	public String lng;
	public String density;
	public String ratio_type;

}
