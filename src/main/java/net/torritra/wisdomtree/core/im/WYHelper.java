package net.torritra.wisdomtree.core.im;

import android.content.Context;
import android.text.TextUtils;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamMessageNotifyTypeEnum;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;
import com.torritra.wangyilibrary.bean.ZHSuserinfo;
import com.torritra.wangyilibrary.utils.WYUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.im.activity.OpenNewImMessageActivity;
import net.torritra.wisdomtree.core.im.bean.WYRecentContact;
import net.torritra.wisdomtree.core.utils.CallbackRegistry;
import net.torritra.wisdomtree.net.security.CacheUtils;

/**
 * 网易云信：登录登出、打开单聊群聊、最近会话缓存、@我的消息、群免打扰
 */
public class WYHelper {
    private static WYHelper instance;

    // 收到的@我的群消息，会话清除未读后移除
    public List<IMMessage> atMessages = new ArrayList<>();
    // 会话 id -> 最近会话
    private Map<String, WYRecentContact> recentContacts = new HashMap<>();
    private String loginToken;

    public static synchronized WYHelper getInstance() {
        if (instance == null) {
            instance = new WYHelper();
        }
        return instance;
    }

    private WYHelper() {
        Context context = App.getInstance();
        // 点通知栏进入 OpenNewImMessageActivity；保存过的登录信息自动登录
        SDKOptions options = new SDKOptions();
        options.statusBarNotificationConfig = new StatusBarNotificationConfig();
        options.statusBarNotificationConfig.notificationEntrance = OpenNewImMessageActivity.class;
        NIMClient.init(context, CacheUtils.load(context, "wy_login_info", LoginInfo.class), options);
        NimUIKit.init(context);
        IMSessionManager.appContext = context;
        IMSessionManager.init();
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(new Observer<List<IMMessage>>() {
            @Override
            public void onEvent(List<IMMessage> messages) {
                for (IMMessage message : messages) {
                    if (isAtMe(message)) {
                        atMessages.add(message);
                    }
                }
            }
        }, true);
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(new Observer<List<RecentContact>>() {
            @Override
            public void onEvent(List<RecentContact> contacts) {
                for (RecentContact contact : contacts) {
                    cacheRecentContact(contact);
                }
                notifySessionPage(0);
            }
        }, true);
    }

    // 群消息里有 "@我的名字" 即为@我
    private boolean isAtMe(IMMessage message) {
        return message.getSessionType() == SessionTypeEnum.Team && App.getUserInfo() != null
                && !TextUtils.isEmpty(App.getUserInfo().name) && message.getContent() != null
                && message.getContent().contains("@" + App.getUserInfo().name);
    }

    // 设置云信登录 token，为空时用帐号的默认密码
    public void setLoginToken(String token) {
        loginToken = token;
    }

    // 用户 id 对应的云信帐号
    public String getImAccount(int userId) {
        return WYUtils.userIdFormat(userId);
    }

    public boolean isLoggedIn() {
        return NIMClient.getStatus() == StatusCode.LOGINED;
    }

    public void login(int userId) {
        login(userId, null);
    }

    // 切换用户后重新登录
    public void relogin(int userId) {
        login(userId, null);
    }

