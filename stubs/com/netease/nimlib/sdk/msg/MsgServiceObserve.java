// Stand-in for the NetEase IM SDK (not served by any registry): written from the tree's callers.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

/**
 * 消息的观察：收到的消息、消息状态、最近会话的变化、撤回。register 为 true 登记，false 注销。
 */
public class MsgServiceObserve {

    public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        com.netease.nimlib.i.a_2.a("MsgServiceObserve/observeReceiveMessage", observer, register);
    }

    public void observeMsgStatus(Observer<IMMessage> observer, boolean register) {
        com.netease.nimlib.i.a_2.a("MsgServiceObserve/observeMsgStatus", observer, register);
    }

    public void observeRecentContact(Observer<List<RecentContact>> observer, boolean register) {
        com.netease.nimlib.i.a_2.a("MsgServiceObserve/observeRecentContact", observer, register);
    }

    public void observeRevokeMessage(Observer<IMMessage> observer, boolean register) {
        com.netease.nimlib.i.a_2.a("MsgServiceObserve/observeRevokeMessage", observer, register);
    }
}
