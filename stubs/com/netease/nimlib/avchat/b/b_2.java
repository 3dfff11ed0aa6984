// Stand-in for the NetEase IM SDK's shrunk AVChat internals (not served by any registry): written from
// the tree's com/netease/nimlib/avchat handlers.
package com.netease.nimlib.avchat.b;

/**
 * SDK 的可选模块是否装上（14 是音视频通话）。这里没有音视频引擎，可选模块都没装：来电一律挂掉。
 */
public final class b_2 {

    public static boolean a(int module) {
        return false;
    }
}
