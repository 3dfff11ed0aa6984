package net.torritra.wisdomtree.schoolmaster.frg;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.torritra.wisdomtreebroomall.R;

import net.torritra.widget.xlistview.PullToRefreshView;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.callback.StateListener;
import net.torritra.wisdomtree.core.dialog.LoadingDialog;
import net.torritra.wisdomtree.core.dialog.YesNoDialogV2;
import net.torritra.wisdomtree.core.frg.FrgGeneralWhisper;
import net.torritra.wisdomtree.core.stat.TabStatManager;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.JsonHelper;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.AnonymitySwitchSetting;
import net.torritra.wisdomtree.net.bean.ChangeStatusRequest;
import net.torritra.wisdomtree.net.bean.ChangeStatusResult;
import net.torritra.wisdomtree.net.bean.ClassChartResult;
import net.torritra.wisdomtree.net.bean.DelSheldRequest;
import net.torritra.wisdomtree.net.bean.MailBoxSwitchRequest;
import net.torritra.wisdomtree.net.bean.ShieldIdResult;

/**
 * 权限设置
 */
public class FrgSmPowerSetting extends BaseFrg implements PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener {

    private CheckBox contactsCheckBox;
    private CheckBox mailboxCheckBox;
    private CheckBox patriarchTeacherChatCheckBox;
    private CheckBox teacherChatCheckBox;
    private CheckBox teacherGroupChatCheckBox;
    private RelativeLayout whisperLayout, groupLayout, createTeamLayout;

    private CheckBox noticeCommentCheckBox;
    private CheckBox publishDynamicCheckBox;
    private CheckBox publishCommentCheckBox;

    private int mailBoxStatus;
    private int mailBoxSwitchType;
    private PullToRefreshView refreshView;
    private FrgGeneralWhisper.WhisperType whisperType;

    private int noticeCommentStatus;
    private boolean canAddArticle;
    private boolean canComment;

    @Override
    public int contentView() {
        return R.layout.frg_sm_power_setting;
    }

    @Override
    public boolean titleBarVisible() {
        return true;
    }

    @Override
    public void initView(Bundle bundle) {
        initTitleBar(R.string.notify_general_title, true);
        contactsCheckBox = (CheckBox) findViewById(R.id.notify_general_contacts);
        mailboxCheckBox = (CheckBox) findViewById(R.id.cb_sm_mailbox_setting);

        patriarchTeacherChatCheckBox = (CheckBox) findViewById(R.id.cb_sm_patriarch_teacher_chat);
        teacherChatCheckBox = (CheckBox) findViewById(R.id.cb_sm_teacher_chat);
        teacherGroupChatCheckBox = (CheckBox) findViewById(R.id.cb_sm_teacher_group_chat);

        noticeCommentCheckBox = (CheckBox) findViewById(R.id.cb_notice_comment);
        publishDynamicCheckBox = (CheckBox) findViewById(R.id.cb_publish_dynamic);
        publishCommentCheckBox = (CheckBox) findViewById(R.id.cb_publish_comment);

        whisperLayout = (RelativeLayout) findViewById(R.id.notify_main_whisper);
        groupLayout = (RelativeLayout) findViewById(R.id.notify_main_group);
        createTeamLayout = (RelativeLayout) findViewById(R.id.notify_create_team);

        refreshView = (PullToRefreshView) findViewById(R.id.power_pull_refresh_view);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);

        groupLayout.setOnClickListener(this);
        whisperLayout.setOnClickListener(this);
        createTeamLayout.setOnClickListener(this);

        initClickListeners();

        // Fills every switch from the server. Until this succeeds, the cached statuses keep their
        // default of 0.
        loadSettings(3);

