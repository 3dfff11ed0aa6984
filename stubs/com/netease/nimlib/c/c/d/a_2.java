// Stand-in for the NetEase IM SDK's shrunk internals (not served by any registry): written from the tree's
// com/netease/nimlib callers.
package com.netease.nimlib.c.c.d;

import java.util.List;

/**
 * 按 uid 取成员资料的请求：服务号、命令号、uid 列表。
 */
public class a_2 {

    private byte sid;
    private byte cid;
    private List<Long> uids;

    public void a(byte sid) {
        this.sid = sid;
    }

    public void b(byte cid) {
        this.cid = cid;
    }

    public void a(List<Long> uids) {
        this.uids = uids;
    }
}
