// Stand-in for Alibaba Cloud Push's CPushMessage (the SDK is served by no registry): a pass-through
// message.
package com.alibaba.sdk.android.push.notification;

/**
 * Unlike the SDK's message, this one carries no message id.
 */
public class CPushMessage {
    private final String title;
    private final String content;

    public CPushMessage(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
