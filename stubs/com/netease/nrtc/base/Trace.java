// Stand-in for NetEase NRTC (not served by any registry): written from the tree's com/netease/nrtc callers.
package com.netease.nrtc.base;

import android.util.Log;

/**
 * 日志。
 */
public final class Trace {

    public static void error(String tag, String msg) {
        Log.e(tag, msg == null ? "null" : msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg == null ? "null" : msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg == null ? "null" : msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg == null ? "null" : msg);
    }
}
