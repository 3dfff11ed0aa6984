// Stand-in for the NetEase IM SDK (not served by any registry): written from the tree's callers.
package com.netease.nimlib.sdk.avchat.model;

import com.netease.nimlib.avchat.c;
import com.netease.nimlib.sdk.avchat.constant.AVChatEventType;

/**
 * 被叫同意或拒绝。
 */
public class AVChatCalleeAckEvent extends AVChatCommonEvent {

    public AVChatCalleeAckEvent(AVChatEventType type, c data) {
        super(type, data);
    }
}
