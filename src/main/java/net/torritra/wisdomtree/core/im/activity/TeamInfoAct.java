package net.torritra.wisdomtree.core.im.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torritra.wangyilibrary.bean.AnnouncementInfo;
import com.torritra.wangyilibrary.utils.WYUtils;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.session.activity.TeamMessageActivity;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.TeamServiceObserver;
import com.netease.nimlib.sdk.team.constant.TeamMessageNotifyTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.torritra.utils.LogUtils2;
import net.torritra.utils.base.BaseListAdapter;
import net.torritra.utils.image2.AvatarLoader;
import net.torritra.widget.DensityUtils;
import net.torritra.widget.statusbar.StatusBarUtils;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.base.BaseFragAct;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.callback.StateListener;
import net.torritra.wisdomtree.core.dialog.OnlyYesDialog;
import net.torritra.wisdomtree.core.dialog.YesNoDialogV2;
import net.torritra.wisdomtree.core.im.WYHelper;
import net.torritra.wisdomtree.core.im.bean.DelTeamRequest;
import net.torritra.wisdomtree.core.im.bean.TeamInfo;
import net.torritra.wisdomtree.core.im.bean.TeamPerson;
import net.torritra.wisdomtree.core.im.bean.UpdateResult;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.view.MyScrollViewListener;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.security.CacheUtils;

