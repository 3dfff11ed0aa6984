// Stand-in for the NetEase IM SDK's shrunk AVChat internals (not served by any registry): written from
// the tree's com/netease/nimlib/avchat handlers.
package com.netease.nimlib.avchat.a.c.a;

/**
 * 一条通话记录（属性表）。
 */
public class l extends com.netease.nimlib.c.d.a_2 {

    private final com.netease.nimlib.m.d.b.c record;

    public l(com.netease.nimlib.m.d.b.c record) {
        this.record = record;
    }

    public com.netease.nimlib.m.d.b.c a() {
        return record;
    }
}
