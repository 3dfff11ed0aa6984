package com.torritra.torvetia.huanxin;

/**
 * 环信模块的常量。
 */
public class ImConstants {
    /** 收到新消息时的有序广播，extra 里带 from（发送人）和 msgid */
    public static final String ACTION_NEW_MESSAGE = "com.torritra.torvetia.huanxin.NEW_MESSAGE";
}
