/*
 * Reads another installed app's version from PackageManager and compares dotted version names
 * numerically. Both getters go through getPackageInfo, which turns any lookup failure, such as a
 * package not installed, into null, so callers get 0 or "".
 */
package net.torritra.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

public class PackageUtils {

    /**
     * 已安装应用的版本号，未安装为 0
     */
    public static int getVersionCode(Context context, String packageName) {
        PackageInfo info = getPackageInfo(context, packageName);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * 已安装应用的版本名，未安装为 ""
     */
    public static String getVersionName(Context context, String packageName) {
        PackageInfo info = getPackageInfo(context, packageName);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * 逐段按数字比较版本名，如 "10.0.0" 新于 "7.0.5"；每段只取开头的数字
     */
    public static int compareVersionName(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        // The loop runs to the longer list and counts missing parts as 0, so "1.2" equals "1.2.0".
        // The first differing part decides, with the sign of Integer.compare; a and b must not be
        // null.
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int diff = Integer.compare(versionPart(x, i), versionPart(y, i));
            if (diff != 0) return diff;
        }
        return 0;
    }

    private static int versionPart(String[] parts, int i) {
        // Each part is cut at its first non-digit: "10b" gives 10, "rc1" gives "" and so 0, and a
        // number too large for int also gives 0 through the catch.
        String digits = i < parts.length ? parts[i].trim().replaceAll("\\D.*$", "") : "";
        try {
            return digits.isEmpty() ? 0 : Integer.parseInt(digits);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static PackageInfo getPackageInfo(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception e) {
            return null;
        }
    }
}
