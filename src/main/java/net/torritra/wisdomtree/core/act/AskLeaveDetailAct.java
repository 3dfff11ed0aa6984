package net.torritra.wisdomtree.core.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torritra.wangyilibrary.bean.ZHSuserinfo;

import net.torritra.utils.image2.AvatarLoader;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.base.BaseFragAct;
import net.torritra.wisdomtree.core.bean.LeaveDetailResult;
import net.torritra.wisdomtree.core.bean.LeaveResult;
import net.torritra.wisdomtree.core.callback.StateListener;
import net.torritra.wisdomtree.core.dialog.YesNoDialogV2;
import net.torritra.wisdomtree.core.im.ChatNavigator;
import net.torritra.wisdomtree.core.im.WYHelper;
import net.torritra.wisdomtree.core.net.manager.LeaveNetManager;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil;

/**
 * 请假详情
 */
public class AskLeaveDetailAct extends BaseFragAct implements TextWatcher {
    private LeaveNetManager leaveApi;
    private int leaveId, leaverType;

    private LeaveDetailResult.DataBean leaveData;
    private TextView statusText;
    private LinearLayout remarkLayout;

    private TextView remarkText;
    private LinearLayout remarkEditLayout;
    private EditText remarkEdit;
    private TextView remarkCountText;
    private LinearLayout approveLayout;
    private String remarkText2;
    private int applicantId, reviewerId, leaveStatus;
    private View statusView, typeLayout;
    private TextView typeSymbolText;
    private View messageButtonLayout, messageButton, phoneButton;
    private ImageView avatarView;
    private TextView nameText, timeText, leaveTypeText, startTimeText, endTimeText, daysText, reasonText;
    private boolean isTeacher = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_ask_leave_detail;
    }

    @Override
    public boolean hasTitleBar() {
        return true;
    }

    /**
     * Views are found before the request starts, so the callback in requestDetail can fill them;
     * initViews also reads leaverType, so onTapExit must run before it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyTitleWithBack(getResources().getString(R.string.ask_leave_detail), true);
        onTapExit();
        initViews();
        initData();
    }

    /**
     * Reads the extras that drive the page: leaveId falls back to -1 and leaverType to 1 when
     * absent. With no intent the fields keep their defaults of 0, 0 and false.
     */
    private void onTapExit() {

        Intent intent = getIntent();
        if (intent != null) {
            leaveId = intent.getIntExtra("KEY_LEAVE_ID", -1);
            leaverType = intent.getIntExtra("KEY_LEAVER_TYPE", 1);
            isTeacher = intent.getBooleanExtra("isTeacher", false);
        }
    }

    private void initViews() {
        avatarView = (ImageView) findViewById(R.id.leave_detail_logo);
        nameText = (TextView) findViewById(R.id.leave_detail_name);
        timeText = (TextView) findViewById(R.id.leave_detail_time);
        statusView = findViewById(R.id.status);
        typeLayout = findViewById(R.id.detail_type);
        typeSymbolText = (TextView) findViewById(R.id.leave_detail_type_symble);

        messageButtonLayout = findViewById(R.id.mes_phone);
        messageButton = findViewById(R.id.leave_detail_message);
        messageButton.setOnClickListener(this);
        phoneButton = findViewById(R.id.leave_detail_phone);
        phoneButton.setOnClickListener(this);


        // leaverType 1 gets the applicant layout: the type-and-symptom row, with the status row
        // hidden. Any other value gets the status row with the type row and message buttons
        // hidden.
        TextView key_type = (TextView) findViewById(R.id.leave_key_type);
        if (leaverType == 1) {
            key_type.setText(getResources().getString(R.string.applicant));

            if (App.getAppType() == 2) {
                SCHelperUtil.getInstance().track_app_browse(context, "幼儿请假详情", "", "", "", "");
            }
            statusView.setVisibility(View.GONE);
            typeLayout.setVisibility(View.VISIBLE);
            typeSymbolText.setVisibility(View.VISIBLE);
            // Client type 1 never sees the message and phone buttons for a type 1 leave.
            if (App.getAppType() != 1) {
                messageButtonLayout.setVisibility(View.VISIBLE);
            } else {
                messageButtonLayout.setVisibility(View.GONE);
            }
        } else {
            key_type.setText(getResources().getString(R.string.type));
            if (App.getAppType() == 3) {
                SCHelperUtil.getInstance().track_app_browse(context, "老师请假详情", "", "", "", "");
            }
            typeLayout.setVisibility(View.GONE);
            statusView.setVisibility(View.VISIBLE);
            typeSymbolText.setVisibility(View.GONE);
            messageButtonLayout.setVisibility(View.GONE);
        }

        leaveTypeText = (TextView) findViewById(R.id.leave_detail_type);
        startTimeText = (TextView) findViewById(R.id.leave_detail_start_time);
        endTimeText = (TextView) findViewById(R.id.leave_detail_end_time);
        daysText = (TextView) findViewById(R.id.leave_detail_days);
        reasonText = (TextView) findViewById(R.id.leave_detail_reason);

        statusText = (TextView) findViewById(R.id.leave_detail_status);
        remarkLayout = (LinearLayout) findViewById(R.id.leave_detail_remark);
        remarkText = (TextView) findViewById(R.id.leave_tv_remark);

        remarkEditLayout = (LinearLayout) findViewById(R.id.leave_detail_ll_remark);
        remarkEdit = (EditText) findViewById(R.id.leave_detail_et_remark);
        remarkCountText = (TextView) findViewById(R.id.leave_detail_num);

        approveLayout = (LinearLayout) findViewById(R.id.leave_ll_approve);
        TextView agreeButton = (TextView) findViewById(R.id.leave_detail_agree);
        TextView refuseButton = (TextView) findViewById(R.id.leave_detail_refuse);

        agreeButton.setOnClickListener(this);
        refuseButton.setOnClickListener(this);
        // Keeps the remark counter in step with the edit box through afterTextChanged.
        remarkEdit.addTextChangedListener(this);
    }

    private void initData() {
        leaveApi = new LeaveNetManager(this);
        requestDetail();
    }


    /**
     * 启动请假详情页面
     *
     * @param leaveId     请假表单id
     * @param leaverType  请假人类型
     */
    public static void startForResult(Activity context, int requestCode, int leaveId, int leaverType) {
        Intent intent = new Intent(context, AskLeaveDetailAct.class);
        intent.putExtra("KEY_LEAVE_ID", leaveId);
        intent.putExtra("KEY_LEAVER_TYPE", leaverType);
        context.startActivityForResult(intent, requestCode);
    }

    public static void startForTeacher(Activity context, int requestCode, int leaveId, int leaverType, boolean isTeacher) {
        Intent intent = new Intent(context, AskLeaveDetailAct.class);
        intent.putExtra("KEY_LEAVE_ID", leaveId);
        intent.putExtra("KEY_LEAVER_TYPE", leaverType);
        intent.putExtra("isTeacher", isTeacher);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Uses startActivity, so requestCode is never used and no result comes back. Callers pass
     * flags such as new-task when context is not an Activity.
     */
    public static void startWithFlags(Context context, int requestCode, int leaveId, int leaverType, int flag) {
        Intent intent = new Intent(context, AskLeaveDetailAct.class);
        intent.putExtra("KEY_LEAVE_ID", leaveId);
        intent.putExtra("KEY_LEAVER_TYPE", leaverType);
        intent.addFlags(flag);
        context.startActivity(intent);
    }


    /**
     * 请求请假详情
     */
    private void requestDetail() {
        // leaveApi is only set in initData, so a call before that does nothing.
        if (leaveApi == null) {
            return;
        }
        leaveApi.getLeaveDetail(leaverType, leaveId, new LeaveNetManager.LeaveCallback<LeaveDetailResult>() {
            @Override
            public void onSuccess(LeaveDetailResult result) {
                // A null result or null data leaves the page unfilled and leaveData null; the
                // phone and message buttons check leaveData and do nothing in that case.
                if (result == null || result.data == null) return;

                LeaveDetailResult.DataBean data = result.data;
                leaveData = result.data;
                applicantId = data.applicant;
                reviewerId = data.reviewer;
                leaveStatus = data.leaveStatus;

                // The buttons are set from the fetched status and applicant, not from intent
                // extras, so approve and remark stay hidden until the detail arrives.
                updateButtons(leaveStatus, applicantId);

                AvatarLoader.displayAvatar(data.avatar, avatarView, R.drawable.icon_default_man_head);
                nameText.setText(data.personName);
                timeText.setText(data.createTime);
                if (leaverType == 1) {
                    leaveTypeText.setText(String.valueOf(data.applicantCall));
                } else {
                    leaveTypeText.setText(String.valueOf(data.leaveTypeName));
                }

                startTimeText.setText(data.startTime);
                endTimeText.setText(data.endTime);
                daysText.setText(String.valueOf(data.leaveDay));
                reasonText.setText(data.leaveReason);

                showStatus(data.leaveStatus, data.leaveStatusName);

                // 没有备注
                remarkText.setText(TextUtils.isEmpty(data.remark) ?
                        getResources().getString(R.string.no_input) : data.remark);

                // Builds the type label, e.g. type name 病假 with symptom 发烧 gives "病假-发烧". The
                // symptom is only appended when leaveType is 2 and the symptom is not empty.
                StringBuilder symbleType = new StringBuilder();
                symbleType.append(data.leaveTypeName);
                if (!TextUtils.isEmpty(data.symptom) && data.leaveType == 2) {
                    symbleType.append("-").append(data.symptom);
                }
                typeSymbolText.setText(symbleType.toString());
            }

            @Override
            public void onError(int code, Object error) {
                // error is used without a null check, so a null error would throw here.
                Log.e("AskLeaveDetailAct", String.valueOf(code) + error.toString());
            }
        });
    }

    /**
     * 显示状态
     */
    private void showStatus(int status, String message) {
        // Status 1 is shown in the highlight colour; every other status is shown in grey.
        if (status == 1) {
            statusText.setTextColor(getResources().getColor(R.color.color_ffbe16));
        } else {
            statusText.setTextColor(getResources().getColor(R.color.color_999999));
        }
        statusText.setText(message);
    }

    /**
     * Status above 1 counts as handled: the remark box and approve buttons are hidden, and the
     * read-only remark is shown only to a non-type-1 client who applied, or to a client type 3
     * viewing a non-type-1 leave, and never when isTeacher is set.
     */
    private void updateButtons(int leaveStatus, int applicantId) {
        // 已处理
        if (leaveStatus > 1) {
            remarkEditLayout.setVisibility(View.GONE);
            approveLayout.setVisibility(View.GONE);
            if ((App.getAppType() != 1 && applicantId == App.getUserInfo().user_id) || (App.getAppType() == 3 && leaverType != 1)) {
                if (isTeacher) {
                    remarkLayout.setVisibility(View.GONE);
                } else {
                    remarkLayout.setVisibility(View.VISIBLE);
                }
            } else {
                remarkLayout.setVisibility(View.GONE);
            }
        } else {// 未处理
            // For an unhandled leave, only a client type 3 who is not the applicant may approve.
            // The remark box additionally needs leaverType other than 1.
            if (App.getAppType() == 3 && applicantId != App.getUserInfo().user_id) {
                approveLayout.setVisibility(View.VISIBLE);
            } else if (leaverType == 1 && App.getAppType() == 2) {
                approveLayout.setVisibility(View.GONE);
            } else {
                approveLayout.setVisibility(View.GONE);
            }
            if (leaverType != 1 && App.getAppType() == 3 && applicantId != App.getUserInfo().user_id) {
                remarkEditLayout.setVisibility(View.VISIBLE);
            } else {
                remarkEditLayout.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.leave_detail_agree) {
            SCHelperUtil.getInstance().track_click(context, SCHelperUtil.EventType.element_click.toString(), "同意",
                    "幼儿请假详情");
            // The numbers sent are the new status: 2 for agree and 3 for refuse, which puts both
            // above 1, the handled range checked in updateButtons.
            submitApproval(2);

        } else if (id == R.id.leave_detail_refuse) {
            SCHelperUtil.getInstance().track_click(context, SCHelperUtil.EventType.element_click.toString(), "拒绝",
                    "幼儿请假详情");
            submitApproval(3);

        } else if (id == R.id.leave_detail_phone) {
            // 详情尚未加载时忽略
            if (leaveData != null) {
                showCallDialog(leaveData.applicantCall, leaveData.applicantMobile);
            }

        } else if (id == R.id.leave_detail_message) {
            openChat();
        }
    }

    private void openChat() {
        if (leaveData == null) return;

        ZHSuserinfo suserinfo = new ZHSuserinfo();
        suserinfo.setAccount(WYHelper.getInstance().getImAccount(leaveData.applicant));
        suserinfo.setApp_type(App.getAppType());
        suserinfo.setForm_name(App.getUserInfo().name + App.getUserInfo().call);
        suserinfo.setTo_name(leaveData.applicantCall);
        ChatNavigator.getInstance().sendSuserinfo(context, suserinfo, 1);
    }

    /**
     * The content argument is replaced by the phone number with a leading space, so the name
     * passed in never shows. An empty phone shows no dialog.
     */
    public void showCallDialog(String content, final String phone) {
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        content = " " + phone;
        YesNoDialogV2.newInstance(context.getString(R.string.me_remind_title),
                context.getString(R.string.call_phone_dialog_content, content),
                context.getString(R.string.call_no),
                context.getString(R.string.call_phone), new StateListener() {
                    @Override
                    public void onHide() {
                    }

                    @Override
                    public void onShow() {
                        try {
                            // ACTION_CALL needs the call-phone permission; without it
                            // startActivity throws SecurityException, which is caught and only
                            // logged.
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                            context.startActivity(intent);
                        } catch (SecurityException e) {
                            e.printStackTrace();
                        }
                    }
                }
        ).showDialog(getSupportFragmentManager(), "call_phone_dialog");

    }

    private void submitApproval(final int status) {
        if (leaveApi == null) {
            return;
        }
        if (remarkEdit != null) {
            // The remark is taken from the edit box even when it is hidden, so it may be empty.
            remarkText2 = remarkEdit.getText().toString();
        }

        // The reviewer sent is the current user, not the reviewerId from the detail.
        leaveApi.reviewLeave(leaverType, leaveId, App.getUserInfo().user_id, applicantId, status, remarkText2,
                new LeaveNetManager.LeaveCallback<LeaveResult>() {
                    @Override
                    public void onSuccess(LeaveResult result) {
                        // The caller receives the leave id and the new status so it can update its
                        // list without reloading; on error the page stays open with no message.
                        Intent data = new Intent();
                        data.putExtra("KEY_RESULT_ID", leaveId);
                        data.putExtra("KEY_RESULT_STATUS", status);
                        setResult(RESULT_OK, data);
                        finish();
                    }

                    @Override
                    public void onError(int code, Object error) {
                    }
                });
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Shows the count against a 200 limit, e.g. 37 characters gives "37/200"; the limit itself
        // is not enforced here.
        String len = editable.length() + "/200";
        remarkCountText.setText(len);
    }
}
