// Stand-in for the NetEase IM SDK (not served by any registry): written from the tree's callers.
package com.netease.nimlib.sdk;

import java.io.Serializable;

/**
 * 观察者：注册后收到 SDK 推送的事件（在主线程回调）。
 */
public interface Observer<T> extends Serializable {
    void onEvent(T t);
}
