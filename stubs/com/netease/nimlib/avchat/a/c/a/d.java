// Stand-in for the NetEase IM SDK's shrunk AVChat internals (not served by any registry): written from
// the tree's com/netease/nimlib/avchat handlers.
package com.netease.nimlib.avchat.a.c.a;

/**
 * 只有结果码的应答（应答来电、控制命令等）。
 */
public class d extends com.netease.nimlib.c.d.a_2 {

    public d() {
    }
}
