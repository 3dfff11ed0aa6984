// Stand-in for the NetEase IM SDK (not served by any registry): written from the tree's callers.
package com.netease.nimlib.sdk;

/**
 * 可以放弃的异步调用（如登录）：放弃后回调不再到达。
 */
public interface AbortableFuture<T> extends InvocationFuture<T> {
    boolean abort();
}
