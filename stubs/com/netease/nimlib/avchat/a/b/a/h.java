// Stand-in for the NetEase IM SDK's shrunk AVChat internals (not served by any registry): written from
// the tree's com/netease/nimlib/avchat handlers.
package com.netease.nimlib.avchat.a.b.a;

import java.util.List;

/**
 * 发起通话的请求：通话类型、被叫帐号，g() 为 true 时应答到来前已经挂断。
 */
public class h {

    private final int type;
    private final List<String> callees;
    private boolean cancelled;

    public h(int type, List<String> callees) {
        this.type = type;
        this.callees = callees;
    }

    public int e() {
        return type;
    }

    public List<String> d() {
        return callees;
    }

    public boolean g() {
        return cancelled;
    }
}
