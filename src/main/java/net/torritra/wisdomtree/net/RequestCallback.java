/*
 * Adapts ResponseCallback to onSucceed and onFailed; the error type and object are dropped, so
 * implementations cannot tell failures apart.
 */
package net.torritra.wisdomtree.net;

/**
 * NetClient 请求的简化回调：成功时回调 onSucceed，失败时回调 onFailed
 */
public interface RequestCallback<T> extends ResponseCallback<T> {

    void onSucceed(T result) throws Exception;

    void onFailed();

    @Override
    default void onSuccess(T result) throws Exception {
        onSucceed(result);
    }

    @Override
    default void onError(int e, Object error) {
        onFailed();
    }
}
