package net.torritra.wisdomtree.core.attendance.master;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.PieChart;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.torritra.utils.DateUtils;
import net.torritra.widget.InternalGridView;
import net.torritra.widget.DensityUtils;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.act.AskLeaveReviewAct;
import net.torritra.wisdomtree.core.attendance.CustomCalendarView;
import net.torritra.wisdomtree.core.attendance.adapter.UnsignedPersonAdapter;
import net.torritra.wisdomtree.core.attendance.bean.AttendanceListResult;
import net.torritra.wisdomtree.core.attendance.bean.AttendanceMonthRequest;
import net.torritra.wisdomtree.core.attendance.bean.ChildrenAttendanceRateResult;
import net.torritra.wisdomtree.core.attendance.bean.ReplenishResult;
import net.torritra.wisdomtree.core.attendance.bean.ReplenishSignRequest;
import net.torritra.wisdomtree.core.attendance.bean.TeacherAttendanceRateResult;
import net.torritra.wisdomtree.core.attendance.AttendancePieChartHelper;
import net.torritra.wisdomtree.core.attendance.popwindow.CalendarPop;
import net.torritra.wisdomtree.core.base.BaseFragAct;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.dialog.AttendancePlenishSignRemarkDialog;
import net.torritra.wisdomtree.core.frg.RelationListFrg;
import net.torritra.wisdomtree.core.net.manager.AttendanceNetManager;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.utils.StatusBarUtil;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.core.utils.ClickThrottle2;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.ApiUrls;

/**
 * 老师考勤
 */
public class TeacherAttendanceInMasterActivity extends BaseFragAct {

    public static void start(Activity context) {
        Intent intent = new Intent(context, TeacherAttendanceInMasterActivity.class);
        context.startActivity(intent);
    }

//views
    private ImageView backImage;
    private ImageView bindImage;
    private ImageView approvalImage;  //请假审批
    private ImageView redPointImage;//审批红点
    private TextView titleText;//标题

    private TextView leaveNumText;//请假人数
    private View unsignInHeader;//未签到人员

    //attendance

    private RelativeLayout centerLayout;

    private TextView dateTitleText;
    private ImageView previousMonthButton;
    private ImageView nextMonthButton;
    private TextView replenishSignText;

    private RelativeLayout popContainer;
    private TextView lateNumText;
    private InternalGridView absenceGridView;
    private TextView leaveEarlyNumText;

    private PieChart pieChart;
    private TextView attendanceRatioText;
    private TextView attendanceDetailText;
    private RelativeLayout headerLayout;
    WindowManager windowManager;
    private PopupWindow popupWindow;


    private UnsignedPersonAdapter absenceAdapter;


    private Set<AttendanceListResult.PersonBean> selectedPersons = new HashSet<>();

    private List<String> approvalOptions = new ArrayList<>();

    private boolean isSameMonth = true;
    private boolean monthLimitReached;
    private String selectedDate;
    String currentMonth;

    CalendarPop calendarPop;
    private AttendancePieChartHelper statisticsHelper;
    private int popTopOffset;

    CustomCalendarView.OnCalendarChangeListener calendarChangeListener = new CustomCalendarView.OnCalendarChangeListener() {
        @Override
        public void onCalendarChanged(Calendar currDate, Calendar minDate) {
            // isSameMonth is true only when the calendar shows the same year and month as minDate.
            // In that case there is no later month to move to, so the next-month button is hidden.
            if (minDate.get(Calendar.YEAR) == currDate.get(Calendar.YEAR)) {
                isSameMonth = minDate.get(Calendar.MONTH) == currDate.get(Calendar.MONTH);
            } else {
                isSameMonth = false;
            }
            // the previous-month button hides once three months back are reached
            monthLimitReached = minDate.get(Calendar.YEAR) * 12 + minDate.get(Calendar.MONTH)
                    - (currDate.get(Calendar.YEAR) * 12 + currDate.get(Calendar.MONTH)) >= 3;
            previousMonthButton.setVisibility(monthLimitReached ? View.GONE : View.VISIBLE);
            nextMonthButton.setVisibility(isSameMonth ? View.GONE : View.VISIBLE);
            // While the popup is open, the title shows the browsed month as "yyyy-MM". When the
            // popup closes without a pick, the title goes back to selectedDate.
            currentMonth = DateUtils.formatMillis(currDate.getTimeInMillis(), "yyyy-MM");
            setDateText(currentMonth);

        }
    };

