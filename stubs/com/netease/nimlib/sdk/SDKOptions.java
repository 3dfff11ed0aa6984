// Stand-in for the NetEase IM SDK (not served by any registry): written from the tree's callers.
package com.netease.nimlib.sdk;

/**
 * SDK 配置：通知栏提醒的配置（点通知打开哪个界面）。
 */
public class SDKOptions {
    public StatusBarNotificationConfig statusBarNotificationConfig;
}
