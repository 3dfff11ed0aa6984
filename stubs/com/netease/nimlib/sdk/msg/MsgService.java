// Stand-in for the NetEase IM SDK (not served by any registry): written from the tree's callers.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.NimStore;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.model.IMMessageFilter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 消息服务：发送、消息记录、最近会话和未读数，数据在 NimStore 里。
 */
public class MsgService {

    public void registerCustomAttachmentParser(MsgAttachmentParser parser) {
        NimStore.parser = parser;
    }

    /** 通知消息存库前先问过滤器，返回 true 的不存 */
    public void registerIMMessageFilter(IMMessageFilter filter) {
        NimStore.filter = filter;
    }

    /**
     * 存进自己的会话并投给对方（单聊）或群成员，更新最近会话，把新状态交给 observeMsgStatus 的观察者。
     * 没登录时发送失败（1000），什么也不存。
     */
    public InvocationFuture<Void> sendMessage(IMMessage msg, boolean resend) {
        if (NimStore.status != StatusCode.LOGINED || msg.getFromAccount() == null) {
            msg.setStatus(MsgStatusEnum.fail);
            com.netease.nimlib.i.a_2.a("MsgServiceObserve/observeMsgStatus", msg);
            return NimStore.failed(1000);
        }
        msg.setStatus(MsgStatusEnum.success);
        NimStore.send(msg);
        com.netease.nimlib.i.a_2.a("MsgServiceObserve/observeMsgStatus", msg);
        return NimStore.done(null);
    }

    public void deleteChattingHistory(IMMessage msg) {
        synchronized (NimStore.class) {
            List<IMMessage> list = NimStore.mine().history.get(NimStore.key(msg.getSessionId(), msg.getSessionType()));
            if (list != null) {
                for (int i = list.size() - 1; i >= 0; i--) {
                    if (list.get(i).getUuid().equals(msg.getUuid())) {
                        list.remove(i);
                    }
                }
            }
        }
    }

    /**
     * 从锚点起按方向取至多 limit 条（不含锚点本身），asc 为 true 时按时间从早到晚排。
     */
    public InvocationFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor, QueryDirectionEnum direction, int limit, boolean asc) {
        List<IMMessage> found = new ArrayList<>();
        synchronized (NimStore.class) {
            List<IMMessage> list = NimStore.mine().history.get(NimStore.key(anchor.getSessionId(), anchor.getSessionType()));
            if (list != null) {
                boolean old = direction == QueryDirectionEnum.QUERY_OLD;
                for (int i = 0; i < list.size(); i++) {
                    IMMessage msg = list.get(old ? list.size() - 1 - i : i);
                    if (found.size() >= limit) {
                        break;
                    }
                    if (!msg.getUuid().equals(anchor.getUuid())
                            && (old ? msg.getTime() <= anchor.getTime() : msg.getTime() >= anchor.getTime())) {
                        found.add(msg);
                    }
                }
                if (old == asc) {
                    Collections.reverse(found);
                }
            }
        }
        return NimStore.done(found);
    }

    /** 最近会话，最新的在前 */
    public InvocationFuture<List<RecentContact>> queryRecentContacts() {
        List<RecentContact> list;
        synchronized (NimStore.class) {
            list = new ArrayList<>(NimStore.mine().recents.values());
        }
        Collections.reverse(list);
        return NimStore.done(list);
    }

    public void clearUnreadCount(String account, SessionTypeEnum sessionType) {
        RecentContact recent;
        synchronized (NimStore.class) {
            recent = NimStore.mine().recents.get(NimStore.key(account, sessionType));
            if (recent == null || recent.getUnreadCount() == 0) {
                return;
            }
            List<IMMessage> list = NimStore.mine().history.get(NimStore.key(account, sessionType));
            recent.setLast(list == null || list.isEmpty() ? null : list.get(list.size() - 1), 0);
        }
        com.netease.nimlib.i.a_2.a("MsgServiceObserve/observeRecentContact", new ArrayList<>(Collections.singletonList(recent)));
    }

    /** 正在聊天的会话：清掉它的未读，之后它收到的消息不计未读 */
    public void setChattingAccount(String account, SessionTypeEnum sessionType) {
        NimStore.chattingId = account;
        NimStore.chattingType = sessionType;
        if (account != null) {
            clearUnreadCount(account, sessionType);
        }
    }
}
