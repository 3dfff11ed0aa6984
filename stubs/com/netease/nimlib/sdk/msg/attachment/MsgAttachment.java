// Stand-in for the NetEase IM SDK (not served by any registry): written from the tree's callers.
package com.netease.nimlib.sdk.msg.attachment;

import java.io.Serializable;

/**
 * 消息附件：toJson 给出存储和发送用的 JSON，由 MsgAttachmentParser 解析回来。
 */
public interface MsgAttachment extends Serializable {
    String toJson(boolean send);
}
