// Stand-in for the NetEase IM SDK's shrunk AVChat internals (not served by any registry): written from
// the tree's com/netease/nimlib/avchat handlers.
package com.netease.nimlib.avchat.a.c.a;

/**
 * 被叫的应答通知：被叫帐号、通话类型、通话 id、是否同意。
 */
public class c extends com.netease.nimlib.c.d.a_2 {

    private final String account;
    private final int type;
    private final long chatId;
    private final boolean agree;

    public c(String account, int type, long chatId, boolean agree) {
        this.account = account;
        this.type = type;
        this.chatId = chatId;
        this.agree = agree;
    }

    public String a() {
        return account;
    }

    public int b() {
        return type;
    }

    public long c() {
        return chatId;
    }

    public boolean d() {
        return agree;
    }
}
