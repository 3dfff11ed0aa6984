package net.torritra.wisdomtree.core.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.GregorianCalendar;

import net.torritra.utils.DateUtils;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.base.BaseFragAct;
import net.torritra.wisdomtree.core.bean.LeaveReasonResult;
import net.torritra.wisdomtree.core.bean.LeaveResult;
import net.torritra.wisdomtree.core.dialog.MenuDialog;
import net.torritra.wisdomtree.core.net.manager.LeaveNetManager;
import net.torritra.wisdomtree.core.view.LeaveApplyTimePopup;

public class AskLeaveTeApplyAct extends BaseFragAct implements TextWatcher, MenuDialog.OnTypeSelectedListener {
    private TextView typeView;
    private TextView startView;
    private TextView endView;
    private EditText reasonEdit;
    private TextView countView;
    private MenuDialog typeDialog;
    private LeaveApplyTimePopup timePopup;

    private LeaveNetManager manager;

    private String startTime;
    private String endTime;
    private String reason;
    private int leaveType = 1;

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Shows the character count against 200, e.g. "37/200"; this only displays the count and
        // does not limit input.
        String temp = s.length() + "/200";
        countView.setText(temp);
    }

    @Override
    public boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyTitleWithBack(getResources().getString(R.string.ask_leave_apply), true);
        initViews();
        initManager();
    }

    private void initViews() {
        LinearLayout typeLayout = (LinearLayout) findViewById(R.id.leave_te_ll_type);
        typeView = (TextView) findViewById(R.id.leave_tv_type);

        LinearLayout startLayout = (LinearLayout) findViewById(R.id.apply_ll_start);
        startView = (TextView) findViewById(R.id.apply_tv_start);

        LinearLayout endLayout = (LinearLayout) findViewById(R.id.apply_ll_end);
        endView = (TextView) findViewById(R.id.apply_tv_end);

        reasonEdit = (EditText) findViewById(R.id.leave_et_reason);
        countView = (TextView) findViewById(R.id.leave_tv_nums);
        TextView submitView = (TextView) findViewById(R.id.leave_te_submit);

        typeDialog = new MenuDialog(this);
        typeDialog.setSelectListener(this);
        typeLayout.setOnClickListener(this);
        startLayout.setOnClickListener(this);
        endLayout.setOnClickListener(this);
        submitView.setOnClickListener(this);
        reasonEdit.addTextChangedListener(this);
        setDefaultTimes();
    }

    private void initManager() {
        manager = new LeaveNetManager(this);
        loadLeaveTypes();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.leave_te_ll_type) {
            // 请假类型
            if (!typeDialog.isAdded()) {
                typeDialog.show(((FragmentActivity) context).getFragmentManager(), "ask_leave_type");
            }
        } else if (id == R.id.apply_ll_start) {
            // 开始时间
            showTimePicker(1);
        } else if (id == R.id.apply_ll_end) {
            // 结束时间
            showTimePicker(2);
        } else if (id == R.id.leave_te_submit) {
            // 提交申请
            submit();
        }
    }

    /**
     * 设置默认时间
     */
    private void setDefaultTimes() {
        String today = DateUtils.formatDateOnly(System.currentTimeMillis());
        String currTime = DateUtils.weekdayName(System.currentTimeMillis());
        String showTime = null;
        GregorianCalendar ca = new GregorianCalendar();
        // AM_PM 0 is morning. The default text ends in the half-day marker that setTime reads back
        // to build the start and end times.
        if (ca.get(GregorianCalendar.AM_PM) == 0) {
            showTime = String.format("%s %s 上午", today, currTime);
        } else {
            showTime = String.format("%s %s 下午", today, currTime);
        }
        setTime(1, showTime);
        setTime(2, showTime);
    }

    private void showTimePicker(final int type) {
        if (timePopup == null) {
            timePopup = new LeaveApplyTimePopup(this);
        }
        timePopup.setAnimationStyle(R.style.mypopwindow_anim_style);
        if (type == 1) {
            timePopup.setTitle(getResources().getString(R.string.start_time));
        } else {
            timePopup.setTitle(getResources().getString(R.string.end_time));
        }
        // The listener is replaced on each open so the shared popup writes to whichever field
        // opened it last.
        timePopup.setOnTimeSelectListener(new LeaveApplyTimePopup.OnTimeSelectListener() {
            @Override
            public void onTimeSelected(String selectedTime) {
                setTime(type, selectedTime);
            }
        });
        timePopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    private void setTime(int type, String timeText) {
        // Empty picker text leaves the previous value, so startTime and endTime stay as set by
        // setDefaultTimes.
        if (TextUtils.isEmpty(timeText)) {
            return;
        }
        // The text before the first space is the day. Start becomes 00:00:00 for a morning or
        // 12:00:01 for an afternoon; end becomes 11:59:59 or 23:59:59. For example, an afternoon
        // start and a morning end on the same day span 12:00:01 to 11:59:59.
        String today = timeText.split(" ")[0];
        if (type == 1) {
            String time = null;
            if (timeText.contains("下午")) {
                time = today + " 12:00:01";
            } else {
                time = today + " 00:00:00";
            }
            startView.setText(timeText);
            startTime = time;
        } else {
            String time = null;
            if (timeText.contains("下午")) {
                time = today + " 23:59:59";
            } else {
                time = today + " 11:59:59";
            }
            endView.setText(timeText);
            endTime = time;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_ask_leave_te_apply;
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, AskLeaveTeApplyAct.class);
        context.startActivity(intent);
    }

    private void loadLeaveTypes() {
        if (manager != null) {
            int userType = App.getAppType();
            manager.getLeaveReasons(userType, new LeaveNetManager.LeaveCallback<LeaveReasonResult>() {
                @Override
                public void onSuccess(LeaveReasonResult result) {
                    // The type list is only set when data is present; otherwise leaveType keeps
                    // its default of 1.
                    if (result.data != null) {
                        ArrayList<LeaveReasonResult.TypeBean> types = result.data.leaveTypeList;
                        typeDialog.setTypes(types);
                    }
                }

                @Override
                public void onError(int errCode, Object error) {
                }
            });
        }
    }

    @Override
    public void onSelected(LeaveReasonResult.TypeBean type) {
        if (type != null) {
            leaveType = type.id;
            typeView.setText(type.type);
        }
    }

    private void submit() {
        if (manager != null) {
            if (reasonEdit != null) {
                reason = reasonEdit.getText().toString();
            }
            int userType = App.getAppType();
            manager.applyLeave(userType, startTime, endTime, App.getUserInfo().user_id, leaveType, reason, new LeaveNetManager.LeaveCallback<LeaveResult>() {
                @Override
                public void onSuccess(LeaveResult result) {
                    // On success the record list is opened before this screen finishes; if that
                    // list is already running, onNewIntent refreshes it.
                    AskLeaveRecordAct.start(context);
                    finish();
                }

                @Override
                public void onError(int errCode, Object error) {
                }
            });
        }
    }
}