    CustomCalendarView.OnItemClickListener calendarItemClickListener = new CustomCalendarView.OnItemClickListener() {
        @Override
        public void onItemClick(Calendar date) {
            // Picking a day closes the popup, so both month arrows are hidden first. They only
            // make sense while the calendar is visible.
            nextMonthButton.setVisibility(View.GONE);
            previousMonthButton.setVisibility(View.GONE);
            popupWindow.dismiss();
            // selectedDate must be set before the two loads below. loadLeaveNum reads the field
            // rather than taking a parameter.
            selectedDate = DateUtils.formatMillis(date.getTimeInMillis(), "yyyy-MM-dd");
            selectedPersons.clear();
            setDateText(selectedDate);
            loadAttendanceRate(selectedDate);
            loadLeaveNum();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: initViews must run before setTitleAndButtons, which uses titleText. The
        // attendance views must exist before setClickListeners and before any load callback
        // touches them.
        super.onCreate(savedInstanceState);
        initViews();
        setTitleAndButtons("教师考勤", true);
        initAttendanceViews();
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        approvalOptions.add("教师审批");
        approvalOptions.add("园长审批");
        statisticsHelper = new AttendancePieChartHelper(this);
        setClickListeners();
        statisticsHelper = new AttendancePieChartHelper(this);
        // Both selectedDate and currentMonth start at today. The popup's month title and the loads
        // use them before the user picks anything.
        selectedDate = DateUtils.formatMillis(Calendar.getInstance().getTimeInMillis(), "yyyy-MM-dd");
        currentMonth = DateUtils.formatMillis(Calendar.getInstance().getTimeInMillis(), "yyyy-MM");
        loadAttendanceRate(selectedDate);
        loadLeaveNum();
        setDateText(selectedDate);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, not only on create. Returning from the approval screen
        // therefore refreshes the red dot.
        refreshRedPoint();
    }

    private void initViews() {
        backImage = (ImageView) findViewById(R.id.img_left);
        bindImage = (ImageView) findViewById(R.id.btn_right2);
        approvalImage = (ImageView) findViewById(R.id.btn_attendance_right);
        redPointImage = (ImageView) findViewById(R.id.img_red_point);
        titleText = (TextView) findViewById(R.id.tv_attendance_title);
        backImage.setOnClickListener(this);
        approvalImage.setOnClickListener(this);
        bindImage.setOnClickListener(this);
    }

    /**
     * When the flag is false, both the approval and bind buttons are hidden. When it is true,
     * their layout visibility is left unchanged.
     */
    private void setTitleAndButtons(String title, boolean shouldSetApprovalImage) {
        titleText.setText(title);
        if (!shouldSetApprovalImage) {
            approvalImage.setVisibility(View.GONE);
            bindImage.setVisibility(View.GONE);
        }
    }

    private void refreshRedPoint() {
        AttendanceMonthRequest request = new AttendanceMonthRequest();
        request.personId = App.getUserInfo().user_id;
        // userType 3 and businessType 2 are the same values sendApprovalRequest sends.
        request.userType = 3;
        request.schoolId = App.getUserInfo().school_id;
        request.classId = App.getUserInfo().class_id;
        request.businessType = 2;
        AttendanceNetManager.getInstance().getAttendanceRate(context, request, new AttendanceNetManager.AttendanceCallback() {
            @Override
            public void onResult(boolean data) {
                if (data) {
                    redPointImage.setVisibility(View.VISIBLE);
                } else {
                    redPointImage.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(int code, Object data) {

            }

        });
    }

    private void sendApprovalRequest() {
        AttendanceMonthRequest request = new AttendanceMonthRequest();
        request.personId = App.getUserInfo().user_id;
        request.userType = 3;
        request.schoolId = App.getUserInfo().school_id;
        request.classId = App.getUserInfo().class_id;
        request.businessType = 2;
        // resetExist is sent before opening the approval list, with the same request fields as
        // refreshRedPoint.
        AttendanceNetManager.getInstance().resetExist(context, request);
    }

    private void setDateText(String dateTitle) {
        dateTitleText.setText(dateTitle);
    }

    private void initAttendanceViews() {
        centerLayout = (RelativeLayout) findViewById(R.id.center_layout);

        previousMonthButton = (ImageView) findViewById(R.id.previous_month);
        nextMonthButton = (ImageView) findViewById(R.id.next_month);
        dateTitleText = (TextView) findViewById(R.id.choose_date_title);
        replenishSignText = (TextView) findViewById(R.id.replenish_sign);
        lateNumText = (TextView) findViewById(R.id.late_num);
        leaveNumText = (TextView) findViewById(R.id.leave_num);
        unsignInHeader = findViewById(R.id.unsign_in_header);
        leaveEarlyNumText = (TextView) findViewById(R.id.leave_early_num);


        pieChart = (PieChart) findViewById(R.id.pie_chart_with_line);
        attendanceRatioText = (TextView) findViewById(R.id.attendance_ratio);
        attendanceDetailText = (TextView) findViewById(R.id.tv_attendance_detail);
        headerLayout = (RelativeLayout) findViewById(R.id.header_layout);
        absenceGridView = (InternalGridView) findViewById(R.id.absence_grid_view);
        absenceAdapter = new UnsignedPersonAdapter(TeacherAttendanceInMasterActivity.this);
        absenceAdapter.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The view's selected state is the toggle. The set follows it, so add and remove
                // rely on PersonBean equality. The tag must hold the PersonBean for that cell.
                view.setSelected(!view.isSelected());
                AttendanceListResult.PersonBean person = (AttendanceListResult.PersonBean) view.getTag();
                if (view.isSelected()) {
                    ((TextView)view).setTextColor(getResources().getColor(R.color.white));
                    selectedPersons.add(person);
                } else {
                    ((TextView)view).setTextColor(getResources().getColor(R.color.color_666666));
                    selectedPersons.remove(person);
                }
            }
        });
        absenceGridView.setAdapter(absenceAdapter);

        attendanceRatioText.setOnClickListener(this);
        attendanceDetailText.setOnClickListener(this);

    }