public class TeamInfoAct extends BaseFragAct implements MyScrollViewListener.OnScrollChangedListener {
    private TeamInfo teamInfo = null;
    private TextView titleText;
    private ImageView headPicView, headBgView, teamNameGoIcon;
    private TextView teamNameText;//群名称
    private TextView memberCountText;   //群聊总人数
    private TextView teamNameUpdateText;//修改后的群名称
    private TextView noticeText;        //群公告
    private LinearLayout moreMemberLayout, teamNameLayout, noticeLayout, muteLayout, headLayout; // 更多群聊成员、修改群名称、群公告、  群禁言
    private RelativeLayout titleBarLayout;
    private CheckBox muteCheckBox;   //群免打扰开关
    private ImageView backIcon;
    private GridView memberGrid;    //群成员
    private TextView dissolveText, memberTitleText; // 解散群聊
    protected BundleParamsBean params;
    private String teamId;
    private ArrayList<TeamPerson> memberList = new ArrayList<>();
    private int teamType = 1;   //群聊类型
    private boolean muted;//免打扰
    private MyScrollViewListener scrollView;
    private int screenWidthDp = 0;
    private int memberColumns = 0; //设置成员总列数
    private int userType; //1：老师，2：家长
    private TeamInfoAct activity;
    private TeamMemberAdapter memberAdapter = null;
    private int teamMemberNum;
    /**
     * Registered in onCreate and unregistered in onDestroy. Both calls must stay paired, or
     * updates keep arriving after the page is gone.
     */
    Observer<List<Team>> teamObserver = new Observer<List<Team>>() {
        @Override
        public void onEvent(List<Team> teams) {
            onTeamsUpdated(teams);
        }

        // Only a change to the team shown here triggers a reload. Both the info and the member
        // grid are refreshed, because a name, notice or member change arrives through the same
        // event.
        public void onTeamsUpdated(List<Team> teams) {
            if (teams != null && teams.size() > 0) {
                for (int i = 0; i < teams.size(); i++) {
                    if (!TextUtils.isEmpty(teams.get(i).getId())) {
                        if (TextUtils.equals(teams.get(i).getId(), teamId)) {
                            loadTeamInfo(teamId);
                            loadTeamMembers(teamId);    //  加载成员信息
                        }
                    }
                }
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.act_team_info;
    }

    @Override
    public boolean hasTitleBar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;

        WindowManager wm = getWindowManager();
        DisplayMetrics dis = new DisplayMetrics();

        wm.getDefaultDisplay().getMetrics(dis);

        // Width in dp, so the column count below does not depend on screen density. Example: 1080
        // px at density 3.0 gives 360 dp.
        screenWidthDp = (int) ((float) dis.widthPixels / dis.density);

        // Each member cell is treated as 45 dp after 30 dp of side padding. Example: (360 - 30) /
        // 45 = 7 columns. This value also caps how many members loadTeamMembers puts in the grid.
        memberColumns = (screenWidthDp - 30) / 45;

        NIMClient.getService(TeamServiceObserver.class).observeTeamUpdate(teamObserver, true);
        //初始化控件
        onTapExit();
    }

    private void onTapExit() {
        titleText = findViewById(R.id.tv_title);
        teamNameText = findViewById(R.id.tv_team_name);
        memberCountText = findViewById(R.id.tv_person_num);
        teamNameUpdateText = findViewById(R.id.tv_team_name_update);
        noticeText = findViewById(R.id.tv_team_notice);
        dissolveText = findViewById(R.id.tv_dissolve_team);
        memberTitleText = findViewById(R.id.tv_team_person_title);
        titleBarLayout = findViewById(R.id.rl_title);

        moreMemberLayout = findViewById(R.id.ll_more_person);
        teamNameLayout = findViewById(R.id.ll_team_name_update);
        noticeLayout = findViewById(R.id.ll_team_notice);
        muteLayout = findViewById(R.id.ll_mute);
        headLayout = findViewById(R.id.ll_head);

        backIcon = findViewById(R.id.tv_left);
        headPicView = findViewById(R.id.iv_head_pic);
        headBgView = findViewById(R.id.iv_head_bg);
        teamNameGoIcon = findViewById(R.id.iv_team_name_go);
        memberGrid = findViewById(R.id.gv_person);
        muteCheckBox = findViewById(R.id.cb_dnd_setting);
        scrollView = findViewById(R.id.sv_all);
        scrollView.setOnScrollListener(this);

        backIcon.setOnClickListener(this);
        muteCheckBox.setOnClickListener(this);
        moreMemberLayout.setOnClickListener(this);
        teamNameLayout.setOnClickListener(this);
        noticeLayout.setOnClickListener(this);
        muteLayout.setOnClickListener(this);
        dissolveText.setOnClickListener(this);

        memberAdapter = new TeamMemberAdapter(this);
        memberAdapter.setItems(memberList);
        memberGrid.setAdapter(memberAdapter);

        // If no extras arrive, teamType keeps its default of 1 and teamId stays null, so both
        // loads below run with a null id.
        params = BundleParamsBean.getParamsBean(getIntent().getExtras());
        if (params != null) {
            teamType = params.getIntParam("teamType_key");
            teamId = params.getStrParam("tid_key");
        }

        // teamType 3 is the whole-school group. Any other value gets the class-group background.
        if (teamType == 3) {
            headBgView.setImageResource(R.drawable.bg_avatar_group);
        } else {
            headBgView.setImageResource(R.drawable.bg_avatar_group_class);
        }

        userType = App.getAppType();

        // userType 1 is a teacher. Teachers never see the mute-list entry or the rename arrow, and
        // the grid title reads as teachers only.
        if (userType == 1) {
            muteLayout.setVisibility(View.GONE);
            teamNameGoIcon.setVisibility(View.GONE);
            memberTitleText.setText("群内老师");
        } else {
            memberTitleText.setText("群成员");
            if (teamType == 3) {    //全园群
                // The last two cells of a whole-school group are reserved for the add and delete
                // tiles appended in loadTeamMembers. Example: 7 columns leave 5 member slots.
                memberColumns -= 2;
                teamNameGoIcon.setVisibility(View.VISIBLE);
                muteLayout.setVisibility(View.GONE);
            } else {
                teamNameGoIcon.setVisibility(View.GONE);
                if (teamType == 1) {   //师生群
                    muteLayout.setVisibility(View.GONE);
                } else {    //家长群
                    muteLayout.setVisibility(View.VISIBLE);
                }
            }
        }

        // Runs after teamType, userType and memberColumns are settled, because both loads read
        // them.
        loadTeamInfo(teamId);   //加载群信息，   群名称，群人数，群公告
        loadTeamMembers(teamId);    //加载群成员
        // With an immersive status bar the content draws under it. The header margin and the title
        // image height both grow by the status bar height to keep them visible.
        if (StatusBarUtils.isSupported()) {   //沉浸式状态栏高度适配
            ViewGroup.MarginLayoutParams hLayoutParams = (ViewGroup.MarginLayoutParams) headLayout.getLayoutParams();
            hLayoutParams.topMargin += StatusBarUtils.getStatusBarHeight(activity);
            headLayout.setLayoutParams(hLayoutParams);
            View iv_title = findViewById(R.id.iv_title);
            ViewGroup.LayoutParams layoutParams = iv_title.getLayoutParams();
            layoutParams.height += StatusBarUtils.getStatusBarHeight(activity);
            iv_title.setLayoutParams(layoutParams);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.tv_left) {
            finish();
        } else if (id == R.id.cb_dnd_setting) {
            // The cached "Group_List" holds the ids of muted teams. A missing cache starts as an
            // empty list.
            ArrayList<String> muteList = (ArrayList<String>) CacheUtils.getObject(activity, "Group_List", new com.google.gson.reflect.TypeToken<ArrayList<String>>() {
            }.getType());
            if (muteList == null) {
                muteList = new ArrayList<String>();
            }

            String strType = "";
            // muted still holds the state before this tap. A false value means the tap turns
            // muting on.
            if (!muted) {   //免打扰
                // The check keeps the id from being stored twice when the cache and the SDK state
                // disagree.
                if (!muteList.contains(teamId)) {
                    muteList.add(teamId);
                }
                CacheUtils.saveObject(activity, "Group_List", muteList);
                WYHelper.getInstance().muteTeam(teamId, TeamMessageNotifyTypeEnum.Mute);
                strType = "WY消息免打扰关闭";
            } else {
                muteList.remove(teamId);
                CacheUtils.saveObject(activity, "Group_List", muteList);
                WYHelper.getInstance().muteTeam(teamId, TeamMessageNotifyTypeEnum.All);
                strType = "WY消息免打扰打开";
            }
            // Flipped only after the cache and the SDK were updated, so the checkbox follows the
            // stored state.
            muted = !muted;
            muteCheckBox.setChecked(muted);
            SCHelperUtil.getInstance().track_click(activity, "", strType, "群资料");
        } else if (id == R.id.ll_more_person) {
            BundleParamsBean bundleParamsBean = new BundleParamsBean();
            bundleParamsBean.addParam("tid", teamId);
            bundleParamsBean.addParam("user_type", userType);
            bundleParamsBean.addParam("teamType", teamType);
            bundleParamsBean.addParam("team_preson_num", teamMemberNum);
            ActivityNavigator.startActivityWithParams(activity, TaemPersonsAct.class, bundleParamsBean);
            SCHelperUtil.getInstance().track_click(activity, "", "WY群成员", "群资料");
        } else if (id == R.id.ll_team_name_update) {
            // Only a non-teacher in a whole-school group can open the rename page. The click is
            // tracked either way.
            if (!(userType == 1) && teamType == 3) {
                BundleParamsBean nameBean = new BundleParamsBean();
                String oldTeamName = teamNameUpdateText.getText().toString();
                // Without a current name or a team id there is nothing to hand to the rename page,
                // so the tap does nothing.
                if (TextUtils.isEmpty(oldTeamName) || TextUtils.isEmpty(teamId)) {
                    return;
                }
                nameBean.addParam("team_name", oldTeamName);
                nameBean.addParam("tid", teamId);
                ActivityNavigator.startActivityWithParams(activity, UpdateTeamName.class, nameBean);
            }
            SCHelperUtil.getInstance().track_click(activity, "", "WY群名称", "群资料");
        } else if (id == R.id.ll_team_notice) {
            String team_notice = noticeText.getText().toString();
            if (userType != 1) {
                BundleParamsBean noticeBean = new BundleParamsBean();
                noticeBean.addParam("tid", teamId);
                // An empty notice opens the editor directly with an empty old announcement.
                // Otherwise the viewer opens in mode 0.
                if (TextUtils.isEmpty(team_notice)) {//首次添加群公告
                    noticeBean.addParam("oldannouncement", "");
                    ActivityNavigator.startActivityWithParams(activity, EditAnnouncementAct.class, noticeBean);
                } else {
                    noticeBean.addParam("editOrCheck", 0);
                    ActivityNavigator.startActivityWithParams(activity, AnnouncementAct.class, noticeBean);
                }
            } else {
                // With userType 1 an empty notice only shows a dialog. An existing one opens the
                // viewer in mode 1.
                if (TextUtils.isEmpty(team_notice)) {
                    OnlyYesDialog.newInstanceWithGravity("提示", "只有老师才能修改群公告", Gravity.CENTER, "我知道了", null).show(getSupportFragmentManager(), "Dialog-del-team-Announcement");
                } else {
                    BundleParamsBean teamAnnouncementBean = new BundleParamsBean();
                    teamAnnouncementBean.addParam("editOrCheck", 1);
                    teamAnnouncementBean.addParam("tid", teamId);
                    ActivityNavigator.startActivityWithParams(activity, AnnouncementAct.class, teamAnnouncementBean);
                }
            }
            SCHelperUtil.getInstance().track_click(activity, "", "WY群公告", "群资料");
        } else if (id == R.id.ll_mute) {
            BundleParamsBean bean = new BundleParamsBean();
            bean.addParam("tid", teamId);
            ActivityNavigator.startActivityWithParams(activity, TaemMuteListAcitivity.class, bean);
            SCHelperUtil.getInstance().track_click(activity, "", "WY禁言设置", "群资料");
        } else if (id == R.id.tv_dissolve_team) {  //解散群聊
            YesNoDialogV2.newInstance("提示", "您将解散本群，解散后无法在本群内聊天，并且不能查看历史记录", "取消", "确定", new StateListener() {
                @Override
                public void onShow() {//确定按钮监听
                    // The IM account of the logged-in user is sent as the owner. It is derived
                    // from the app user id.
                    dissolveTeam(WYHelper.getInstance().getImAccount(App.getUserInfo().user_id));
                }

                @Override
                public void onHide() {//取消按钮监听

                }
            }).show(getSupportFragmentManager(), "Dialog-dissolve-team");
            SCHelperUtil.getInstance().track_click(activity, "", "WY解散群聊", "群资料");
        }
    }

    /**
     * 加载群名称信息
     */
    private void loadTeamInfo(String teamId) {
        // The local team cache is read first. If it has no entry, the server is queried below.
        final Team team = NimUIKit.getTeamProvider().getTeamById(teamId);
        if (team != null) {
            if (teamInfo == null) {
                teamInfo = new TeamInfo();
            }
            teamInfo.tid = team.getId();
            teamInfo.teamName = team.getName();
            teamInfo.teamIcon = team.getIcon();
            teamInfo.notifyTypeEnum = team.getMessageNotifyType();
            teamInfo.teamCreatorId = team.getCreator();
            teamInfo.teamAnnouncement = team.getAnnouncement();
            teamInfo.teamMemberCount = team.getMemberCount();
            teamInfo.allMute = team.isAllMute();
            bindTeamInfo(teamInfo);
        } else {
            // 如果缓存不存在，再查询服务器获取群名称
            NIMClient.getService(TeamService.class).searchTeam(teamId).setCallback(new RequestCallbackWrapper<Team>() {
                @Override
                public void onResult(int code, Team team, Throwable exception) {
                    if (exception != null) {
                        Toast.makeText(activity, "获取群资料失败！", Toast.LENGTH_SHORT).show();
                    } else {
                        // Only code 200 is treated as success. Any other code shows the same
                        // failure toast as an exception.
                        if (code == 200) {
                            if (teamInfo == null) {
                                teamInfo = new TeamInfo();
                            }
                            teamInfo.tid = team.getId();
                            teamInfo.teamName = team.getName();
                            teamInfo.teamIcon = team.getIcon();
                            teamInfo.notifyTypeEnum = team.getMessageNotifyType();
                            teamInfo.teamCreatorId = team.getCreator();
                            teamInfo.teamAnnouncement = team.getAnnouncement();
                            teamInfo.teamMemberCount = team.getMemberCount();
                            teamInfo.allMute = team.isAllMute();
                            LogUtils2.error("teamMemberCount==11==", teamInfo.teamMemberCount + "");
                            bindTeamInfo(teamInfo);
                        } else {
                            Toast.makeText(activity, "获取群资料失败！", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        }
    }

    /**
     * 加载群聊人员信息
     */
    private void loadTeamMembers(String teamId) {
        NIMClient.getService(TeamService.class).queryMemberList(teamId).setCallback(new RequestCallbackWrapper<List<TeamMember>>() {
            @Override
            public void onResult(int code, List<TeamMember> members, Throwable exception) {
                if (exception != null || code != 200 || members == null) {
                    return;
                }
                // The list is cleared before refilling, because this runs again on every team
                // update for this id.
                memberList.clear();
                int member_num = 0;
                for (int i = 0; i < members.size(); i++) {
                    TeamPerson person = new TeamPerson();
                    person.userid = members.get(i).getAccount();
                    // Avatar, name and extension map all come from the local user-info cache for
                    // each account.
                    NimUserInfo userInfo = NIMClient.getService(UserService.class).getUserInfo(person.userid);
                    person.headUrl = userInfo != null ? userInfo.getAvatar() : null;
                    String teamNick = members.get(i).getTeamNick();
                    if (TextUtils.isEmpty(teamNick) && userInfo != null) {
                        teamNick = userInfo.getName();
                    }
                    person.teamNick = teamNick;
                    person.isMute = members.get(i).isMute();
                    person.memberType = members.get(i).getType();
                    // Accounts whose id contains "admin" are skipped completely. They are neither
                    // counted nor shown.
                    if (!person.userid.contains("admin")) {
                        Map<String, Object> extmaps = userInfo != null ? userInfo.getExtensionMap() : null;
                        if (extmaps != null && extmaps.size() > 0) {
                            // client_type "1" is a teacher, "2" a parent and "3" staff. Members
                            // without this field pass through and are counted.
                            if ((extmaps.get("client_type") != null)) {
                                if (extmaps.get("client_type").toString().equals("1")) { // 老师
                                    // A teacher viewing the page does not see other teachers.
                                    if (userType == 1) { // 老师隐藏老师
                                        continue;
                                    } else {
                                        // 家长 显示老师
                                        // 继续走下面流程
                                    }
                                } else if (extmaps.get("client_type").toString().equals("2")) {
                                    //家长
                                    //继续走下面流程
                                } else if (extmaps.get("client_type").toString().equals("3")) {
                                    //员工
                                    if (teamType == 3) { //园内全园群
                                        //继续走下面流程
                                    } else { //园内普通群
                                        // Staff are hidden from teachers only in ordinary groups.
                                        // In a whole-school group everyone sees them.
                                        if (userType == 1) { // 老师隐藏员工
                                            continue;
                                        } else { // 家长 隐藏员工
                                            //继续走下面流程
                                        }
                                    }
                                }
                            }
                        }
                        // member_num counts only members that passed the filters. It is the figure
                        // teachers see as the member count.
                        member_num = member_num + 1;
                        // The comparison uses the raw member count, including hidden ones, while
                        // the cap uses the grid size. Example: 5 slots and 20 members keep the
                        // first 5 visible members, but all 20 are still counted.
                        if (memberColumns <= members.size()) {   // 只显示指定的人
                            if (memberList.size() < memberColumns) {    //指定显示几个成员
                                person.add_or_del = 0;
                                memberList.add(person);
                            }
                        } else {    //成员个数少于显示的成员数，全部显示
                            memberList.add(person);
                        }
                    }
                }
                // Add and delete tiles are appended after the members, only for non-teachers in a
                // whole-school group. This is why memberColumns was reduced by 2 there.
                if (!(userType == 1)) {
                    if (teamType == 3) { //全园群 添加用户添加跟删除用户按钮
                        TeamPerson person_add = new TeamPerson();
                        person_add.add_or_del = 1;
                        memberList.add(person_add);

                        TeamPerson person_del = new TeamPerson();
                        person_del.add_or_del = 2;
                        memberList.add(person_del);
                    }

                }
                memberAdapter.setItems(memberList);
                // Teachers get the filtered count. Other users get the team's own member count in
                // bindTeamInfo.
                if (App.getAppType() == 1) {
                    memberCountText.setText(member_num + "人");
                }
            }
        });
    }

    /**
     * 滚动时改变各种状态
     *
     * @param y
     */
    @Override
    public void onScrollChanged(int y) {
        LogUtils2.error("scrollY===", y + "");
        // 20 dp of scroll switches the title bar from transparent with white icons to white with
        // dark icons. Scrolling back below it restores the transparent look.
        if (y >= DensityUtils.dp2px(activity, 20)) {
            titleBarLayout.setBackgroundColor(getResources().getColor(R.color.color_ffffff));
            titleText.setTextColor(getResources().getColor(R.color.color_333333));
            backIcon.setImageResource(R.drawable.icon_back_black);
            // 沉浸式状态栏
            if (StatusBarUtils.isSupported()) {
                // The fake status bar view and the status bar text colour follow the title bar, so
                // the top stays readable.
                findViewById(R.id.fake_status_bar_new).setBackgroundColor(getResources().getColor(R.color.color_ffffff));
                StatusBarUtils.setStatusBarDarkMode(this, true);
            }
        } else {
            titleBarLayout.setBackgroundColor(getResources().getColor(R.color.color_00000000));
            titleText.setTextColor(getResources().getColor(R.color.color_ffffff));
            backIcon.setImageResource(R.drawable.icon_back_white);
            // 沉浸式状态栏
            if (StatusBarUtils.isSupported()) {
                findViewById(R.id.fake_status_bar_new).setBackgroundColor(getResources().getColor(R.color.color_00000000));
                StatusBarUtils.setStatusBarDarkMode(this, false);
            }
        }
    }


    /**
     * 加载群信息
     *
     * @param team
     */
    private void bindTeamInfo(TeamInfo team) {
        // Runs from both the cached path and the server path. Every field shown here is
        // overwritten on each call.
        if (team != null) {
            int head_icon;
            if (teamType == 3) {
                head_icon = R.drawable.avatar_group;
            } else {
                head_icon = R.drawable.avatar_group_class;
            }
            if (!TextUtils.isEmpty(team.teamIcon)) {
                AvatarLoader.displayAvatar(team.teamIcon, headPicView, head_icon);
            } else {
                headPicView.setImageResource(head_icon);
            }
            teamNameText.setText(team.teamName);
            teamNameUpdateText.setText(team.teamName);
            // Kept for the member pages. It is the team's total count, not the filtered grid
            // count.
            teamMemberNum = team.teamMemberCount;
            if (!(App.getAppType() == 1)) {
                memberCountText.setText(team.teamMemberCount + "人");
            }
            String team_notice = team.teamAnnouncement;
            if (!TextUtils.isEmpty(team_notice)) {
                // The announcement is stored as a serialized AnnouncementInfo. Only the content of
                // the first entry is shown. Any missing level falls back to the "no notice" hint.
                AnnouncementInfo announcementInfo = WYUtils.strToBean(team_notice, AnnouncementInfo.class);
                if (announcementInfo != null) {
                    if (announcementInfo.data.size() > 0) {
                        AnnouncementInfo.AnnouncementDate announcementDate = announcementInfo.data.get(0);
                        if (announcementDate != null) {
                            if (!TextUtils.isEmpty(announcementDate.content)) {
                                noticeText.setText(announcementDate.content);
                            } else {
                                noticeText.setHint("暂无公告");
                            }
                        } else {
                            noticeText.setHint("暂无公告");
                        }
                    } else {
                        noticeText.setHint("暂无公告");
                    }
                } else {
                    noticeText.setHint("暂无公告");
                }
            } else {
                noticeText.setHint("暂无公告");
            }
            // The checkbox comes from the SDK notify type, not from the cached "Group_List". Only
            // Mute counts as muted.
            muted = false;
            if (teamInfo.notifyTypeEnum == TeamMessageNotifyTypeEnum.Mute) {
                muted = true;
            } else {
                muted = false;
            }
            muteCheckBox.setChecked(muted);
            int head_icon_group = R.drawable.avatar_group_class;
            if (teamType == 3) {
                head_icon_group = R.drawable.avatar_group;
            } else {
                head_icon_group = R.drawable.avatar_group_class;
            }
            AvatarLoader.displayAvatar(team.teamIcon, headPicView, head_icon_group);
            // The dissolve action appears only for the team creator in a whole-school group.
            String owneraccount = WYHelper.getInstance().getImAccount(App.getUserInfo().user_id);
            // 判断群主显示解散群
            if ((owneraccount.equals(team.teamCreatorId)) && teamType == 3) {
                dissolveText.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the space the button takes, so the layout does not shift.
                dissolveText.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 解散群聊
     */
    private void dissolveTeam(String owneraccount) {
        final DelTeamRequest request = new DelTeamRequest();
        request.targetUrl = ApiUrls.DISSOLVE_TEAM;
        request.tid = teamId;
        request.owner = owneraccount;

        // The loading frame is dismissed in both callbacks.
        showNewLoadingFrame(contentState, "正在解散");
        RequestManager.getInstance().post(activity, request, new ResponseCallback<UpdateResult>() {
            @Override
            public void onSuccess(UpdateResult result) throws Exception {
                dismissLoading();
                if (result != null) {
                    // Success requires result.data.data equal to 1. Anything else shows the server
                    // message.
                    if (result.data != null && result.data.data == 1) {
                        finish();
                        // The open team chat page is also closed, since the team no longer exists.
                        TeamMessageActivity.getTeamAct().finishTeamAct();
                    } else {
                        Toast.makeText(activity, result.msg, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onError(int errorCode, Object error) {
                dismissLoading();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate.
        NIMClient.getService(TeamServiceObserver.class).observeTeamUpdate(teamObserver, false);
    }

    /**
     * 沉浸式状态栏适配
     */
    @Override
    protected void applyStatusBar() {
        // Status bar mode is set with false here. onScrollChanged then switches the text colour as
        // the page scrolls.
        if (StatusBarUtils.isSupported()) {
            StatusBarUtils.setStatusBarDarkMode(this, false);
        }
    }

    /**
     * 群组成员适配器
     */
    class TeamMemberAdapter extends BaseListAdapter<TeamPerson> {

        public TeamMemberAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Views are recycled through the ViewHolder tag. Each branch below sets the image, so
            // no stale picture carries over.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_person_head, null);
                holder.headImage = convertView.findViewById(R.id.iv_person_pic);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            TeamPerson person = getItem(position);
            if (person.add_or_del == 1) {
                holder.headImage.setImageResource(R.drawable.icon_group_member_add);
                holder.headImage.setOnClickListener(new MemberActionListener((person.add_or_del)));
            } else if (person.add_or_del == 2) {
                holder.headImage.setImageResource(R.drawable.icon_group_member_del);
                holder.headImage.setOnClickListener(new MemberActionListener(person.add_or_del));
            } else {
                // Members without an avatar URL get the default head. Member cells never get a
                // click listener here.
                if (!TextUtils.isEmpty(person.headUrl)) {
                    int defHeadIcon = R.drawable.icon_default_man_head;
                    // The image is requested at the 40 dp avatar size.
                    int imageSize = (int) (NimUIKit.getContext().getResources().getDimension(R.dimen.avatar_size_40));
                    holder.headImage.doLoadImage(person.headUrl, defHeadIcon, imageSize);
                } else {
                    holder.headImage.setImageResource(R.drawable.icon_default_man_head);
                }
            }
            return convertView;
        }

        class ViewHolder {
            HeadImageView headImage;
        }
    }

    /**
     * 群成员添加、删除按钮点击事件
     */
    class MemberActionListener implements View.OnClickListener {
        int actionType = 0;

        public MemberActionListener(int actionType) {
            this.actionType = actionType;
        }

        @Override
        public void onClick(View v) {
            if (actionType == 1) {// 添加成员
                BundleParamsBean bundle = new BundleParamsBean();
                bundle.addParam("type", 1);
                bundle.addParam("tid", teamId);
                // The current total is passed so the add page knows the group size.
                bundle.addParam("team_preson_num", teamMemberNum);
                ActivityNavigator.startActivityWithParams(activity,
                        CreateTeamChatAct.class, bundle);
                SCHelperUtil.getInstance().track_click(activity, "", "WY添加人", "群资料");
            } else if (actionType == 2) { // 删除成员
                if (teamInfo == null) {
                    return;
                }
                BundleParamsBean bundle = new BundleParamsBean();
                bundle.addParam("tid", teamId);
                // The creator id is passed to the delete page. It reads teamInfo, which is only
                // set once team info has loaded.
                bundle.addParam("teamCreatorId", teamInfo.teamCreatorId);
                ActivityNavigator.startActivityWithParams(activity, BatchDelTeamPersonAct.class, bundle);
                SCHelperUtil.getInstance().track_click(activity, "", "WY删除人", "群资料");
            }
        }
    }
}
