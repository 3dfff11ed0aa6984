// Stand-in for the NetEase IM SDK (not served by any registry): written from the tree's callers.
package com.netease.nimlib.sdk.avchat.model;

import com.netease.nimlib.avchat.c;
import com.netease.nimlib.sdk.avchat.constant.AVChatEventType;

/**
 * 本人其他端同意或拒绝了来电：那一端的类型。
 */
public class AVChatOnlineAckEvent extends AVChatCommonEvent {

    private final int clientType;

    public AVChatOnlineAckEvent(AVChatEventType type, c data, int clientType) {
        super(type, data);
        this.clientType = clientType;
    }
}
