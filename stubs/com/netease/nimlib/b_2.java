// Stand-in for the NetEase IM SDK's shrunk internals (not served by any registry): written from the tree's
// com/netease/nimlib callers.
package com.netease.nimlib;

/**
 * SDK 的全局状态。
 */
public final class b_2 {

    /** 登录的帐号 */
    public static String k() {
        return NimStore.account;
    }
}
