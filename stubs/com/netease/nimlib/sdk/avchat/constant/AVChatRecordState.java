// Stand-in for the NetEase IM SDK (not served by any registry): written from the tree's callers.
package com.netease.nimlib.sdk.avchat.constant;

/**
 * 通话记录的结果：接通、未接、被拒。
 */
public enum AVChatRecordState {
    Success, Missed, Rejected
}
