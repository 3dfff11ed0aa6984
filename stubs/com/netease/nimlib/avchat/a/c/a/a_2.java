// Stand-in for the NetEase IM SDK's shrunk AVChat internals (not served by any registry): written from
// the tree's com/netease/nimlib/avchat handlers.
package com.netease.nimlib.avchat.a.c.a;

import java.util.Map;

/**
 * uid 到帐号的表的通知。
 */
public class a_2 extends com.netease.nimlib.c.d.a_2 {

    private final Map<Long, String> uidAccounts;

    public a_2(Map<Long, String> uidAccounts) {
        this.uidAccounts = uidAccounts;
    }

    public Map<Long, String> a() {
        return uidAccounts;
    }
}
