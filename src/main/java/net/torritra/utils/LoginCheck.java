/*
 * Tracks whether the app is in the foreground. Once register attaches it to the Application's
 * activity lifecycle callbacks, it counts started activities; before that, it reads the
 * running-process list from ActivityManager. The shared instance holds the count and a single
 * callback. The callback hears onFinish when the count rises from 0 to 1 and onStart when it drops
 * back to 0. check, isLoggedIn and isNotLoggedIn all return that foreground answer or its
 * negation. The class also reads the debuggable flag, opens the system installer for an APK, and
 * names a process by pid.
 */
package net.torritra.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.util.List;

/**
 * 应用前后台状态：register 后按已启动的 Activity 个数判断。
 */
public class LoginCheck implements Application.ActivityLifecycleCallbacks {
    /**
     * Created on the first getInstance call, and shared by every caller of getInstance, together
     * with its count and callback.
     */
    private static LoginCheck instance;
    /**
     * Set once the lifecycle callbacks are attached; from then on isAppForeground answers from
     * activeCount alone.
     */
    private boolean registered;
    /**
     * Activities started minus activities stopped since register; a start that happened before
     * register is not counted.
     */
    public int activeCount;
    private TaskCallback callback;

    public static LoginCheck getInstance() {
        if (instance == null) {
            instance = new LoginCheck();
        }
        return instance;
    }

    /**
     * Each call replaces the callback, but the lifecycle hook is added only on the first call, so
     * repeated calls do not count each start twice.
     */
    public void register(Application application, TaskCallback callback) {
        this.callback = callback;
        if (!registered) {
            application.registerActivityLifecycleCallbacks(this);
            registered = true;
        }
    }

    /**
     * 应用是否在前台
     */
    public boolean isAppForeground(Context context) {
        // When registered, foreground means at least one started activity: a count of 2 gives
        // true, 0 gives false.
        if (registered) {
            return activeCount > 0;
        }
        // Before register, it looks for this package's own process entry and reports true only at
        // IMPORTANCE_FOREGROUND; a null service, a null list or no matching entry gives false.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.processName.equals(context.getPackageName())) {
                    return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return false;
    }

    public boolean check(Context context) {
        return isAppForeground(context);
    }

    public boolean isLoggedIn(Context context) {
        return isAppForeground(context);
    }

    public boolean isNotLoggedIn(Context context) {
        return !isAppForeground(context);
    }

    public boolean isDebuggable(Context context) {
        // Tests the FLAG_DEBUGGABLE bit of this app's ApplicationInfo flags.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * 打开系统安装界面安装 apk
     */
    public void installApk(Context context, String apkPath) {
        File apk = new File(apkPath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= 24) {
            intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk), "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        }
        // NEW_TASK lets the installer start from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * pid 对应的进程名，找不到时为 null
     */
    public static String getProcessName(Context context, int pid) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Looks the pid up in the running app processes first; a null service or list skips
        // straight to the fallback below.
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        // On API 28 and later the current process can still be named even when the list lacks it;
        // any other pid that is not found gives null.
        if (Build.VERSION.SDK_INT >= 28 && pid == android.os.Process.myPid()) {
            return Application.getProcessName();
        }
        return null;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The first start after none means the app came to the foreground, and the callback's
        // onFinish runs at that moment.
        activeCount++;
        if (activeCount == 1 && callback != null) {
            callback.onFinish();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The last stop means no activity is started any more, and the callback's onStart runs at
        // that moment.
        activeCount--;
        if (activeCount == 0 && callback != null) {
            callback.onStart();
        }
    }

    /**
     * The remaining lifecycle events leave the count unchanged.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
