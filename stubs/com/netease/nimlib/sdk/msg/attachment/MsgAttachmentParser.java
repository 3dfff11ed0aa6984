// Stand-in for the NetEase IM SDK (not served by any registry): written from the tree's callers.
package com.netease.nimlib.sdk.msg.attachment;

import java.io.Serializable;

/**
 * 自定义消息附件的解析器（MsgService.registerCustomAttachmentParser 注册）。
 */
public interface MsgAttachmentParser extends Serializable {
    MsgAttachment parse(String attach);
}
