// Stand-in for the NetEase IM SDK's shrunk AVChat internals (not served by any registry): written from
// the tree's com/netease/nimlib/avchat handlers.
package com.netease.nimlib.avchat;

import com.netease.nimlib.sdk.avchat.constant.AVChatEventType;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatOnlineAckEvent;

/**
 * 来电和本人其他端应答的分发。
 */
public final class i {

    /** 来电：交给来电的观察者 */
    public static void a(c data) {
        com.netease.nimlib.i.a_2.a(AVChatObserver.class.getSimpleName() + "/observeIncomingCall", data);
    }

    /** 本人其他端同意或拒绝了来电（不知道是哪一端：类型 0） */
    public static void a(long chatId, boolean agree, int type, long timeTag) {
        AVChatOnlineAckEvent event = new AVChatOnlineAckEvent(
                agree ? AVChatEventType.CALLEE_ONLINE_CLIENT_ACK_AGREE : AVChatEventType.CALLEE_ONLINE_CLIENT_ACK_REJECT,
                new c(chatId, null, AVChatType.typeOfValue(type), timeTag), 0);
        com.netease.nimlib.i.a_2.a(AVChatObserver.class.getSimpleName() + "/observeOnlineAckNotification", event);
    }
}