    private void setClickListeners() {
        replenishSignText.setOnClickListener(this);
        dateTitleText.setOnClickListener(this);
        previousMonthButton.setOnClickListener(this);
        nextMonthButton.setOnClickListener(this);
        dateTitleText.setOnClickListener(this);
        leaveNumText.setOnClickListener(this);
    }

    /**
     * The span offsets are fixed and do not measure the prefix string. Characters 0–4 are drawn at
     * 10sp, characters 5 up to rateLength + 6 at 20sp, and the rest at 10sp in blue with a
     * URLSpan. For example, with rate "95" the 20sp range is 5..9. Changing R.string.current_day
     * or the "出勤率" text shifts what each range covers.
     */
    private SpannableString buildAttendanceRateSpan(String rate) {
        int rateLength = rate.length();
        String attendanceTip = getResources().getString(R.string.current_day) + "出勤率\n" + rate + "%";
        SpannableString spannableString = new SpannableString(attendanceTip);
        spannableString.setSpan(new AbsoluteSizeSpan(10, true), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(20, true), 5, rateLength + 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(10, true), rateLength + 7, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.BLUE), rateLength + 7, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new URLSpan("http://www.baidu.com"), rateLength + 7, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    // shows or hides the calendar popup under the date title
    public void onTapExit() {
        if (calendarPop == null) {
            CustomCalendarView.selectedDate = selectedDate;
            calendarPop = new CalendarPop(this);
            calendarPop.setBottomLayoutGone();
            popContainer = new RelativeLayout(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            popContainer.addView(calendarPop, lp);
            popContainer.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
            // The popup is created focusable but then set to non-focusable and not
            // outside-touchable. Taps outside it therefore do not dismiss it. It closes only
            // through this toggle, a day pick, or onDestroy.
            popupWindow = new PopupWindow(popContainer, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setFocusable(false);
            popupWindow.setOutsideTouchable(false);
        }
        // Closing restores the day title and hides the month arrows. Opening restores the arrow
        // state last computed by the calendar listener and shows the month title.
        if (popupWindow.isShowing()) {
            setDateText(selectedDate);
            nextMonthButton.setVisibility(View.GONE);
            previousMonthButton.setVisibility(View.GONE);
            popupWindow.dismiss();
        } else {
            nextMonthButton.setVisibility(isSameMonth ? View.GONE : View.VISIBLE);
            previousMonthButton.setVisibility(monthLimitReached ? View.GONE : View.VISIBLE);
            setDateText(currentMonth);
            // On SDK 24 the popup is placed at an absolute y instead of as a drop-down. That y is
            // the status bar height, plus titleBarHeight, plus the header and center layout
            // heights, the first child's top margin and 11dp.
            if (Build.VERSION.SDK_INT == 24) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)centerLayout.getChildAt(0).getLayoutParams();
                popTopOffset = layoutParams.topMargin + (headerLayout.getHeight() + centerLayout.getHeight()) + DensityUtils.dp2px(context,11);
                popupWindow.showAtLocation(dateTitleText, Gravity.NO_GRAVITY, 0,
                        StatusBarUtil.getStatusBarHeight(context) + titleBarHeight + popTopOffset);
            } else {
                popupWindow.showAsDropDown(dateTitleText, 0, DensityUtils.dp2px(this, 10));
            }
            popupWindow.showAsDropDown(dateTitleText, 0, DensityUtils.dp2px(this, 10));
            // The listeners are attached each time the popup opens, after it is shown. Arrow and
            // title updates therefore begin only after the first open.
            calendarPop.setOnCalendarChangeListener(calendarChangeListener);
            calendarPop.setItemClickListener(calendarItemClickListener);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The popup may never have been created, hence the null check. Dismissing it here keeps it
        // from outliving the activity window.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    public void loadAttendanceRate(String date) {
        // Nothing is requested when no user is logged in. The loading state is then never entered.
        if (UserSessionManager.getInstance().isLoggedIn(this)) {
            setLoadingState(contentState);
            AttendanceMonthRequest request = new AttendanceMonthRequest();
            request.schoolId = App.getUserInfo().school_id;
            request.userType = 2;
            request.personId = App.getUserInfo().user_id;
            request.date = date;
            RequestManager.getInstance().request(this, ApiUrls.TEACHER_ATTENDANCE_RATE, request, TeacherAttendanceRateResult.class, new ResponseCallback<TeacherAttendanceRateResult>() {
                @Override
                public void onSuccess(TeacherAttendanceRateResult data) {
                    dismissLoading();
                    //如果有未签到人数
                    if (data.data.noAttendancePersons != null && data.data.noAttendancePersons.size() > 0) {
                        absenceGridView.setVisibility(View.VISIBLE);
                        replenishSignText.setVisibility(View.VISIBLE);
                        unsignInHeader.setVisibility(View.VISIBLE);
                        absenceAdapter.setItems(data.data.noAttendancePersons);
                        absenceAdapter.setHighlighted(true);
                    } else {
                        //如果没有未签到人数
                        absenceGridView.setVisibility(View.GONE);
                        replenishSignText.setVisibility(View.GONE);
                        unsignInHeader.setVisibility(View.GONE);
                    }
                    lateNumText.setText(data.data.lateNum + "");
                    // The late and leave-early panels are clickable only when their count is above
                    // zero. This avoids opening an empty list for a count of 0.
                    if (data.data.lateNum > 0) {
                        findViewById(R.id.late_num_panel).setClickable(true);
                        findViewById(R.id.late_num_panel).setOnClickListener(TeacherAttendanceInMasterActivity.this);
                    } else
                        findViewById(R.id.late_num_panel).setClickable(false);
                    leaveEarlyNumText.setText(data.data.leftNum + "");
                    if (data.data.leftNum > 0) {
                        findViewById(R.id.leave_early_num_panel).setClickable(true);
                        findViewById(R.id.leave_early_num_panel).setOnClickListener(TeacherAttendanceInMasterActivity.this);
                    } else
                        findViewById(R.id.leave_early_num_panel).setClickable(false);
                    statisticsHelper.setArrivedCount(data.data.attendanceNum);
                    statisticsHelper.setAbsentCount(data.data.noAttendanceNum);

                    // Zero present and zero absent is treated as a rest day. The ratio text then
                    // shows a message instead of a percentage, and the detail link is hidden.
                    if (data.data.attendanceNum == 0 && data.data.noAttendanceNum == 0) {
                        attendanceRatioText.setText("本日为休息日");
                        attendanceDetailText.setVisibility(View.INVISIBLE);
                    } else {
                        attendanceRatioText.setText(buildAttendanceRateSpan(data.data.attendanceRate + ""));
                        attendanceDetailText.setVisibility(View.VISIBLE);
                    }

                    // The chart is styled after both counts are set, so it draws from the current
                    // response.
                    statisticsHelper.styleChart(pieChart);

                }

                @Override
                public void onError(int code, Object data) {
                    dismissLoading();
                }
            });
        }
    }

    public void loadLeaveNum() {
        final AttendanceMonthRequest request = new AttendanceMonthRequest();
        request.personId = App.getUserInfo().user_id;
        request.userType = 2;
        request.schoolId = App.getUserInfo().school_id;
        // selectedDate is read when the request is built. Callers must update the field before
        // calling this method.
        request.date = selectedDate;
        RequestManager.getInstance().request(this, ApiUrls.CHILDREN_ATTENDANCE_RATE, request, ChildrenAttendanceRateResult.class, new ResponseCallback<ChildrenAttendanceRateResult>() {
            @Override
            public void onSuccess(ChildrenAttendanceRateResult data) {
                // The count is hidden first so that a previous day's value does not remain. It is
                // shown only for user types 2 or 3 with at least one leave.
                leaveNumText.setVisibility(View.GONE);
                if ((App.getAppType() == 2 || App.getAppType() == 3) && data.data.leaveNum > 0) {
                    leaveNumText.setVisibility(View.VISIBLE);
                    leaveNumText.setText("今日请假" + data.data.leaveNum + "人");
                }
            }

            @Override
            public void onError(int code, Object data) {

            }
        });
    }

    private void showReplenishDialog() {
        // 15 is passed to the dialog factory as it stands. The entered remark becomes the request
        // note.
        AttendancePlenishSignRemarkDialog plenishSignDialog = AttendancePlenishSignRemarkDialog.newInstance(15);
        plenishSignDialog.showDialog(getSupportFragmentManager(), "attendance_plenish_sign_remark");
        plenishSignDialog.setListener(new AttendancePlenishSignRemarkDialog.OnRemarkSubmitListener() {
            @Override
            public void onSubmit(String remark) {
                submitReplenishSign(remark);
                //增加神策的点击事件
                SCHelperUtil.getInstance().track_click(context, SCHelperUtil.EventType.element_click.toString(), "补签提交", "老师考勤");

            }
        });
    }

    private void submitReplenishSign(String note) {
        // With nothing selected, only a toast is shown and no request is sent.
        if (selectedPersons.size() == 0) {
            Toast.makeText(this, "请选择补签人员", Toast.LENGTH_LONG).show();
        } else {
            setLoadingState(contentState);
            ReplenishSignRequest request = new ReplenishSignRequest();
            request.presidentId = App.getUserInfo().user_id;
            if (request.persons != null) {
                request.persons.clear();
            }
            request.personId = App.getUserInfo().user_id;
            request.userType = 2;

            // The request holds the activity's selectedPersons set itself, not a snapshot. That
            // set is cleared only after a successful reply.
            request.persons = selectedPersons;
            request.schoolId = App.getUserInfo().school_id;
            request.schoolIdName = App.getUserInfo().school_name;
            request.date = selectedDate;
            request.operater = App.getUserInfo().user_id;
            request.operaterName = App.getUserInfo().name;
            request.origin = 1;
            request.note = note;
            RequestManager.getInstance().request(this, ApiUrls.REPLENISH_SIGN, request, ReplenishResult.class, new ResponseCallback<ReplenishResult>() {
                @Override
                public void onSuccess(ReplenishResult data) {
                    // On success, the selection is cleared and the day reloads, so the newly
                    // signed persons leave the absent list. On failure, the server message is
                    // shown and the selection is kept.
                    dismissLoading(); if (data.ret) {
                        Toast.makeText(TeacherAttendanceInMasterActivity.this, "补签成功", Toast.LENGTH_SHORT).show();
                        selectedPersons.clear();
                        loadAttendanceRate(selectedDate);
                    } else {
                        Toast.makeText(TeacherAttendanceInMasterActivity.this, data.msg, Toast.LENGTH_SHORT).show();
                    }
                }
                @Override
                public void onError(int code, Object data) {
                    dismissLoading();
                }
            });
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_teacher_attendance_in_master;
    }

    @Override
    public boolean hasTitleBar() {
        return false;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int viewId = view.getId();
        if (viewId == R.id.btn_right2) {
            BundleParamsBean paramsBean = new BundleParamsBean();
            paramsBean.addParam("bind_type", 1006);
            paramsBean.addParam("title", getString(R.string.self_bind));
            ActivityNavigator.startActivityWithParams(context, RelationListFrg.class, paramsBean);
        } else if (viewId == R.id.img_left) {
            finish();
        } else if (viewId == R.id.btn_attendance_right) {
            sendApprovalRequest();
            AskLeaveReviewAct.start(context, 1, 4);
            SCHelperUtil.getInstance().track_click(context, SCHelperUtil.EventType.element_click.toString(), "请假审批", "老师考勤");
        } else if (viewId == R.id.choose_date_title) {
            SCHelperUtil.getInstance().track_click(context, SCHelperUtil.EventType.element_click.toString(), "日历或日期", "老师考勤");

            onTapExit();
        } else if (viewId == R.id.replenish_sign) {
            SCHelperUtil.getInstance().track_click(context, SCHelperUtil.EventType.element_click.toString(), "补签", "老师考勤");

            showReplenishDialog();
        } else if (viewId == R.id.next_month) {
            // Rapid repeat taps on either arrow are ignored. calendarPop is created only on the
            // first tap of the date title.
            if (!ClickThrottle2.isRapidClick())
                calendarPop.collapseCalendar();
        } else if (viewId == R.id.previous_month) {
            if (!ClickThrottle2.isRapidClick())
                calendarPop.expandCalendar();
        } else if (viewId == R.id.late_num_panel) {
            LateTeacherListActivity.launch(this, selectedDate);
        } else if (viewId == R.id.leave_early_num_panel) {
            LeaveTeacherListActivity.launch(this, selectedDate);
        } else if (viewId == R.id.attendance_ratio) {
            SCHelperUtil.getInstance().track_click(context, SCHelperUtil.EventType.element_click.toString(), "查看详情", "老师考勤");
            TeacherPunchedInMasterActivity.start(this, selectedDate);
        } else if (viewId == R.id.tv_attendance_detail) {
            SCHelperUtil.getInstance().track_click(context, SCHelperUtil.EventType.element_click.toString(), "查看详情", "老师考勤");
            TeacherPunchedInMasterActivity.start(this, selectedDate);
        } else if (viewId == R.id.leave_num) {
            SCHelperUtil.getInstance().track_click(context, SCHelperUtil.EventType.element_click.toString(), "今日请假", "老师考勤");
            // Leave review opens for the chosen day, not for the current date, even though the
            // label reads today.
            AskLeaveReviewAct.start(context, 2, 2, selectedDate);
        }
    }

}