    public void login(int userId, final RequestCallback callback) {
        String token = TextUtils.isEmpty(loginToken) ? WYUtils.userPassword(userId) : loginToken;
        final LoginInfo info = new LoginInfo(getImAccount(userId), token);
        NIMClient.getService(AuthService.class).login(info).setCallback(new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo param) {
                CacheUtils.save(App.getInstance(), "wy_login_info", info);
                getRecentContacts(0);
                if (callback != null) {
                    callback.onSuccess(param);
                }
            }

            @Override
            public void onFailed(int code) {
                if (callback != null) {
                    callback.onFailed(code);
                }
            }

            @Override
            public void onException(Throwable exception) {
                if (callback != null) {
                    callback.onException(exception);
                }
            }
        });
    }

    public void logout(Context context) {
        NIMClient.getService(AuthService.class).logout();
        CacheUtils.remove(context, "wy_login_info");
        recentContacts.clear();
        atMessages.clear();
    }

    // 打开单聊
    public void startP2pChat(Context context, ZHSuserinfo userInfo) {
        IMSessionManager.startP2pChat(context, userInfo.getAccount(), userInfo);
    }

    // 打开群聊
    public void startTeamChat(Context context, ZHSuserinfo userInfo) {
        IMSessionManager.startTeamChat(context, userInfo.getAccount(), userInfo);
    }

    // 应用在后台时打开通知栏提醒
    public void toggleNotification(boolean on) {
        NIMClient.toggleNotification(on);
    }

    public void clearUnreadCount(String sessionId, SessionTypeEnum sessionType) {
        NIMClient.getService(MsgService.class).clearUnreadCount(sessionId, sessionType);
        WYRecentContact recentContact = recentContacts.get(sessionId);
        if (recentContact != null) {
            recentContact.unreadCount = 0;
        }
        Iterator<IMMessage> it = atMessages.iterator();
        while (it.hasNext()) {
            if (TextUtils.equals(it.next().getSessionId(), sessionId)) {
                it.remove();
            }
        }
    }

    // 点通知栏打开的消息：缓存为已读的最近会话，通知消息页刷新
    public void notifyMessage(IMMessage message) {
        WYRecentContact recentContact = toRecentContact(message);
        recentContact.unreadCount = 0;
        updateRecentContact(recentContact);
        notifySessionPage(22);
    }

    // 从云信取最近会话并缓存，之后通知消息页
    public void getRecentContacts(final int type) {
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
            @Override
            public void onResult(int code, List<RecentContact> result, Throwable exception) {
                if (result != null) {
                    for (RecentContact contact : result) {
                        cacheRecentContact(contact);
                    }
                }
                notifySessionPage(type);
            }
        });
    }

    // 缓存的最近会话，最新的在前
    public List<WYRecentContact> getRecentContactList() {
        List<WYRecentContact> list = new ArrayList<>(recentContacts.values());
        Collections.sort(list, new Comparator<WYRecentContact>() {
            @Override
            public int compare(WYRecentContact a, WYRecentContact b) {
                return Long.compare(b.time, a.time);
            }
        });
        return list;
    }

    public WYRecentContact getRecentContact(String sessionId) {
        return recentContacts.get(sessionId);
    }

    public void updateRecentContact(WYRecentContact recentContact) {
        recentContacts.put(recentContact.contactId, recentContact);
    }

    public void queryTeamMembers(String tid, RequestCallbackWrapper<List<TeamMember>> callback) {
        NIMClient.getService(TeamService.class).queryMemberList(tid).setCallback(callback);
    }

    // 群消息免打扰（Mute）或全部提醒（All）
    public void muteTeam(String teamId, TeamMessageNotifyTypeEnum notifyType) {
        NIMClient.getService(TeamService.class).muteTeam(teamId, notifyType);
    }

    private void cacheRecentContact(RecentContact contact) {
        WYRecentContact recentContact = recentContacts.get(contact.getContactId());
        if (recentContact == null) {
            recentContact = new WYRecentContact();
        }
        recentContact.contactId = contact.getContactId();
        recentContact.sessionType = contact.getSessionType();
        recentContact.fromAccount = contact.getFromAccount();
        recentContact.fromNick = contact.getFromNick();
        UserInfo user = NimUIKit.getUserInfoProvider().getUserInfo(contact.getContactId());
        recentContact.to_name = user == null ? recentContact.to_name : user.getName();
        recentContact.msgType = contact.getMsgType();
        recentContact.msgStatus = contact.getMsgStatus();
        recentContact.unreadCount = contact.getUnreadCount();
        recentContact.content = contact.getContent();
        recentContact.msgAttachment = contact.getAttachment();
        recentContact.time = contact.getTime();
        recentContact.extension = contact.getExtension();
        recentContact.recentMessageId = contact.getRecentMessageId();
        recentContacts.put(recentContact.contactId, recentContact);
    }

    private WYRecentContact toRecentContact(IMMessage message) {
        WYRecentContact recentContact = new WYRecentContact();
        recentContact.message = message;
        recentContact.contactId = message.getSessionId();
        recentContact.sessionType = message.getSessionType();
        recentContact.fromAccount = message.getFromAccount();
        recentContact.fromNick = message.getFromNick();
        recentContact.msgType = message.getMsgType();
        recentContact.msgStatus = message.getStatus();
        recentContact.content = message.getContent();
        recentContact.msgAttachment = message.getAttachment();
        recentContact.time = message.getTime();
        recentContact.recentMessageId = message.getUuid();
        return recentContact;
    }

    private void notifySessionPage(int type) {
        CallbackRegistry.ResultCallback callback = CallbackRegistry.getInstance().getCallback("im_session");
        if (callback != null) {
            callback.onResult(type, null);
        }
    }
}
