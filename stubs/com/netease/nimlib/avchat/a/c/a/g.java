// Stand-in for the NetEase IM SDK's shrunk AVChat internals (not served by any registry): written from
// the tree's com/netease/nimlib/avchat handlers.
package com.netease.nimlib.avchat.a.c.a;

/**
 * 对方挂断的通知：帐号、通话 id、时间。
 */
public class g extends com.netease.nimlib.c.d.a_2 {

    private final String account;
    private final long chatId;
    private final long timeTag;

    public g(String account, long chatId, long timeTag) {
        this.account = account;
        this.chatId = chatId;
        this.timeTag = timeTag;
    }

    public String a() {
        return account;
    }

    public long b() {
        return chatId;
    }

    public long c() {
        return timeTag;
    }
}
