// Stand-in for the NetEase IM SDK's shrunk internals (not served by any registry): written from the tree's
// com/netease/nimlib callers.
package com.netease.nimlib.c.d;

import com.netease.nimlib.sdk.RequestCallback;

/**
 * 服务器的一条应答或通知：命令号、结果码（200 成功）、是否离线同步来的，以及它回应的请求和
 * 等着结果的回调（通知没有请求）。
 */
public class a_2 {

    public int cmd;
    public int code = 200;
    public boolean offline;
    public Object request;
    public RequestCallback<Object> callback;

    /** 成功 */
    public boolean n() {
        return code == 200;
    }

    /** 离线同步来的 */
    public boolean o() {
        return offline;
    }

    /** 命令号 */
    public int q() {
        return cmd;
    }
}
