// Stand-in for the NetEase IM SDK (not served by any registry): written from the tree's callers.
package com.netease.nimlib.sdk.auth;

import android.text.TextUtils;

import com.netease.nimlib.NimStore;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.StatusCode;

/**
 * 登录、登出。没有 IM 服务器：帐号和 token 都不为空即登录成功，否则 302（帐号或密码错）。
 */
public class AuthService {

    public AbortableFuture<LoginInfo> login(LoginInfo info) {
        setStatus(StatusCode.LOGINING);
        if (info == null || TextUtils.isEmpty(info.getAccount()) || TextUtils.isEmpty(info.getToken())) {
            setStatus(StatusCode.PWD_ERROR);
            return NimStore.failed(302);
        }
        NimStore.account = info.getAccount();
        NimStore.user(info.getAccount());
        setStatus(StatusCode.LOGINED);
        return NimStore.done(info);
    }

    public void logout() {
        NimStore.account = null;
        NimStore.chattingId = null;
        setStatus(StatusCode.UNLOGIN);
    }

    private static void setStatus(StatusCode code) {
        NimStore.status = code;
        com.netease.nimlib.i.a_2.a("AuthServiceObserver/observeOnlineStatus", code);
    }
}
