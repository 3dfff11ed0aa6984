package net.torritra.wisdomtree.core.im;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.torritra.wangyilibrary.bean.ZHSuserinfo;
import com.torritra.wangyilibrary.bean.ZhihuishuCache;
import com.torritra.wangyilibrary.extension.CustomAttachParser;
import com.torritra.wangyilibrary.extension.GIFAttachment;
import com.torritra.wangyilibrary.extension.StickerAttachment;
import com.torritra.wangyilibrary.utils.ChatVIewRefresh;
import com.torritra.wangyilibrary.utils.WYUtils;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.api.model.session.SessionCustomization.OptionsButton;
import com.netease.nim.uikit.api.wrapper.NimMessageRevokeObserver;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.module.MsgRevokeFilter;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderGif;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderTip;
import com.netease.nim.uikit.common.ui.popupmenu.NIMPopupMenu;
import com.netease.nim.uikit.common.ui.popupmenu.PopupMenuItem;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.NotificationAttachment;
import com.netease.nimlib.sdk.msg.constant.NotificationType;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.netease.nimlib.sdk.team.model.IMMessageFilter;
import com.netease.nimlib.sdk.team.model.MemberChangeAttachment;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.UpdateTeamAttachment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.torritra.utils.LogUtils2;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.im.activity.TeamInfoAct;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会话窗口的定制类。
 */
public class IMSessionManager {
    /**
     * Static context read by the message filter when it saves the announcement flag.
     */
    public static Context appContext;
    /**
     * Each customization is created lazily on first use and then reused by every session of that
     * kind, so changing a field affects all such sessions.
     */
    private static SessionCustomization teamCustomization;
    private static SessionCustomization commonP2pCustomization;
    private static SessionCustomization createTeamCustomization;
    private static SessionCustomization robotCustomization;

