package net.torritra.wisdomtree.core.attendance.delegate;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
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
import net.torritra.wisdomtree.core.attendance.bean.AttendanceDayResult.DayPunchInfo;
import net.torritra.wisdomtree.core.attendance.bean.AttendanceMonthRequest;
import net.torritra.wisdomtree.core.attendance.bean.AttendanceMonthResult;
import net.torritra.wisdomtree.core.attendance.bean.MonthAttendanceRateResult;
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

public abstract class AttendanceActivity extends BaseFragAct {
    private TextView chooseDateTitle;

    private RecyclerView punchCardList;
    private AttendanceAdapter adapter;
    private ArrayList<PictureBean> pictures = new ArrayList<>();
    private View emptyView;
    private ImageView emptyPic;
    private TextView emptyTip;
    private View masterLayout;
    private View masterEmptyLayout;
    private TextView attendanceDays;

    private LinearLayout headerLayout;
    private RelativeLayout centerLayout;
    private ImageView previousMonth, nextMonth;
    WindowManager windowManager;
    public int fromClient;//来自老师,园长
    private int personId;//被查看人的ID
    private String personName;
    private TextView laterNum;
    private TextView absenceNum;
    private TextView leaveNum;
    private TextView cardRecord;
    private TextView leaveRecord;
    private ImageView redPoint;

    public int dayItemEnd = 0;
    public int temperatureItemEnd = 0;

    // 当前选中的月份(yyyy-MM)和日期(yyyy-MM-dd)
    String currentMonth;
    String currentDay;

