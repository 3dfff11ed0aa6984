// Stand-in for the NetEase IM SDK's shrunk AVChat internals (not served by any registry): written from
// the tree's com/netease/nimlib/avchat handlers.
package com.netease.nimlib.avchat;

/**
 * 服务器给的一段通话配置（作为请求的结果）。
 */
public class b_2 {

    private String config;

    public void a(String config) {
        this.config = config;
    }
}
