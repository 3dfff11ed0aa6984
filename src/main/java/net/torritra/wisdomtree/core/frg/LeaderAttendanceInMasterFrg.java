package net.torritra.wisdomtree.core.frg;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.PieChart;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

import net.torritra.utils.DateUtils;
import net.torritra.widget.DensityUtils;
import net.torritra.widget.InternalGridView;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.act.AskLeaveReviewAct;
import net.torritra.wisdomtree.core.attendance.AttendancePieChartHelper;
import net.torritra.wisdomtree.core.attendance.CustomCalendarView;
import net.torritra.wisdomtree.core.attendance.adapter.UnsignedPersonAdapter;
import net.torritra.wisdomtree.core.attendance.bean.AttendanceListResult;
import net.torritra.wisdomtree.core.attendance.bean.AttendanceMonthRequest;
import net.torritra.wisdomtree.core.attendance.bean.ReplenishResult;
import net.torritra.wisdomtree.core.attendance.bean.ReplenishSignRequest;
import net.torritra.wisdomtree.core.attendance.bean.TeacherAttendanceRateResult;
import net.torritra.wisdomtree.core.attendance.master.TeacherPunchedInMasterActivity;
import net.torritra.wisdomtree.core.attendance.popwindow.CalendarPop;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.dialog.AttendancePlenishSignRemarkDialog;
import net.torritra.wisdomtree.core.net.manager.AttendanceNetManager;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.utils.ClickThrottle2;
import net.torritra.wisdomtree.core.utils.StatusBarUtil;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.NetRequestClient;
import net.torritra.wisdomtree.net.ResponseCallback;

public class LeaderAttendanceInMasterFrg extends BaseFrg {
    private TextView chooseDateTitle;

    // 月历对象
    CalendarPop calendarPop;

    // 日历弹出窗口对象
    private PopupWindow calendarPopup;
    private RelativeLayout popupContainer;
    private PieChart pieChart; // 饼图对象
    private TextView replenishSign; // 补签

    private RelativeLayout centerLayout;

    private TextView lateNum; // 迟到数目
    private TextView leaveEarlyNum; // 早退数目
    private ImageView previousMonth; // 上月按钮
    private ImageView nextMonth; // 下月按钮
    private View unsignInHeader; // 未签到，榜单提示
    private InternalGridView absenceGrid; // 缺勤名单
    private UnsignedPersonAdapter absenceAdapter;
    private TextView attendanceRatio;
    private TextView attendanceDetail;

    private String selectedDate; // 选择的日期
    String selectedMonth; // 选择的月份
    private Set<AttendanceListResult.PersonBean> selectedPersons = new HashSet<>(); // 选择用于补签的人数名单
    private AttendancePieChartHelper attendanceChart;

    private int popupOffset;
    private boolean isCurrentMonth = true;
    private boolean reachedMonthLimit;

    @Override
    public int contentView() {
        return R.layout.frg_leader_attendance_in_master;
    }

    @Override
    public boolean titleBarVisible() {
        return false;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        initViews();

        attendanceChart = new AttendancePieChartHelper(mContext);
        bindClickListeners();

        selectedDate = DateUtils.formatMillis(Calendar.getInstance().getTimeInMillis(), "yyyy-MM-dd");
        selectedMonth = DateUtils.formatMillis(Calendar.getInstance().getTimeInMillis(), "yyyy-MM");

        loadAttendance(selectedDate);
        setDateTitle(selectedDate);
    }

    /**
     * Both requests use user type 3; this month request also sends the class id and business type
     * 2.
     */
    private void requestAttendanceMonth() {
        AttendanceMonthRequest request = new AttendanceMonthRequest();
        request.personId = App.getUserInfo().user_id;
        request.userType = 3;
        request.schoolId = App.getUserInfo().school_id;
        request.classId = App.getUserInfo().class_id;
        request.businessType = 2;
        AttendanceNetManager.getInstance().resetExist(mContext, request);
    }

    private void setDateTitle(String dateStr) {
        chooseDateTitle.setText(dateStr);
    }

