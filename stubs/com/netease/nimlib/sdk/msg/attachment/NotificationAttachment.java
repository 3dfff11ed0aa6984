// Stand-in for the NetEase IM SDK (not served by any registry): written from the tree's callers.
package com.netease.nimlib.sdk.msg.attachment;

import com.netease.nimlib.sdk.msg.constant.NotificationType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群通知消息的附件：通知的种类。
 */
public class NotificationAttachment implements MsgAttachment {

    private final NotificationType type;

    public NotificationAttachment(NotificationType type) {
        this.type = type;
    }

    public NotificationType getType() {
        return type;
    }

    @Override
    public String toJson(boolean send) {
        try {
            return new JSONObject().put("id", type.ordinal()).toString();
        } catch (JSONException e) {
            return null;
        }
    }
}
