// Stand-in for the NetEase IM SDK's shrunk AVChat internals (not served by any registry): written from
// the tree's com/netease/nimlib/avchat handlers.
package com.netease.nimlib.avchat.a.b.a;

/**
 * 加入通话的请求：e() 为 true 时只查询，不加入。
 */
public class e {

    private final boolean queryOnly;

    public e(boolean queryOnly) {
        this.queryOnly = queryOnly;
    }

    public boolean e() {
        return queryOnly;
    }
}
