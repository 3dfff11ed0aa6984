package net.torritra.wisdomtree.net.bean;

import net.torritra.utils.DeviceUtils;
import net.torritra.wisdomtree.net.config.AppConfig;

/**
 * Device fields are filled from AppConfig and DeviceUtils when the request is created; the
 * location and network fields start as null.
 */
public class BannerADsRequest extends BaseRequest {
	/**
	 * 用户id
	 */
	public int user_id;
	/**
	 * 学校id
	 */
	public int school_id;
	/**
	 * 用户设备唯一码
	 */
	public String uid = AppConfig.uuid;

	/**
	 * 应用标识/广告位标识
	 */
	public String ua;

	/**
	 * 设备类型
	 */
	public String device = DeviceUtils.getModel();

	/**
	 * 设备硬件序列号（如iphone udid串)
	 */
	public String hwd = DeviceUtils.getHardwareId();

	/**
	 * 生产厂商
	 */
	public String make = DeviceUtils.getManufacturer();

	/**
	 * 设备品牌
	 */
	public String brand = DeviceUtils.getBrand();

	/**
	 * 设备MAC地址
	 */
	public String mac = AppConfig.macAddr;

	/**
	 * ISP服务商
	 */
	public String opr = AppConfig.isp;

	/**
	 * 网络类型
	 */
	public String connt;

	/**
	 * 设备操作系统
	 */
	public String os = "Android";

	/**
	 * 省（城市）
	 */
	public String privince;

	/**
	 * 城市
	 */
	public String city;

	/**
	 * 地区
	 */
	public String area;

	/**
	 * 广告展现类型:1 全屏广告,2图片广告
	 */
	public int type;

	/**
	 * 是否公益广告 暂时公益广告传0
	 */
	public int is_public;

	/**
	 * 是否广告 暂时公益广告传0
	 */
	public String ratio_type;

	/**
	 * 屏幕分辨率
	 */
	public String screenSize;

	/**
	 * 屏幕密度
	 */
	public String density;

	/**
	 * 经度
	 */
	public String lng;

	/**
	 * 纬度
	 */
	public String lat;

	/**
	 * 国际移动用户识别码
	 */
	public String imsi;

	/**
	 * 设备IP地址
	 */
	public String ip;

	/**
	 * 安卓广告标识码
	 */
	public String andid;

	/**
	 * 国际移动设备标识
	 */
	public String imei;
}
