package net.torritra.wisdomtree.core.attendance.teacher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.torritra.utils.DateUtils;
import net.torritra.utils.image2.ImageLoaderUtil;
import net.torritra.utils.image2.ImageOptionsFactory;
import net.torritra.utils.media.album.PictureBean;
import net.torritra.widget.DensityUtils;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.act.AskLeaveRecordAct;
import net.torritra.wisdomtree.core.act.AskLeaveTeApplyAct;
import net.torritra.wisdomtree.core.act.PhotoBrowserAct;
import net.torritra.wisdomtree.core.attendance.AttendanceDetailActivity;
import net.torritra.wisdomtree.core.attendance.CustomCalendarView;
import net.torritra.wisdomtree.core.attendance.bean.AttendanceDayResult;
import net.torritra.wisdomtree.core.attendance.bean.AttendanceMonthRequest;
import net.torritra.wisdomtree.core.attendance.bean.AttendanceMonthResult;
import net.torritra.wisdomtree.core.attendance.bean.MonthAttendanceRateResult;
import net.torritra.wisdomtree.core.attendance.delegate.AttendanceRequestType;
import net.torritra.wisdomtree.core.attendance.popwindow.CalendarPop;
import net.torritra.wisdomtree.core.base.BaseFragAct;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.frg.RelationListFrg;
import net.torritra.wisdomtree.core.net.manager.AttendanceNetManager;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.utils.StatusBarUtil;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;

public class TeacherAttendanceActivity extends BaseFragAct {

    WindowManager windowManager;
    private TextView chooseDateTitleView;
    private ImageView nextMonthView;
    private ImageView previousMonthView;
    private LinearLayout headerLayout;

    private RelativeLayout popupContainer;
    private int popupYOffset;
    private boolean isCurrentMonth = true;
    private boolean isPreviousMonthLimited = false;

    public int fromClient;

    private View masterLayout;
    private View masterEmptyLayout;

    public AttendanceRequestType roleType;

    private TextView attendanceDaysView;
    private PunchCardAdapter adapter;
    private RecyclerView punchCardList;
    private View emptyView;
    private ImageView emptyPicView;
    private TextView emptyTipView;

    private ArrayList<PictureBean> pictureList = new ArrayList<>();

    private TextView tv_later_num, tv_absence_num, tv_leave_num, tv_card_record, tv_leave_record;
    private ImageView img_red_point;

    private int personId;
    private String personName;

