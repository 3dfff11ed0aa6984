// Stand-in for the NetEase IM SDK's shrunk internals (not served by any registry): written from the tree's
// com/netease/nimlib callers.
package com.netease.nimlib.c.f;

/**
 * 发请求时的超时设置；d 是普通请求的（30 秒）。
 */
public final class a_2 {

    public static final a_2 d = new a_2(30000);

    public final int timeout;

    private a_2(int timeout) {
        this.timeout = timeout;
    }
}
