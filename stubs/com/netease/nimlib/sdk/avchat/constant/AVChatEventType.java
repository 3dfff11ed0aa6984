// Stand-in for the NetEase IM SDK (not served by any registry): written from the tree's callers.
package com.netease.nimlib.sdk.avchat.constant;

/**
 * 通话事件：被叫同意或拒绝、对方挂断、控制命令、本人其他端同意或拒绝。
 */
public enum AVChatEventType {
    CALLEE_ACK_AGREE, CALLEE_ACK_REJECT, PEER_HANG_UP, CONTROL_NOTIFICATION,
    CALLEE_ONLINE_CLIENT_ACK_AGREE, CALLEE_ONLINE_CLIENT_ACK_REJECT
}
