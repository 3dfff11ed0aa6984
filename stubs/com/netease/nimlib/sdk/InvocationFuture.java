// Stand-in for the NetEase IM SDK (not served by any registry): written from the tree's callers.
package com.netease.nimlib.sdk;

/**
 * 异步调用的结果：设置回调后在主线程收到结果。
 */
public interface InvocationFuture<T> {
    void setCallback(RequestCallback<T> callback);
}
