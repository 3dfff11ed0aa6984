// Stand-in for the NetEase IM SDK (not served by any registry): written from the tree's callers.
package com.netease.nimlib.sdk.avchat.model;

import com.netease.nimlib.avchat.c;
import com.netease.nimlib.sdk.avchat.constant.AVChatEventType;

import java.io.Serializable;

/**
 * 通话事件：事件类型和通话的信息。
 */
public class AVChatCommonEvent implements Serializable {

    private final AVChatEventType type;
    private final c data;

    public AVChatCommonEvent(AVChatEventType type, c data) {
        this.type = type;
        this.data = data;
    }
}
