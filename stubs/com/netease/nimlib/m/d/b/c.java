// Stand-in for the NetEase IM SDK's shrunk internals (not served by any registry): written from the tree's
// com/netease/nimlib callers.
package com.netease.nimlib.m.d.b;

import java.util.Map;

/**
 * 服务器给的一条属性表：整数键到字符串值。
 */
public class c {

    private final Map<Integer, String> values;

    public c(Map<Integer, String> values) {
        this.values = values;
    }

    public String c(int key) {
        return values.get(key);
    }

    /** 整数值，没有或不是数时为 0 */
    public long e(int key) {
        try {
            return Long.parseLong(values.get(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
