// Stand-in for the NetEase IM SDK's shrunk AVChat internals (not served by any registry): written from
// the tree's com/netease/nimlib/avchat handlers.
package com.netease.nimlib.avchat.a.c.a;

import java.util.List;
import java.util.Map;

/**
 * 发起通话的应答：服务器时间、通话 id、服务器地址、本人 uid、帐号到 uid 的表、扩展、配置。
 */
public class n extends com.netease.nimlib.c.d.a_2 {

    private final long timeTag;
    private final long chatId;
    private final List<String> servers;
    private final long uid;
    private final Map<String, Long> accountUids;
    private final String extra;
    private final String config;

    public n(long timeTag, long chatId, List<String> servers, long uid, Map<String, Long> accountUids, String extra, String config) {
        this.timeTag = timeTag;
        this.chatId = chatId;
        this.servers = servers;
        this.uid = uid;
        this.accountUids = accountUids;
        this.extra = extra;
        this.config = config;
    }

    public long a() {
        return timeTag;
    }

    public long b() {
        return chatId;
    }

    public List<String> c() {
        return servers;
    }

    public long d() {
        return uid;
    }

    public Map<String, Long> e() {
        return accountUids;
    }

    public String f() {
        return extra;
    }

    public String g() {
        return config;
    }
}
