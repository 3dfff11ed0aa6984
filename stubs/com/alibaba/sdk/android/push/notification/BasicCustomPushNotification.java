// Stand-in for Alibaba Cloud Push's BasicCustomPushNotification (the SDK is served by no registry):
// the style of the notifications the push channel builds.
package com.alibaba.sdk.android.push.notification;

/**
 * The settings are only stored here, and no notification is built from them, unlike in the SDK.
 */
public class BasicCustomPushNotification {
    private boolean serverOptionFirst = true;
    private boolean buildWhenAppInForeground = true;
    private int remindType;
    private int statusBarDrawable;

    public void setServerOptionFirst(boolean serverOptionFirst) {
        this.serverOptionFirst = serverOptionFirst;
    }

    public void setBuildWhenAppInForeground(boolean buildWhenAppInForeground) {
        this.buildWhenAppInForeground = buildWhenAppInForeground;
    }

    public void setRemindType(int remindType) {
        this.remindType = remindType;
    }

    public void setStatusBarDrawable(int statusBarDrawable) {
        this.statusBarDrawable = statusBarDrawable;
    }
}
