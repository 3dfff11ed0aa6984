// Stand-in for the NetEase IM SDK's shrunk AVChat internals (not served by any registry): written from
// the tree's com/netease/nimlib/avchat handlers.
package com.netease.nimlib.avchat.a.c.a;

/**
 * 本人其他端处理来电的通知：时间、通话 id、通话类型、是否同意、那一端的类型。
 */
public class k extends com.netease.nimlib.c.d.a_2 {

    private final long timeTag;
    private final long chatId;
    private final int type;
    private final boolean agree;
    private final int clientType;

    public k(long timeTag, long chatId, int type, boolean agree, int clientType) {
        this.timeTag = timeTag;
        this.chatId = chatId;
        this.type = type;
        this.agree = agree;
        this.clientType = clientType;
    }

    public long a() {
        return timeTag;
    }

    public long b() {
        return chatId;
    }

    public int c() {
        return type;
    }

    public boolean d() {
        return agree;
    }

    public int e() {
        return clientType;
    }
}
