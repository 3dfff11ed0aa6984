// Stand-in for the NetEase IM SDK (not served by any registry): written from the tree's callers.
package com.netease.nimlib.sdk.uinfo.model;

import java.util.Map;

/**
 * IM 用户资料，带扩展字段。没有资料服务器：名字是应用的服务器注册帐号时给的，头像和扩展都没有填过。
 */
public class NimUserInfo implements UserInfo {

    private final String account;
    private String name;
    private String avatar;
    private Map<String, Object> extensionMap;

    public NimUserInfo(String account) {
        this.account = account;
    }

    @Override
    public String getAccount() {
        return account;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getAvatar() {
        return avatar;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Map<String, Object> getExtensionMap() {
        return extensionMap;
    }
}
