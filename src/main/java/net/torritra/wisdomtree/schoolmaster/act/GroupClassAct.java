package net.torritra.wisdomtree.schoolmaster.act;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.torritra.wisdomtreebroomall.R;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.NotificationAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.NotificationType;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.team.model.UpdateTeamAttachment;

import java.util.ArrayList;
import java.util.List;

import net.torritra.utils.ListUtils;
import net.torritra.wisdomtree.core.base.BaseFragAct;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.callback.StateListener;
import net.torritra.wisdomtree.core.dialog.YesNoDialogV2;
import net.torritra.wisdomtree.core.frg.FrgGeneralWhisper;
import net.torritra.wisdomtree.core.im.ChatNavigator;
import net.torritra.wisdomtree.core.im.WYHelper;
import net.torritra.wisdomtree.core.im.bean.ImGroupListResult;
import net.torritra.wisdomtree.core.im.bean.WYRecentContact;
import net.torritra.wisdomtree.core.im.bean.ZHSTeaminfo;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.utils.ImGroupSwitchCache;
import net.torritra.wisdomtree.net.security.CacheUtils;
import net.torritra.wisdomtree.schoolmaster.adapter.RecentSessionAdapter;
import net.torritra.wisdomtree.schoolmaster.frg.FrgSMGeneralWhisper;

/**
 * 各班班级群列表
 */
public class GroupClassAct extends BaseFragAct {
    private ListView groupListView;
    private RecentSessionAdapter groupAdapter;
    private ArrayList<Object> groupItems;
    private ArrayList<ImGroupListResult.ImGroup> groupList;

    @Override
    public int getLayoutId() {
        return R.layout.act_group_class;
    }

    @Override
    public boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        groupItems = new ArrayList<>();
        groupListView = findViewById(R.id.lv_im);

        // The extra may be absent; a null or empty list leaves groupItems empty and the title
        // shows a count of 0.
        groupList = (ArrayList<ImGroupListResult.ImGroup>) getIntent().getSerializableExtra("groupList");
        if (groupList != null && groupList.size() > 0) {
            groupItems.addAll(groupList);
        }

        applyTitleWithLeftIconAndButton("各班班级群（" + ListUtils.size(groupItems) + "）", net.torritra.utils.R.drawable.icon_back, "全部已读");

        groupAdapter = new RecentSessionAdapter(context, groupItems, false);
        groupListView.setAdapter(groupAdapter);

        groupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {//列表点击事件
                // Every item was added from groupList, so the cast holds as long as only ImGroup
                // objects enter groupItems.
                ImGroupListResult.ImGroup imGroup = (ImGroupListResult.ImGroup) groupAdapter.getItem(position);

                int groupSwitch = ImGroupSwitchCache.getInstance().getClassGroupSwitch(context, imGroup.obj_id);

                String name = imGroup.group_name;
                String tid = imGroup.tid;
                // A switch value of 1 means the group is closed for this user: the chat is not
                // opened and the dialog offers the switch settings page instead.
                if (groupSwitch == 1) { // 弹框
                    YesNoDialogV2.newInstance(null, "该班级群已被您关闭，是否开启该群聊", "", "去开启", new StateListener() {
                        @Override
                        public void onShow() { // 去开启
                            BundleParamsBean paramsBean = new BundleParamsBean();
                            // The settings page reads the whisper type as an ordinal, so
                            // reordering WhisperType changes which page opens.
                            paramsBean.addParam("type", FrgGeneralWhisper.WhisperType.GROUP_CHART.ordinal());
                            ActivityNavigator.startActivityWithParams(context, FrgSMGeneralWhisper.class, paramsBean);
                        }

                        @Override
                        public void onHide() { // 取消
                        }
                    }).showDialog(getSupportFragmentManager(), "dd");

                    return;
                }

                // groupId is left empty; the chat is addressed by tid, and group_type 2 marks a
                // class group.
                ZHSTeaminfo item = new ZHSTeaminfo();
                item.groupId = "";
                item.groupName = name;
                item.tid = tid;
                item.group_type = 2;
                ChatNavigator.getInstance().sendMessage(context, null, null, item, 2);
            }
        });

        SCHelperUtil.getInstance().track_app_browse(context, "各班班级群", "", "", "", "");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recent contacts are reloaded on every return to the screen so unread counts and previews
        // reflect changes made in the chat.
        refreshRecentContacts();
        // 清理无效群消息
        if (groupList != null && groupList.size() > 0) {
            for (int i = 0; i < groupList.size(); i++) {
                // Only groups whose class_group_switch is 0 have their stale notification sessions
                // cleaned and re-cached.
                if (groupList.get(i).class_group_switch == 0) {
                    // The latest message is re-cached only when the old entry was missing or was a
                    // group notification that just got deleted.
                    if (clearStaleSession(groupList.get(i).tid)) {
                        cacheLatestMessage(groupList.get(i).tid);
                    }
                }
            }
        }

        // The cached "Group_List" switch tags are applied as adapter filter tags before redrawing.
        ArrayList<String> imGroupsSwitches = (ArrayList<String>) CacheUtils.getObject(context, "Group_List", new TypeToken<ArrayList<String>>() {
        }.getType());
        groupAdapter.setFilterTags(imGroupsSwitches);
        groupAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        final int i = v.getId();
        if (i == com.torvetia.alioss.R.id.btn_left) {
            finish();

        } else if (i == com.torvetia.alioss.R.id.btn_right_btn) { // 全部已读
            // Unread counts are cleared first, so the adapter redraw below shows every group as
            // read.
            onTapExit();
            groupAdapter.updateItems(groupItems, true);
            groupAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 清除所有群的未读数
     */
    public void onTapExit() {
        // Casting each entry assumes groupItems holds only ImGroup objects, as filled in onCreate.
        int countImGroups = ListUtils.size(groupItems);
        for (int i = 0; i < countImGroups; i++) {
            ImGroupListResult.ImGroup imGroup = (ImGroupListResult.ImGroup) groupItems.get(i);
            WYHelper.getInstance().clearUnreadCount(imGroup.tid, SessionTypeEnum.Team);
        }

        refreshRecentContacts();
    }

    private void refreshRecentContacts() {
        WYHelper.getInstance().getRecentContacts(1);
    }

    /**
     * 缓存最后一条消息
     *
     * @param sessionId
     */
    private void cacheLatestMessage(final String sessionId) {
        // 查最近一条消息
        IMMessage anchor = MessageBuilder.createEmptyMessage(sessionId, SessionTypeEnum.Team, System.currentTimeMillis());
        // Anchoring an empty message at the current time and querying one message toward older
        // ones yields the newest stored message of the team session.
        NIMClient.getService(MsgService.class).queryMessageListEx(anchor, QueryDirectionEnum.QUERY_OLD, 1, true).setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
            @Override
            public void onResult(int code, List<IMMessage> messages, Throwable exception) {
                // The callback is asynchronous; the session id check discards a result that
                // belongs to another session.
                if (messages != null && messages.size() > 0 && TextUtils.equals(sessionId, messages.get(0).getSessionId())) {
                    WYRecentContact recentContact = new WYRecentContact();
                    recentContact.message = messages.get(0);

                    if (!TextUtils.isEmpty(messages.get(0).getSessionId())) {
                        recentContact.contactId = messages.get(0).getSessionId();
                        if (!TextUtils.isEmpty(messages.get(0).getContent()))
                            recentContact.content = messages.get(0).getContent();
                        if (messages.get(0).getAttachment() != null)
                            recentContact.msgAttachment = messages.get(0).getAttachment();
                        if (!TextUtils.isEmpty(messages.get(0).getFromNick()))
                            recentContact.fromNick = messages.get(0).getFromNick();
                        if (!TextUtils.isEmpty(messages.get(0).getFromAccount()))
                            recentContact.fromAccount = messages.get(0).getFromAccount();
                        if (messages.get(0).getMsgType() != null)
                            recentContact.msgType = messages.get(0).getMsgType();
                        if (messages.get(0).getTime() > 0)
                            recentContact.time = messages.get(0).getTime();

                        // The rebuilt contact is stored as fully read, so refreshing a group never
                        // brings back an unread badge.
                        recentContact.unreadCount = 0;
                        // A contact without a type, or with neither attachment nor text, would
                        // render an empty preview and is not stored.
                        if (recentContact.msgType != null && (recentContact.msgAttachment != null || !TextUtils.isEmpty(recentContact.content))) {
                            WYHelper.getInstance().updateRecentContact(recentContact);
                        }
                    }
                }
            }
        });
    }

    /**
     * 没有最近会话，或最近一条是群通知（此时删除其聊天记录）时返回 true，
     * 表示需要重新缓存该群的最后一条消息
     */
    private boolean clearStaleSession(String sessionId) {
        WYRecentContact recentContact = WYHelper.getInstance().getRecentContact(sessionId);
        if (recentContact == null) {
            return true;
        }

        // Only notification messages with a NotificationAttachment are candidates; any other
        // latest message keeps its session and returns false.
        if (recentContact.msgType == MsgTypeEnum.notification && recentContact.msgAttachment instanceof NotificationAttachment) { // 群通知
            // A recent contact filled from the SDK's recent list has no message, only its attachment.
            NotificationAttachment attachment = (NotificationAttachment) recentContact.msgAttachment;

            // For these team event types the notification itself is deleted so it no longer shows
            // as the group's last message.
            if (attachment.getType() == NotificationType.undefined ||
                    attachment.getType() == NotificationType.PassTeamApply ||
                    attachment.getType() == NotificationType.RemoveTeamManager ||
                    attachment.getType() == NotificationType.AcceptInvite ||
                    attachment.getType() == NotificationType.UpdateTeam ||
                    attachment.getType() == NotificationType.AddTeamManager ||
                    attachment.getType() == NotificationType.MuteTeamMember) {
                deleteMessage(recentContact);
                return true;
            } else if (recentContact.msgAttachment instanceof UpdateTeamAttachment) {
                UpdateTeamAttachment update = (UpdateTeamAttachment) recentContact.msgAttachment;

                // Other UpdateTeamAttachment notifications are deleted the same way and also force
                // a re-cache.
                deleteMessage(recentContact);

                return true;
            }
        }

        return false;
    }

    // Only a contact cached from a message (cacheLatestMessage) knows the message to delete; the
    // others are re-cached from the newest message, and deleted on a later visit.
    private void deleteMessage(WYRecentContact recentContact) {
        if (recentContact.message != null) {
            NIMClient.getService(MsgService.class).deleteChattingHistory(recentContact.message);
        }
    }
}
