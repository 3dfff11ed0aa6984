// Stand-in for the NetEase IM SDK's shrunk AVChat internals (not served by any registry): written from
// the tree's com/netease/nimlib/avchat handlers.
package com.netease.nimlib.avchat.a.b.a;

/**
 * 挂断（或拒接）一次通话的请求。
 */
public class d {

    private final long chatId;

    public d(long chatId) {
        this.chatId = chatId;
    }
}
