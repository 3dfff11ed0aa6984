/*
 * Maps an int user id to its chat account string, for example 1024 becomes "1024".
 */
package com.torritra.torvetia.huanxin.utils;

/**
 * 用户 id 与环信账号（单聊会话 id）的对应：账号就是用户 id 的十进制文字。
 */
public class ChatIdUtils {

    public static String fromUserId(int userId) {
        return String.valueOf(userId);
    }
}
