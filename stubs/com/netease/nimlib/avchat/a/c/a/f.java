// Stand-in for the NetEase IM SDK's shrunk AVChat internals (not served by any registry): written from
// the tree's com/netease/nimlib/avchat handlers.
package com.netease.nimlib.avchat.a.c.a;

/**
 * 服务器给的一段配置。
 */
public class f extends com.netease.nimlib.c.d.a_2 {

    private final String config;

    public f(String config) {
        this.config = config;
    }

    public String a() {
        return config;
    }
}
