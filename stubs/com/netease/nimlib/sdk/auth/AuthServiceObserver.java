// Stand-in for the NetEase IM SDK (not served by any registry): written from the tree's callers.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;

/**
 * 登录状态的观察：register 为 true 登记，false 注销。
 */
public class AuthServiceObserver {

    public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
        com.netease.nimlib.i.a_2.a("AuthServiceObserver/observeOnlineStatus", observer, register);
    }
}
