/*
 * Reads the logged-in account straight from NimUIKit on every call; nothing is stored here.
 */
package com.torritra.wangyilibrary.bean;

import com.netease.nim.uikit.api.NimUIKit;

/**
 * 当前登录的 IM 账号（未登录时为空）。
 */
public class ZhihuishuCache {

    public static String getAccount() {
        return NimUIKit.getAccount();
    }
}
