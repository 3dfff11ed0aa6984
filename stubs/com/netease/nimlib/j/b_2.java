// Stand-in for the NetEase IM SDK's shrunk internals (not served by any registry): written from the tree's
// com/netease/nimlib callers.
package com.netease.nimlib.j;

import android.util.Log;

/**
 * SDK 的日志。
 */
public final class b_2 {

    public static void A(String msg) {
        Log.i("NIM", msg);
    }

    public static void c(String tag, String msg) {
        Log.i(tag, msg);
    }
}
