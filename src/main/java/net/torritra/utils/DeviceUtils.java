/*
 * Gathers device, app, storage and network facts through static methods, each a thin read of
 * Build, DisplayMetrics, system services or the PackageManager. Failures are caught and turned
 * into "", 0 or null instead of thrown, and many public methods are aliases of one core method.
 * Only getUuid keeps state, a value saved in SharedPreferences.
 */
package net.torritra.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.webkit.WebSettings;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.UUID;

/**
 * 设备、应用与网络信息。取不到的值返回 ""。
 */
public class DeviceUtils {

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    // ---------- 设备 ----------

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    /** 设备型号 */
    public static String getDevice() {
        return Build.MODEL;
    }

    public static String getDeviceName() {
        return Build.MODEL;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /** 去掉横杠的厂商名 */
    public static String getMake() {
        // A null manufacturer gives ""; dashes are removed, so A-B becomes AB.
        return Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.replace("-", "");
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getSystemVersion() {
        return getOsVersion();
    }

    public static int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }

    public static int getSdkVersion() {
        return getSdkInt();
    }

    /** 分辨率：宽*高 */
    public static String getHwd() {
        // Uses the system resources, so no Context is needed; the result looks like 1080*1920.
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    /**
     * getHardware, getHardwareId, getHardwareInfo and getHardwareVersion all return this same
     * resolution string.
     */
    public static String getHardware() {
        return getHwd();
    }

    public static String getHardwareId() {
        return getHwd();
    }

    public static String getHardwareInfo() {
        return getHwd();
    }

    public static String getHardwareVersion() {
        return getHwd();
    }

    public static String getLanguage(Context context) {
        // Language code of the configuration's locale, such as en.
        return context.getResources().getConfiguration().locale.getLanguage();
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        // Any exception, such as a missing phone permission or an absent telephony service, gives
        // "" instead of failing.
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImsi(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imsi = tm.getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        // Null when unavailable, mapped to "" so callers can test its length.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** IMEI，取不到时用 ANDROID_ID */
    public static String getDeviceId(Context context) {
        String id = getImei(context);
        // An empty IMEI, from failure or null, falls back to ANDROID_ID, which can itself be "".
        return id.length() > 0 ? id : getAndroidId(context);
    }

    /** 本机首次生成后保存的 UUID */
    public static String getUuid(Context context) {
        SharedPreferences sp = context.getSharedPreferences("device_utils", Context.MODE_PRIVATE);
        // The first call generates a random UUID and saves it under "uuid" in the "device_utils"
        // preferences; later calls return the saved one.
        String uuid = sp.getString("uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            // apply writes asynchronously, so the call returns at once; the in-memory preferences
            // already hold the value for the next read.
            sp.edit().putString("uuid", uuid).apply();
        }
        return uuid;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getMacAddress(Context context) {
        try {
            // Taken from the application context; any failure, including no Wi-Fi service or
            // connection info, gives "".
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            String mac = wm.getConnectionInfo().getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            return "";
        }
    }

    /** 第一个非回环的 IPv4 地址 */
    public static String getIpAddress(Context context) {
        try {
            // Interfaces are walked in the order the system lists them; an enumeration error lands
            // in the catch and yields "".
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // 无网络接口
        }
        return "";
    }

    public static String getIp(Context context) {
        return getIpAddress(context);
    }

    public static String getUserAgent(Context context) {
        // WebView's default agent is used on API 17 and later; if that throws, or on older
        // versions, the http.agent system property is used, or "" when it is absent.
        if (Build.VERSION.SDK_INT >= 17) {
            try {
                return WebSettings.getDefaultUserAgent(context);
            } catch (Exception e) {
                // WebView 不可用
            }
        }
        String agent = System.getProperty("http.agent");
        return agent == null ? "" : agent;
    }

    // ---------- 应用 ----------

    public static String getAppPackageName(Context context) {
        return context.getPackageName();
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // 0 when the package info cannot be read.
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        // "" when either the package info or its versionName is missing.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static String getAppVersion(Context context) {
        return getVersionName(context);
    }

    /** AndroidManifest 中 application 的 meta-data */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (ai.metaData != null && ai.metaData.get(key) != null) {
                // String.valueOf turns non-string values into text, so an integer meta-data value
                // comes back as its digits.
                return String.valueOf(ai.metaData.get(key));
            }
        } catch (Exception e) {
            // 没有该 meta-data
        }
        return "";
    }

    public static String getChannel(Context context) {
        // Reads the channel_id meta-data, "" when absent.
        return getMetaData(context, "channel_id");
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Flag 0 asks for basic package info only; a lookup failure gives null for the callers
            // to map.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    // ---------- 存储 ----------

    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** 外部存储可用字节数，未挂载时为 0 */
    public static long getSdAvailableSize(Context context) {
        if (!isExternalStorageMounted()) {
            return 0;
        }
        StatFs fs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // Casting to long before multiplying avoids int overflow: 2,000,000 blocks of 4096 bytes
        // is about 8.2e9, past the int maximum.
        return (long) fs.getAvailableBlocks() * fs.getBlockSize();
    }

    public static long getAvailableSdSize(Context context) {
        return getSdAvailableSize(context);
    }

    public static long getAvailableStorage(Context context) {
        return getSdAvailableSize(context);
    }

    // ---------- 网络 ----------

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        // Only a connected network counts, not one still connecting.
        return info != null && info.isConnected();
    }

    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    /** 网络类型名：WIFI、2G、3G、4G，未连接为 "" */
    public static String getNetworkType(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        if (info == null || !info.isConnected()) {
            return "";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        // Any connection other than Wi-Fi is classed by subtype, so LTE gives 4G.
        return mobileGeneration(info.getSubtype()) + "G";
    }

    /** 网络类型代码：未连接 0，wifi 1，2g 2，3g 3，4g 4 */
    public static String getNetType(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        if (info == null || !info.isConnected()) {
            return "0";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "1";
        }
        // Same classification as getNetworkType but as digits, e.g. "3" for a UMTS link.
        return String.valueOf(mobileGeneration(info.getSubtype()));
    }

    /**
     * getConnectType and getConnectionType are aliases of getNetType.
     */
    public static String getConnectType(Context context) {
        return getNetType(context);
    }

    public static String getConnectionType(Context context) {
        return getNetType(context);
    }

    private static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when there is no connectivity service or no active network; callers treat both as
        // not connected.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    private static int mobileGeneration(int subtype) {
        // Only the listed 2G subtypes and LTE are named; every other subtype, including unknown
        // ones, counts as 3.
        switch (subtype) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return 2;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return 4;
            default:
                return 3;
        }
    }
}
