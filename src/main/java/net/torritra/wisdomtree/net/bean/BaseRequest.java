package net.torritra.wisdomtree.net.bean;

import net.torritra.utils.DeviceUtils;
import net.torritra.wisdomtree.net.config.AppConfig;

/**
 * Common fields sent with every request. They are copied from AppConfig when the object is built,
 * so a change to AppConfig afterwards does not reach a request that already exists.
 */
public abstract class BaseRequest extends RequestCfgBean {

	public Curr curr = new Curr();
	public SA sa = new SA();
	public int child_id = AppConfig.childId;

	public int data_ver = 55;
	public int school_app_type = 0;
	public int platform = 2;
	public int version_code = AppConfig.versionCode; // 版本号
	public String version_no = AppConfig.versionName; // 版本号
	public String device_no = DeviceUtils.getModel(); // 设备名称
	public String mobile_system = DeviceUtils.getOsVersion();

	public BaseRequest() {

	}

	/**
	 * Inner classes, so each Curr or SA belongs to its BaseRequest and reads AppConfig when that
	 * request is built.
	 */
	public class Curr {
		public int class_id = AppConfig.classId;
		public int school_id = AppConfig.schoolId;
		public int child_id = AppConfig.childId;
		public int user_id = AppConfig.userId;
	}

	public class SA {

		/**
		 * The field names keep their leading $ because they are serialized as written.
		 */
		public String $app_version = AppConfig.versionName; // 版本号
		public String $model = DeviceUtils.getModel(); // 设备型号
		public String $os = "Android";
		public String $os_version = DeviceUtils.getOsVersion();
		public String $network_type = ""; // 网络类型
											// WIFI、3G、4G、2G、NULL(断网)、SIM-CARD
	}

}
