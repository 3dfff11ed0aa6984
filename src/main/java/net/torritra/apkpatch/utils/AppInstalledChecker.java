/*
 * Static PackageManager lookups by package name that turn NameNotFoundException into null, with
 * isInstalled built on getPackageInfo.
 */
package net.torritra.apkpatch.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 查询某个包是否已安装、它的包信息和安装包（apk）所在路径。
 */
public class AppInstalledChecker {

    public static boolean isInstalled(Context context, String packageName) {
        // True exactly when the lookup finds the package.
        return getPackageInfo(context, packageName) != null;
    }

    /** 未安装时为 null */
    public static PackageInfo getPackageInfo(Context context, String packageName) {
        try {
            // Flags 0 asks for the basic package record only, without extras such as activities or
            // signatures.
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** 已安装应用的 apk 路径，未安装时为 null */
    public static String getSourceApkPath(Context context, String packageName) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
            // sourceDir is the path of the installed base APK.
            return info.sourceDir;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
