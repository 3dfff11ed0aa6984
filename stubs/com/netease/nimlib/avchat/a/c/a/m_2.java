// Stand-in for the NetEase IM SDK's shrunk AVChat internals (not served by any registry): written from
// the tree's com/netease/nimlib/avchat handlers.
package com.netease.nimlib.avchat.a.c.a;

import java.util.List;

/**
 * 多条成员记录（属性表）。
 */
public class m_2 extends com.netease.nimlib.c.d.a_2 {

    private final List<com.netease.nimlib.m.d.b.c> users;

    public m_2(List<com.netease.nimlib.m.d.b.c> users) {
        this.users = users;
    }

    public List<com.netease.nimlib.m.d.b.c> a() {
        return users;
    }
}
