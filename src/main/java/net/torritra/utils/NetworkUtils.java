/*
 * Reads the active connection from ConnectivityManager to tell whether the device is online and to
 * sort the link into wifi, a wap-style mobile access point or another link. Every check goes
 * through getActiveNetworkInfo, which yields null when the service is unavailable. getWifiInfo
 * relies on getNetworkType before it asks WifiManager for the SSID.
 */
package net.torritra.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class NetworkUtils {

    /**
     * 网络类型：wifi，移动网络按接入点分 CMWAP（wap 接入点）和 CMNET，未连接为 noneNet
     */
    public enum NetworkType {
        wifi, CMNET, CMWAP, noneNet
    }

    public static NetworkType getNetworkType(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // An active network that is connecting or disconnected counts as no network, the same as
        // having none.
        if (info == null || !info.isConnected()) {
            return NetworkType.noneNet;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetworkType.wifi;
        }
        // A name containing "wap" in any letter case, such as "CMWAP", selects CMWAP. A null or
        // other name, such as "cmnet", gives CMNET, and so does any non-wifi type that reaches
        // this line.
        String apn = info.getExtraInfo();
        if (apn != null && apn.toLowerCase().contains("wap")) {
            return NetworkType.CMWAP;
        }
        return NetworkType.CMNET;
    }

    public static boolean isConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable(Context context) {
        return isConnected(context);
    }

    /**
     * 当前 wifi 的 SSID，不在 wifi 下为 ""
     */
    @SuppressLint("MissingPermission")
    public static String getWifiInfo(Context context) {
        if (getNetworkType(context) != NetworkType.wifi) {
            return "";
        }
        try {
            // Any exception here, such as a missing permission, yields "" instead of propagating.
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm.getConnectionInfo();
            return info == null || info.getSSID() == null ? "" : info.getSSID();
        } catch (Exception e) {
            return "";
        }
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
