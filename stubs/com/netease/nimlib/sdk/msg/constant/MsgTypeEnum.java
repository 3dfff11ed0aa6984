// Stand-in for the NetEase IM SDK (not served by any registry): written from the tree's callers.
package com.netease.nimlib.sdk.msg.constant;

/**
 * 消息类型。
 */
public enum MsgTypeEnum {
    undef, text, image, audio, custom, tip, notification
}
