package net.torritra.wisdomtree.core.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

import net.torritra.utils.DateUtils;
import net.torritra.utils.base.BaseListAdapter;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.base.BaseFragAct;
import net.torritra.wisdomtree.core.bean.LeaveResult;
import net.torritra.wisdomtree.core.bean.SickReasonResult;
import net.torritra.wisdomtree.core.dialog.FromBottomWithCancelDialog;
import net.torritra.wisdomtree.core.net.manager.LeaveNetManager;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil;
import net.torritra.wisdomtree.core.view.LeaveApplyTimePopup;

/**
 * 请假申请
 */
public class AskLeaveGeApplyAct extends BaseFragAct {
    private TextView startTimeText, endTimeText;
    private String startTimeValue, endTimeValue;
    private LeaveApplyTimePopup timePopup;
    private GridView reasonGrid;
    private ReasonAdapter reasonAdapter;
    private LeaveNetManager leaveApi;
    private String selectedReason;
    /**
     * Starts as sick leave, so the reason grid is shown and the first loaded reason is selected by
     * default.
     */
    private int leaveType = 2;/*1 事假 2 病假（病假时需展示原因）*/
    private EditText contentEdit;
    private View reasonView;
    private TextView leaveTypeText;
    private int childId = 0, classId;
    private String childName;
    private String time;
    private View timeLayout;


    @Override
    public int getLayoutId() {
        return R.layout.activity_ask_leave_ge_apply;
    }

