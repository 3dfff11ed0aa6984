// Stand-in for the NetEase IM SDK's shrunk AVChat internals (not served by any registry): written from
// the tree's com/netease/nimlib/avchat handlers.
package com.netease.nimlib.avchat;

/**
 * 挂断成功的结果：通话 id。
 */
public class g {

    private final long chatId;

    public g(long chatId) {
        this.chatId = chatId;
    }
}
