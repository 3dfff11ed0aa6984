package net.torritra.wisdomtree.net.bean;

import net.torritra.utils.DeviceUtils;
import net.torritra.wisdomtree.net.config.AppConfig;

// ---------校园消息列表------------

public class TimeLineRequest extends BaseRequest {
	//	uid	string	用唯一标识,客户端生成, md5(时间戳+uuid)
	public String uid = AppConfig.uuid;
	/**
	 * Device fields fill in from DeviceUtils when the request is built; uid and mac copy AppConfig
	 * values at that moment.
	 */
	public String device = DeviceUtils.getDevice();

	//	user_id	int	用户唯一标识
	public int user_id;

	//  屏幕尺寸 如：960*540
	public String screenSize;

	//3:对应2.5 2:对应2.0 1:对应1.0（英文）
	public String density;

	public String hwd = DeviceUtils.getHardware();
	//	硬件品牌 , 如 iphone5s
	public String make = DeviceUtils.getMake();
	//	硬件品牌 , 如 iphone5s
	public String brand = DeviceUtils.getBrand();
	//	imei	string
	//	String	手机唯一标识
	public String imei;
	/**
	 * Not filled by default, unlike the hardware fields around it.
	 */
	public String andid;
	//	mac	string
	public String mac = AppConfig.macAddr;

	//	isp	int	移动1, 中国电信2, 中国联通3
	public String opr = AppConfig.isp;

	//	os	string	手机  Android  ios  WinPhone
	public String os = "Android";


	//	网络packge	String	wifi  3g  uncheck
	/**
	 *  uncheck(checking失败) ； checking (wo+  cmcc,3gnet,cdma + ctnet)
	 * 	wifi(wo+  cmcc,3gnet,cdma + ctnet)
	 * 	3g (wo+  cmcc,3gnet,cdma + ctnet)
	 * 	2g (wo+  cmcc,3gnet,cdma + ctnet)
	 * 	nowifi (wo+  cmcc,3gnet,cdma + ctnet)
	 */
	//	connt	String	上网状态： wifi  3g  nowifi
	public String connt;

	/**
	 * 服务器参数
	 */

	//    type	string	1：已结束,0：未结束
	//    ip	string	发起请求ip
	//    area	String
	//    privince	String
	//    city	String

	public String ip;
	public String area;
	public String privince;
	public String city;

	public String lat;
	public String lng;

	public int is_show;
	public int myuser_id;

	/**
	 * Per the comments above, 1 means ended and 0 means not ended.
	 */
	public int type;

	public int is_public;

	public int count;
	public int page;
	public int class_id;
	public String ua;

	/**
	 * 3 stands for 1280*720.
	 */
	public String native_ratio_type; // 当前app版本 宽高比类型 3:1280*720
	/**
	 * 0 is a 1066*640 ratio and 1 is 480*360.
	 */
	public String banner_ratio_type; // 当前图片比例 0:比例1066*640 1:比例480*360

	public int school_id;
}
