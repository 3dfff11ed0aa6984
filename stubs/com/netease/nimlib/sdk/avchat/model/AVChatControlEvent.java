// Stand-in for the NetEase IM SDK (not served by any registry): written from the tree's callers.
package com.netease.nimlib.sdk.avchat.model;

import com.netease.nimlib.avchat.c;
import com.netease.nimlib.sdk.avchat.constant.AVChatEventType;

/**
 * 对方发来的控制命令。
 */
public class AVChatControlEvent extends AVChatCommonEvent {

    private final byte controlCommand;

    public AVChatControlEvent(AVChatEventType type, c data, byte controlCommand) {
        super(type, data);
        this.controlCommand = controlCommand;
    }
}
