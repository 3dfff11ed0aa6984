// Stand-in for the NetEase IM SDK (not served by any registry): written from the tree's callers.
package com.netease.nimlib.sdk.msg.constant;

/**
 * 消息状态。
 */
public enum MsgStatusEnum {
    sending, success, fail, read, unread
}
