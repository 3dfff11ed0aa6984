/*
 * Holds the pay module's settings in static fields shared by every request. The instance init
 * stores the key, the device id and the package name, then rebuilds the client. The static init
 * builds a client only when none exists, so tasks can call it before each send without replacing
 * the one in use.
 */
package torvetia.com.pay;

import torvetia.com.pay.net.PayClient;

/**
 * 支付模块的全局配置：加解密用的 appKey、请求带的 uuid，以及发送请求的 client。
 * App 启动时调用 init(key, deviceId, packageName)；各个请求任务发送前调用 init() 确保 client 已建好。
 */
public class PayManager {
    public static String appKey = "";
    public static String uuid = "";
    /** 调试包带上的包名，正式包为空 */
    public static String packageName = "";
    public static PayClient client;

    private static PayManager instance;

    public static PayManager getInstance() {
        if (instance == null) {
            instance = new PayManager();
        }
        return instance;
    }

    public void init(String key, String deviceId, String packageName) {
        appKey = key;
        uuid = deviceId;
        PayManager.packageName = packageName;
        // Cleared first so that the static init below always builds a fresh PayClient after new
        // settings.
        client = null;
        init();
    }

    public static void init() {
        if (client == null) {
            client = new PayClient();
        }
    }
}