    @Override
    public boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-zero childrenId means the leave is for one given child on one given date: the time
        // rows are hidden and the whole day from the time extra is used.
        childId = getIntent().getIntExtra("childrenId", 0);
        time = getIntent().getStringExtra("time");
        classId = getIntent().getIntExtra("classId", 0);
        if (childId != 0) {
            childName = getIntent().getStringExtra("childName");
            applyTitleWithBack(childName + "-请假原因", true);
        } else {
            applyTitleWithBack(getResources().getString(R.string.ask_leave_apply), true);
        }
        // Must run before initAdapter, because initAdapter uses reasonGrid, which is found here.
        onTapExit();
        initAdapter();
    }


    private void onTapExit() {
        LinearLayout startTimeLayout = (LinearLayout) findViewById(R.id.apply_ll_start);
        startTimeText = (TextView) findViewById(R.id.apply_tv_start);
        LinearLayout endTimeLayout = (LinearLayout) findViewById(R.id.apply_ll_end);
        endTimeText = (TextView) findViewById(R.id.apply_tv_end);
        TextView submit = (TextView) findViewById(R.id.leave_ge_submit);
        reasonGrid = (GridView) findViewById(R.id.leave_ge_reason);
        reasonView = findViewById(R.id.view_reason);
        leaveTypeText = (TextView) findViewById(R.id.leave_type);
        leaveTypeText.setOnClickListener(this);
        contentEdit = (EditText) findViewById(R.id.leave_content);
        timeLayout = findViewById(R.id.leave_ge_time);
        if(childId != 0){
            timeLayout.setVisibility(View.GONE);
        }else{
            timeLayout.setVisibility(View.VISIBLE);
        }

        startTimeLayout.setOnClickListener(this);
        endTimeLayout.setOnClickListener(this);
        submit.setOnClickListener(this);

        fillDefaultTimes();
    }


    private void initAdapter() {
        leaveApi = new LeaveNetManager(this);
        reasonAdapter = new ReasonAdapter(this);
        reasonGrid.setAdapter(reasonAdapter);
        reasonGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SickReasonResult.ReasonBean bean = reasonAdapter.getItem(position);
                selectedReason = bean.reason;
                reasonAdapter.setSelectedPosition(position);
            }
        });

        loadReasons();
    }

    private void loadReasons() {
        if (leaveApi == null) {
            return;
        }

        leaveApi.getSickReasons(new LeaveNetManager.LeaveCallback<SickReasonResult>() {
            @Override
            public void onSuccess(SickReasonResult result) {
                // With an empty list, getItem(0) would fail, so the default pick is made only when
                // there is at least one reason.
                if (result.data != null && !result.data.isEmpty()) {
                    ArrayList<SickReasonResult.ReasonBean> items = result.data;
                    reasonAdapter.setItems(items);
                    reasonAdapter.setSelectedPosition(0);
                    SickReasonResult.ReasonBean bean = reasonAdapter.getItem(0);
                    selectedReason = bean.reason;
                }
            }

            @Override
            public void onError(int code, Object error) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.apply_ll_start) {
            showTimePicker(1);

        } else if (id == R.id.apply_ll_end) {
            showTimePicker(2);

        } else if (id == R.id.leave_ge_submit) {// 提交申请
            submitLeave();

        } else if (id == R.id.btn_left) {// 左上角返回按钮
            finish();
        } else if (id == R.id.leave_type) {
            //请假类型
            final ArrayList<String> types = new ArrayList<>();
            types.add("事假");
            types.add("病假");
            FromBottomWithCancelDialog dialog = new FromBottomWithCancelDialog(this, types, new FromBottomWithCancelDialog.ItemSelectCallback() {
                @Override
                public void onItemClicked(int position) {
                    // Position 0 is personal leave (type 1) and 1 is sick leave (type 2); only
                    // sick leave shows the reason grid and sends a reason.
                    if (position == 0) {
                        leaveType = 1;
                        contentEdit.setHint("请假原因(非必填)");
                        reasonView.setVisibility(View.GONE);
                    } else {
                        leaveType = 2;
                        contentEdit.setHint("备注(非必填)");
                        reasonView.setVisibility(View.VISIBLE);
                    }
                    leaveTypeText.setText(types.get(position));
                }
            });
            dialog.showDialog(getSupportFragmentManager(), "type");
        }
    }

    /**
     * Fills both ends with the current date and half-day, so submitting at once gives one half
     * day, e.g. an afternoon run sends 12:00:01 to 23:59:59.
     */
    private void fillDefaultTimes() {
        String date = DateUtils.formatDateOnly(System.currentTimeMillis());
        String time = DateUtils.weekdayName(System.currentTimeMillis());
        String text;

        GregorianCalendar cal = new GregorianCalendar();
        int amPm = cal.get(Calendar.AM_PM);
        if (amPm == Calendar.AM) {// 上午
            text = String.format("%s %s 上午", date, time);
        } else {// 下午
            text = String.format("%s %s 下午", date, time);
        }

        setTime(1, text);
        setTime(2, text);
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
        // The listener is replaced on every open, so the popup writes into whichever end, start or
        // end, was tapped last.
        timePopup.setOnTimeSelectListener(new LeaveApplyTimePopup.OnTimeSelectListener() {
            @Override
            public void onTimeSelected(String time) {
                setTime(type, time);
            }
        });
        timePopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Turns a shown "date time half" string into the server form: the first space-split part is
     * the date, and the presence of 下午 picks the half-day bounds. An empty string is ignored.
     */
    private void setTime(int type, String time) {
        if (TextUtils.isEmpty(time)) {
            return;
        }
        // In the single-child mode both values come from the time extra, whatever was picked, and
        // the labels are left unchanged.
        if (childId != 0) {
            startTimeValue = this.time + " 00:00:00";
            endTimeValue = this.time + " 23:59:59";

        } else {
            String[] arr = time.split(" ");
            String date = arr[0];
            if (type == 1) {
                if (time.contains("下午")) {
                    // The afternoon starts one second after noon so it does not overlap a morning
                    // that ends at 11:59:59.
                    startTimeValue = date + " " + "12:00:01";
                } else {
                    startTimeValue = date + " " + "00:00:00";
                }
                startTimeText.setText(time);
            } else {
                if (time.contains("下午")) {
                    endTimeValue = date + " " + "23:59:59";
                } else {
                    endTimeValue = date + " " + "11:59:59";
                }
                endTimeText.setText(time);
            }
        }
    }

    private void submitLeave() {
        if (leaveApi == null) {
            return;
        }

        // Child id 0 means the current user's own child; otherwise the id from the intent is used.
        int targetId = childId == 0 ? App.getUserInfo().child_id : childId;
        String describe = contentEdit.getText().toString();
        leaveApi.applyLeaveFromRole(
                App.getAppType(),
                startTimeValue,
                endTimeValue,
                targetId,
                leaveType,
                describe,
                leaveType == 2 ? selectedReason : "",//病假类型
                new LeaveNetManager.LeaveCallback<LeaveResult>() {
                    @Override
                    public void onSuccess(LeaveResult result) {
                        if (childId == 0) {
                            AskLeaveRecordAct.start(context);
                            finish();
                        } else {
                            // Result code 333 tells the launching screen the child's leave was
                            // saved; the own-child flow opens the record list instead.
                            setResult(333);
                            finish();
                        }

                    }

                    @Override
                    public void onError(int code, Object error) {
                    }
                }, classId);

        SCHelperUtil.getInstance().track_click(context, SCHelperUtil.EventType.element_click.toString(), "请假",
                "请假申请");

    }

    public static void start(Context context){
        Intent intent = new Intent(context, AskLeaveGeApplyAct.class);
        context.startActivity(intent);
    }

    private class ReasonAdapter extends BaseListAdapter<SickReasonResult.ReasonBean> {
        /**
         * Starts at 0 to match the default pick made after loading; the selection is only drawn,
         * and selectedReason is held by the activity.
         */
        private int selectedPosition = 0;

        public ReasonAdapter(Context context) {
            super(context);
        }

        public void setSelectedPosition(int position) {
            this.selectedPosition = position;
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View cv, ViewGroup viewGroup) {
            // Rows are reused, so both the background and the text colour are set on every bind to
            // clear an old selection.
            if (cv == null) {
                cv = View.inflate(AskLeaveGeApplyAct.this, R.layout.item_leave_reason, null);
            }
            TextView reasonText = (TextView) cv.findViewById(R.id.item_rb_reason);

            SickReasonResult.ReasonBean bean = getItem(position);
            reasonText.setText(bean.reason);
            if (selectedPosition == position) {
                reasonText.setBackgroundResource(R.drawable.background_tag_checked);
                reasonText.setTextColor(ContextCompat.getColor(context, R.color.color_ffffff));
            } else {
                reasonText.setBackgroundResource(R.drawable.background_tag_normal);
                reasonText.setTextColor(ContextCompat.getColor(context, R.color.color_333333));
            }

            return cv;
        }
    }
}