    /*
     *   月历弹窗
     * */
    CalendarPop calendarPop;
    protected PopupWindow popupWindow;
    private RelativeLayout popupContainer;
    private int popupOffset;
    public AttendanceRequestType api;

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
        //获取跳转参数
        Intent m = getIntent();
        fromClient = m.getIntExtra("from_client", 0);
        // Falls back to the logged-in user's id when the caller passes none.
        personId = m.getIntExtra("person_id", App.getUserInfo().user_id);// 未传入时默认为当前用户
        personName = m.getStringExtra("person_name");
        currentDay = m.getStringExtra("choose_day");
        personName = TextUtils.isEmpty(personName) ? "我" : personName;
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        applyTitleWithBack(personName + "的考勤", true);
        initViews();
        initListeners();
        if (TextUtils.isEmpty(currentDay)) {
            currentDay = DateUtils.formatMillis(Calendar.getInstance().getTimeInMillis(), "yyyy-MM-dd");
        } else {
            //取出跳转的月份,并判断是否为当月
            int index = currentDay.lastIndexOf("-");
            // Requires the "-" to come after the first character, so a value like "-15" leaves the
            // month unset.
            if (index > 0) {
                currentMonth = currentDay.substring(0, index);
                isCurrentMonth = DateUtils.formatMillis(Calendar.getInstance().getTimeInMillis(), "yyyy-MM")
                        .equals(currentMonth);
            }
        }
        // Covers both a missing choose_day and one with no "-" after the first character.
        if (TextUtils.isEmpty(currentMonth)) {
            currentMonth = DateUtils.formatMillis(Calendar.getInstance().getTimeInMillis(), "yyyy-MM");
        }
        setDateTitle(currentDay);// 设置日期
        loadMonthAttendanceRate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadRedPoint();
    }

    /**
     * Runs on every resume, so the red dot reflects leave-record state after returning from other
     * screens. The request always uses the logged-in user, not personId.
     */
    private void loadRedPoint() {
        AttendanceMonthRequest request = new AttendanceMonthRequest();
        request.personId = App.getUserInfo().user_id;
        request.userType = App.getAppType();
        request.schoolId = App.getUserInfo().school_id;
        request.classId = App.getUserInfo().class_id;
        request.businessType = 1;

        AttendanceNetManager.getInstance().getAttendanceRate(context, request, new AttendanceNetManager.AttendanceCallback() {
            @Override
            public void onResult(boolean hasRed) {
                if (hasRed) {
                    redPoint.setVisibility(View.VISIBLE);
                } else {
                    redPoint.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(int errCode, Object reason) {}
        });
    }

    private void clearRedPoint() {
        AttendanceMonthRequest request = new AttendanceMonthRequest();
        request.personId = App.getUserInfo().user_id;
        request.userType = App.getAppType();
        request.schoolId = App.getUserInfo().school_id;
        request.classId = App.getUserInfo().class_id;
        request.businessType = 1;
        // Called before opening the leave records, so the red dot can be cleared.
        AttendanceNetManager.getInstance().resetExist(context, request);
    }

    private void setDateTitle(String currentDay) {
        chooseDateTitle.setText(currentDay);
    }

    private void initViews() {
        masterEmptyLayout = findViewById(R.id.master_empty_layout);
        masterLayout = findViewById(R.id.master_layout);
        headerLayout = findViewById(R.id.header_layout);
        centerLayout = findViewById(R.id.center_layout);
        previousMonth = findViewById(R.id.previous_month);
        nextMonth = findViewById(R.id.next_month);
        emptyView = findViewById(R.id.empty_view);
        emptyPic = findViewById(R.id.empty_pic_tip);
        emptyTip = findViewById(R.id.empty_tip);
        attendanceDays = findViewById(R.id.attendance_days);
        adapter = new AttendanceAdapter();
        chooseDateTitle = findViewById(R.id.choose_date_title);
        punchCardList = findViewById(R.id.punch_card_list);
        punchCardList.setHasFixedSize(true);
        punchCardList.setLayoutManager(new LinearLayoutManager(this));
        punchCardList.setAdapter(adapter);
        laterNum = findViewById(R.id.tv_later_num);
        absenceNum = findViewById(R.id.tv_absence_num);
        leaveNum = findViewById(R.id.tv_leave_num);
        cardRecord = findViewById(R.id.tv_card_record);
        leaveRecord = findViewById(R.id.tv_leave_record);
        redPoint = findViewById(R.id.img_red_point);
        leaveRecord.setOnClickListener(this);
        cardRecord.setOnClickListener(this);
    }

    private void initListeners() {
        chooseDateTitle.setOnClickListener(this);
        nextMonth.setOnClickListener(this);
        previousMonth.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int viewId = v.getId();
        if (viewId == R.id.btn_right_btn) {
            if (App.getAppType() == 2) {
                SCHelperUtil.getInstance().track_click(context,SCHelperUtil.EventType.element_click.toString(),"请假","老师考勤");
            }
            AskLeaveTeApplyAct.start(context);
        } else if(viewId == R.id.btn_left){
            onTapExit();
        }
        else if (viewId == R.id.choose_date_title) {//日历点击事件
            if (App.getAppType() == 2) {
                SCHelperUtil.getInstance().track_click(context,SCHelperUtil.EventType.element_click.toString(),"日历或日期","老师考勤");
            }
            if (App.getAppType() == 3) {
                SCHelperUtil.getInstance().track_click(context,SCHelperUtil.EventType.element_click.toString(),"日历或日期","园长考勤");
            }
            toggleCalendarPop();

        } else if (viewId == R.id.next_month) {
            // next_month expands and previous_month collapses the calendar. Both show the loading
            // state until the month data arrives.
            setLoadingState(contentState);
            calendarPop.expandCalendar();

        } else if (viewId == R.id.previous_month) {
            setLoadingState(contentState);
            calendarPop.collapseCalendar();

        } else if (viewId == R.id.bind_punch_card) {
            BundleParamsBean bundleParams = new BundleParamsBean();
            bundleParams.addParam("title", getString(R.string.self_bind));
            if (App.getAppType() == 2) {
                //老师绑定关系
                bundleParams.addParam("bind_type", 1002);
                // 0x101 is matched in onActivityResult. That reloads the card-binding check after
                // the bind screen returns.
                ActivityNavigator.startActivityForResultWithParams(this, RelationListFrg.class, bundleParams, 0x101);
            } else if (App.getAppType() == 3) {//园长绑定关系
                bundleParams.addParam("bind_type", 1006);
                ActivityNavigator.startActivityForResultWithParams(this, RelationListFrg.class, bundleParams, 0x101);
            }

        } else if (R.id.tv_leave_record == viewId) {
            if (App.getAppType() == 2) {
                SCHelperUtil.getInstance().track_click(context,SCHelperUtil.EventType.element_click.toString(),"请假记录","老师考勤");
            }
            clearRedPoint();
            AskLeaveRecordAct.start(context);
        } else if (R.id.tv_card_record == viewId) {
            if (App.getAppType() == 2) {
                SCHelperUtil.getInstance().track_click(context,SCHelperUtil.EventType.element_click.toString(),"打卡记录","老师考勤");
            }
            AttendanceDetailActivity.start(this, currentDay, fromClient, personId);
        }
    }

    /**
     * Back and the title-bar back button close an open calendar first. They leave the activity
     * only when no calendar is showing.
     */
    public void onTapExit() {
        if (popupWindow != null && popupWindow.isShowing()) {
            setDateTitle(currentDay);// 设置日期
            nextMonth.setVisibility(View.GONE);
            previousMonth.setVisibility(View.GONE);
            chooseDateTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_droplist, 0);
            popupWindow.dismiss();

        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        onTapExit();
    }


    // 月历是否只能选择前四个月
    private boolean isCurrentMonth = true;
    private boolean isFarMonth;

    public void toggleCalendarPop() {
        if (calendarPop == null) {
            // The selected day is pushed into a static field on CustomCalendarView before the pop
            // is built. This is done only the first time the pop is created.
            CustomCalendarView.selectedDate = currentDay;
            calendarPop = new CalendarPop(this);
            calendarPop.setOnCalendarChangeListener(calendarChangeListener);
            calendarPop.setItemClickListener(dayClickListener);

            // popupWindow元素
            popupContainer = new RelativeLayout(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            popupContainer.addView(calendarPop, params);
            popupContainer.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));

            // popupWindow对象
            popupWindow = new PopupWindow(popupContainer, -1, -2, true);
            // A non-focusable popup leaves back presses with the activity. onBackPressed then
            // closes the calendar first through onTapExit.
            popupWindow.setFocusable(false);
            popupWindow.setOutsideTouchable(false);
        }
        if (!popupWindow.isShowing()) {
            nextMonth.setVisibility(isCurrentMonth ? View.GONE : View.VISIBLE);
            previousMonth.setVisibility(isFarMonth ? View.GONE : View.VISIBLE);
            chooseDateTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_riselist, 0);
            // On API 24 only, the popup is placed with an absolute y offset. The offset is status
            // bar + title bar + the header and center heights + the first child's top margin +
            // 11dp. Other versions anchor it below the date title with a 10dp gap.
            if (Build.VERSION.SDK_INT == 24) {
                View childAt = centerLayout.getChildAt(0);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) childAt.getLayoutParams();
                final int height = headerLayout.getHeight() + centerLayout.getHeight();
                popupOffset = layoutParams.topMargin + height + DensityUtils.dip2px(context, 11);
                popupWindow.showAtLocation(this.chooseDateTitle, Gravity.NO_GRAVITY, 0, StatusBarUtil.getStatusBarHeight(context) + titleBarHeight + popupOffset);

            } else {
                popupWindow.showAsDropDown(this.chooseDateTitle, 0, DensityUtils.dip2px(this, 10.0f));
            }
            // While the calendar is open, the title shows the month (yyyy-MM) instead of the day.
            // Closing it restores currentDay.
            setDateTitle(currentMonth);// 设置日期
            // Loads the month from its first day, for example "2024-03-01".
            loadMonthCalendar(currentMonth + "-01");

        } else {
            setDateTitle(currentDay);// 设置日期
            nextMonth.setVisibility(View.GONE);
            previousMonth.setVisibility(View.GONE);
            chooseDateTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_droplist, 0);
            popupWindow.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }


    //切换日期控制按钮
    CustomCalendarView.OnCalendarChangeListener calendarChangeListener = new CustomCalendarView.OnCalendarChangeListener() {
        @Override
        public void onCalendarChanged(Calendar begin, Calendar select) {
            // Months are only compared when the years match, so December of one year never equals
            // December of another.
            if (select.get(Calendar.YEAR) == begin.get(Calendar.YEAR)) {
                isCurrentMonth = select.get(Calendar.MONTH) == begin.get(Calendar.MONTH);
            } else {
                isCurrentMonth = false;
            }
            // Month distance from the earliest to the selected month, counting across years as
            // year*12+month. For example, 2023-11 to 2024-02 is 3, which makes isFarMonth true and
            // hides the previous-month arrow. So the calendar reaches back at most three months
            // before the selected one.
            isFarMonth = select.get(Calendar.YEAR) * 12 + select.get(Calendar.MONTH)
                    - (begin.get(Calendar.YEAR) * 12 + begin.get(Calendar.MONTH)) < 3 ? false : true;
            previousMonth.setVisibility(isFarMonth ? View.GONE : View.VISIBLE);
            nextMonth.setVisibility(isCurrentMonth ? View.GONE : View.VISIBLE);

            // The month shown and loaded follows begin, not select. The request date is its first
            // day.
            currentMonth = DateUtils.formatMillis(begin.getTimeInMillis(), "yyyy-MM");
            String endTime =  currentMonth + "-01";

            loadMonthCalendar(endTime);
            setDateTitle(currentMonth);// 设置日期
        }
    };

    //点击日历中的某天
    CustomCalendarView.OnItemClickListener dayClickListener = new CustomCalendarView.OnItemClickListener() {
        @Override
        public void onItemClick(Calendar day) {
            currentDay = DateUtils.formatMillis(day.getTimeInMillis(), "yyyy-MM-dd");
            setDateTitle(currentDay);
            loadDayPunchRecords(currentDay, true);
            loadAttendanceStats();
            nextMonth.setVisibility(View.GONE);
            previousMonth.setVisibility(View.GONE);
            chooseDateTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_droplist, 0);
            popupWindow.dismiss();
        }
    };

    /**
     * 加载月历数据
     *
     * @param current 月份的第一天
     */
    public void loadMonthCalendar(String current) {
        AttendanceMonthRequest request = new AttendanceMonthRequest();
        request.schoolId = App.getUserInfo().school_id;
        request.personId = personId;
        request.date = current;
        request.userType = fromClient;

        api.requestMonthData(new ResponseCallback<AttendanceMonthResult>() {
            @Override
            public void onSuccess(AttendanceMonthResult data) throws Exception {
                dismissLoading();
                // An empty or missing calendar list leaves the current pop data as it is.
                if (data.data != null && data.data.calendars != null && data.data.calendars.size() > 0) {
                    calendarPop.setCalendarDate(data.data.calendars);
                }
            }

            @Override
            public void onError(int errorType, Object error) {
                dismissLoading();
            }
        }, this, request);
    }

    /**
     * 查询是否已绑定考勤卡
     */
    public void loadMonthAttendanceRate() {
        setLoadingState(contentState);
        AttendanceMonthRequest request = new AttendanceMonthRequest();
        request.personId = personId;
        request.schoolId = App.getUserInfo().school_id;
        request.userType = fromClient;

        api.requestMonthRate(new ResponseCallback<MonthAttendanceRateResult>() {
            @Override
            public void onSuccess(MonthAttendanceRateResult data) throws Exception {
                dismissLoading();
                if (data != null) {
                    // Only people with a card get the stats and the day records. Otherwise the
                    // bind prompt is shown and its button is wired here.
                    if (data.data.hasCard) {
                        masterLayout.setVisibility(View.VISIBLE);
                        masterEmptyLayout.setVisibility(View.GONE);
                        //一月份考勤统计
                        loadAttendanceStats();
                        //每日的详细信息
                        loadDayPunchRecords(currentDay, true);
                    } else {
                        masterLayout.setVisibility(View.GONE);
                        masterEmptyLayout.setVisibility(View.VISIBLE);
                        findViewById(R.id.bind_punch_card).setOnClickListener(AttendanceActivity.this);
                    }
                }
            }

            @Override
            public void onError(int errorType, Object error) {
                dismissLoading();
            }
        }, this, request);
    }


    /**
     * 本月考勤统计
     */
    public void loadAttendanceStats() {
        AttendanceMonthRequest request = new AttendanceMonthRequest();
        request.personId = personId;
        request.schoolId = App.getUserInfo().school_id;
        request.classId = App.getUserInfo().class_id;
        request.userType = fromClient;
        request.date = currentDay;

        api.requestRateStats(new ResponseCallback<MonthAttendanceRateResult>() {
            @Override
            public void onSuccess(MonthAttendanceRateResult data) throws Exception {
                if (data != null) {
                    // The character length of the day count marks the span boundary. For example,
                    // 12 gives length 2: "12" is drawn at 30dp in green and "天" at 16dp in grey.
                    int numStringLength = ("" + data.data.getAttendanceDays()).length();
                    String string = data.data.getAttendanceDays() + "天";
                    SpannableString spannableString = new SpannableString(string);

                    AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(30, true);
                    spannableString.setSpan(sizeSpan, 0, numStringLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    sizeSpan = new AbsoluteSizeSpan(16, true);
                    spannableString.setSpan(sizeSpan, numStringLength, numStringLength + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_28d19d));
                    spannableString.setSpan(foregroundColorSpan, 0, numStringLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_666666));
                    spannableString.setSpan(foregroundColorSpan, numStringLength, numStringLength + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    attendanceDays.setText(spannableString);
                    laterNum.setText(" " + data.data.getAbnormalNum() + "次");
                    absenceNum.setText(" " + data.data.getNoAttendanceDays() + "天");

                    // stripTrailingZeros turns a fractional day count like 1.50 into 1.5 and 2.0
                    // into 2. toPlainString keeps whole values like 10.0 as 10 rather than 1E+1.
                    leaveNum.setText(new BigDecimal(data.data.getLeaveDays()).stripTrailingZeros().toPlainString() + "天");
                }
            }

            @Override
            public void onError(int errorType, Object error) {

            }
        }, this, request);
    }

    public void loadDayPunchRecords(String date, boolean showLoadingPage) {
        if (!UserSessionManager.getInstance().isLoggedIn(context))
            return;
        if (showLoadingPage) {
            setLoadingState(contentState);
        }
        AttendanceMonthRequest request = new AttendanceMonthRequest();
        request.loginUserId = App.getUserInfo().user_id;
        request.personId = personId;
        request.schoolId = App.getUserInfo().school_id;
        request.userType = fromClient;
        request.date = date;
        api.requestDayData(new ResponseCallback<AttendanceDayResult>() {
            @Override
            public void onSuccess(AttendanceDayResult data) throws Exception {
                dismissLoading();
                // Statuses 2, 3 and 4 always show the empty view with a matching tip, even when
                // records exist. Only other statuses with a non-empty list show the list; without
                // records they show the no check-in tip.
                if (data.data != null) {
                    punchCardList.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    if (2 == data.data.status) {
                        emptyTip.setText("当天没有签到记录");
                        emptyPic.setBackgroundResource(R.drawable.icon_empty_sign);
                    } else if (3 == data.data.status) {
                        emptyTip.setText("本天为休息日");
                        emptyPic.setBackgroundResource(R.drawable.icon_empty_weekend);
                    } else if (4 == data.data.status) {
                        emptyTip.setText("园所已经为你补签了考勤状态");
                        emptyPic.setBackgroundResource(R.drawable.icon_replenish);
                    } else if (data.data.data != null && data.data.data.size() > 0) {
                        emptyView.setVisibility(View.GONE);
                        punchCardList.setVisibility(View.VISIBLE);
                        int listSize = data.data.data.size();
                        if (listSize > 0) {
                            List<AttendanceDayResult.DayPunchInfo> showList = buildPunchList(data.data.data, false);
                            // Holds the size of the punch section including its title row. With 3
                            // records it is 4, so the temperature title lands at position 4.
                            // getItemViewType uses this boundary.
                            dayItemEnd = listSize + 1;
                            adapter.setItems(showList);
                            // Temperatures load only after the day's punch rows are in place. They
                            // are appended to the punch list rather than set, so they must follow
                            // the setItems call.
                            loadDayTemperatures(date, true);
                        }
                    } else {
                        emptyTip.setText("当天没有签到记录");
                        emptyPic.setBackgroundResource(R.drawable.icon_empty_sign);
                    }
                }

            }

            @Override
            public void onError(int errorType, Object error) {
                dismissLoading();

            }
        }, this, request);
    }

    public void loadDayTemperatures(String date, boolean showLoadingPage) {
        if (!UserSessionManager.getInstance().isLoggedIn(context))
            return;
        if (showLoadingPage) {
            setLoadingState(contentState);
        }
        AttendanceMonthRequest request = new AttendanceMonthRequest();
        request.personId = personId;
        request.schoolId = App.getUserInfo().school_id;
        request.userType = fromClient;
        request.date = date;
        RequestManager.getInstance().request(context, ApiUrls.ATTENDANCE_DAY_TEMPERATURE, request, AttendanceDayResult.class, new ResponseCallback<AttendanceDayResult>() {
            @Override
            public void onSuccess(AttendanceDayResult data) throws Exception {
                dismissLoading();

                if (data.data != null && data.data.temperatures != null && data.data.temperatures.size() > 0) {
                    int listSize = data.data.temperatures.size();
                    if (listSize > 0) {
                        List<AttendanceDayResult.DayPunchInfo> showListTemperatures = buildPunchList(data.data.temperatures, false);
                        // Holds the size of the temperature section including its title row. A
                        // non-zero value switches getItemViewType to the two-section layout.
                        temperatureItemEnd = listSize + 1;
                        // Appends after the punch rows, so the temperature title sits at index
                        // dayItemEnd. This only lines up when the punch list was set first in the
                        // same load.
                        adapter.addItems(showListTemperatures);
                    }
                }
            }

            @Override
            public void onError(int errorType, Object error) {
                dismissLoading();
            }
        });

    }


    /**
     * Wraps the server rows in a list for the adapter. For 3 records with no footer this gives
     * [null, r1, r2, r3], size 4. The callers then store listSize + 1 = 4 as the end marker.
     */
    public List<AttendanceDayResult.DayPunchInfo> buildPunchList(List<AttendanceDayResult.DayPunchInfo> list, boolean showFooter) {
        List<AttendanceDayResult.DayPunchInfo> showList = new ArrayList<>();
        // Slot 0 is always null. It becomes the title row (view type 10) in the adapter, so the
        // data rows start at position 1.
        showList.add(null);
        for (int i = 0; i < list.size(); i++) {
            showList.add(list.get(i));
        }
        // A showFooter of true appends a trailing null for the footer row (view type 1). Both
        // callers here pass false.
        if (showFooter) {
            showList.add(null);
        }
        return showList;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result for this request code re-checks binding, whatever the resultCode.
        if (requestCode == 0x101) {
            loadMonthAttendanceRate();
        }
    }

    class AttendanceAdapter extends RecyclerView.Adapter {
        public ArrayList<DayPunchInfo> items = new ArrayList<>();
        private boolean showFooter = false;

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((AttendanceViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int TYPE) {
            return createItemHolder(parent, TYPE);
        }

        public void setItems(List<DayPunchInfo> newItems) {
            if (newItems != null && newItems.size() > 0) {
                items.clear();
                items.addAll(newItems);
                notifyDataSetChanged();
            }
        }

        public void addItems(List<DayPunchInfo> newItems) {
            if (newItems != null && newItems.size() > 0) {
                items.addAll(newItems);
                notifyDataSetChanged();
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Two-section layout: title at 0, punch rows at 1..dayItemEnd-1, temperature title at
            // dayItemEnd, temperatures after it. With dayItemEnd = 4, positions 1–3 are punches, 4
            // is the "当日体温" title, and 5+ are temperatures.
            if (dayItemEnd > 0 && temperatureItemEnd > 0) {
                if (position == 0) {
                    return 10;//头部打卡记录
                } else if (position == dayItemEnd - 1 && showFooter) {
                    return 1;//查看详情按钮
                } else if (position == dayItemEnd) {
                    return 20;//当日体温头部
                } else if (position > 0 && position < dayItemEnd - 1) {
                    return super.getItemViewType(position);
                } else if (position > dayItemEnd) {
                    return 21;//打卡体温
                }
            } else if (dayItemEnd > 0 && temperatureItemEnd == 0) {
                if (position == 0) {
                    return 10;//头部打卡记录
                } else if (showFooter && position == items.size() - 1) {
                    return 1;//查看详情按钮
                }
            }
            return super.getItemViewType(position);
        }

        public AttendanceViewHolder createItemHolder(ViewGroup parent, int viewType) {
            // A type-1 request only gets the footer layout while showFooter is true. Otherwise it
            // falls through to the plain punch-row layout.
            if (showFooter && 1 == viewType) {
                View view = LayoutInflater.from(AttendanceActivity.this).inflate(
                        R.layout.attendance_show_footer_view, parent, false);
                return new AttendanceViewHolder(view, viewType);
            } else if (10 == viewType) {
                View view = LayoutInflater.from(AttendanceActivity.this).inflate(
                        R.layout.item_title_attendance, parent, false);
                return new AttendanceViewHolder(view, viewType);
            } else if (20 == viewType) {
                View view = LayoutInflater.from(AttendanceActivity.this).inflate(
                        R.layout.item_title_attendance, parent, false);
                return new AttendanceViewHolder(view, viewType);
            } else if (21 == viewType) {
                View view = LayoutInflater.from(AttendanceActivity.this).inflate(
                        R.layout.attendance_temperature_item_layout, parent, false);
                return new AttendanceViewHolder(view, viewType);
            }
            View view = LayoutInflater.from(AttendanceActivity.this).inflate(
                    R.layout.attendance_show_item_layout, parent, false);
            return new AttendanceViewHolder(view, viewType);
        }

        public void bindItem(AttendanceViewHolder holder, int position) {
            int viewType = getItemViewType(position);
            // Title and footer rows carry no data. Their null entries must never reach the bind
            // methods.
            if (viewType == 1 || viewType == 10 || viewType == 20) {
                return;//头部/尾部无需绑定数据
            }
            if (viewType == 21) {
                holder.bindTemperature(items.get(position), position);
            } else {
                // Guards against a position beyond the list while the item count and the view
                // types disagree.
                if (position < items.size()) {
                    holder.bindPunchRecord(items.get(position), position);
                }
            }

        }
    }

    class AttendanceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tempTimes;
        private TextView tempTime;
        private TextView temp;
        private TextView timeSort;
        private TextView punchTime;
        private ImageView avatar;
        private ImageView secondAvatar;
        private ImageView arrow;
        private TextView status;
        private TextView remark;
        private TextView note;
        DayPunchInfo punchInfo;

        public AttendanceViewHolder(View itemView, int type) {
            super(itemView);
            if (1 == type) {
                itemView.findViewById(R.id.punch_card_record).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AttendanceDetailActivity.start(AttendanceActivity.this, currentDay, fromClient, personId);
                    }
                });
            } else if (type == 20) {
                ((TextView) itemView.findViewById(R.id.tv_attendance_title)).setText("当日体温");
                ((TextView) itemView.findViewById(R.id.tv_attendance_more)).setVisibility(View.GONE);
            } else if (type == 10) {
                ((TextView) itemView.findViewById(R.id.tv_attendance_title)).setText("当日考勤");
                TextView punchRecord = itemView.findViewById(R.id.tv_attendance_more);
                punchRecord.setVisibility(View.VISIBLE);
                punchRecord.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AttendanceDetailActivity.start(AttendanceActivity.this, currentDay, fromClient, personId);
                    }
                });
            } else if (type == 21) {
                tempTimes = itemView.findViewById(R.id.tv_temp_times);
                tempTime = itemView.findViewById(R.id.tv_temp_time);
                temp = itemView.findViewById(R.id.tv_temp);
            } else {
                timeSort = itemView.findViewById(R.id.time_sort);
                punchTime = itemView.findViewById(R.id.punch_card_time);
                avatar = itemView.findViewById(R.id.avatar);
                secondAvatar = itemView.findViewById(R.id.avatar1);
                arrow = itemView.findViewById(R.id.arrow);
                status = itemView.findViewById(R.id.punch_card_status);
                remark = itemView.findViewById(R.id.punch_card_remark);
                note = itemView.findViewById(R.id.punch_card_note);
                itemView.setOnClickListener(this);
            }
        }

        public void bindTemperature(DayPunchInfo punchInfo, int position) {
            if (punchInfo != null) {
                this.punchInfo = punchInfo;

                // Counts the measurement from 1. With dayItemEnd = 4, position 5 shows "第1次测温".
                tempTimes.setText("第" + (position - dayItemEnd) + "次测温");
                tempTime.setText(punchInfo.createTime);
                temp.setText(punchInfo.temperature + "℃");
            }
        }

        public void bindPunchRecord(DayPunchInfo punchInfo, int position) {
            if (punchInfo != null) {
                this.punchInfo = punchInfo;
                if (!TextUtils.isEmpty(punchInfo.time)) {
                    punchTime.setVisibility(View.VISIBLE);
                    punchTime.setTextColor(getResources().getColor(R.color.color_666666));
                    punchTime.setText(punchInfo.time);
                } else {
                    punchTime.setVisibility(View.GONE);
                }
                // Holders are recycled, so the status is reset before the switch sets it again.
                status.setText("");
                status.setTextColor(getResources().getColor(R.color.color_ff6666));
                switch (punchInfo.state) {
                    case 1:
                        // State 1 reads "正常" only when there is no time; a normal punch with a
                        // time shows just the time. Unknown states keep the empty red status text.
                        if (TextUtils.isEmpty(punchInfo.time)) {
                            status.setText("正常");
                            status.setTextColor(getResources().getColor(R.color.color_666666));
                        }
                        break;
                    case 2:
                        status.setText("迟到");
                        break;
                    case 3:
                        status.setText("早退");
                        break;
                    case 4:
                        status.setText("未打卡");
                        break;
                    case 5:
                        status.setText("缺勤");
                        break;
                    case 6:
                        status.setText("补签");
                        status.setTextColor(getResources().getColor(R.color.color_ffbe16));
                        break;
                    case 8:
                        status.setText("请假");
                        break;
                }
                if (!TextUtils.isEmpty(punchInfo.remark)) {
                    remark.setVisibility(View.VISIBLE);
                    remark.setText(punchInfo.remark);
                } else {
                    remark.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(punchInfo.note)) {
                    note.setVisibility(View.VISIBLE);
                    note.setText(punchInfo.note);
                } else {
                    note.setVisibility(View.GONE);
                }
                // Hidden by default, because recycled holders may still show a second photo.
                secondAvatar.setVisibility(View.GONE);
                // With two thumbnails, the first avatar is offset 5dp so both can show. Otherwise
                // it is centred with no margin.
                if (!TextUtils.isEmpty(punchInfo.thumbnail) && !TextUtils.isEmpty(punchInfo.thumbnail2)) {
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DensityUtils.dip2px(context, 50), DensityUtils.dip2px(context, 50));
                    params.setMargins(DensityUtils.dip2px(context, 5), DensityUtils.dip2px(context, 5), 0, 0);
                    params.gravity = Gravity.CENTER;
                    avatar.setLayoutParams(params);

                    secondAvatar.setVisibility(View.VISIBLE);
                    ImageLoaderUtil.displayImage(avatar, punchInfo.thumbnail,
                            ImageOptionsFactory.getInstance().getResourceDisplayerOptions(R.drawable.icon_punch_card_default_avatar, new SimpleBitmapDisplayer()));
                    ImageLoaderUtil.displayImage(secondAvatar, punchInfo.thumbnail2,
                            ImageOptionsFactory.getInstance().getResourceDisplayerOptions(R.drawable.icon_punch_card_default_avatar, new SimpleBitmapDisplayer()));

                } else {
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DensityUtils.dip2px(context, 50), DensityUtils.dip2px(context, 50));
                    params.setMargins(0, 0, 0, 0);
                    params.gravity = Gravity.CENTER;
                    avatar.setLayoutParams(params);
                    ImageLoaderUtil.displayImage(avatar, punchInfo.thumbnail,
                            ImageOptionsFactory.getInstance().getResourceDisplayerOptions(R.drawable.icon_punch_card_default_avatar, new SimpleBitmapDisplayer()));
                }
                // Sorts 1 and 2 both read as morning and 3 and 4 as afternoon. Any other sort
                // leaves the previous text on a recycled holder.
                if (1 == punchInfo.sort) {
                    timeSort.setText("上午打卡");
                } else if (2 == punchInfo.sort) {
                    timeSort.setText("上午打卡");
                } else if (3 == punchInfo.sort) {
                    timeSort.setText("下午打卡");
                } else if (4 == punchInfo.sort) {
                    timeSort.setText("下午打卡");
                }
            }
        }

        @Override
        public void onClick(View v) {
            if (App.getAppType() == 2) {
                SCHelperUtil.getInstance().track_click(context,SCHelperUtil.EventType.element_click.toString(),"打卡照片","老师考勤");
            }
            if (App.getAppType() == 3) {
                SCHelperUtil.getInstance().track_click(context,SCHelperUtil.EventType.element_click.toString(),"打卡照片","园长考勤");
            }
            // Opens the viewer only when at least one full picture exists.
            if (TextUtils.isEmpty(punchInfo.pic) && TextUtils.isEmpty(punchInfo.pic2)) {
                return;
            }
            // pictures is shared by the activity and refilled on each tap.
            pictures.clear();
            if (TextUtils.isEmpty(punchInfo.pic)) {
                PictureBean pictureBean = new PictureBean();
                pictureBean.original_pic = punchInfo.pic2;
                pictureBean.thumb_pic = punchInfo.thumbnail2;
                pictures.add(pictureBean);
            } else if (TextUtils.isEmpty(punchInfo.pic2)) {
                PictureBean pictureBean = new PictureBean();
                pictureBean.original_pic = punchInfo.pic;
                pictureBean.thumb_pic = punchInfo.thumbnail;
                pictures.add(pictureBean);
            } else {
                // With two pictures, the second (pic2) is listed first.
                PictureBean pictureBean = new PictureBean();
                pictureBean.original_pic = punchInfo.pic2;
                pictureBean.thumb_pic = punchInfo.thumbnail2;
                pictures.add(pictureBean);
                PictureBean pictureBean1 = new PictureBean();
                pictureBean1.original_pic = punchInfo.pic;
                pictureBean1.thumb_pic = punchInfo.thumbnail;
                pictures.add(pictureBean1);
            }

            Intent intent = new Intent(AttendanceActivity.this, PhotoBrowserAct.class);
            intent.putExtra("pic_list", pictures);
            intent.putExtra("show_action", false);
            context.startActivity(intent);
        }
    }

    Handler handler = new Handler();


}