        TabStatManager.getInstance().logEvent("YuanWu-QuanXianSheZhi-QuanXianSheZhi-P", "load");
    }

    private void initClickListeners() {
        contactsCheckBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The click has already flipped the box. Turning contacts on posts right away,
                // while turning them off first asks for confirmation.
                if (contactsCheckBox.isChecked()) {
                    loadSettings(1);
                } else {
                    YesNoDialogV2 _Dialog = YesNoDialogV2.newInstance(getString(R.string.me_remind_title),
                            getString(net.torritra.wisdomtree.core.R.string.show_patriarch_contact_hint), new StateListener() {

                                @Override
                                public void onShow() {
                                    // Confirming sends the request. onHide and cancel put the box
                                    // back to checked, because the click had already unchecked it.
                                    loadSettings(2);
                                }

                                @Override
                                public void onHide() {
                                    contactsCheckBox.setChecked(true);
                                }

                            });
                    _Dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                        @Override
                        public void onCancel(DialogInterface paramDialogInterface) {
                            contactsCheckBox.setChecked(true);
                        }

                    });
                    _Dialog.showDialog(getFragmentManager(), "");
                }
                TabStatManager.getInstance().logEvent("YuanWu-QuanXianSheZhi-QuanXianSheZhi-JZTXLKaiGuan", "load");
            }

        });
        mailboxCheckBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // This branches on the last loaded status, not on the checkbox. Only turning the
                // mailbox off asks for confirmation; turning it on posts right away.
                if (mailBoxStatus == 0) { // 开启状态
                    YesNoDialogV2 _Dialog = YesNoDialogV2.newInstance(getString(R.string.me_remind_title),
                            getString(net.torritra.wisdomtree.core.R.string.mailbox_anonymity_hint), new StateListener() {

                                @Override
                                public void onShow() {
                                    toggleMailboxSwitch();
                                }

                                @Override
                                public void onHide() {
                                    mailboxCheckBox.setChecked(true);
                                }

                            });
                    _Dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                        @Override
                        public void onCancel(DialogInterface paramDialogInterface) {
                            mailboxCheckBox.setChecked(true);
                        }

                    });
                    _Dialog.showDialog(getFragmentManager(), "");
                } else {
                    toggleMailboxSwitch();
                }
                TabStatManager.getInstance().logEvent("YuanWu-QuanXianSheZhi-QuanXianSheZhi-YZXXNMKaiGuan", "load");
            }

        });
        noticeCommentCheckBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The state is captured after the click has flipped it. Declining the dialog
                // restores the opposite value, so the box again matches the server.
                final boolean isChecked = noticeCommentCheckBox.isChecked();
                String message = isChecked ? "开启后所有用户可以对通知评论，确认开启吗" : "关闭后所以用户将不能对通知评论，确认关闭吗";
                YesNoDialogV2 _Dialog = YesNoDialogV2.newInstance(getString(R.string.me_remind_title), message, new StateListener() {
                    @Override
                    public void onShow() {
                        toggleNoticeComment();
                    }

                    @Override
                    public void onHide() {
                        noticeCommentCheckBox.setChecked(!isChecked);
                    }
                });
                _Dialog.showDialog(getFragmentManager(), "");
            }
        });
        publishDynamicCheckBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final boolean isChecked = publishDynamicCheckBox.isChecked();
                String message = isChecked ? "开启后家长可以发布班级圈动态，确认开启吗" : "关闭后家长将不能发班级圈动态，确认关闭吗";
                YesNoDialogV2 _Dialog = YesNoDialogV2.newInstance(getString(R.string.me_remind_title), message, new StateListener() {
                    @Override
                    public void onShow() {
                        // 0 selects the publish-dynamic flag in changeCircleSetting. 1, used
                        // below, selects the comment flag.
                        changeCircleSetting(0);
                    }

                    @Override
                    public void onHide() {
                        publishDynamicCheckBox.setChecked(!isChecked);
                    }
                });
                _Dialog.showDialog(getFragmentManager(), "");
            }
        });
        publishCommentCheckBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final boolean isChecked = publishCommentCheckBox.isChecked();
                String message = isChecked ? "开启后家长可以对动态进行评论，确认开启吗" : "关闭后家长将不能评论及动态，确认关闭吗";
                YesNoDialogV2 _Dialog = YesNoDialogV2.newInstance(getString(R.string.me_remind_title), message, new StateListener() {
                    @Override
                    public void onShow() {
                        changeCircleSetting(1);
                    }

                    @Override
                    public void onHide() {
                        publishCommentCheckBox.setChecked(!isChecked);
                    }
                });
                _Dialog.showDialog(getFragmentManager(), "");
            }
        });

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.notify_main_whisper:
                whisperType = FrgGeneralWhisper.WhisperType.WHISPER;
                TabStatManager.getInstance().checkEventValue("5.2.2", 1);
                BundleParamsBean params = new BundleParamsBean();
                // The target screen receives the enum ordinal under "type", so the order of
                // WhisperType values matters to that screen.
                params.addParam("type", whisperType.ordinal());
                ActivityNavigator.startActivityWithParams(mContext, FrgSMGeneralWhisper.class, params);
                break;
            case R.id.notify_main_group:
                whisperType = FrgGeneralWhisper.WhisperType.GROUP_CHART;
                TabStatManager.getInstance().checkEventValue("5.2.3", 1);
                BundleParamsBean params2 = new BundleParamsBean();
                params2.addParam("type", whisperType.ordinal());
                ActivityNavigator.startActivityWithParams(mContext, FrgSMGeneralWhisper.class, params2);
                break;
            case R.id.notify_create_team:
                ActivityNavigator.startActivity(mContext, TeacherCreateChatFrg.class);
                break;
            default:
                break;
        }
    }

    private final int optionOne = 1;
    private final int optionTwo = 2;
    private final int optionThree = 3;
    private LoadingDialog loadingDialog = null;

    /**
     * Loads or changes settings by type: 1 and 2 post to the shield endpoints and expect a
     * ClassChartResult, 3 fetches every switch state as a ShieldIdResult. Any other value keeps
     * the default URL with a null result type.
     */
    private void loadSettings(final int type) {// 1 开启联系人功能，2关闭联系人功能，3获取权限设置状态
        // A single loading dialog is created lazily and reused for every load.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog();
        }
        loadingDialog.showDialog(getFragmentManager(), "");

        String URL_SCHOOL_CHAT_GET_SHIELD = ApiUrls.URL_SCHOOL_CHAT_GET_SHIELD;
        String URL_CANCEL_SHIELD = ApiUrls.URL_CANCEL_SHIELD;
        String url = URL_SCHOOL_CHAT_GET_SHIELD;
        Class resultType = null;

        switch (type) {
            case optionOne:
                url = URL_SCHOOL_CHAT_GET_SHIELD;
                resultType = ClassChartResult.class;
                break;
            case optionTwo:
                url = URL_CANCEL_SHIELD;
                resultType = ClassChartResult.class;
                break;
            case optionThree:
                url = ApiUrls.URL_GET_SHIELD_ID;
                resultType = ShieldIdResult.class;
                break;
        }

        DelSheldRequest msg = new DelSheldRequest();
        msg.user_id = App.getUserInfo().user_id;
        msg.school_id = App.getUserInfo().school_id;
        msg.targetUrl = url;
        msg.showFailMsg = true;

        // Final copy so the anonymous callback can read the result type picked by the switch
        // above.
        final Class _resultType = resultType;
        RequestManager.getInstance().post(mContext, msg, new ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                if (loadingDialog != null) {
                    loadingDialog.dismissDialog();
                }
                // The dialog is dismissed and the pull-to-refresh is completed on every success,
                // whatever the parsed result says, so neither stays on screen.
                refreshView.onHeaderRefreshComplete("");
                refreshView.onRefreshComplete();
                if (type != optionThree) {
                    ClassChartResult _result = null;
                    try {
                        _result = (ClassChartResult) JsonHelper.getInstance().parseResult(mContext,
                                (String) response, _resultType, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    //status 是否成功(1成功0失败)
                    if (_result != null && !TextUtils.isEmpty(_result.msg) && _result.data.status != 1) {
                        Toast.makeText(mContext, _result.msg, Toast.LENGTH_SHORT).show();
                    }

                } else {
                    ShieldIdResult _result = null;
                    try {
                        _result = (ShieldIdResult) JsonHelper.getInstance().parseResult(mContext, (String) response, _resultType, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (_result != null && TextUtils.isEmpty(_result.error)) {
                        if (_result.status == 1) {
                            // The server uses 0 to mean "allowed" for every flag read here, so
                            // each checkbox is checked when its value is 0. For example shield 0
                            // means parent contacts are shown, and circle_comment 1 means parents
                            // cannot comment.
                            int notificationStatus = _result.data.shield;
                            //邮箱开关
                            mailBoxStatus = _result.data.mail_box_status;
                            if (notificationStatus == 0) {
                                contactsCheckBox.setChecked(true);
                            } else {
                                contactsCheckBox.setChecked(false);
                            }
                            // The switch type sent by toggleMailboxSwitch is set here from the
                            // last loaded state. Status 0 (on) stores type 1, and any other status
                            // stores type 2. It stays 0 until this reload has succeeded once.
                            if (mailBoxStatus == 0) {
                                mailBoxSwitchType = 1;
                                mailboxCheckBox.setChecked(true);
                            } else {
                                mailBoxSwitchType = 2;
                                mailboxCheckBox.setChecked(false);
                            }

                            // The raw value is kept because toggleNoticeComment builds its request
                            // from it, not from the checkbox.
                            noticeCommentStatus = _result.data.notice_comment;
                            noticeCommentCheckBox.setChecked(noticeCommentStatus == 0);

                            // These cached flags, not the checkboxes, are what changeCircleSetting
                            // sends and what it restores on error.
                            canAddArticle = (_result.data.circle_article == 0);
                            publishDynamicCheckBox.setChecked(canAddArticle);

                            canComment = (_result.data.circle_comment == 0);
                            publishCommentCheckBox.setChecked(canComment);
                        } else {
                            Toast.makeText(mContext, _result.message, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void onError(int status, Object error) {
                if (loadingDialog != null) {
                    loadingDialog.dismissDialog();
                }
                refreshView.onRefreshComplete();
                if (type == optionOne) {
                    contactsCheckBox.setChecked(false);
                } else if (type == optionTwo) {
                    contactsCheckBox.setChecked(true);
                }
            }
        });

    }

    /**
     * Sends the type chosen by the last loadSettings(3), then reloads so the checkbox and the type
     * reflect the new server state. It does nothing when no user is logged in.
     */
    public void toggleMailboxSwitch() {
        if (!UserSessionManager.getInstance().isLoggedIn(mContext)) {
            return;
        }
        showLoadingFrame(LOADING_FRAME_POST);

        MailBoxSwitchRequest request = new MailBoxSwitchRequest();
        request.user_id = App.getUserInfo().user_id;
        request.school_id = App.getUserInfo().school_id;
        request.type = mailBoxSwitchType;

        RequestManager.getInstance().request(mContext, ApiUrls.URL_MAILBOX_SWITCH, request, AnonymitySwitchSetting.class, new ResponseCallback<AnonymitySwitchSetting>() {
            @Override
            public void onSuccess(AnonymitySwitchSetting anonymitySwitchSetting) {
                dismissLoadingFrame();
                // A reload is needed because mailBoxSwitchType is only recomputed from loaded
                // data.
                loadSettings(3);
            }

            @Override
            public void onError(int errorCode, Object data) {
                dismissLoadingFrame();
                mailboxCheckBox.setChecked(mailBoxStatus == 0);
            }
        });
    }

    public void toggleNoticeComment() {
        showLoadingFrame(LOADING_FRAME_POST);

        // Asks for the opposite of the loaded state: 0 (on) sends 1 to close comments, and 1 sends
        // 0 to open them.
        final ChangeStatusRequest request = new ChangeStatusRequest();
        //status     int 0开启评论 1关闭评论
        if (noticeCommentStatus == 0) {
            request.status = 1;
        } else {
            request.status = 0;
        }

        request.targetUrl = ApiUrls.URL_CHANGE_NOTICE_COMMENT;
        RequestManager.getInstance().post(mContext, request, new ResponseCallback<ChangeStatusResult>() {
            @Override
            public void onSuccess(ChangeStatusResult changeStatusResult) {
                dismissLoadingFrame();
                if (changeStatusResult != null) {
                    // "000" is the only code treated as success here. Any other code resets the
                    // box from the unchanged noticeCommentStatus.
                    if ("000".equals(changeStatusResult.code)) {
                        loadSettings(3);
                    } else {
                        noticeCommentCheckBox.setChecked(noticeCommentStatus == 0);
                    }
                }
            }

            @Override
            public void onError(int errorCode, Object data) {
                dismissLoadingFrame();
                noticeCommentCheckBox.setChecked(noticeCommentStatus == 0);
            }
        });
    }

    /**
     * 设置班级圈状态
     *
     * @param type 0 发布动态 1评论
     */
    public void changeCircleSetting(final int type) {
        if (!UserSessionManager.getInstance().isLoggedIn(mContext)) {
            return;
        }
        showLoadingFrame(LOADING_FRAME_POST);

        // Both flags are always sent and only the selected one is flipped. For example, with
        // canAddArticle true and canComment false, type 0 sends can_add_article false and
        // can_comment false.
        ChangeStatusRequest request = new ChangeStatusRequest();
        request.school_id = App.getUserInfo().school_id;
        if (type == 0) {
            request.can_add_article = !canAddArticle;
            request.can_comment = canComment;
        } else if (1 == type) {
            request.can_add_article = canAddArticle;
            request.can_comment = !canComment;
        }

        request.targetUrl = ApiUrls.URL_CHANGE_CIRCLE_SETTING;
        RequestManager.getInstance().post(mContext, request, new ResponseCallback<ChangeStatusResult>() {
            @Override
            public void onSuccess(ChangeStatusResult changeStatusResult) {
                // On success the state is reloaded only for code "000". Any other code resets
                // the clicked box to its cached state.
                dismissLoadingFrame();
                if (changeStatusResult != null) {
                    if ("000".equals(changeStatusResult.code)) {
                        loadSettings(3);
                    } else if (type == 0) {
                        publishDynamicCheckBox.setChecked(canAddArticle);
                    } else if (1 == type) {
                        publishCommentCheckBox.setChecked(canComment);
                    }
                }
            }

            @Override
            public void onError(int errorCode, Object data) {
                dismissLoadingFrame();
                // On a network error, only the box that was clicked is reset to its cached state.
                if (type == 0) {
                    publishDynamicCheckBox.setChecked(canAddArticle);
                } else if (1 == type) {
                    publishCommentCheckBox.setChecked(canComment);
                }
            }
        });

    }


    /**
     * Pulling up reloads all switch states from the server.
     */
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        loadSettings(optionThree);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        refreshView.onRefreshComplete();
    }
}
