// Stand-in for the NetEase IM SDK (not served by any registry): written from the tree's callers.
package com.netease.nimlib.sdk;

import android.app.Activity;

/**
 * 通知栏提醒：点通知时打开 notificationEntrance，收到的消息放在
 * "com.netease.nim.EXTRA.NOTIFY_CONTENT" 里（ArrayList&lt;IMMessage&gt;）。
 */
public class StatusBarNotificationConfig {
    public Class<? extends Activity> notificationEntrance;
    public int notificationSmallIconId;
}
