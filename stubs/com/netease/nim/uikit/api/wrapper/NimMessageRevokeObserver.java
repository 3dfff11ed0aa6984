// Stand-in for the NetEase IM UIKit (not served by any registry): written from the tree's callers.
package com.netease.nim.uikit.api.wrapper;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.NimStore;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * 消息被撤回：过滤器不拦的，删掉原消息，在原处放一条“帐号撤回了一条消息”的提示。
 */
public class NimMessageRevokeObserver implements Observer<IMMessage> {

    @Override
    public void onEvent(IMMessage message) {
        if (message == null || NimUIKit.getAccount() == null || (NimUIKit.getMsgRevokeFilter() != null && NimUIKit.getMsgRevokeFilter().shouldIgnore(message))) {
            return;
        }
        NIMClient.getService(MsgService.class).deleteChattingHistory(message);
        // The tip always names the sender by raw account, unlike the UIKit, which writes 你 for
        // one's own revoke.
        NimStore.store(NimUIKit.getAccount(), new IMMessage(message.getSessionId(), message.getSessionType(), MsgTypeEnum.tip,
                message.getFromAccount() + "撤回了一条消息", null, message.getTime()), false);
    }
}
