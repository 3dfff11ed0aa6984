// Stand-in for the NetEase IM SDK (not served by any registry): written from the tree's callers.
package com.netease.nimlib.sdk;

/**
 * 登录状态，AuthServiceObserver.observeOnlineStatus 的观察者收到它。
 */
public enum StatusCode {
    UNLOGIN, LOGINING, LOGINED, PWD_ERROR
}