    // 注册自定义消息附件解析器
    public static void init() {
        // Registers the custom attachment parser so custom attachment payloads are decoded into
        // the extension classes. It then registers view holders and revoke handling, and finally
        // installs the UIKit default P2P and team customizations.
        NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new CustomAttachParser());
        // 注册各种扩展消息类型的显示ViewHolder
        registerViewHolders();
        registerRevokeFilter();
        registerRevokeObserver();
        NimUIKit.setCommonP2PSessionCustomization(getP2pCustomization());
        NimUIKit.setCommonTeamSessionCustomization(getTeamCustomization());
    }

    /**
     * *********************** 启动聊天 **********************
     */

    public static void startP2pChat(Context context, String account, ZHSuserinfo userInfo) {
        // A null anchor opens the chat without positioning on a message.
        startP2pChat(context, account, null, userInfo);
    }

    // 启动聊天界面
    public static void startP2pChat(Context context, String account, IMMessage anchor, ZHSuserinfo userInfo) {
        // A non-empty cached account that differs from the target opens a robot chat (when the
        // account is a robot) or a plain P2P chat. An empty cached account, or a target equal to
        // it, uses the create-team customization, whose result handler can switch to a newly
        // created team.
        if (!TextUtils.isEmpty(ZhihuishuCache.getAccount()) && !ZhihuishuCache.getAccount().equals(account)) {
            if (NimUIKit.getRobotInfoProvider().getRobotByAccount(account) != null) {
                NimUIKit.startChatting(context, account, SessionTypeEnum.P2P, IMSessionManager.getRobotCustomization(), anchor, userInfo);
            } else {
                NimUIKit.startP2PSession(context, account, anchor, userInfo);
            }
        } else {
            NimUIKit.startChatting(context, account, SessionTypeEnum.P2P, IMSessionManager.getCreateTeamCustomization(), anchor, userInfo);
        }
    }

    public static void startTeamChat(Context context, String account, ZHSuserinfo userInfo) {
        startTeamChat(context, account, null, userInfo);
    }

    // 启动聊天界面
    public static void startTeamChat(Context context, String teamId, IMMessage anchor, ZHSuserinfo userInfo) {
        NimUIKit.startTeamSession(context, teamId, anchor, userInfo);
    }

    private static void registerViewHolders() {
        NimUIKit.registerTipMsgViewHolder(MsgViewHolderTip.class);
        // GIF attachments are rendered with the GIF view holder. Tip messages use the tip view
        // holder.
        NimUIKit.registerMsgItemViewHolder(GIFAttachment.class, MsgViewHolderGif.class);
    }

    /**
     * ************************ 消息撤回过滤器 ********************************
     */

    // 消息撤回过滤器
    private static void registerRevokeFilter() {
        NimUIKit.setMsgRevokeFilter(new MsgRevokeFilter() {
            @Override
            public boolean shouldIgnore(IMMessage message) {
                // Returns false for every message, so no revoke is ignored.
                return false;

            }
        });
    }

    /**
     * Returning true tells the SDK to ignore the message. Messages with no attachment, and
     * notifications that pass every check below, return false and are kept.
     */
    public static void registerIMMessageFilter() {
        LogUtils2.error("registerIMMessageFilter--->>>>>", "registerIMMessageFilter");
        NIMClient.getService(MsgService.class).registerIMMessageFilter(new IMMessageFilter() {

            @Override
            public boolean shouldIgnore(IMMessage message) {
                LogUtils2.error("IMMessage", message.getMsgType().toString());
                if (message.getAttachment() != null) {
                    if (message.getAttachment() instanceof UpdateTeamAttachment) {
                        // Only the first updated field is inspected. Any update notification with
                        // at least one field is hidden either way. The announcement case also sets
                        // the chat_top_notice flag and refreshes the listener registered under
                        // "chat_message". An empty field map falls through and the message is
                        // kept.
                        Iterator<Map.Entry<TeamFieldEnum, Object>> it = ((UpdateTeamAttachment) message.getAttachment()).getUpdatedFields().entrySet().iterator();
                        if (it.hasNext()) {
                            Map.Entry<TeamFieldEnum, Object> entry = it.next();
                            if (entry.getKey() == TeamFieldEnum.Announcement) { // 群公告
                                // appContext must already be assigned when an announcement update
                                // arrives, because it is passed straight to the save call.
                                WYUtils.saveBooleanCommon(appContext, "chat_top_notice", true);
                                ChatVIewRefresh.NewMsgListener listener = ChatVIewRefresh.getInstance().getNewMsgListenerByKey("chat_message");
                                if (listener != null) {
                                    listener.refershNewMsg(2, teamCustomization);
                                }
                                return true;
                            } else {
                                LogUtils2.error("registerIMMessageFilter--->>>>>过滤:", entry.getKey().toString());
                                return true;
                            }
                        }
                    } else if (message.getAttachment() instanceof NotificationAttachment) {
                        NotificationAttachment attachment = (NotificationAttachment) message.getAttachment();
                        // These types are hidden unconditionally, before any team lookup.
                        if (attachment.getType() == NotificationType.undefined
                                || attachment.getType() == NotificationType.PassTeamApply  // 通过入群申请
                                || attachment.getType() == NotificationType.RemoveTeamManager // 移除管理员
                                || attachment.getType() == NotificationType.AcceptInvite // 接受邀请进群
                                || attachment.getType() == NotificationType.UpdateTeam // 更新群资料
                                || attachment.getType() == NotificationType.AddTeamManager // 添加管理员
                                || attachment.getType() == NotificationType.MuteTeamMember //群禁言
                        ) {
                            LogUtils2.error("registerIMMessageFilter--->>>>>过滤:", attachment.getType().toString());
                            return true;
                        } else if (attachment.getType() == NotificationType.InviteMember) { // 拉人入群
                            NotificationAttachment notificationAttachment = (NotificationAttachment) message.getAttachment();
                            if (notificationAttachment != null) {
                                MemberChangeAttachment memberattachment = (MemberChangeAttachment) notificationAttachment;
                                if (memberattachment != null) {
                                    if (App.getAppType() == 1) {
                                        // With app type 1, an invite is hidden unless the current
                                        // account is among the invitees or is the inviter. For
                                        // example, if A invites B and C, a viewer D never sees it.
                                        // Invites that survive still go through the team check
                                        // below.
                                        if (!(memberattachment.getTargets().contains(NimUIKit.getAccount()) || NimUIKit.getAccount().equals(message.getFromAccount()))) { // 被拉人不是自己且邀请人不是自己
                                            LogUtils2.error("registerIMMessageFilter--->>>>>过滤:", attachment.getType().toString());
                                            return true;
                                        }
                                    }
                                }
                            }
                        } else if (attachment.getType() == NotificationType.LeaveTeam) { // 退出群
                            // With app type 1 and a logged-in user (user_id not -1), a leave
                            // notice is hidden unless that user's IM account is the one that left.
                            // Without user info it goes on to the team check.
                            if (App.getAppType() == 1 && (App.getUserInfo() != null && App.getUserInfo().user_id != -1 && !TextUtils.equals(WYHelper.getInstance().getImAccount(App.getUserInfo().user_id), message.getFromAccount()))) {
                                LogUtils2.error("registerIMMessageFilter--->>>>>过滤:", attachment.getType().toString());
                                return true;
                            }
                        } else if (attachment.getType() == NotificationType.KickMember) { //踢人
                            NotificationAttachment notificationAttachment = (NotificationAttachment) message.getAttachment();
                            if (notificationAttachment != null) {
                                MemberChangeAttachment memberattachment = (MemberChangeAttachment) notificationAttachment;
                                if (memberattachment != null) {
                                    if (App.getAppType() == 1) {
                                        // Same rule as invites: with app type 1, a kick is hidden
                                        // unless the current account was kicked or did the
                                        // kicking.
                                        if (!(memberattachment.getTargets().contains(NimUIKit.getAccount()) || NimUIKit.getAccount().equals(message.getFromAccount()))) { // 被踢人不是自己且踢人者不是自己
                                            LogUtils2.error("registerIMMessageFilter--->>>>>过滤:", attachment.getType().toString());
                                            return true;
                                        }
                                    }
                                }
                            }
                        }

                        // Every notification that reaches this point is hidden when its team is
                        // known locally and the ext server data is empty, is not valid JSON, or
                        // lacks an int group_type. This includes invite, kick and leave
                        // notifications that were not hidden above. A team missing from the local
                        // provider skips these checks, so the notification is kept.
                        Team team = NimUIKit.getTeamProvider().getTeamById(message.getSessionId());
                        if (team != null) {
                            String content = team.getExtServer();
                            if (TextUtils.isEmpty(content)) {
                                return true;
                            } else {
                                try {
                                    JSONObject jsonObject = new JSONObject(content);
                                    int group_type = jsonObject.getInt("group_type");
                                    // TransferOwner and DismissTeam are kept only when group_type
                                    // is 3. Other notification types are kept for any group_type
                                    // that parses.
                                    if (attachment.getType() == NotificationType.TransferOwner) {
                                        if (group_type != 3) {
                                            return true;
                                        }
                                    }
                                    if (attachment.getType() == NotificationType.DismissTeam) {
                                        if (group_type != 3) {
                                            return true;
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    return true;
                                }
                            }
                        }
                    }
                }
                return false;
            }
        });
    }

    // 注册消息撤回监听
    private static void registerRevokeObserver() {
        // The second argument true registers the observer; false would unregister it.
        NIMClient.getService(MsgServiceObserve.class).observeRevokeMessage(new NimMessageRevokeObserver(), true);
    }

    /**
     * ******************** 会话窗口定制  ********************
     */

    private static SessionCustomization getP2pCustomization() {
        if (commonP2pCustomization == null) {
            commonP2pCustomization = new SessionCustomization() {
                @Override
                public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                    super.onActivityResult(activity, requestCode, resultCode, data);
                }
                // 自定义贴图消息
                @Override
                public MsgAttachment createStickerAttachment(String category, String item) {
                    return new StickerAttachment(category, item);
                }
            };
            // 定制+号点开后可以包含的操作
            ArrayList<BaseAction> actions = new ArrayList<>();
            commonP2pCustomization.actions = actions;
            // 定制输入框下操作区发表情、发语音等按键
            commonP2pCustomization.withSticker = true;//开启表情
            ArrayList<SessionCustomization.OptionsButton> buttons = new ArrayList<>();
            commonP2pCustomization.buttons = buttons;
        }
        return commonP2pCustomization;
    }

    private static SessionCustomization getCreateTeamCustomization() {
        if (createTeamCustomization == null) {
            createTeamCustomization = new SessionCustomization() {
                @Override
                public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                    // Only request code 4 with RESULT_OK, reason CREATE and a non-empty tid opens
                    // the new team chat and finishes this screen. Any other result leaves the
                    // current chat open.
                    if (requestCode == 4 && resultCode == Activity.RESULT_OK) {
                        String type = data.getStringExtra("RESULT_EXTRA_REASON");
                        if (type != null && type.equals("RESULT_EXTRA_REASON_CREATE")) {
                            String tid = data.getStringExtra("RESULET_EXTRA_DATA");
                            if (!TextUtils.isEmpty(tid)) {
                                // Called with null user info, so the new team chat opens without
                                // an anchor or user info.
                                startTeamChat(activity, tid, null);
                                activity.finish();
                            }
                        }
                    }
                }
                // 自定义贴图消息
                @Override
                public MsgAttachment createStickerAttachment(String category, String item) {
                    return new StickerAttachment(category, item);
                }
            };
            // 定制+号点开后可以包含的操作
            ArrayList<BaseAction> actions = new ArrayList<>();
            createTeamCustomization.actions = actions;
            // 定制输入框下操作区发表情、发语音等按键
            createTeamCustomization.withSticker = true;//开启表情
            ArrayList<SessionCustomization.OptionsButton> buttons = new ArrayList<>();

            createTeamCustomization.buttons = buttons;
        }
        return createTeamCustomization;
    }

    private static SessionCustomization getRobotCustomization() {
        if (robotCustomization == null) {
            robotCustomization = new SessionCustomization() {
                @Override
                public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                    super.onActivityResult(activity, requestCode, resultCode, data);
                }

                @Override
                public MsgAttachment createStickerAttachment(String category, String item) {
                    // Robot chats build no sticker attachment.
                    return null;
                }
            };
            ArrayList<SessionCustomization.OptionsButton> buttons = new ArrayList<>();
            // The only button in robot chats; it opens the popup menu with a P2P session type.
            OptionsButton shieldButton = new OptionsButton() {
                @Override
                public void onClick(Context context, View view, String sessionId) {
                    showPopupMenu(context, view, sessionId, SessionTypeEnum.P2P);
                }
            };
            shieldButton.iconId = R.drawable.shield_icon;

            buttons.add(shieldButton);
            robotCustomization.buttons = buttons;
        }
        return robotCustomization;
    }

    /**
     * 群聊界面（取消+号的其余定制）
     */
    public static SessionCustomization getTeamCustomization() {
        // Opens team info with type 0 and no team id. If the three-argument overload built
        // teamCustomization first, this returns that object with its teamType-bound button instead.
        if (teamCustomization == null) {
            ArrayList<BaseAction> actions = new ArrayList<>();
            teamCustomization = new SessionCustomization() {
                @Override
                public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                    // Only the DISMISS and QUIT reasons close the chat. Any other reason leaves it
                    // open.
                    if (requestCode == 4 && resultCode == Activity.RESULT_OK) {
                        String type = data.getStringExtra("RESULT_EXTRA_REASON");
                        boolean finishActivity = (type != null && (type.equals("RESULT_EXTRA_REASON_DISMISS") ||
                                type.equals("RESULT_EXTRA_REASON_QUIT")));
                        if (finishActivity) {
                            // 退出、解散群，关闭界面
                            activity.finish();
                        }
                    }
                }
                // 自定义贴图消息
                @Override
                public MsgAttachment createStickerAttachment(String category, String item) {
                    return new StickerAttachment(category, item);
                }
            };
            teamCustomization.actions = actions;
            ArrayList<OptionsButton> buttons = new ArrayList<>();
            OptionsButton detailsButton = new OptionsButton() {
                @Override
                public void onClick(Context context, View view, String sessionId) {
                    BundleParamsBean paramsBean = new BundleParamsBean();
                    paramsBean.addParam("type", 0);
                    ActivityNavigator.startActivityWithParams(context, TeamInfoAct.class, paramsBean);
                    SCHelperUtil.getInstance().track_click(context, "", "WY群资料", "群聊");
                }
            };
            detailsButton.iconId = R.drawable.icon_group_detail;
            buttons.add(detailsButton);
            teamCustomization.buttons = buttons;
            teamCustomization.withSticker = true;// 定制输入框下操作区发表情、发语音等按键
        }
        return teamCustomization;
    }


    /**
     * Shares teamCustomization with the no-argument overload, and whichever runs first builds it.
     * On later calls only the buttons are replaced, so the details button carries the latest
     * teamType and opens the team of the session it is clicked in. onActivityResult, actions and
     * withSticker stay as first built. Because the object is shared, the last caller's teamType
     * applies to every team chat using it.
     */
    public static SessionCustomization getTeamCustomization(final Context context, final int teamType, final String tid) {
        if (teamCustomization == null) {
            ArrayList<BaseAction> actions = new ArrayList<>();
            teamCustomization = new SessionCustomization() {
                @Override
                public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                    if (requestCode == 4 && resultCode == Activity.RESULT_OK) {
                        String type = data.getStringExtra("RESULT_EXTRA_REASON");
                        boolean finishActivity = (type != null && (type.equals("RESULT_EXTRA_REASON_DISMISS") ||
                                type.equals("RESULT_EXTRA_REASON_QUIT")));
                        if (finishActivity) {
                            // 退出、解散群，关闭界面
                            activity.finish();
                        }
                    }
                }
                // 自定义贴图消息
                @Override
                public MsgAttachment createStickerAttachment(String category, String item) {
                    return new StickerAttachment(category, item);
                }
            };
            teamCustomization.actions = actions;
            ArrayList<OptionsButton> buttons = new ArrayList<>();
            OptionsButton detailsButton = new OptionsButton() {
                @Override
                public void onClick(Context context, View view, String sessionId) {
                    BundleParamsBean paramsBean = new BundleParamsBean();
                    paramsBean.addParam("teamType_key", teamType);
                    paramsBean.addParam("tid_key", sessionId);
                    ActivityNavigator.startActivityWithParams(context, TeamInfoAct.class, paramsBean);
                    SCHelperUtil.getInstance().track_click(context, "", "WY群资料", "群聊");

                }
            };
            detailsButton.iconId = R.drawable.icon_group_detail;
            buttons.add(detailsButton);
            teamCustomization.buttons = buttons;
            teamCustomization.withSticker = true;// 定制输入框下操作区发表情、发语音等按键

        } else {

            // Replaces the whole buttons list rather than adding to it, so repeated calls never
            // stack details buttons.
            ArrayList<OptionsButton> buttons = new ArrayList<>();
            OptionsButton detailsButton = new OptionsButton() {
                @Override
                public void onClick(Context context, View view, String sessionId) {
                    BundleParamsBean paramsBean = new BundleParamsBean();
                    paramsBean.addParam("teamType_key", teamType);
                    paramsBean.addParam("tid_key", sessionId);
                    ActivityNavigator.startActivityWithParams(context, TeamInfoAct.class, paramsBean);
                    SCHelperUtil.getInstance().track_click(context, "", "WY群资料", "群聊");

                }
            };
            detailsButton.iconId = R.drawable.icon_group_detail;

            buttons.add(detailsButton);
            teamCustomization.buttons = buttons;
        }

        return teamCustomization;
    }

    /**
     * 机器人单聊的弹出菜单
     */

    private static NIMPopupMenu popupMenu;
    private static List<PopupMenuItem> popupMenuItems;

    /**
     * The menu is built once, with the first caller's context and the shared item list. Later
     * calls refill that same list in place and call notifyData so the existing menu shows the new
     * items.
     */
    private static void showPopupMenu(Context context, View view, String sessionId, SessionTypeEnum sessionType) {
        if (popupMenu == null) {
            popupMenuItems = new ArrayList<>();
            popupMenu = new NIMPopupMenu(context, popupMenuItems, popupItemClickListener);
        }

        popupMenuItems.clear();
        popupMenuItems.addAll(buildPopupMenuItems(context, sessionId, sessionType));
        popupMenu.notifyData();
        popupMenu.show(view);
    }

    private static List<PopupMenuItem> buildPopupMenuItems(Context context, String sessionId, SessionTypeEnum sessionType) {
        final List<PopupMenuItem> items = new ArrayList<>();
        return items;
    }

    private static NIMPopupMenu.MenuItemClickListener popupItemClickListener = new NIMPopupMenu.MenuItemClickListener() {
        @Override
        public void onItemClick(PopupMenuItem item) {
            item.getTag();
        }
    };

    static ArrayList<String> accounts = null;
}