    private void initViews() {
        centerLayout = (RelativeLayout) findViewById(R.id.center_layout);
        previousMonth = (ImageView) findViewById(R.id.previous_month);
        nextMonth = (ImageView) findViewById(R.id.next_month);
        chooseDateTitle = (TextView) findViewById(R.id.choose_date_title);
        replenishSign = (TextView) findViewById(R.id.replenish_sign);
        lateNum = (TextView) findViewById(R.id.late_num);
        unsignInHeader = findViewById(R.id.unsign_in_header);
        leaveEarlyNum = (TextView) findViewById(R.id.leave_early_num);
        pieChart = (PieChart) findViewById(R.id.pie_chart_with_line);
        attendanceRatio = (TextView) findViewById(R.id.attendance_ratio);
        attendanceDetail = (TextView) findViewById(R.id.tv_attendance_detail);

        absenceGrid = (InternalGridView) findViewById(R.id.absence_grid_view);
        absenceAdapter = new UnsignedPersonAdapter(mContext);
        absenceAdapter.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selection state is kept on the view itself and mirrored into selectedPersons;
                // the set dedupes repeated taps on the same person.
                v.setSelected(!v.isSelected());
                AttendanceListResult.PersonBean p = (AttendanceListResult.PersonBean) v.getTag();
                if (v.isSelected()) {
                    ((TextView) v).setTextColor(getResources().getColor(R.color.white));
                    selectedPersons.add(p);
                } else {
                    ((TextView) v).setTextColor(getResources().getColor(R.color.color_666666));
                    selectedPersons.remove(p);
                }
            }
        });
        absenceGrid.setFocusable(false);
        absenceGrid.setAdapter(absenceAdapter);
    }

    private void bindClickListeners() {
        replenishSign.setOnClickListener(this);
        chooseDateTitle.setOnClickListener(this);
        previousMonth.setOnClickListener(this);
        nextMonth.setOnClickListener(this);
        chooseDateTitle.setOnClickListener(LeaderAttendanceInMasterFrg.this);
        attendanceRatio.setOnClickListener(this);
        attendanceDetail.setOnClickListener(this);
    }

    /**
     * 生成出勤率文本
     *
     * @param rate 出勤率
     * @return 出勤率格式化文本
     */
    private SpannableString buildRateText(String rate) {
        // The span offsets assume the prefix from R.string.current_day is two characters, so
        // "当日出勤率\n" spans 0..6 and the rate starts at index 6; changing that string or the literal
        // shifts every span.
        int rateLength = rate.length();
        SpannableString ss = new SpannableString(getResources().getString(R.string.current_day) + "出勤率\n"
                + rate + "%");
        // Indices 0..5 cover the five-character heading in 10dip; the newline at index 5 then
        // falls into the 20dip span that follows.
        ss.setSpan(new AbsoluteSizeSpan(10, true), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 设置字体大小 true表示前面的字体大小单位为dip
        ss.setSpan(new AbsoluteSizeSpan(20, true), 5, rateLength + 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // For a rate of "95" (length 2) the text is eight characters before the rate plus "95%",
        // so rateLength + 7 = 9 marks the character before the trailing "%", and the last two
        // characters get the small blue link style.
        ss.setSpan(new AbsoluteSizeSpan(10, true), rateLength + 7, ss.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(Color.BLUE), rateLength + 7, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 设置前景色为蓝色
        ss.setSpan(new URLSpan("http://www.baidu.com"), rateLength + 7, ss.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置超链接
        return ss;
    }

    public void showCalendarPopup() {
        // The popup and its calendar view are built once and reused; the selected date is pushed
        // into CustomCalendarView only on this first build.
        if (calendarPop == null) {
            CustomCalendarView.selectedDate = selectedDate;
            calendarPop = new CalendarPop(mContext);
            calendarPop.setBottomLayoutGone();
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            popupContainer = new RelativeLayout(mContext);
            popupContainer.addView(calendarPop, layoutParams);
            popupContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent));
            calendarPopup = new PopupWindow(popupContainer, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            calendarPopup.setFocusable(false);
            calendarPopup.setOutsideTouchable(false);
        }
        // Clicking the title toggles the popup; while it is open the title shows the month, and
        // once it is closed it shows the selected day again.
        if (!calendarPopup.isShowing()) { // 显示
            // No next-month button on the current month, since later months are not offered.
            nextMonth.setVisibility(isCurrentMonth ? View.GONE : View.VISIBLE);
            previousMonth.setVisibility(reachedMonthLimit ? View.GONE : View.VISIBLE);
            setDateTitle(selectedMonth);
            // On API level 24 the popup is placed with an absolute y computed from the layout
            // heights, the title height and the status bar height instead of relying on the
            // drop-down anchor position.
            if (Build.VERSION.SDK_INT == 24) {
                RelativeLayout.LayoutParams chartParams = (RelativeLayout.LayoutParams) centerLayout.getChildAt(0)
                        .getLayoutParams();
                // The 48dp and 11dp terms are fixed spacing added to the center layout height and
                // the first child's top margin when computing the popup position.
                int popupY = centerLayout.getHeight() + DensityUtils.dpToPx(mContext, 48) + chartParams.topMargin
                        + DensityUtils.dpToPx(mContext, 11);
                popupOffset = popupY;
                calendarPopup.showAtLocation(chooseDateTitle, Gravity.NO_GRAVITY, 0,
                        popupY + titleHeight + StatusBarUtil.getStatusBarHeight(mContext));
            } else {
                calendarPopup.showAsDropDown(chooseDateTitle, 0, DensityUtils.dpToPx(mContext, 10));
            }
            // This drop-down call runs on every version, after the branch above has already shown
            // the popup.
            calendarPopup.showAsDropDown(chooseDateTitle, 0, DensityUtils.dpToPx(mContext, 10));
            calendarPop.setOnCalendarChangeListener(onMonthChangeListener);
            calendarPop.setItemClickListener(onDayClickListener);
        } else { // 关闭
            setDateTitle(selectedDate);
            nextMonth.setVisibility(View.GONE);
            previousMonth.setVisibility(View.GONE);
            calendarPopup.dismiss();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The popup is owned by this fragment, so it is dismissed when the fragment is hidden or
        // its view is destroyed so it does not outlive the page.
        if (hidden && calendarPopup != null) {
            calendarPopup.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (calendarPopup != null) {
            calendarPopup.dismiss();
        }
    }

    CustomCalendarView.OnCalendarChangeListener onMonthChangeListener = new CustomCalendarView.OnCalendarChangeListener() {
        @Override
        public void onCalendarChanged(Calendar displayCalendar, Calendar currentCalendar) {
            // A month only counts as current when both year and month match, so the same month of
            // another year is not treated as current.
            if (currentCalendar.get(Calendar.YEAR) == displayCalendar.get(Calendar.YEAR)) {
                isCurrentMonth = (currentCalendar.get(Calendar.MONTH) == displayCalendar.get(Calendar.MONTH));
            } else {
                isCurrentMonth = false;
            }
            // Months are counted as year * 12 + month, so the distance works across a year
            // boundary: December 2023 shown against February 2024 gives (2024*12+1) - (2023*12+11)
            // = 2. Three or more months back hides the previous-month button, which keeps browsing
            // to the current month and the three before it.
            reachedMonthLimit = (currentCalendar.get(Calendar.YEAR) * 12 + currentCalendar.get(Calendar.MONTH)
                    - displayCalendar.get(Calendar.YEAR) * 12 - displayCalendar.get(Calendar.MONTH)) >= 3;
            previousMonth.setVisibility(reachedMonthLimit ? View.GONE : View.VISIBLE);
            nextMonth.setVisibility(isCurrentMonth ? View.GONE : View.VISIBLE);
            selectedMonth = DateUtils.formatMillis(displayCalendar.getTimeInMillis(), "yyyy-MM");
            setDateTitle(selectedMonth);
        }
    };

    /**
     * Picking a day closes the popup and reloads attendance for that day; selectedPersons is also
     * cleared here.
     */
    CustomCalendarView.OnItemClickListener onDayClickListener = new CustomCalendarView.OnItemClickListener() {
        @Override
        public void onItemClick(Calendar cal) {
            nextMonth.setVisibility(View.GONE);
            previousMonth.setVisibility(View.GONE);
            calendarPopup.dismiss();
            selectedDate = DateUtils.formatMillis(cal.getTimeInMillis(), "yyyy-MM-dd");
            selectedPersons.clear();
            setDateTitle(selectedDate);
            loadAttendance(selectedDate);
        }
    };

    public void loadAttendance(final String date) {
        // Nothing is requested unless a user is logged in, because the request fields come from
        // App.getUserInfo().
        if (!UserSessionManager.getInstance().isLoggedIn(mContext))
            return;
        showLoadingFrame(LOADING_FRAME_POST);
        AttendanceMonthRequest request = new AttendanceMonthRequest();
        request.schoolId = App.getUserInfo().school_id;
        request.userType = 3;
        request.personId = App.getUserInfo().user_id;
        request.date = date;
        NetRequestClient.getInstance().request(mContext, ApiUrls.TEACHER_ATTENDANCE_RATE, request, TeacherAttendanceRateResult.class,
                new ResponseCallback<TeacherAttendanceRateResult>() {
                    @Override
                    public void onSuccess(TeacherAttendanceRateResult result) {
                        dismissLoadingFrame();

                        // A null or empty absence list hides the list, its header and the
                        // replenish button together, so the replenish button cannot appear without
                        // any persons to pick.
                        if (result.data.noAttendancePersons == null || result.data.noAttendancePersons.size() <= 0) {
                            absenceGrid.setVisibility(View.GONE);
                            replenishSign.setVisibility(View.GONE);
                            unsignInHeader.setVisibility(View.GONE);
                        } else {
                            // 榜单提示语
                            absenceGrid.setVisibility(View.VISIBLE);
                            replenishSign.setVisibility(View.VISIBLE);
                            unsignInHeader.setVisibility(View.VISIBLE);

                            absenceAdapter.setItems(result.data.noAttendancePersons);
                            absenceAdapter.setHighlighted(true);
                        }
                        lateNum.setText(result.data.lateNum + "");
                        // The late and early-leave panels only become clickable when their count
                        // is above zero.
                        if (result.data.lateNum > 0) {
                            findViewById(R.id.late_num_panel).setClickable(true);
                            findViewById(R.id.late_num_panel).setOnClickListener(LeaderAttendanceInMasterFrg.this);

                        } else {
                            findViewById(R.id.late_num_panel).setClickable(false);
                        }
                        leaveEarlyNum.setText(result.data.leftNum + "");
                        if (result.data.leftNum > 0) {
                            findViewById(R.id.leave_early_num_panel).setClickable(true);
                            findViewById(R.id.leave_early_num_panel).setOnClickListener(LeaderAttendanceInMasterFrg.this);
                        } else {
                            findViewById(R.id.leave_early_num_panel).setClickable(false);
                        }
                        attendanceChart.setArrivedCount(result.data.attendanceNum);
                        attendanceChart.setAbsentCount(result.data.noAttendanceNum);
                        // Zero arrived and zero absent is treated as a rest day, and no rate is
                        // shown.
                        if (result.data.attendanceNum == 0 && result.data.noAttendanceNum == 0) {
                            attendanceRatio.setText("本日为休息日");
                        } else {
                            attendanceRatio.setText(buildRateText("" + result.data.attendanceRate));
                        }
                        // The chart is styled only after both counts have been set on the helper.
                        attendanceChart.styleChart(pieChart);
                    }

                    @Override
                    public void onError(int errorType, Object errorObj) {
                        dismissLoadingFrame();
                    }
                });
    }

    /**
     * The argument 15 is passed to the remark dialog unchanged, and submission goes through
     * submitReplenish.
     */
    private void showReplenishDialog() {
        AttendancePlenishSignRemarkDialog d = AttendancePlenishSignRemarkDialog.newInstance(15);
        d.showDialog(getFragmentManager(), "attendance_plenish_sign_remark");
        d.setListener(new AttendancePlenishSignRemarkDialog.OnRemarkSubmitListener() {
            @Override
            public void onSubmit(String text) {
                submitReplenish(text);
                SCHelperUtil.getInstance().track_click(mContext, SCHelperUtil.EventType.element_click.toString(), "补签提交",
                        "园领导考勤");

            }
        });
    }

    private void submitReplenish(String text) {
        // An empty selection stops the request with a prompt, so the server never gets an empty
        // person list.
        if (selectedPersons.size() == 0) {
            Toast.makeText(mContext, "请选择补签人员", Toast.LENGTH_LONG).show();
        } else {
            showLoadingFrame(LOADING_FRAME_POST);
            ReplenishSignRequest request = new ReplenishSignRequest();
            request.presidentId = App.getUserInfo().user_id;
            if (request.persons != null) {
                request.persons.clear();
            }
            request.personId = App.getUserInfo().user_id;
            request.userType = 3;
            // The request holds the live selectedPersons set, not a copy, and the set is only
            // cleared after a successful result.
            request.persons = selectedPersons;
            request.schoolId = App.getUserInfo().school_id;
            request.schoolIdName = App.getUserInfo().school_name;
            request.date = selectedDate;
            request.operater = App.getUserInfo().user_id;
            request.operaterName = App.getUserInfo().name;
            request.origin = 1;
            request.note = text;
            NetRequestClient.getInstance().request(mContext, ApiUrls.REPLENISH_SIGN, request, ReplenishResult.class,
                    new ResponseCallback<ReplenishResult>() {
                        @Override
                        public void onSuccess(ReplenishResult result) {
                            dismissLoadingFrame();
                            if (result.ret) {
                                Toast.makeText(mContext, "补签成功", Toast.LENGTH_SHORT).show();
                                // After success the selection is cleared and the day is reloaded,
                                // so the replenished persons leave the absence list.
                                selectedPersons.clear();
                                loadAttendance(selectedDate);
                            } else {
                                Toast.makeText(mContext, result.msg, Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onError(int errorType, Object errorObj) {
                            dismissLoadingFrame();
                        }
                    });
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.btn_right_btn) {
            BundleParamsBean bp = new BundleParamsBean();
            bp.addParam("bind_type", 1006);
            bp.addParam("title", getString(R.string.self_bind));
            ActivityNavigator.startActivityWithParams(mContext, RelationListFrg.class, bp);
        } else if (id == R.id.img_left) {
            getActivity().finish();
        } else if (id == R.id.btn_attendance_right) {
            requestAttendanceMonth();
            AskLeaveReviewAct.start(mContext, 1, 4);
            SCHelperUtil.getInstance().track_click(mContext, SCHelperUtil.EventType.element_click.toString(), "请假审批",
                    "老师考勤");
        } else if (id == R.id.choose_date_title) {
            SCHelperUtil.getInstance().track_click(mContext, SCHelperUtil.EventType.element_click.toString(), "日历或日期",
                    "老师考勤");
            showCalendarPopup();
        } else if (id == R.id.replenish_sign) {
            SCHelperUtil.getInstance().track_click(mContext, SCHelperUtil.EventType.element_click.toString(), "补签",
                    "老师考勤");
            showReplenishDialog();
        } else if (id == R.id.next_month) {
            // ClickThrottle drops rapid repeat taps so one tap moves the calendar only once. These
            // buttons are only visible while the popup is open, which is when calendarPop exists.
            if (!ClickThrottle2.isRapidClick())
                calendarPop.collapseCalendar();
        } else if (id == R.id.previous_month) {
            if (!ClickThrottle2.isRapidClick())
                calendarPop.expandCalendar();
        } else if (id == R.id.late_num_panel || id == R.id.leave_early_num_panel) {
            // 迟到、早退面板点击不做处理
        } else if (id == R.id.attendance_ratio) {
            SCHelperUtil.getInstance().track_click(mContext, SCHelperUtil.EventType.element_click.toString(), "查看详情",
                    "老师考勤");
            TeacherPunchedInMasterActivity.start(getActivity(), selectedDate);
        } else if (id == R.id.tv_attendance_detail) {
            SCHelperUtil.getInstance().track_click(mContext, SCHelperUtil.EventType.element_click.toString(), "查看详情",
                    "老师考勤");
            TeacherPunchedInMasterActivity.start(getActivity(), selectedDate);
        } else if (id == R.id.leave_num) {
            SCHelperUtil.getInstance().track_click(mContext, SCHelperUtil.EventType.element_click.toString(), "今日请假",
                    "老师考勤");
            AskLeaveReviewAct.start(mContext, 2, 2,
                    selectedDate);
        }
    }

}
