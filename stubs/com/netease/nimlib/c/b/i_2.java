// Stand-in for the NetEase IM SDK's shrunk internals (not served by any registry): written from the tree's
// com/netease/nimlib callers.
package com.netease.nimlib.c.b;

import com.netease.nimlib.NimStore;
import com.netease.nimlib.c.d.a_2;
import com.netease.nimlib.sdk.RequestCallback;

/**
 * 一类应答的处理者。
 */
public abstract class i_2 {

    public abstract void a(a_2 response);

    /** 应答回应的请求 */
    protected final Object b(a_2 response) {
        return response.request;
    }

    /** 在主线程把结果交给等着的回调：成功给 result，失败给结果码 */
    protected final void a(final a_2 response, final Object result) {
        final RequestCallback<Object> callback = response.callback;
        if (callback == null) {
            return;
        }
        NimStore.post(new Runnable() {
            @Override
            public void run() {
                if (response.n()) {
                    callback.onSuccess(result);
                } else {
                    callback.onFailed(response.code);
                }
            }
        });
    }
}
