package net.torritra.wisdomtree.core.im.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torritra.wangyilibrary.bean.AnnouncementInfo;
import com.torritra.wangyilibrary.utils.WYUtils;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import net.torritra.utils.DateUtils;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.base.BaseFragAct;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;

/**
 * Shows the newest group announcement for the team id passed in the extras. The edit button
 * appears only when mode is not 1.
 */
public class AnnouncementAct extends BaseFragAct {
    /**
     * Set in onCreate and cleared in onDestroy, so it refers to this screen only while it is
     * alive.
     */
    public static AnnouncementAct instance = null;

    private HeadImageView avatarView;
    private TextView nameView;
    private TextView timeView;
    private TextView contentView;
    private LinearLayout promulgatorLayout;
    protected BundleParamsBean paramsBean;

    /**
     * Missing extras leave mode at 0 and show the edit button. Extras without "editOrCheck"
     * default to 1, view only.
     */
    private int mode = 0;// 0:编辑权限，1：查看
    private String teamId;
    private boolean announcementMissing = false;
    private String announcementText = "";

    @Override
    public boolean hasTitleBar() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_announcement;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        initViews();
    }

    private void initViews() {
        avatarView = findViewById(R.id.iv_head_pic);
        nameView = findViewById(R.id.tv_name);
        timeView = findViewById(R.id.tv_time);
        contentView = findViewById(R.id.tv_announcement);
        promulgatorLayout = findViewById(R.id.ll_promulgator);

        paramsBean = BundleParamsBean.getParamsBean(getIntent().getExtras());
        if (paramsBean != null) {
            teamId = paramsBean.getStrParam("tid");
            mode = paramsBean.getIntParam("editOrCheck", 1);
        }

        if (mode == 1) {
            applyTitleWithLeftIcon("群公告", R.drawable.icon_back);
        } else {
            applyTitleWithLeftIconAndButton("群公告", R.drawable.icon_back, "编辑");
        }

        loadAnnouncement(teamId);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.btn_left) {
            finish();
        } else if (id == R.id.btn_right_btn) {
            BundleParamsBean paramsBean = new BundleParamsBean();
            // Passes the text last shown. This is empty if nothing was loaded, and may be null if
            // the stored entry had no content.
            paramsBean.addParam("oldannouncement", announcementText);
            paramsBean.addParam("tid", teamId);
            ActivityNavigator.startActivityWithParams(context, EditAnnouncementAct.class, paramsBean);
        }
    }

    // 获取群公告
    private void loadAnnouncement(String tid) {
        NIMClient.getService(TeamService.class).queryTeam(tid)
                .setCallback(new RequestCallbackWrapper<Team>() {
                    @Override
                    public void onResult(int code, Team team, Throwable exception) {
                        // On failure the views are not touched; only a toast is shown.
                        if (exception != null) {
                            Toast.makeText(context, "获取群资料失败！", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (code == 200) {
                            // The announcement is a serialized string parsed into
                            // AnnouncementInfo. A missing, empty or unparsable value falls through
                            // to the missing state.
                            String customInfo = team.getAnnouncement();
                            if (!TextUtils.isEmpty(customInfo)) {
                                AnnouncementInfo info = WYUtils.strToBean(customInfo, AnnouncementInfo.class);
                                if (info != null) {
                                    showAnnouncement(info);
                                } else {
                                    showAnnouncement(null);
                                }
                            } else {
                                showAnnouncement(null);
                            }
                        } else {
                            showAnnouncement(null);
                            Toast.makeText(context, "获取群资料失败！", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void showAnnouncement(AnnouncementInfo info) {
        // Requires info.data to be non-null. Only the first entry is displayed.
        if (info != null && info.data.size() > 0) {
            AnnouncementInfo.AnnouncementDate data = info.data.get(0);
            if (data == null) {
                announcementMissing = true;
                return;
            }

            String creator = data.creator;

            if (!TextUtils.isEmpty(creator)) {
                NimUserInfo userInfo = NIMClient.getService(UserService.class).getUserInfo(creator);
                String icon = "";
                if (userInfo != null) {
                    icon = userInfo.getAvatar();
                }

                if (!TextUtils.isEmpty(icon)) {
                    int roundedCornerRadiusPixal = (int) NimUIKit.getContext().getResources().getDimension(R.dimen.avatar_size_40);
                    avatarView.doLoadImage(icon, R.drawable.icon_default_man_head, roundedCornerRadiusPixal);
                }
                else
                {
                    avatarView.setImageResource(R.drawable.icon_default_man_head);
                }

                // The team nickname is preferred, with the account name as fallback. Both may be
                // empty, which leaves the name blank.
                TeamMember teamMember = getTeamMember(creator);
                String teamNick = "";
                if (teamMember != null) {
                    teamNick = teamMember.getTeamNick();
                }

                if (TextUtils.isEmpty(teamNick)) {
                    if (userInfo != null) {
                        teamNick = userInfo.getName();
                    }
                }
                nameView.setText(teamNick);
                // The time is shown only when positive and is passed on as a string. Otherwise the
                // time view keeps its earlier text.
                if (data.time > 0) {
                    String timeStr = data.time + "";
                    String timeFormat = DateUtils.formatRelativeTimeOrClock(timeStr);
                    timeView.setText(timeFormat);
                }

                String content = data.content;
                // Empty content leaves the content view unchanged, but announcementText is still
                // overwritten.
                if (!TextUtils.isEmpty(content)) {
                    contentView.setText(data.content);
                }

                // 保存拿到的群公告
                announcementText = content;
                announcementMissing = false;
            } else {
                announcementMissing = true;
                return;
            }
        } else {
            announcementMissing = true;
            return;
        }


    }

    /**
      * 获取群成员信息
     */
    private TeamMember getTeamMember(String account) {
        return NIMClient.getService(TeamService.class).queryTeamMemberBlock(teamId, account);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
    }
}
