// Stand-in for Easemob's EMMessage (served by no registry): a chat message, sent from this device or
// received, with its own id. EMConversation takes these.
package com.easemob.chat;

import java.util.UUID;

public class EMMessage {

    public enum Direct {
        SEND, RECEIVE
    }

    private final String msgId = UUID.randomUUID().toString();
    final Direct direct;

    public EMMessage(Direct direct) {
        this.direct = direct;
    }

    public String getMsgId() {
        return msgId;
    }
}
