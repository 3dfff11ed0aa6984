// Stand-in for the NetEase IM SDK (not served by any registry): the in-memory store behind the
// stand-in's services (NIMClient.getService). There is no IM server: the store plays its part for
// every account on this device (a message sent to an account lands in that account's sessions).
package com.netease.nimlib;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.constant.TeamMessageNotifyTypeEnum;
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
 * 内存中的 IM 数据：登录状态；每个帐号自己的消息记录和最近会话（View）；群和成员、用户资料。
 * 观察者的通知经 com.netease.nimlib.i.a_2 以 "接口名/方法名" 为键分发，只发给登录帐号的变化。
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

    /** 帐号 -> 它的消息记录和最近会话 */
    private static final Map<String, View> views = new HashMap<>();
    public static final Map<String, Team> teams = new LinkedHashMap<>();
    /** 群 id -> (帐号 -> 成员) */
    public static final Map<String, Map<String, TeamMember>> members = new HashMap<>();
    public static final Map<String, NimUserInfo> users = new HashMap<>();

    private static final Handler main = new Handler(Looper.getMainLooper());

    /**
     * 一个帐号看到的数据：会话键 -> 按时间排列的消息，会话键 -> 最近会话。
     */
    public static final class View {
        public final Map<String, List<IMMessage>> history = new HashMap<>();
        public final Map<String, RecentContact> recents = new LinkedHashMap<>();
    }

    /** 登录帐号的数据（没登录时是一份空的） */
    public static synchronized View mine() {
        return view(account == null ? "" : account);
    }

    private static View view(String owner) {
        View view = views.get(owner);
        if (view == null) {
            view = new View();
            views.put(owner, view);
        }
        return view;
    }

    /** 回到没有消息、群和资料的状态，也没有登录的帐号（如同 IM 服务端刚开起来） */
    public static synchronized void reset() {
        account = null;
        status = StatusCode.UNLOGIN;
        chattingId = null;
        chattingType = null;
        views.clear();
        teams.clear();
        members.clear();
        users.clear();
    }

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
     * 登录帐号发出一条消息：存进自己的会话，再投给对方（单聊）或其余群成员（群聊），
     * 对方那边的会话 id 是发送人。
     */
    public static void send(IMMessage msg) {
        store(msg.getFromAccount(), msg, false);
        for (String to : recipients(msg, false)) {
            store(to, new IMMessage(msg, msg.getSessionType() == SessionTypeEnum.P2P ? msg.getFromAccount() : msg.getSessionId()), true);
        }
    }

    /** 群里发生的事（群通知）：群里每个成员都收到，包括操作人 */
    public static void notifyTeam(IMMessage msg) {
        for (String to : recipients(msg, true)) {
            store(to, to.equals(msg.getFromAccount()) ? msg : new IMMessage(msg, msg.getSessionId()), true);
        }
    }

    private static synchronized List<String> recipients(IMMessage msg, boolean withSender) {
        List<String> list = new ArrayList<>();
        if (msg.getSessionType() == SessionTypeEnum.Team) {
            Map<String, TeamMember> map = members.get(msg.getSessionId());
            if (map != null) {
                list.addAll(map.keySet());
            }
        } else {
            list.add(msg.getSessionId());
        }
        if (!withSender) {
            list.remove(msg.getFromAccount());
        }
        return list;
    }

    /**
     * 存进 owner 的会话：通知消息先过 IMMessageFilter（返回 true 的不存）。收到的别人的消息，在
     * owner 不是正在看这个会话时计一条未读。owner 是登录帐号时通知最近会话和收消息的观察者，并按
     * 设置在通知栏提醒。返回是否存下。
     */
    public static boolean store(String owner, IMMessage msg, boolean received) {
        if (msg.getMsgType() == MsgTypeEnum.notification && filter != null && filter.shouldIgnore(msg)) {
            return false;
        }
        RecentContact recent;
        boolean current;
        boolean unread;
        synchronized (NimStore.class) {
            current = owner.equals(account);
            View view = view(owner);
            String k = key(msg.getSessionId(), msg.getSessionType());
            List<IMMessage> list = view.history.get(k);
            if (list == null) {
                list = new ArrayList<>();
                view.history.put(k, list);
            }
            list.add(msg);
            recent = view.recents.remove(k);
            if (recent == null) {
                recent = new RecentContact(msg.getSessionId(), msg.getSessionType());
            }
            view.recents.put(k, recent);
            boolean chatting = current && msg.getSessionId().equals(chattingId) && msg.getSessionType() == chattingType;
            unread = received && !owner.equals(msg.getFromAccount()) && !chatting;
            recent.setLast(msg, unread ? recent.getUnreadCount() + 1 : recent.getUnreadCount());
        }
        if (current) {
            com.netease.nimlib.i.a_2.a("MsgServiceObserve/observeRecentContact", new ArrayList<>(Collections.singletonList(recent)));
            if (received) {
                com.netease.nimlib.i.a_2.a("MsgServiceObserve/observeReceiveMessage", new ArrayList<>(Collections.singletonList(msg)));
            }
            if (unread) {
                remind(msg);
            }
        }
        return true;
    }

    /**
     * 通知栏提醒：提醒开着、配置了点通知打开的界面、不是免打扰的群时，点通知打开那个界面，
     * 消息在 "com.netease.nim.EXTRA.NOTIFY_CONTENT" 里。
     */
    private static void remind(IMMessage msg) {
        StatusBarNotificationConfig config = options == null ? null : options.statusBarNotificationConfig;
        if (!notification || context == null || config == null || config.notificationEntrance == null) {
            return;
        }
        Team team;
        synchronized (NimStore.class) {
            team = teams.get(msg.getSessionId());
        }
        if (msg.getSessionType() == SessionTypeEnum.Team && team != null && team.getMessageNotifyType() == TeamMessageNotifyTypeEnum.Mute) {
            return;
        }
        Intent intent = new Intent(context, config.notificationEntrance);
        intent.putExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT", new ArrayList<>(Collections.singletonList(msg)));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pending = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel("nim_message", "消息提醒", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, "nim_message");
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(config.notificationSmallIconId != 0 ? config.notificationSmallIconId : android.R.drawable.stat_notify_chat)
                .setContentTitle(msg.getFromNick() != null ? msg.getFromNick() : msg.getFromAccount())
                .setContentText(msg.getContent() != null ? msg.getContent() : "[" + msg.getMsgType() + "]")
                .setContentIntent(pending)
                .setAutoCancel(true);
        manager.notify(key(msg.getSessionId(), msg.getSessionType()).hashCode(), builder.build());
    }

    public static <T> Call<T> done(T result) {
        return new Call<>(200, result);
    }

    public static <T> Call<T> failed(int code) {
        return new Call<>(code, null);
    }

    /**
     * 已有结果的异步调用：设置回调时在主线程回调；放弃后不再回调。
     */
    public static final class Call<T> implements AbortableFuture<T> {
        private final int code;
        private final T result;
        private boolean aborted;

        Call(int code, T result) {
            this.code = code;
            this.result = result;
        }

        /**
         * On the main thread the callback runs at once, before setCallback returns, whereas the
         * real SDK reports a request's result asynchronously.
         */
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
                    if (code == 200) {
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
