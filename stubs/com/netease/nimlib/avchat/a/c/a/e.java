// Stand-in for the NetEase IM SDK's shrunk AVChat internals (not served by any registry): written from
// the tree's com/netease/nimlib/avchat handlers.
package com.netease.nimlib.avchat.a.c.a;

/**
 * 控制命令的通知：帐号、命令、通话 id。
 */
public class e extends com.netease.nimlib.c.d.a_2 {

    private final String account;
    private final byte command;
    private final long chatId;

    public e(String account, byte command, long chatId) {
        this.account = account;
        this.command = command;
        this.chatId = chatId;
    }

    public String a() {
        return account;
    }

    public byte b() {
        return command;
    }

    public long c() {
        return chatId;
    }
}
