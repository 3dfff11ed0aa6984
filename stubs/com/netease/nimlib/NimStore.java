// Stand-in for the NetEase IM SDK (not served by any registry): the in-memory store behind the
// stand-in's services (NIMClient.getService). Nothing leaves the device: there is no IM server.
package com.netease.nimlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.model.IMMessageFilter;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 内存中的 IM 数据：登录状态、消息记录、最近会话、群和成员、用户资料。
 * 观察者的通知经 com.netease.nimlib.i.a_2 以 "接口名/方法名" 为键分发。
 */
public final class NimStore {

    public static Context context;
    public static SDKOptions options;
    public static String account;
    public static StatusCode status = StatusCode.UNLOGIN;
    /** 通知栏提醒开关（NIMClient.toggleNotification） */
    public static boolean notification = true;
    public static MsgAttachmentParser parser;
    public static IMMessageFilter filter;
    /** 正在聊天的会话：它收到的消息不计未读 */
    public static String chattingId;
    public static SessionTypeEnum chattingType;

    /** 会话键 -> 按时间排列的消息 */
    public static final Map<String, List<IMMessage>> history = new HashMap<>();
    /** 会话键 -> 最近会话 */
    public static final Map<String, RecentContact> recents = new LinkedHashMap<>();
    public static final Map<String, Team> teams = new LinkedHashMap<>();
    /** 群 id -> (帐号 -> 成员) */
    public static final Map<String, Map<String, TeamMember>> members = new HashMap<>();
    public static final Map<String, NimUserInfo> users = new HashMap<>();

    private static final Handler main = new Handler(Looper.getMainLooper());

    public static String key(String sessionId, SessionTypeEnum type) {
        return type + "/" + sessionId;
    }

    /** 回调和通知都在主线程：已在主线程时立即执行 */
    public static void post(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            main.post(r);
        }
    }

    /** 每个见到的帐号都有一份资料 */
    public static synchronized NimUserInfo user(String acc) {
        if (acc == null) {
            return null;
        }
        NimUserInfo info = users.get(acc);
        if (info == null) {
            info = new NimUserInfo(acc);
            users.put(acc, info);
        }
        return info;
    }

    /**
     * 存一条消息：通知消息先过 IMMessageFilter（返回 true 的不存）；别人发来的消息
     * 在不是正在聊天的会话里计一条未读。返回是否存下。
     */
    public static boolean save(IMMessage msg) {
        if (msg.getMsgType() == MsgTypeEnum.notification && filter != null && filter.shouldIgnore(msg)) {
            return false;
        }
        RecentContact recent;
        synchronized (NimStore.class) {
            String k = key(msg.getSessionId(), msg.getSessionType());
            List<IMMessage> list = history.get(k);
            if (list == null) {
                list = new ArrayList<>();
                history.put(k, list);
            }
            list.add(msg);
            recent = recents.remove(k);
            if (recent == null) {
                recent = new RecentContact(msg.getSessionId(), msg.getSessionType());
            }
            recents.put(k, recent);
            boolean mine = msg.getFromAccount() != null && msg.getFromAccount().equals(account);
            boolean chatting = msg.getSessionId().equals(chattingId) && msg.getSessionType() == chattingType;
            recent.setLast(msg, mine || chatting ? recent.getUnreadCount() : recent.getUnreadCount() + 1);
        }
        com.netease.nimlib.i.a_2.a("MsgServiceObserve/observeRecentContact", new ArrayList<>(Collections.singletonList(recent)));
        return true;
    }

    /** 收到的消息：存下后交给 observeReceiveMessage 的观察者 */
    public static void receive(IMMessage msg) {
        msg.setStatus(MsgStatusEnum.unread);
        if (save(msg)) {
            com.netease.nimlib.i.a_2.a("MsgServiceObserve/observeReceiveMessage", new ArrayList<>(Collections.singletonList(msg)));
        }
    }

    public static <T> Call<T> done(T result) {
        return new Call<>(200, result, null);
    }

    public static <T> Call<T> failed(int code) {
        return new Call<>(code, null, null);
    }

    /**
     * 已有结果的异步调用：设置回调时在主线程回调；放弃后不再回调。
     */
    public static final class Call<T> implements AbortableFuture<T> {
        private final int code;
        private final T result;
        private final Throwable exception;
        private boolean aborted;

        Call(int code, T result, Throwable exception) {
            this.code = code;
            this.result = result;
            this.exception = exception;
        }

        @Override
        public void setCallback(final RequestCallback<T> callback) {
            if (callback == null) {
                return;
            }
            post(new Runnable() {
                @Override
                public void run() {
                    if (aborted) {
                        return;
                    }
                    if (exception != null) {
                        callback.onException(exception);
                    } else if (code == 200) {
                        callback.onSuccess(result);
                    } else {
                        callback.onFailed(code);
                    }
                }
            });
        }

        @Override
        public boolean abort() {
            aborted = true;
            return true;
        }
    }
}
