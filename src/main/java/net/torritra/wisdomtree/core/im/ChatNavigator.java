package net.torritra.wisdomtree.core.im;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.torritra.wangyilibrary.bean.ZHSuserinfo;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.LoginInfo;

import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.im.bean.WYRecentContact;
import net.torritra.wisdomtree.core.im.bean.ZHSTeaminfo;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.net.bean.UserInfo;

/**
 * 打开单聊、群聊会话
 */
public class ChatNavigator {
    /**
     * Eagerly created, so the null check below only matters if the public field is cleared from
     * outside.
     */
    public static ChatNavigator instance = new ChatNavigator();

    public static ChatNavigator getInstance() {
        if (instance == null) {
            instance = new ChatNavigator();
        }
        return instance;
    }

    /**
     * type 1 opens a one-to-one chat and type 2 a team chat; any other value does nothing. For
     * type 1, other must be non-null; for type 2, teaminfo must be non-null. If the IM login
     * fails, only a toast is shown and the message is not retried here.
     */
    public void sendMessage(final Context context, UserInfo other, UserInfo manager, ZHSTeaminfo teaminfo, final int type) {
        if (!UserSessionManager.getInstance().isLoggedIn(context)) return;
        if (type == 1 && other.user_id == App.getUserInfo().user_id) {
            Toast.makeText(context, "不能和自己聊天！", Toast.LENGTH_SHORT).show();
        } else {
            if (!WYHelper.getInstance().isLoggedIn()) {
                WYHelper.getInstance().login(App.getUserInfo().user_id, new RequestCallback() {
                    @Override
                    public void onSuccess(Object param) {
                        onLoginSuccess((LoginInfo) param);
                    }

                    @Override
                    public void onFailed(int errorCode) {
                        Toast.makeText(context, "IM登录失败,正在重新登录中……", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onException(Throwable exception) {
                        Toast.makeText(context, "IM登录失败,正在重新登录中……", Toast.LENGTH_SHORT).show();
                    }

                    public void onLoginSuccess(LoginInfo param) {
                        // Runs inside the login callback, so it uses the arguments captured at
                        // call time.
                        prepareAndSend(context, other, manager, teaminfo, type);
                    }
                });
            } else {
                prepareAndSend(context, other, manager, teaminfo, type);
            }
        }
    }

    /**
     * When manager is null, the sender is resolved from the session. The team branch calls
     * startTeamChat where the single-chat branch calls startP2pChat.
     */
    public void prepareAndSend(Context context, UserInfo other, UserInfo manager, ZHSTeaminfo teaminfo, int type) {
        UserInfo selfInfo = resolveUser(context, manager);
        ZHSuserinfo zhSuserinfo = new ZHSuserinfo();
        if (type == 1) {
            zhSuserinfo.setAccount(WYHelper.getInstance().getImAccount(other.user_id));
            zhSuserinfo.setTo_name(buildDisplayName(context, other, selfInfo));
            zhSuserinfo.setTip(buildClassName(context, other, selfInfo));
            zhSuserinfo.setForm_name(selfInfo.name + selfInfo.call);
            zhSuserinfo.setApp_type(App.getAppType());
            WYHelper.getInstance().startP2pChat(context, zhSuserinfo);
        } else if (type == 2) {
            zhSuserinfo.setAccount(teaminfo.tid);
            zhSuserinfo.setTo_name("");
            zhSuserinfo.setForm_name(selfInfo.name + selfInfo.call);
            zhSuserinfo.setTeam_name(teaminfo.groupName);
            zhSuserinfo.setTip("");
            zhSuserinfo.setApp_type(App.getAppType());
            zhSuserinfo.setTeam_type(teaminfo.group_type);
            // The team session customization is set globally before the session info is passed on,
            // so it applies to the team being opened.
            NimUIKit.setCommonTeamSessionCustomization(IMSessionManager.getTeamCustomization(context, teaminfo.group_type, teaminfo.tid));
            WYHelper.getInstance().startTeamChat(context, zhSuserinfo);
        }
    }

    /**
     * Same dispatch as prepareAndSend, but it uses an already built ZHSuserinfo and skips the
     * login check.
     */
    public void sendSuserinfo(Context context, ZHSuserinfo suserinfo, final int type) {
        if (type == 1 ) {
            WYHelper.getInstance().startP2pChat(context, suserinfo);
        } else if (type == 2){
            NimUIKit.setCommonTeamSessionCustomization(IMSessionManager.getTeamCustomization(context, suserinfo.getTeam_type(), suserinfo.getAccount()));
            WYHelper.getInstance().startTeamChat(context, suserinfo);
        }
    }

    /**
     * The fields are copied straight from the recent contact, and the session is always opened as
     * a single chat.
     */
    public void resendRecent(final Context context, final WYRecentContact recent) {
        if (!WYHelper.getInstance().isLoggedIn()) {
            WYHelper.getInstance().login(App.getUserInfo().user_id, new RequestCallback() {
                @Override
                public void onSuccess(Object param) {
                    onLoginSuccess((LoginInfo) param);
                }

                @Override
                public void onFailed(int errorCode) {
                    Toast.makeText(context, "IM登录失败,正在重新登录中……", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onException(Throwable exception) {
                    Toast.makeText(context, "IM登录失败,正在重新登录中……", Toast.LENGTH_SHORT).show();
                }

                public void onLoginSuccess(LoginInfo param) {
                    ZHSuserinfo zhSuserinfo = new ZHSuserinfo();
                    zhSuserinfo.setAccount(recent.contactId);
                    zhSuserinfo.setTo_name(recent.to_name);
                    zhSuserinfo.setTip(recent.tip);
                    zhSuserinfo.setForm_name(recent.from_name);
                    zhSuserinfo.setApp_type(App.getAppType());
                    WYHelper.getInstance().startP2pChat(context, zhSuserinfo);
                }
            });
        } else {
            ZHSuserinfo zhSuserinfo = new ZHSuserinfo();
            zhSuserinfo.setAccount(recent.contactId);
            zhSuserinfo.setTo_name(recent.to_name);
            zhSuserinfo.setTip(recent.tip);
            zhSuserinfo.setForm_name(recent.from_name);
            zhSuserinfo.setApp_type(App.getAppType());
            WYHelper.getInstance().startP2pChat(context, zhSuserinfo);
        }
    }


    /**
     * Every branch returns more_child_name when it is present, otherwise name plus call. The only
     * exception is client type 1, when the other user is not type 3 and is in a different class,
     * which returns the nickname.
     */
    private String buildDisplayName(Context context, UserInfo other, UserInfo manager) {
        if (App.getAppType() == 1) {
            if (other.type != 3) {
                if (other.class_id == manager.class_id) {
                    return TextUtils.isEmpty(other.more_child_name) ? other.name + other.call : other.more_child_name;
                } else {
                    return other.getNickname();
                }
            } else {
                return TextUtils.isEmpty(other.more_child_name) ? other.name + other.call : other.more_child_name;
            }
        } else {
            if (App.getAppType() == 3 && other.type != 3) {
                return TextUtils.isEmpty(other.more_child_name) ? other.name + other.call : other.more_child_name;
            } else {
                return TextUtils.isEmpty(other.more_child_name) ? other.name + other.call : other.more_child_name;
            }
        }
    }

    /**
     * The tip depends on client type and on the other user's type. Client 1 shows the class name
     * for the same class, an empty string for a different class, and the school name for type 3.
     * Client 3 shows the class name for non-type-3 users. All other cases are empty.
     */
    private String buildClassName(Context context, UserInfo other, UserInfo manager) {
        if (App.getAppType() == 1) {
            if (other.type != 3) {
                if (other.class_id == manager.class_id) {
                    return other.class_name;
                } else {
                    return "";
                }
            } else {
                return other.school_name;
            }
        } else {
            if (App.getAppType() == 3 && other.type != 3) {
                return other.class_name;
            } else {
                return "";
            }
        }
    }

    /**
     * For client type 1 a fresh UserInfo is filled from the session rather than using
     * App.getUserInfo().
     */
    private UserInfo resolveUser(Context context, UserInfo manager) {
        if (manager == null) {
            if (App.getAppType() == 1) {
                manager = new UserInfo();
                UserSessionManager.getInstance().fillUserInfo(context, manager, false);
            } else {
                manager = App.getUserInfo();
            }
        }
        return manager;
    }
}
