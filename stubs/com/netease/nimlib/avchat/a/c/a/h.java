// Stand-in for the NetEase IM SDK's shrunk AVChat internals (not served by any registry): written from
// the tree's com/netease/nimlib/avchat handlers.
package com.netease.nimlib.avchat.a.c.a;

import java.util.List;
import java.util.Map;

/**
 * 加入通话的应答：时间、通话 id、帐号到 uid 的表、配置、扩展、中转服务器地址。
 */
public class h extends com.netease.nimlib.c.d.a_2 {

    private final long timeTag;
    private final long chatId;
    private final Map<String, Long> accountUids;
    private final String config;
    private final String extra;
    private final List<String> turnServers;

    public h(long timeTag, long chatId, Map<String, Long> accountUids, String config, String extra, List<String> turnServers) {
        this.timeTag = timeTag;
        this.chatId = chatId;
        this.accountUids = accountUids;
        this.config = config;
        this.extra = extra;
        this.turnServers = turnServers;
    }

    public long a() {
        return timeTag;
    }

    public long b() {
        return chatId;
    }

    public Map<String, Long> c() {
        return accountUids;
    }

    public String d() {
        return config;
    }

    public String e() {
        return extra;
    }

    public List<String> f() {
        return turnServers;
    }
}