    public int firstSectionCount = 0;
    public int secondSectionCount = 0;
    private RelativeLayout centerLayout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_attendance_teacher;
    }

    @Override
    public boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        roleType = AttendanceRequestType.TEACHER;

        Intent intent = getIntent();
        fromClient = intent.getIntExtra("from_client", 0);
        // Without a person id the logged-in user's id is used; the title falls back to "我".
        personId = intent.getIntExtra("person_id", App.getUserInfo().user_id);
        personName = intent.getStringExtra("person_name");
        chosenDay = intent.getStringExtra("choose_day");
        if (TextUtils.isEmpty(personName)) {
            personName = "我";
        }

        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        applyTitleWithBack(personName + "的考勤", true);

        initViews();
        bindClickListeners();

        if (TextUtils.isEmpty(chosenDay)) {
            chosenDay = DateUtils.formatMillis(Calendar.getInstance().getTimeInMillis(), "yyyy-MM-dd");
        } else {
            // A "yyyy-MM-dd" date gives "yyyy-MM" by cutting at the last dash; without a dash,
            // currentMonth stays empty and is set to this month below.
            int dayIndex = chosenDay.lastIndexOf("-");
            if (dayIndex > 0) {
                currentMonth = chosenDay.substring(0, dayIndex);
                // Decides whether the next-month arrow starts hidden when the calendar first
                // opens.
                isCurrentMonth = DateUtils.formatMillis(Calendar.getInstance().getTimeInMillis(), "yyyy-MM").equals(currentMonth);
            }
        }
        // Covers both the case with no chosen day and one with no dash in it.
        if (TextUtils.isEmpty(currentMonth)) {
            currentMonth = DateUtils.formatMillis(Calendar.getInstance().getTimeInMillis(), "yyyy-MM");
        }
        setDateTitle(chosenDay);

        checkPunchCardBinding();
        // Client type 3 hides the right button and common bar; other types get the leave-request
        // button in the title bar instead.
        if (App.getAppType() == 3) {
            if (findViewById(net.torritra.utils.R.id.btn_right_btn) != null) {
                findViewById(net.torritra.utils.R.id.btn_right_btn).setVisibility(View.GONE);
            }
            if (findViewById(R.id.ll_commen_bar) != null) {
                findViewById(R.id.ll_commen_bar).setVisibility(View.GONE);
            }
        } else {
            applyTitleWithLeftIconAndButton("我的考勤",
                    R.drawable.icon_back, "请假");
        }

        SCHelperUtil.getInstance()
                .track_app_browse(context, "我的考勤", "", "", "", "");
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadRedPoint();
    }

    private void loadRedPoint() {
        AttendanceMonthRequest request = new AttendanceMonthRequest();
        // The red-point and record-reset requests always use the logged-in user, not personId.
        request.personId = App.getUserInfo().user_id;
        request.userType = App.getAppType();
        request.schoolId = App.getUserInfo().school_id;
        request.classId = App.getUserInfo().class_id;
        request.businessType = 1;
        AttendanceNetManager.getInstance()
                            .getAttendanceRate(context, request,
                                    new AttendanceNetManager.AttendanceCallback() {
                                        @Override
                                        public void onResult(boolean sRedPoint) {
                                            if (sRedPoint) {
                                                img_red_point.setVisibility(View.VISIBLE);
                                            } else {
                                                img_red_point.setVisibility(View.GONE);
                                            }
                                        }

                                        @Override
                                        public void onError(int errorType, Object errorMsg) {
                                        }
                                    });
    }

    private void sendAttendanceRecordRequest() {
        AttendanceMonthRequest request = new AttendanceMonthRequest();
        request.personId = App.getUserInfo().user_id;
        request.userType = App.getAppType();
        request.schoolId = App.getUserInfo().school_id;
        request.classId = App.getUserInfo().class_id;
        request.businessType = 1;
        AttendanceNetManager.getInstance()
                            .resetExist(context, request);
    }

    private void setDateTitle(String dateTitle) {
        this.chooseDateTitleView.setText(dateTitle);
    }

    private void initViews() {
        masterEmptyLayout = findViewById(R.id.master_empty_layout);
        masterLayout = findViewById(R.id.master_layout);

        headerLayout = (LinearLayout) findViewById(R.id.header_layout);
        centerLayout = (RelativeLayout) findViewById(R.id.center_layout);
        previousMonthView = (ImageView) findViewById(R.id.previous_month);
        nextMonthView = (ImageView) findViewById(R.id.next_month);
        emptyView = findViewById(R.id.empty_view);

        emptyPicView = (ImageView) findViewById(R.id.empty_pic_tip);
        emptyTipView = (TextView) findViewById(R.id.empty_tip);

        attendanceDaysView = (TextView) findViewById(R.id.attendance_days);
        adapter = new PunchCardAdapter();

        chooseDateTitleView = (TextView) findViewById(R.id.choose_date_title);
        punchCardList = (RecyclerView) findViewById(R.id.punch_card_list);
        punchCardList.setHasFixedSize(true);
        punchCardList.setLayoutManager(new LinearLayoutManager(this));
        punchCardList.setAdapter(adapter);

        tv_later_num = (TextView) findViewById(R.id.tv_later_num);
        tv_absence_num = (TextView) findViewById(R.id.tv_absence_num);
        tv_leave_num = (TextView) findViewById(R.id.tv_leave_num);

        tv_card_record = (TextView) findViewById(R.id.tv_card_record);
        tv_leave_record = (TextView) findViewById(R.id.tv_leave_record);
        img_red_point = (ImageView) findViewById(R.id.img_red_point);
        tv_leave_record.setOnClickListener(this);

        tv_card_record.setOnClickListener(this);
    }

    private void bindClickListeners() {
        chooseDateTitleView.setOnClickListener(this);
        nextMonthView.setOnClickListener(this);
        previousMonthView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.btn_right_btn) {
            if (App.getAppType() == 2) {
                SCHelperUtil.getInstance()
                            .track_click(context,
                                    SCHelperUtil.EventType.element_click.toString(), "请假",
                                    "老师考勤");
            }
            AskLeaveTeApplyAct.start(context);
        } else if (id == R.id.btn_left) {
            this.onTapExit();
        } else if (id == R.id.choose_date_title) {
            if (App.getAppType() == 2) {
                SCHelperUtil.getInstance()
                            .track_click(context,
                                    SCHelperUtil.EventType.element_click.toString(), "日历或日期",
                                    "老师考勤");
            }
            if (App.getAppType() == 3) {
                SCHelperUtil.getInstance()
                            .track_click(context,
                                    SCHelperUtil.EventType.element_click.toString(), "日历或日期",
                                    "园长考勤");
            }
            this.toggleCalendarPop();
        } else if (id == R.id.next_month) {
            setLoadingState(contentState);
            this.calendarPop.collapseCalendar();
        } else if (id == R.id.previous_month) {
            setLoadingState(contentState);
            this.calendarPop.expandCalendar();
        } else if (id == R.id.bind_punch_card) {
            BundleParamsBean bindbpb = new BundleParamsBean();
            bindbpb.addParam("title", getString(R.string.self_bind));
            if (App.getAppType() == 2) {
                bindbpb.addParam("bind_type", 1002);
                ActivityNavigator.startActivityForResultWithParams(this, RelationListFrg.class,
                        bindbpb, 257);
            } else if (App.getAppType() == 3) {
                bindbpb.addParam("bind_type", 1006);
                ActivityNavigator.startActivityForResultWithParams(this, RelationListFrg.class,
                        bindbpb, 257);
            }
        } else if (id == R.id.tv_leave_record) {
            if (App.getAppType() == 2) {
                SCHelperUtil.getInstance()
                            .track_click(context,
                                    SCHelperUtil.EventType.element_click.toString(), "请假记录",
                                    "老师考勤");
            }
            sendAttendanceRecordRequest();
            AskLeaveRecordAct.start(context);
        } else if (id == R.id.tv_card_record) {
            if (App.getAppType() == 2) {
                SCHelperUtil.getInstance()
                            .track_click(context,
                                    SCHelperUtil.EventType.element_click.toString(), "打卡记录",
                                    "老师考勤");
            }
            AttendanceDetailActivity.start(TeacherAttendanceActivity.this, chosenDay,
                    fromClient, personId);
        }
    }

    /**
     * Back first closes an open calendar and restores the title and arrows; only a second back
     * finishes the activity.
     */
    public void onTapExit() {
        if (calendarPopupWindow != null && calendarPopupWindow.isShowing()) {
            setDateTitle(chosenDay);
            nextMonthView.setVisibility(View.GONE);
            previousMonthView.setVisibility(View.GONE);
            chooseDateTitleView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.icon_droplist, 0);
            calendarPopupWindow.dismiss();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        onTapExit();
    }

    CalendarPop calendarPop;

    public void toggleCalendarPop() {
        if (calendarPop == null) {
            // The static selected date must be set before the calendar view is built so it can
            // mark the chosen day.
            CustomCalendarView.selectedDate = chosenDay;
            calendarPop = new CalendarPop(TeacherAttendanceActivity.this);
            calendarPop.setOnCalendarChangeListener(calendarChangeListener);
            calendarPop.setItemClickListener(dayClickListener);

            popupContainer = new RelativeLayout(TeacherAttendanceActivity.this);
            LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            popupContainer.addView(calendarPop, containerParams);
            popupContainer.setBackgroundColor(
                    ContextCompat.getColor(TeacherAttendanceActivity.this, R.color.transparent));
            calendarPopupWindow = new PopupWindow(popupContainer,
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,
                    true);
            // Not focusable and not touchable outside, so taps outside do not dismiss it; back
            // press goes through onTapExit, which closes it instead of finishing.
            calendarPopupWindow.setFocusable(false);
            calendarPopupWindow.setOutsideTouchable(false);
        }

        if (!calendarPopupWindow.isShowing()) {
            nextMonthView.setVisibility(isCurrentMonth ? View.GONE : View.VISIBLE);
            previousMonthView.setVisibility(isPreviousMonthLimited ? View.GONE : View.VISIBLE);
            chooseDateTitleView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.icon_riselist, 0);

            // Android N places the pop-up by absolute position, adding status bar, title bar,
            // header and center heights plus 11dp; other versions anchor it 10dp under the date
            // title.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
                // On this version the drop-down is placed by absolute position below the title bars
                RelativeLayout.LayoutParams datePickerParams = (RelativeLayout.LayoutParams) centerLayout
                        .getChildAt(0).getLayoutParams();
                popupYOffset = 0 + centerLayout.getHeight() + headerLayout.getHeight()
                        + datePickerParams.topMargin + DensityUtils.dpToPx(context, 11);
                calendarPopupWindow
                        .showAtLocation(chooseDateTitleView, Gravity.NO_GRAVITY, 0,
                                StatusBarUtil.getStatusBarHeight(context) + titleBarHeight
                                        + popupYOffset);
            } else {
                calendarPopupWindow
                        .showAsDropDown(chooseDateTitleView, 0, DensityUtils.dpToPx(this, 10));
            }

            // While the calendar is open the title shows the month; closing it restores the chosen
            // day.
            setDateTitle(currentMonth);
            this.loadCalendarMonth(currentMonth + "-01");
        } else {
            setDateTitle(chosenDay);
            nextMonthView.setVisibility(View.GONE);
            previousMonthView.setVisibility(View.GONE);
            chooseDateTitleView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.icon_droplist, 0);
            calendarPopupWindow.dismiss();
        }
    }

    CustomCalendarView.OnCalendarChangeListener calendarChangeListener = new CustomCalendarView.OnCalendarChangeListener() {
        @Override
        public void onCalendarChanged(Calendar maxCalendar, Calendar minCalendar) {
            // The next-month arrow is hidden only when both calendars fall in the same year and
            // month.
            if (minCalendar.get(Calendar.YEAR) == (maxCalendar.get(Calendar.YEAR))) {
                isCurrentMonth = minCalendar.get(Calendar.MONTH) == (maxCalendar
                        .get(Calendar.MONTH));
            } else {
                isCurrentMonth = false;
            }
            int currentTime = minCalendar.get(Calendar.YEAR) * 12 + minCalendar
                    .get(Calendar.MONTH);
            int currentTimeCheck = maxCalendar.get(Calendar.YEAR) * 12 + maxCalendar
                    .get(Calendar.MONTH);

            // Months are compared as year*12+month so the difference works across year boundaries.
            // Example: min December 2023 (2023*12+11) minus max October 2023 (2023*12+9) is 2, not
            // yet limited; 3 or more hides the previous-month arrow.
            isPreviousMonthLimited = (currentTime - currentTimeCheck >= 3);

            previousMonthView.setVisibility(isPreviousMonthLimited ? View.GONE : View.VISIBLE);
            nextMonthView.setVisibility(isCurrentMonth ? View.GONE : View.VISIBLE);

            // The month loaded and shown in the title follows maxCalendar, the month the calendar
            // now displays.
            currentMonth = DateUtils.formatMillis(maxCalendar.getTimeInMillis(), "yyyy-MM");
            loadCalendarMonth(currentMonth + "-01");
            setDateTitle(currentMonth);
        }
    };

    String currentMonth, chosenDay;
    CustomCalendarView.OnItemClickListener dayClickListener = new CustomCalendarView.OnItemClickListener() {

        @Override
        public void onItemClick(Calendar calendar) {
            chosenDay = DateUtils.formatMillis(calendar.getTimeInMillis(), "yyyy-MM-dd");
            setDateTitle(chosenDay);
            loadDayPunchRecords(chosenDay, true);
            loadAttendanceSummary();

            nextMonthView.setVisibility(View.GONE);
            previousMonthView.setVisibility(View.GONE);
            chooseDateTitleView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.icon_droplist, 0);
            calendarPopupWindow.dismiss();
        }
    };

    protected PopupWindow calendarPopupWindow;

    Handler handler = new Handler();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (calendarPopupWindow != null) {
            calendarPopupWindow.dismiss();
        }
    }

    public void loadCalendarMonth(String date) {
        AttendanceMonthRequest request = new AttendanceMonthRequest();
        request.schoolId = App.getUserInfo().school_id;
        request.personId = this.personId;
        request.date = date;
        request.userType = this.fromClient;
        roleType.requestMonthData(new ResponseCallback<AttendanceMonthResult>() {
            @Override
            public void onSuccess(AttendanceMonthResult result) throws Exception {
                dismissLoading();
                // Calendar data is only set when the list is non-empty, so an empty reply keeps
                // the previous month's marks.
                if (result.data != null && result.data.calendars != null && result.data.calendars
                        .size() > 0) {
                    calendarPop.setCalendarDate(result.data.calendars);
                }
            }

            @Override
            public void onError(int code, Object error) {
                dismissLoading();
            }
        }, this, request);
    }

    public void checkPunchCardBinding() {
        setLoadingState(contentState);
        AttendanceMonthRequest request = new AttendanceMonthRequest();
        request.personId = this.personId;
        request.schoolId = App.getUserInfo().school_id;
        request.userType = this.fromClient;
        roleType.requestRateStats(new ResponseCallback<MonthAttendanceRateResult>() {
            @Override
            public void onSuccess(MonthAttendanceRateResult result) throws Exception {
                dismissLoading();
                if (result != null) {
                    // The summary and day records load when a card is bound or the user's
                    // attendance_type is 0; otherwise the bind prompt is shown and its button
                    // opens the binding screen with request code 257.
                    if (result.data.hasCard) {
                        masterLayout.setVisibility(View.VISIBLE);
                        masterEmptyLayout.setVisibility(View.GONE);
                        loadAttendanceSummary();
                        loadDayPunchRecords(chosenDay, true);
                    } else if (App.getUserInfo().attendance_type == 0) {
                        masterLayout.setVisibility(View.VISIBLE);
                        masterEmptyLayout.setVisibility(View.GONE);
                        loadAttendanceSummary();
                        loadDayPunchRecords(chosenDay, true);
                    } else {
                        masterLayout.setVisibility(View.GONE);
                        masterEmptyLayout.setVisibility(View.VISIBLE);
                        TeacherAttendanceActivity.this.findViewById(R.id.bind_punch_card)
                                         .setOnClickListener(TeacherAttendanceActivity.this);
                    }
                }
            }

            @Override
            public void onError(int code, Object error) {
                dismissLoading();
            }
        }, this, request);
    }

    public void loadAttendanceSummary() {
        AttendanceMonthRequest request = new AttendanceMonthRequest();
        request.personId = this.personId;
        request.schoolId = App.getUserInfo().school_id;
        request.classId = App.getUserInfo().class_id;
        request.userType = this.fromClient;
        request.date = chosenDay;
        roleType.requestMonthRate(new ResponseCallback<MonthAttendanceRateResult>() {
            @Override
            public void onSuccess(MonthAttendanceRateResult result) throws Exception {
                if (result == null) {
                    return;
                }
                // The digit count of the day total sets where the large green number ends and the
                // small grey "天" starts. Example: 12 gives length 2, so spans cover 0-2 and 2-3.
                int attendanceDaysLenght = (result.data.getAttendanceDays() + "").length();
                SpannableString attendanceDaysString = new SpannableString(
                        result.data.getAttendanceDays() + "天");
                attendanceDaysString.setSpan(
                        new AbsoluteSizeSpan(30, true),
                        0,
                        attendanceDaysLenght,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                attendanceDaysString.setSpan(new AbsoluteSizeSpan(16, true),
                        attendanceDaysLenght, attendanceDaysLenght + 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                attendanceDaysString.setSpan(
                        new ForegroundColorSpan(
                                TeacherAttendanceActivity.this.getResources()
                                                              .getColor(R.color.color_28d19d)),
                        0,
                        attendanceDaysLenght,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                attendanceDaysString.setSpan(
                        new ForegroundColorSpan(
                                TeacherAttendanceActivity.this.getResources()
                                                              .getColor(R.color.color_666666)),
                        attendanceDaysLenght, attendanceDaysLenght + 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                attendanceDaysView.setText(attendanceDaysString);

                tv_later_num.setText(" " + result.data.getAbnormalNum() + "次");
                tv_absence_num.setText(" " + result.data.getNoAttendanceDays() + "天");

                // stripTrailingZeros drops trailing zeros from the leave value, so a value of 2.0
                // shows as "2天".
                BigDecimal leavetNum = new BigDecimal(result.data.getLeaveDays());
                tv_leave_num.setText(leavetNum.stripTrailingZeros().toPlainString() + "天");
            }

            @Override
            public void onError(int code, Object error) {
            }
        }, this, request);
    }

    public void loadDayPunchRecords(String date, boolean needLoading) {
        if (!UserSessionManager.getInstance()
                               .isLoggedIn(context)) {
            return;
        }

        if (needLoading) {
            setLoadingState(contentState);
        }

        AttendanceMonthRequest request = new AttendanceMonthRequest();
        request.loginUserId = App.getUserInfo().user_id;
        request.personId = this.personId;
        request.schoolId = App.getUserInfo().school_id;
        request.userType = this.fromClient;
        request.date = date;
        roleType.requestDayData(new ResponseCallback<AttendanceDayResult>() {
            @Override
            public void onSuccess(AttendanceDayResult result) throws Exception {
                dismissLoading();

                // For statuses 2, 3 and 4 the empty view is shown with its own message; other
                // statuses show the list only when records exist, otherwise the empty view with
                // the no check-in tip.
                if (result.data != null) {
                    punchCardList.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    if (2 == result.data.status) {
                        emptyTipView.setText("当天没有签到记录");
                        emptyPicView.setBackgroundResource(R.drawable.icon_empty_sign);
                    } else if (3 == result.data.status) {
                        emptyTipView.setText("本天为休息日");
                        emptyPicView.setBackgroundResource(R.drawable.icon_empty_weekend);
                    } else if (4 == result.data.status) {
                        emptyTipView.setText("园所已经为你补签了考勤状态");
                        emptyPicView.setBackgroundResource(R.drawable.icon_replenish);
                    } else {
                        if (result.data.data != null && result.data.data.size() > 0) {
                            emptyView.setVisibility(View.GONE);
                            punchCardList.setVisibility(View.VISIBLE);
                            int recordCount = result.data.data.size();
                            if (recordCount > 0) {
                                // No footer is added here, so view type 1 never appears from this
                                // path.
                                List<AttendanceDayResult.DayPunchInfo> record = padWithPlaceholders(
                                        result.data.data, false);
                                // The +1 accounts for the null header slot that
                                // padWithPlaceholders prepends, so this equals the size of the
                                // first section in the adapter list; getItemViewType uses it to
                                // find where the temperature section starts.
                                firstSectionCount = recordCount + 1;
                                adapter.replaceItems(record);
                                // Temperatures are requested only after punch records arrive,
                                // because appendItems adds them after the punch section; loading
                                // them first would put them at positions the view-type logic
                                // treats as punch rows.
                                loadTemperatureRecords(date, true);
                            }
                        } else {
                            emptyTipView.setText("当天没有签到记录");
                            emptyPicView.setBackgroundResource(R.drawable.icon_empty_sign);
                        }
                    }
                }
            }

            @Override
            public void onError(int code, Object error) {
                dismissLoading();
            }
        }, this, request);
    }

    public void loadTemperatureRecords(String date, boolean needLoading) {
        if (!UserSessionManager.getInstance()
                               .isLoggedIn(context)) {
            return;
        }

        if (needLoading) {
            setLoadingState(contentState);
        }


        AttendanceMonthRequest request = new AttendanceMonthRequest();
        request.personId = this.personId;
        request.schoolId = App.getUserInfo().school_id;
        request.userType = this.fromClient;
        request.date = date;

        RequestManager.getInstance()
                      .request(context, ApiUrls.attendanceTemperatureUrl, request,
                              AttendanceDayResult.class,
                              new ResponseCallback<AttendanceDayResult>() {
                                  @Override
                                  public void onSuccess(AttendanceDayResult result)
                                          throws Exception {
                                      dismissLoading();

                                      if (result.data != null) {

                                          if (result.data.temperatures != null
                                                  && result.data.temperatures.size()
                                                  > 0) {
                                              int recordCount = result.data.temperatures.size();
                                              if (recordCount > 0) {
                                                  List<AttendanceDayResult.DayPunchInfo> record = padWithPlaceholders(
                                                          result.data.temperatures,
                                                          false);
                                                  // Same +1 for the temperature header slot; a nonzero
                                                  // value switches getItemViewType into two-section
                                                  // mode.
                                                  secondSectionCount = recordCount + 1;
                                                  // Appends rather than replaces so the punch section
                                                  // stays in front; the order of the two requests
                                                  // decides the list layout.
                                                  adapter.appendItems(record);
                                              }
                                          }
                                      }
                                  }

                                  @Override
                                  public void onError(int code, Object error) {
                                      dismissLoading();
                                  }
                              });
    }

    /**
     * Prepends a null slot for the section header and, if requested, appends one for the footer.
     */
    public List<AttendanceDayResult.DayPunchInfo> padWithPlaceholders(
            List<AttendanceDayResult.DayPunchInfo> records, boolean hasFooter) {
        // Returns a new list; the null header slot is skipped by the bind methods, which return on
        // null items.
        List<AttendanceDayResult.DayPunchInfo> result;
        result = new ArrayList<>();
        result.add(null);
        for (int i = 0; i < records.size(); i++) {
            AttendanceDayResult.DayPunchInfo record = records.get(i);
            result.add(record);
        }
        if (hasFooter) {
            result.add(null);
        }

        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 257 is the request code used to open the binding screen; on return binding is
            // checked again so the page switches away from the bind prompt.
            case 257:
                checkPunchCardBinding();
                break;
            default:
                break;
        }
    }

    class PunchCardAdapter extends RecyclerView.Adapter {
        private boolean hasFooter = false;

        public ArrayList<AttendanceDayResult.DayPunchInfo> items
                = new ArrayList<AttendanceDayResult.DayPunchInfo>();

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItemHolder((PunchCardViewHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Empty or null input leaves the previous items in place, so a day without records keeps
         * showing the old list unless the caller hides it.
         */
        public void replaceItems(List<AttendanceDayResult.DayPunchInfo> objects) {
            if (objects != null && objects.size() > 0) {
                items.clear();
                items.addAll(objects);
                notifyDataSetChanged();
            }
        }

        public void appendItems(List<AttendanceDayResult.DayPunchInfo> objects) {
            if (objects != null && objects.size() > 0) {
                items.addAll(objects);
                notifyDataSetChanged();
            }
        }

        public PunchCardViewHolder createItemHolder(ViewGroup parent, int viewType) {
            final PunchCardViewHolder holder;
            // Header types 10 and 20 share one layout; the holder constructor sets the title text
            // per type.
            if (hasFooter && 1 == viewType) {
                holder = new PunchCardViewHolder(
                        LayoutInflater.from(TeacherAttendanceActivity.this)
                                      .inflate(R.layout.attendance_show_footer_view, parent, false),
                        viewType);
            } else if (10 == viewType) {
                holder = new PunchCardViewHolder(
                        LayoutInflater.from(TeacherAttendanceActivity.this)
                                      .inflate(R.layout.item_title_attendance, parent, false),
                        viewType);
            } else if (20 == viewType) {
                holder = new PunchCardViewHolder(
                        LayoutInflater.from(TeacherAttendanceActivity.this)
                                      .inflate(R.layout.item_title_attendance, parent, false),
                        viewType);
            } else if (21 == viewType) {
                holder = new PunchCardViewHolder(
                        LayoutInflater.from(TeacherAttendanceActivity.this)
                                      .inflate(R.layout.attendance_temperature_item_layout, parent,
                                              false),
                        viewType);
            } else {
                holder = new PunchCardViewHolder(
                        LayoutInflater.from(TeacherAttendanceActivity.this)
                                      .inflate(R.layout.attendance_show_item_layout, parent, false),
                        viewType);
            }

            return holder;
        }

        public void bindItemHolder(PunchCardViewHolder holder, int position) {
            int curViewType = getItemViewType(position);
            // Header and footer types carry no record, so only punch rows and temperature rows are
            // bound.
            if (curViewType != 1 && curViewType != 10 && curViewType != 20) {
                if (curViewType == 21) {
                    holder.bindTemperature(items.get(position), position);
                } else {
                    if (position < items.size()) {
                        holder.bindPunchRecord(items.get(position), position);
                    }
                }
            }
        }

        // 10: attendance header, 1: footer, 20: temperature header, 21: temperature row
        @Override
        public int getItemViewType(int position) {
            // With both sections loaded, items are [header 10, firstSectionCount-1 punch rows,
            // header 20, temperature rows 21]; firstSectionCount counts the header slot, so
            // position firstSectionCount is the temperature header. Example: 3 punch records give
            // firstSectionCount 4, positions 1-3 are punch rows, position 4 is the temperature
            // header and 5 onward are temperatures.
            if (firstSectionCount > 0 && secondSectionCount > 0) {
                if (position == 0) {
                    return 10;
                } else if (position == firstSectionCount - 1 && hasFooter) {
                    return 1;
                } else if (position == firstSectionCount) {
                    return 20;
                } else if (position > 0 && position < firstSectionCount - 1) {
                    return super.getItemViewType(position);
                } else if (position > firstSectionCount) {
                    return 21;
                } else {
                    return super.getItemViewType(position);
                }
            } else if (firstSectionCount > 0 && secondSectionCount == 0) {
                if (position == 0) {
                    return 10;
                } else if (hasFooter && position == items.size() - 1) {
                    return 1;
                } else {
                    return super.getItemViewType(position);
                }
            } else {
                return super.getItemViewType(position);
            }
        }
    }

    class PunchCardViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        private TextView sortView;
        private TextView punchTimeView;
        private ImageView avatarView;
        private ImageView avatarView2;
        private ImageView arrowView;
        private TextView statusView;
        private TextView remarkView;
        private TextView noteView;
        AttendanceDayResult.DayPunchInfo info;
        private TextView tempTimesView;
        private TextView tempTimeView;
        private TextView tempView;

        public PunchCardViewHolder(View itemView, int viewType) {
            super(itemView);

            if (1 == viewType) {
                itemView.findViewById(R.id.punch_card_record)
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AttendanceDetailActivity.start(TeacherAttendanceActivity.this,
                                        chosenDay, fromClient, personId);
                            }
                        });
            } else if (viewType == 20) {
                TextView tv = (TextView) itemView.findViewById(R.id.tv_attendance_title);
                tv.setText("当日体温");
                TextView tvMore = (TextView) itemView.findViewById(R.id.tv_attendance_more);
                tvMore.setVisibility(View.GONE);
            } else if (viewType == 10) {
                TextView tv = (TextView) itemView.findViewById(R.id.tv_attendance_title);
                tv.setText("当日考勤");
                TextView tvMore = (TextView) itemView.findViewById(R.id.tv_attendance_more);
                tvMore.setVisibility(View.VISIBLE);
                tvMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AttendanceDetailActivity.start(TeacherAttendanceActivity.this,
                                chosenDay, fromClient, personId);
                    }
                });
            } else if (viewType == 21) {
                tempTimesView = (TextView) itemView.findViewById(R.id.tv_temp_times);
                tempTimeView = (TextView) itemView.findViewById(R.id.tv_temp_time);
                tempView = (TextView) itemView.findViewById(R.id.tv_temp);
            } else {
                sortView = (TextView) itemView.findViewById(R.id.time_sort);
                punchTimeView = (TextView) itemView.findViewById(R.id.punch_card_time);
                avatarView = (ImageView) itemView.findViewById(R.id.avatar);
                avatarView2 = (ImageView) itemView.findViewById(R.id.avatar1);
                arrowView = (ImageView) itemView.findViewById(R.id.arrow);

                statusView = (TextView) itemView.findViewById(R.id.punch_card_status);
                remarkView = (TextView) itemView.findViewById(R.id.punch_card_remark);
                noteView = (TextView) itemView.findViewById(R.id.punch_card_note);

                itemView.setOnClickListener(this);
            }
        }

        public void bindTemperature(AttendanceDayResult.DayPunchInfo item, int index) {
            if (item == null) return;

            info = item;
            // Temperature rows start at position firstSectionCount + 1, so subtracting
            // firstSectionCount numbers them from 1. Example: firstSectionCount 4, position 5
            // shows "第1次测温".
            tempTimesView.setText("第" + (index - firstSectionCount) + "次测温");

            tempTimeView.setText(item.createTime);

            tempView.setText(item.temperature + "℃");
        }

        public void bindPunchRecord(AttendanceDayResult.DayPunchInfo item, int index) {
            if (item == null) return;

            info = item;
            if (!TextUtils.isEmpty(item.time)) {
                punchTimeView.setVisibility(View.VISIBLE);
                punchTimeView.setTextColor(
                        TeacherAttendanceActivity.this.getResources()
                                                      .getColor(R.color.color_666666));
                punchTimeView.setText(item.time);
            } else {
                punchTimeView.setVisibility(View.GONE);
            }
            statusView.setText("");
            statusView.setTextColor(
                    TeacherAttendanceActivity.this.getResources()
                                                  .getColor(R.color.color_ff6666));
            // Status text is reset to empty red first, so recycled views do not keep a previous
            // row's label; state 1 shows "正常" only when there is no punch time.
            switch (item.state) {
                case 2:
                    statusView.setText("迟到");
                    break;
                case 3:
                    statusView.setText("早退");
                    break;
                case 4:
                    statusView.setText("未打卡");
                    break;
                case 5:
                    statusView.setText("缺勤");
                    break;
                case 6:
                    statusView.setText("补签");
                    statusView.setTextColor(
                            TeacherAttendanceActivity.this.getResources()
                                                          .getColor(R.color.color_ffbe16));
                    break;
                case 8:
                    statusView.setText("请假");
                    break;
                case 1:
                    if (TextUtils.isEmpty(item.time)) {
                        statusView.setText("正常");
                        statusView.setTextColor(
                                TeacherAttendanceActivity.this.getResources()
                                                              .getColor(R.color.color_666666));
                    }
                    break;
                default:
                    break;
            }
            if (!TextUtils.isEmpty(item.remark)) {
                remarkView.setVisibility(View.VISIBLE);
                remarkView.setText(item.remark);
            } else {
                remarkView.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(item.note)) {
                noteView.setVisibility(View.VISIBLE);
                noteView.setText(item.note);
            } else {
                noteView.setVisibility(View.GONE);
            }

            avatarView2.setVisibility(View.GONE);

            // With two thumbnails the first avatar gets a 5dp offset so the second shows beside
            // it; otherwise margins are reset to zero since the view may be recycled from a
            // two-photo row.
            if (!TextUtils.isEmpty(item.thumbnail) && !TextUtils.isEmpty(item.thumbnail2)) {
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                        DensityUtils.dpToPx(context, 50),
                        DensityUtils.dpToPx(context, 50));
                lp.setMargins(DensityUtils.dpToPx(context, 5),
                        DensityUtils.dpToPx(context, 5),
                        0,
                        0);
                lp.gravity = Gravity.CENTER;
                avatarView.setLayoutParams(lp);

                avatarView2.setVisibility(View.VISIBLE);
                ImageLoaderUtil.displayImage(avatarView, item.thumbnail, ImageOptionsFactory
                        .getInstance()
                        .getResourceDisplayerOptions(R.drawable.icon_punch_card_default_avatar,
                                new SimpleBitmapDisplayer()));
                ImageLoaderUtil.displayImage(avatarView2, item.thumbnail2, ImageOptionsFactory
                        .getInstance()
                        .getResourceDisplayerOptions(R.drawable.icon_punch_card_default_avatar,
                                new SimpleBitmapDisplayer()));
            } else {
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                        DensityUtils.dpToPx(context, 50),
                        DensityUtils.dpToPx(context, 50));
                lp.setMargins(
                        0,
                        0,
                        0,
                        0);
                lp.gravity = Gravity.CENTER;
                avatarView.setLayoutParams(lp);
                ImageLoaderUtil.displayImage(avatarView, item.thumbnail, ImageOptionsFactory
                        .getInstance()
                        .getResourceDisplayerOptions(R.drawable.icon_punch_card_default_avatar,
                                new SimpleBitmapDisplayer()));
            }

            // Sorts 1 and 2 both show the morning label, 3 and 4 the afternoon label; other values
            // leave the earlier text.
            if (1 == item.sort) {
                sortView.setText("上午打卡");
            } else if (2 == item.sort) {
                sortView.setText("上午打卡");
            } else if (3 == item.sort) {
                sortView.setText("下午打卡");
            } else if (4 == item.sort) {
                sortView.setText("下午打卡");
            }
        }

        @Override
        public void onClick(View v) {
            if (App.getAppType() == 2) {
                SCHelperUtil.getInstance()
                            .track_click(context,
                                    SCHelperUtil.EventType.element_click.toString(), "打卡照片",
                                    "老师考勤");
            }
            if (App.getAppType() == 3) {
                SCHelperUtil.getInstance()
                            .track_click(context,
                                    SCHelperUtil.EventType.element_click.toString(), "打卡照片",
                                    "园长考勤");
            }


            // Rows with no photo ignore the tap beyond tracking.
            if (TextUtils.isEmpty(info.pic) && TextUtils.isEmpty(info.pic2)) {
                return;
            }


            // The shared list is cleared on each tap so only this row's photos are passed.
            pictureList.clear();
            if (TextUtils.isEmpty(info.pic)) {
                PictureBean pictureBean = new PictureBean();
                pictureBean.original_pic = info.pic2;
                pictureBean.thumb_pic = info.thumbnail2;
                pictureList.add(pictureBean);
            } else if (TextUtils.isEmpty(info.pic2)) {
                PictureBean pictureBean = new PictureBean();
                pictureBean.original_pic = info.pic;
                pictureBean.thumb_pic = info.thumbnail;
                pictureList.add(pictureBean);
            } else {
                // With both photos, pic2 comes first in the browser, then pic.
                PictureBean pictureBean = new PictureBean();
                pictureBean.original_pic = info.pic2;
                pictureBean.thumb_pic = info.thumbnail2;
                pictureList.add(pictureBean);

                PictureBean pictureBean2 = new PictureBean();
                pictureBean2.original_pic = info.pic;
                pictureBean2.thumb_pic = info.thumbnail;
                pictureList.add(pictureBean2);
            }

            Intent intent = new Intent(TeacherAttendanceActivity.this, PhotoBrowserAct.class);
            intent.putExtra("pic_list", pictureList);
            intent.putExtra("show_action", false);
            TeacherAttendanceActivity.this.context.startActivity(intent);
        }
    }

    /**
     * Opens the logged-in user's own attendance for today.
     */
    public static void start(Activity activity, int fromClient) {
        Intent intent = new Intent(activity, TeacherAttendanceActivity.class);
        intent.putExtra("from_client", fromClient);
        activity.startActivity(intent);
    }


    /**
     * chooseDate should be "yyyy-MM-dd"; its month becomes the calendar's starting month.
     */
    public static void startForPerson(Activity activity, int fromClient, int personId, String personName,
                               String chooseDate) {
        Intent intent = new Intent(activity, TeacherAttendanceActivity.class);
        intent.putExtra("from_client", fromClient);
        intent.putExtra("person_id", personId);
        intent.putExtra("person_name", personName);
        intent.putExtra("choose_day", chooseDate);
        activity.startActivity(intent);
    }
}
