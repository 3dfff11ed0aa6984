/*
 * Tracks whether any activity of the application is started and reports the switches between
 * foreground and background to registered ForegroundListener values. init registers one shared
 * ForegroundTracker with the Application. The tracker counts started activities and calls
 * notifyListeners when that count leaves zero or returns to it. Stops caused by configuration
 * changes go into a separate counter, so an activity that is recreated does not report a switch.
 */
package net.torritra.wisdomtree.core.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * @desc  判断在前台，后台切换的监听者
 */
public final class AppLifecycleMonitor {
    /**
     * Only the first call registers the callbacks; later calls, even with another Application, are
     * ignored.
     */
    public static void init(Application application) {
        if (application_static == null) {
            application_static = application;
            application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
        }
    }

    @SuppressLint("StaticFieldLeak")
    private static Application application_static;
    private static final AppLifecycleMonitor.ForegroundTracker lifecycleCallbacks = new AppLifecycleMonitor.ForegroundTracker();

    public interface ForegroundListener {
        void onForeground();

        void onBackground();
    }

    static class ForegroundTracker implements Application.ActivityLifecycleCallbacks {
        final LinkedList<Activity> activities = new LinkedList<>();
        final HashMap<Object, AppLifecycleMonitor.ForegroundListener> listeners = new HashMap<>();
        private int startedCount = 0; // activity start-stop.
        private int configChangeCount = 0; // ignore config-change started and stopped.


        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
        }

        @Override
        public void onActivityStarted(Activity activity) {

            // This check runs before the increment, so the first start after every activity has
            // stopped (count 0) reports foreground.
            if (this.startedCount <= 0) {
                this.notifyListeners(true);  //当程序在后台，完全关闭再打开app时回调
            }

            // A negative value means an activity stopped for a configuration change, and its
            // recreated start cancels that out instead of counting as a new start. Example:
            // rotating the only activity gives a stop with configChangeCount -1 and startedCount
            // still 1, then a start that brings configChangeCount back to 0 with no notification.
            if (this.configChangeCount < 0) {
                ++this.configChangeCount;
            } else {
                ++this.startedCount;  // 判断程序与后台的切换状态
            }

        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (activity.isChangingConfigurations()) {
                --this.configChangeCount;
            } else {
                --this.startedCount;
                // Zero means no activity remains started.
                if (this.startedCount <= 0) {
                    this.notifyListeners(false);
                }
            }

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            this.activities.remove(activity);
        }

        private void notifyListeners(boolean isForeground) {
            if (!this.listeners.isEmpty()) {
                // HashMap iteration order is unspecified, so the order in which listeners are
                // called is too.
                for (AppLifecycleMonitor.ForegroundListener listener : this.listeners.values()) {
                    if (listener != null) {
                        if (isForeground) {
                            listener.onForeground();
                        } else {
                            listener.onBackground();
                        }
                    } else {
                        // 遇到空监听者时停止通知
                        return;
                    }
                }

            }
        }
    }
}
