/*
 * Process-wide static configuration read by request code. Hosts are set by the static initializer
 * and set again by init. init also fills the build flags and the device and version fields, which
 * keep their declared defaults until it runs. setUserInfo sets the current user's ids and reset
 * clears them. Several fields carry one value under different names, such as macAddr, macAddress
 * and mac, or versionName and appVersion.
 */
package net.torritra.wisdomtree.net.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import net.torritra.utils.DeviceUtils;
import net.torritra.utils.LogUtils2;
import net.torritra.wisdomtree.net.bean.UserInfo;

/**
 * 网络配置：各服务地址、当前用户、设备与渠道信息
 */
public class AppConfig {
    /**
     * 指向本机的地址（如 http://127.0.0.1:8080/），由运行或测试用系统属性设置；设置后所有 host 都用它
     */
    public static final String BASE_URL_PROPERTY = "wisdomtree.base_url";

    // 各服务地址，都以 "/" 结尾（ApiUrls 直接拼接路径）
    public static String BASE_URL;
    public static String baseHost;
    public static String wisdomHost;
    public static String apiHost;
    public static String imHost;
    public static String financeHost;
    public static String adHost;
    public static String fileHost;
    public static String eduHost;
    public static String gatewayHost;
    public static String commonHost;

    // 环境前缀（ChoiceEnvironmentAct 切换，"" 为正式环境），请求时由 RequestManager.buildUrl 加在域名前
    public static String environmentPrefix = "";

    public static String BUILD_TYPE = "release";
    public static boolean isRelease = true;
    public static boolean debug = false;
    public static boolean logEnabled = false;
    public static boolean testEnvironmentEnabled = false;
    public static boolean isTestEnvironment = false;

    // 当前用户
    public static int userId;
    public static int schoolId;
    public static int classId;
    public static int childId;
    public static int appType;

    // 设备与版本
    public static String uuid;
    public static String deviceId;
    public static String macAddr;
    public static String macAddress;
    public static String mac;
    public static String isp;
    public static String operator;
    public static String versionName;
    public static String appVersion;
    public static int versionCode;

    // 渠道
    public static String channelId = "5"; // 默认渠道号
    public static String channel;

    static {
        initHosts();
    }

    /**
     * 读取地址设置，各 host 都以 "/" 结尾
     */
    private static void initHosts() {
        // Read at class load and again in init, so a property set before init takes effect even if
        // the class was already loaded.
        String base = System.getProperty(BASE_URL_PROPERTY);
        if (!TextUtils.isEmpty(base) && !base.endsWith("/")) {
            base = base + "/";
        }
        BASE_URL = host(base, "base");
        baseHost = BASE_URL;
        wisdomHost = host(base, "wisdom");
        apiHost = host(base, "api");
        imHost = host(base, "im");
        financeHost = host(base, "finance");
        adHost = host(base, "ad");
        fileHost = host(base, "file");
        eduHost = host(base, "edu");
        gatewayHost = host(base, "gateway");
        commonHost = host(base, "common");
    }

    private static String host(String base, String name) {
        return TextUtils.isEmpty(base) ? "https://" + name + ".wisdomtree.example/" : base;
    }

    /**
     * 初始化网络配置：地址、构建类型、设备与版本信息
     */
    public static void init(Context context) {
        initHosts();
        // The build-type fields below all follow the app's debuggable flag: a debuggable build
        // sets isRelease false and turns on both test-environment flags.
        debug = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        isRelease = !debug;
        BUILD_TYPE = debug ? "debug" : "release";
        // Logging can also be on in a release build when LogUtils2.enabled is set.
        logEnabled = debug || LogUtils2.enabled;
        testEnvironmentEnabled = !isRelease;
        isTestEnvironment = !isRelease;

        uuid = DeviceUtils.getUuid(context);
        deviceId = DeviceUtils.getDeviceId(context);
        macAddr = DeviceUtils.getMacAddress(context);
        macAddress = macAddr;
        mac = macAddr;
        // A failure reading the operator name, or a missing telephony service, leaves isp empty
        // rather than failing init.
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            isp = tm == null ? "" : tm.getNetworkOperatorName();
        } catch (Exception e) {
            isp = "";
        }
        operator = isp;
        versionName = DeviceUtils.getVersionName(context);
        appVersion = versionName;
        versionCode = DeviceUtils.getVersionCode(context);
    }

    /**
     * 记下当前用户，请求参数里的用户、学校、班级、孩子都取自这里
     */
    public static void setUserInfo(UserInfo userInfo) {
        // userInfo must not be null; appType is left unchanged.
        userId = userInfo.user_id;
        schoolId = userInfo.school_id;
        classId = userInfo.class_id;
        childId = userInfo.child_id;
    }

    /**
     * 退出登录时清掉用户信息
     */
    public static void reset() {
        // Only the four ids are zeroed; appType, the hosts and the device fields keep their
        // values.
        userId = 0;
        schoolId = 0;
        classId = 0;
        childId = 0;
    }
}
