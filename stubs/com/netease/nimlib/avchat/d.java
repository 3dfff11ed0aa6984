// Stand-in for the NetEase IM SDK's shrunk AVChat internals (not served by any registry): written from
// the tree's com/netease/nimlib/avchat handlers.
package com.netease.nimlib.avchat;

/**
 * 查通话记录。
 */
public final class d {

    /** 没有时为 null */
    public static j a(long chatId) {
        synchronized (e.class) {
            return e.records.get(chatId);
        }
    }
}
