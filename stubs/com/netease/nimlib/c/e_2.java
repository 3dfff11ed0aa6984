// Stand-in for the NetEase IM SDK's shrunk internals (not served by any registry): written from the tree's
// com/netease/nimlib callers.
package com.netease.nimlib.c;

/**
 * 向服务器发请求。这里没有 IM 服务器：请求发不出去，只记日志，不会有应答。
 */
public final class e_2 {

    private static final e_2 instance = new e_2();

    public static e_2 a() {
        return instance;
    }

    public void a(Object request) {
        a(request, com.netease.nimlib.c.f.a_2.d);
    }

    public void a(Object request, com.netease.nimlib.c.f.a_2 timeout) {
        com.netease.nimlib.j.b_2.c("Request", "no IM server, not sent: " + request.getClass().getName());
    }
}
