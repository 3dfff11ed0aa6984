/*
 * Routes ResponseCallback's onError to onFailure, passing the error type and object through
 * unchanged.
 */
package net.torritra.wisdomtree.net;

/**
 * NetClient 请求的回调：失败时回调 onFailure
 */
public interface HttpCallback<T> extends ResponseCallback<T> {

    void onFailure(int errorType, Object error);

    @Override
    default void onError(int e, Object error) {
        onFailure(e, error);
    }
}
