package net.torritra.wisdomtree.core.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.Toast;

import java.util.List;

public class PaymentAppHelper {
    // 打开钱包
    public static void openPaymentApp(Context context) {
        Intent intent = new Intent();
        String pkgName = "com.wangyin.payment";
        intent.setClassName(pkgName, "com.wangyin.payment.splash.ui.SplashActivity");

        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Intent intent1 = new Intent();
            intent1.setAction(Intent.ACTION_VIEW);
            intent1.setData(Uri.parse("market://details?id=" + pkgName));
            try {
                context.startActivity(intent1);
            } catch (Exception e1) {
                Toast.makeText(context, "请到应用市场安装京东钱包", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * True when at least one activity resolves the intent; a NullPointerException gives false.
     */
    public static boolean canHandleIntent(Context context, Intent intent) {
        try {
            List<ResolveInfo> activities = context.getPackageManager()
                    .queryIntentActivities(intent, 0);
            return !activities.isEmpty();
        } catch (NullPointerException e) {
        }
        return false;
    }

    /**
     * False when the package lists no activities, or when className is declared with launchMode
     * singleTop. True when the package is not installed, the class is not found, or its launch
     * mode differs.
     */
    public static boolean isComponentMissing(Context context, String packageName, String className) {
        boolean isMissing = false;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            ActivityInfo[] activityInfo = info.activities;
            if (activityInfo == null || activityInfo.length < 1) {
                return isMissing;
            }
            for (ActivityInfo ai : activityInfo) {
                if (className.equals(ai.name) && ActivityInfo.LAUNCH_SINGLE_TOP == ai.launchMode) {
                    return isMissing;
                }
            }
            isMissing = true;
            return isMissing;
        } catch (Exception e) {
            isMissing = true;
            return isMissing;
        }
    }
}
