// Stand-in for the NetEase IM SDK's shrunk AVChat internals (not served by any registry): written from
// the tree's com/netease/nimlib/avchat handlers.
package com.netease.nimlib.avchat.a.c.a;

import java.util.List;
import java.util.Map;

/**
 * 来电通知：配置、主叫帐号、通话类型、通话 id、时间、本人 uid、服务器地址、扩展、帐号到 uid 的表。
 */
public class b_2 extends com.netease.nimlib.c.d.a_2 {

    private final String config;
    private final String account;
    private final int type;
    private final long chatId;
    private final long timeTag;
    private final long uid;
    private final List<String> servers;
    private final String extra;
    private final Map<String, Long> accountUids;

    public b_2(String config, String account, int type, long chatId, long timeTag, long uid, List<String> servers, String extra, Map<String, Long> accountUids) {
        this.config = config;
        this.account = account;
        this.type = type;
        this.chatId = chatId;
        this.timeTag = timeTag;
        this.uid = uid;
        this.servers = servers;
        this.extra = extra;
        this.accountUids = accountUids;
    }

    public String a() {
        return config;
    }

    public String b() {
        return account;
    }

    public int c() {
        return type;
    }

    public long d() {
        return chatId;
    }

    public long e() {
        return timeTag;
    }

    public long f() {
        return uid;
    }

    public List<String> g() {
        return servers;
    }

    public String h() {
        return extra;
    }

    public Map<String, Long> i() {
        return accountUids;
    }
}
