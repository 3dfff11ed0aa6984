// Stand-in for the NetEase IM SDK (not served by any registry): written from the tree's callers.
package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.NimStore;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

/**
 * 用户资料服务：SDK 见过的每个帐号（登录的、群成员）都有一份资料，没见过的返回 null。
 */
public class UserService {

    public NimUserInfo getUserInfo(String account) {
        synchronized (NimStore.class) {
            return NimStore.users.get(account);
        }
    }
}
