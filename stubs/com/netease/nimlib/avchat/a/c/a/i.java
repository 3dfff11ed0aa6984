// Stand-in for the NetEase IM SDK's shrunk AVChat internals (not served by any registry): written from
// the tree's com/netease/nimlib/avchat handlers.
package com.netease.nimlib.avchat.a.c.a;

/**
 * 挂断的应答：通话 id。
 */
public class i extends com.netease.nimlib.c.d.a_2 {

    private final long chatId;

    public i(long chatId) {
        this.chatId = chatId;
    }

    public long a() {
        return chatId;
    }
}
