// Stand-in for the NetEase IM UIKit (not served by any registry): written from the tree's callers.
package com.netease.nim.uikit.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.netease.nim.uikit.api.model.chatroom.ChatRoomSessionCustomization;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.session.activity.BaseMessageActivity;
import com.netease.nim.uikit.business.session.activity.TeamMessageActivity;
import com.netease.nim.uikit.business.session.module.MsgRevokeFilter;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nimlib.NimStore;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * UIKit 入口：当前帐号、资料提供者、会话界面的定制和打开会话界面。
 */
public final class NimUIKit {

    private static Context context;
    private static SessionCustomization p2pCustomization;
    private static SessionCustomization teamCustomization;
    private static ChatRoomSessionCustomization chatRoomCustomization;
    private static MsgRevokeFilter msgRevokeFilter;
    private static Class<? extends MsgViewHolderBase> tipViewHolder;
    private static final Map<Class<? extends MsgAttachment>, Class<? extends MsgViewHolderBase>> viewHolders = new HashMap<>();

    public static void init(Context context) {
        NimUIKit.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** UIKit 没有单独初始化时用 SDK 初始化时的 Context */
    public static Context getContext() {
        return context != null ? context : NimStore.context;
    }

    /** 登录的帐号 */
    public static String getAccount() {
        return NimStore.account;
    }

    public static UserInfoProvider getUserInfoProvider() {
        return new UserInfoProvider();
    }

    public static TeamProvider getTeamProvider() {
        return new TeamProvider();
    }

    public static RobotInfoProvider getRobotInfoProvider() {
        return new RobotInfoProvider();
    }

    public static void setCommonP2PSessionCustomization(SessionCustomization customization) {
        p2pCustomization = customization;
    }

    public static void setCommonTeamSessionCustomization(SessionCustomization customization) {
        teamCustomization = customization;
    }

    public static void setCommonChatRoomSessionCustomization(ChatRoomSessionCustomization customization) {
        chatRoomCustomization = customization;
    }

    public static void setMsgRevokeFilter(MsgRevokeFilter filter) {
        msgRevokeFilter = filter;
    }

    public static MsgRevokeFilter getMsgRevokeFilter() {
        return msgRevokeFilter;
    }

    /** 提示消息用的 ViewHolder */
    public static void registerTipMsgViewHolder(Class<? extends MsgViewHolderBase> viewHolder) {
        tipViewHolder = viewHolder;
    }

    /** 带这种附件的消息用的 ViewHolder */
    public static void registerMsgItemViewHolder(Class<? extends MsgAttachment> attach, Class<? extends MsgViewHolderBase> viewHolder) {
        viewHolders.put(attach, viewHolder);
    }

    /** 会话界面显示一条消息用的 ViewHolder，没有登记的返回 null */
    public static Class<? extends MsgViewHolderBase> viewHolderFor(IMMessage message) {
        if (message.getMsgType() == com.netease.nimlib.sdk.msg.constant.MsgTypeEnum.tip) {
            return tipViewHolder;
        }
        return message.getAttachment() == null ? null : viewHolders.get(message.getAttachment().getClass());
    }

    public static void startP2PSession(Context context, String account, IMMessage anchor, Object userInfo) {
        startChatting(context, account, SessionTypeEnum.P2P, p2pCustomization, anchor, userInfo);
    }

    public static void startTeamSession(Context context, String teamId, IMMessage anchor, Object userInfo) {
        startChatting(context, teamId, SessionTypeEnum.Team, teamCustomization, anchor, userInfo);
    }

    /**
     * 打开会话界面，定位到 anchor（为 null 时显示最新的消息）。userInfo 是应用给聊天双方的称呼
     * （com.torritra.wangyilibrary.bean.ZHSuserinfo），这里的会话界面不显示它。
     */
    public static void startChatting(Context context, String sessionId, SessionTypeEnum sessionType,
                                     SessionCustomization customization, IMMessage anchor, Object userInfo) {
        Intent intent = new Intent(context, sessionType == SessionTypeEnum.Team ? TeamMessageActivity.class : BaseMessageActivity.class);
        intent.putExtra("account", sessionId);
        intent.putExtra("type", sessionType);
        intent.putExtra("customization", customization);
        intent.putExtra("anchor", anchor);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** 用户资料：IM 的用户资料 */
    public static class UserInfoProvider {
        public UserInfo getUserInfo(String account) {
            return NIMClient.getService(UserService.class).getUserInfo(account);
        }
    }

    /** 群资料：本地的群 */
    public static class TeamProvider {
        public Team getTeamById(String teamId) {
            synchronized (NimStore.class) {
                return NimStore.teams.get(teamId);
            }
        }
    }

    /** 机器人资料：没有机器人帐号 */
    public static class RobotInfoProvider {
        public UserInfo getRobotByAccount(String account) {
            return null;
        }
    }
}
