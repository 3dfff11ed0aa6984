// Stand-in for the NetEase IM SDK's shrunk AVChat internals (not served by any registry): written from
// the tree's com/netease/nimlib/avchat handlers.
package com.netease.nimlib.avchat.a.c.a;

/**
 * 本人其他端应答来电的通知：通话 id、通话类型、时间、是否同意。
 */
public class j extends com.netease.nimlib.c.d.a_2 {

    private final long chatId;
    private final int type;
    private final long timeTag;
    private final boolean agree;

    public j(long chatId, int type, long timeTag, boolean agree) {
        this.chatId = chatId;
        this.type = type;
        this.timeTag = timeTag;
        this.agree = agree;
    }

    public long a() {
        return chatId;
    }

    public int b() {
        return type;
    }

    public long c() {
        return timeTag;
    }

    public boolean d() {
        return agree;
    }
}
