package net.torritra.wisdomtree.core.attendance.teacher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.torritra.utils.DateUtils;
import net.torritra.widget.DensityUtils;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.act.AskLeaveGeApplyAct;
import net.torritra.wisdomtree.core.act.AskLeaveReviewAct;
import net.torritra.wisdomtree.core.attendance.CustomCalendarView;
import net.torritra.wisdomtree.core.attendance.adapter.PersonListAdapter;
import net.torritra.wisdomtree.core.attendance.bean.AttendanceListResult;
import net.torritra.wisdomtree.core.attendance.bean.AttendanceMonthRequest;
import net.torritra.wisdomtree.core.attendance.bean.ChildrenAttendanceRateResult;
import net.torritra.wisdomtree.core.attendance.bean.ReplenishResult;
import net.torritra.wisdomtree.core.attendance.bean.ReplenishSignRequest;
import net.torritra.wisdomtree.core.attendance.master.ChildrenPunchedInTeacherActivity;
import net.torritra.wisdomtree.core.attendance.master.ParentAttendanceActivity;
import net.torritra.wisdomtree.core.attendance.popwindow.CalendarPop;
import net.torritra.wisdomtree.core.base.BaseFragAct;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.dialog.AttendancePlenishSignRemarkDialog;
import net.torritra.wisdomtree.core.frg.RelationListFrg;
import net.torritra.wisdomtree.core.net.manager.AttendanceNetManager;
import net.torritra.wisdomtree.core.notice.widget.CircleProgressBar;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.utils.ClickThrottle2;
import net.torritra.wisdomtree.core.utils.StatusBarUtil;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;

public class ChildrenAttendanceInTeacherActivity extends BaseFragAct implements PersonListAdapter.PersonActionListener {
    private TextView dateTitleTv;
    private TextView attendanceRatioTv;
    private TextView replenishSignTv;
    private View unsignInHeader;
    private TextView leaveNumTv;
    private TextView fullTimeTv;
    private ListView childrenListView;
    private PersonListAdapter adapter;
    private ImageView previousMonthImg;
    private ImageView nextMonthImg;
    private int classId;
    private String className;


    private RelativeLayout centerLayout;

    private ImageView backImg;
    private ImageView redPointImg;
    private TextView titleTv;
    private RelativeLayout headerLayout;
    private CircleProgressBar progressBar;
    private TextView attendanceNumTv;
    private TextView dueWithoutLeaveNumTv;
    private TextView sickLeaveNumTv;
    private TextView casualLeaveNumTv;
    private View bindBtn;
    private View reviewBtn;
    private TextView allChildrenTitleTv;
    private View notFullView;
    private View fullView;
    private View bottomTip;
    private PopupWindow calendarPopup;
    private RelativeLayout calendarContainer;
    private String chooseDay;
    private boolean isEarliestMonth;
    private PopupWindow extraPopup;
    WindowManager windowManager;
    CalendarPop calendarPop;
    String chooseMonth;
    private List<AttendanceListResult.PersonBean> allPersons = new ArrayList<>();
    private boolean dataChanged = false;
    private boolean isCurrentMonth = true;
    private Set<AttendanceListResult.PersonBean> replenishPersons = new HashSet<>();

    public static void launch(Activity context, int cid, String cname) {
        Intent intent = new Intent(context, ChildrenAttendanceInTeacherActivity.class);
        intent.putExtra("class_id", cid);
        intent.putExtra("class_name", cname);
        context.startActivity(intent);
    }

    public static void startActivityForChoice(Activity context, int cid, String cname, String chooseDay) {
        Intent intent = new Intent(context, ChildrenAttendanceInTeacherActivity.class);
        intent.putExtra("class_id", cid);
        intent.putExtra("class_name", cname);
        intent.putExtra("choose_day", chooseDay);
        // Request code 999 pairs with setResult(999), which is sent back on exit only after data
        // here was changed.
        context.startActivityForResult(intent, 999);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_parent_attendance_in_teacher;
    }

    @Override
    public boolean hasTitleBar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        this.classId = intent.getIntExtra("class_id", 0);
        this.className = intent.getStringExtra("class_name");
        this.chooseDay = intent.getStringExtra("choose_day");
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        initTitleBar();
        initViews();
        setListeners();
        // The bottom tip is shown only when no day was passed in or the passed day is today.
        if (TextUtils.isEmpty(chooseDay)) {
            bottomTip.setVisibility(View.VISIBLE);
        } else {
            if (DateUtils.formatMillis(Calendar.getInstance().getTimeInMillis(), "yyyy-MM-dd").equals(chooseDay)) {
                bottomTip.setVisibility(View.VISIBLE);
            } else {
                bottomTip.setVisibility(View.GONE);
            }
        }

        // With no day passed, today is used and chooseMonth is filled just below; with a passed
        // day, the month is its text before the last '-'. For "2023-05-17" it is "2023-05".
        if (TextUtils.isEmpty(chooseDay)) {
            chooseDay = DateUtils.formatMillis(Calendar.getInstance().getTimeInMillis(), "yyyy-MM-dd");
        } else {
            int index = chooseDay.lastIndexOf("-");
            // A day string with no '-' leaves chooseMonth empty, so the current month is used, and
            // isCurrentMonth stays true.
            if (index > 0) {
                this.chooseMonth = chooseDay.substring(0, index);
                this.isCurrentMonth = DateUtils.formatMillis(Calendar.getInstance().getTimeInMillis(), "yyyy-MM").equals(chooseMonth);
            }

        }
        if (TextUtils.isEmpty(chooseMonth)) {
            chooseMonth = DateUtils.formatMillis(Calendar.getInstance().getTimeInMillis(), "yyyy-MM");
        }
        loadAttendance(chooseDay);
        setDateTitle(chooseDay);
        SCHelperUtil.getInstance().
                track_app_browse(context, "班级考勤详情", "", "", "", "");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Client types 2 and 3 show the title with the review and bind buttons; other types keep
        // the title bar text unset.
        if (App.getAppType() == 2) {
            setupTitle(className + "的幼儿考勤", true);
        } else if (App.getAppType() == 3) {
            setupTitle(className + "的幼儿考勤", true);
        }
    }

    private void initTitleBar() {
        backImg = (ImageView) findViewById(R.id.img_left);
        bindBtn = findViewById(R.id.btn_right2);
        reviewBtn = findViewById(R.id.btn_attendance_right);
        redPointImg = (ImageView) findViewById(R.id.img_red_point);
        titleTv = (TextView) findViewById(R.id.tv_attendance_title);
        backImg.setOnClickListener(this);
        reviewBtn.setOnClickListener(this);
        // The bind button gets a click handler only when the user's attendance_type is not 0.
        if (App.getUserInfo().attendance_type != 0) {
            bindBtn.setOnClickListener(this);
        }
    }


    private void setupTitle(String title, boolean isShow) {
        titleTv.setText(title);
        if (!isShow) {
            reviewBtn.setVisibility(View.GONE);
            bindBtn.setVisibility(View.GONE);
        } else {
            // Showing the buttons also asks the server whether the review red point should be lit;
            // errors leave it as it was.
            checkReviewRedPoint();
            reviewBtn.setVisibility(View.VISIBLE);
            bindBtn.setVisibility(View.VISIBLE);
        }
    }

    private void initViews() {
        bottomTip = findViewById(R.id.bottom_tip);
        centerLayout = findViewById(R.id.center_layout);
        previousMonthImg = findViewById(R.id.previous_month);
        nextMonthImg = findViewById(R.id.next_month);
        dateTitleTv = findViewById(R.id.choose_date_title);
        unsignInHeader = findViewById(R.id.unsign_in_header);
        progressBar = findViewById(R.id.progress_circle);
        attendanceNumTv = findViewById(R.id.tv_attendance_num);
        dueWithoutLeaveNumTv = findViewById(R.id.tv_dueWithoutLeaveNum);
        sickLeaveNumTv = findViewById(R.id.tv_sick_leave_num);
        casualLeaveNumTv = findViewById(R.id.tv_casualLeaveNum);
        allChildrenTitleTv = findViewById(R.id.tv_title);
        notFullView = findViewById(R.id.not_full_view);
        fullView = findViewById(R.id.full_view);
        replenishSignTv = findViewById(R.id.replenish_sign);
        leaveNumTv = findViewById(R.id.leave_num);
        fullTimeTv = findViewById(R.id.full_time);
        headerLayout = findViewById(R.id.header_layout);
        childrenListView = findViewById(R.id.absence_grid_view);
        bottomTip.setOnClickListener(this);
        attendanceRatioTv = findViewById(R.id.attendance_ratio);
        progressBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SCHelperUtil.getInstance().track_click(context, SCHelperUtil.EventType.element_click.toString(), "查看详情", "幼儿考勤");
                ChildrenPunchedInTeacherActivity.launch(ChildrenAttendanceInTeacherActivity.this, chooseDay, classId);
            }
        });
        attendanceRatioTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SCHelperUtil.getInstance().track_click(context, SCHelperUtil.EventType.element_click.toString(), "查看详情", "幼儿考勤");
                ChildrenPunchedInTeacherActivity.launch(ChildrenAttendanceInTeacherActivity.this, chooseDay, classId);
            }
        });
    }

    private void setDateTitle(String time) {
        dateTitleTv.setText(time);
    }

    private void setListeners() {
        replenishSignTv.setOnClickListener(this);
        previousMonthImg.setOnClickListener(this);
        dateTitleTv.setOnClickListener(this);
        nextMonthImg.setOnClickListener(this);
        // The date title listener is set twice here; the second call has no further effect.
        dateTitleTv.setOnClickListener(this);
        leaveNumTv.setOnClickListener(this);
    }


    /**
     * Toggles the month calendar popup; the first call builds it once and seeds the calendar's
     * shared selected date with chooseDay, so later calls reuse the same popup and keep its
     * selection.
     */
    public void onTapExit() {
        if (null == calendarPop) {
            CustomCalendarView.selectedDate = chooseDay;
            calendarPop = new CalendarPop(this);
            calendarPop.setBottomLayoutGone();
            calendarContainer = new RelativeLayout(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            calendarContainer.addView(calendarPop, params);
            calendarContainer.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
            calendarPopup = new PopupWindow(calendarContainer, -1, -2, true);
            // The popup is neither focusable nor closed by outside touches, so it only closes
            // through this toggle, a date pick or onDestroy.
            calendarPopup.setFocusable(false);
            calendarPopup.setOutsideTouchable(false);
        }
        if (!calendarPopup.isShowing()) {
            // Only one of the calendar and the extra popup is shown at a time.
            if (null != extraPopup && extraPopup.isShowing()) {
                extraPopup.dismiss();
            }
            nextMonthImg.setVisibility(isCurrentMonth ? View.GONE : View.VISIBLE);
            previousMonthImg.setVisibility(isEarliestMonth ? View.GONE : View.VISIBLE);
            // While the calendar is open the title shows the month, as "yyyy-MM"; once it closes
            // it goes back to the full day.
            setDateTitle(this.chooseMonth);

            // On API 24 only, the popup is placed by absolute position, summing the header, center
            // layout, its first child's top margin, 11dp, the status bar and the title bar
            // heights; every other version drops it 10dp below the date title.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) centerLayout.getChildAt(0).getLayoutParams();
                int height = headerLayout.getHeight() + centerLayout.getHeight() + layoutParams.topMargin + DensityUtils.dp2px(context, 11.0F);// 总高度加日历中的top高度

                // The offset is recomputed on every opening, so layout changes between openings
                // are picked up.
                popupOffsetY = height;
                calendarPopup.showAtLocation(
                        dateTitleTv,
                        Gravity.NO_GRAVITY, 0,
                        popupOffsetY + StatusBarUtil.getStatusBarHeight(context) + titleBarHeight); // 24

            } else {
                calendarPopup.showAsDropDown(dateTitleTv, 0, DensityUtils.dp2px(this, 10.0F));
            }

            calendarPop.setOnCalendarChangeListener(calendarChangeListener);
            calendarPop.setItemClickListener(dateClickListener);
        } else {
            // Closing by toggle keeps the day chosen before, since no new data is loaded.
            setDateTitle(this.chooseDay);
            nextMonthImg.setVisibility(View.GONE);
            previousMonthImg.setVisibility(View.GONE);
            calendarPopup.dismiss();
        }
    }

    private int popupOffsetY;

    CustomCalendarView.OnCalendarChangeListener calendarChangeListener = new CustomCalendarView.OnCalendarChangeListener() {
        @Override
        public void onCalendarChanged(Calendar lastCalendar, Calendar curCalendar) {
            // Both calendars are compared by year and month only; a different year always means
            // the shown month is not the current one.
            if (curCalendar.get(Calendar.YEAR) == lastCalendar.get(Calendar.YEAR)) {
                isCurrentMonth = curCalendar.get(Calendar.MONTH) == lastCalendar.get(Calendar.MONTH);
            } else {
                isCurrentMonth = false;
            }
            isEarliestMonth = (curCalendar.get(Calendar.YEAR) * 12 + curCalendar.get
                    (Calendar.MONTH) - (lastCalendar.get(Calendar.YEAR) * 12 + lastCalendar.get
                    (Calendar.MONTH))) < 3 ? false : true;
            previousMonthImg.setVisibility(isEarliestMonth ? View.GONE : View.VISIBLE);
            nextMonthImg.setVisibility(isCurrentMonth ? View.GONE : View.VISIBLE);
            // The month title follows lastCalendar, the month now being shown, not curCalendar.
            chooseMonth = DateUtils.formatMillis(lastCalendar.getTimeInMillis(), "yyyy-MM");
            setDateTitle(chooseMonth);
            // The tip depends on chooseDay, not on the month being browsed, so paging months alone
            // never changes it.
            if (chooseDay.equals(DateUtils.formatMillis(Calendar.getInstance().getTimeInMillis(), "yyyy-MM-dd"))) {
                bottomTip.setVisibility(View.VISIBLE);
            } else {
                bottomTip.setVisibility(View.GONE);
            }
        }
    };
    CustomCalendarView.OnItemClickListener dateClickListener = new CustomCalendarView.OnItemClickListener() {
        @Override
        public void onItemClick(Calendar calendar) {
            nextMonthImg.setVisibility(View.GONE);
            previousMonthImg.setVisibility(View.GONE);
            // A picked day replaces chooseDay, reloads its data and closes the popup, while
            // chooseMonth keeps whatever month was last browsed.
            chooseDay = DateUtils.formatMillis(calendar.getTimeInMillis(), "yyyy-MM-dd");
            loadAttendance(chooseDay);
            setDateTitle(chooseDay);
            calendarPopup.dismiss();
            if (chooseDay.equals(DateUtils.formatMillis(Calendar.getInstance().getTimeInMillis(), "yyyy-MM-dd"))) {
                bottomTip.setVisibility(View.VISIBLE);
            } else {
                bottomTip.setVisibility(View.GONE);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != calendarPopup) {
            calendarPopup.dismiss();
        }
    }

    private void checkReviewRedPoint() {
        AttendanceMonthRequest requestBean = new AttendanceMonthRequest();
        requestBean.personId = App.getUserInfo().user_id;
        requestBean.userType = 2;
        requestBean.schoolId = App.getUserInfo().school_id;
        requestBean.classId = this.classId;
        requestBean.businessType = 2;
        AttendanceNetManager.getInstance().getAttendanceRate(context, requestBean, new AttendanceNetManager.AttendanceCallback() {
            @Override
            public void onResult(boolean hasData) {
                if (hasData) {
                    redPointImg.setVisibility(View.VISIBLE);
                } else {
                    redPointImg.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(int errorCode, Object object) {

            }
        });
    }

    /**
     * Clears the review marker on the server for this class, with the same request fields as
     * checkReviewRedPoint; it is called before opening the review page.
     */
    private void resetReviewRedPoint() {
        AttendanceMonthRequest requestBean = new AttendanceMonthRequest();
        requestBean.personId = App.getUserInfo().user_id;
        requestBean.userType = 2;
        requestBean.schoolId = App.getUserInfo().school_id;
        requestBean.classId = this.classId;
        requestBean.businessType = 2;
        AttendanceNetManager.getInstance().resetExist(context, requestBean);
    }

    /**
     * Fetches the day's class attendance and fills the list, counters and progress ring; nothing
     * is requested when the user is not logged in.
     */
    public void loadAttendance(String time) {
        if (UserSessionManager.getInstance().isLoggedIn(this)) {
            setLoadingState(contentState);
            AttendanceMonthRequest requestBean = new AttendanceMonthRequest();
            requestBean.personId = App.getUserInfo().user_id;
            requestBean.userType = 1;
            requestBean.schoolId = App.getUserInfo().school_id;
            requestBean.classId = this.classId;
            requestBean.date = time;
            RequestManager manager = RequestManager.getInstance();
            manager.request(this, ApiUrls.CHILDREN_ATTENDANCE_RATE, requestBean, ChildrenAttendanceRateResult.class, new ResponseCallback<ChildrenAttendanceRateResult>() {
                @Override
                public void onSuccess(ChildrenAttendanceRateResult childrenAttendanceRateResult) {
                    dismissLoading();
                    // When the class list is empty, the list view, adapter and replenish set are
                    // left from the previous load and only the list is hidden.
                    if (null != childrenAttendanceRateResult.data.allPerson && childrenAttendanceRateResult.data.allPerson.size() > 0) {
                        replenishPersons.clear();
                        // Children with no attendance become the default set for a bulk replenish
                        // sign.
                        replenishPersons.addAll(childrenAttendanceRateResult.data.noAttendancePersons);
                        adapter = new PersonListAdapter(ChildrenAttendanceInTeacherActivity.this, childrenAttendanceRateResult.data.allPerson);
                        adapter.setOnPersonActionListener(ChildrenAttendanceInTeacherActivity.this);
                        childrenListView.setAdapter(adapter);
                        // allPersons is swapped together with the adapter, because the row
                        // callbacks index into it by position.
                        allPersons = childrenAttendanceRateResult.data.allPerson;
                        childrenListView.setVisibility(View.VISIBLE);
                        ChildrenAttendanceInTeacherActivity.this.allChildrenTitleTv.setText("全部幼儿（" + childrenAttendanceRateResult.data.allPerson.size() + "）");
                    } else {
                        ChildrenAttendanceInTeacherActivity.this.allChildrenTitleTv.setText("全部幼儿");
                        childrenListView.setVisibility(View.GONE);
                    }
                    if (childrenAttendanceRateResult.data.fullAttendance) {
                        leaveNumTv.setText("出勤人数" + childrenAttendanceRateResult.data.attendanceNum +"人");
                        notFullView.setVisibility(View.GONE);
                        fullView.setVisibility(View.VISIBLE);
                    } else {
                        notFullView.setVisibility(View.VISIBLE);
                        fullView.setVisibility(View.GONE);
                    }
                    // The rate comes as text; an empty or unparsable value shows as 0 on the ring
                    // instead of failing.
                    try {
                       if (!TextUtils.isEmpty(childrenAttendanceRateResult.data.attendanceRate)) {
                           progressBar.setProgress(Float.valueOf(childrenAttendanceRateResult.data.attendanceRate));
                       } else {
                           progressBar.setProgress(0.0F);
                       }
                    } catch (Exception e) {
                        progressBar.setProgress(0.0F);
                    }

                    // With no attended and no absent children the text reads "0%" whatever rate
                    // the server sent.
                    if (childrenAttendanceRateResult.data.attendanceNum == 0 && childrenAttendanceRateResult.data.noAttendanceNum == 0) {
                        attendanceRatioTv.setText("0%");
                    } else {
                        attendanceRatioTv.setText(childrenAttendanceRateResult.data.attendanceRate + "%");
                    }
                    attendanceNumTv.setText(childrenAttendanceRateResult.data.attendanceNum + "");
                    dueWithoutLeaveNumTv.setText(childrenAttendanceRateResult.data.dueWithoutLeaveNum + "");
                    sickLeaveNumTv.setText(childrenAttendanceRateResult.data.sickLeaveNum + "");
                    casualLeaveNumTv.setText(childrenAttendanceRateResult.data.casualLeaveNum + "");
                }

                @Override
                public void onError(int errorCode, Object msg) {
                    dismissLoading();
                }
            });
        }
    }

    /**
     * The remark dialog is built with 15, whose meaning is set inside the dialog.
     */
    private void showReplenishDialog() {
        AttendancePlenishSignRemarkDialog dialog = AttendancePlenishSignRemarkDialog.newInstance(15);
        dialog.showDialog(getSupportFragmentManager(), "attendance_plenish_sign_remark");
        dialog.setListener(new AttendancePlenishSignRemarkDialog.OnRemarkSubmitListener() {
            @Override
            public void onSubmit(String remark) {
                ChildrenAttendanceInTeacherActivity.this.submitReplenish(remark);
                SCHelperUtil.getInstance().track_click(context, SCHelperUtil.EventType.element_click.toString(), "补签提交", "幼儿考勤");
            }
        });
    }

    /**
     * Sends a replenish sign for every child in replenishPersons for chooseDay; an empty set only
     * shows a toast.
     */
    private void submitReplenish(String remark) {
        if (replenishPersons.size() == 0) {
            Toast.makeText(this, "暂无需要签到幼儿", Toast.LENGTH_SHORT).show();
        } else {
            setLoadingState(contentState);
            ReplenishSignRequest requestBean = new ReplenishSignRequest();
            requestBean.className = className;
            requestBean.personId = App.getUserInfo().user_id;
            requestBean.classId = this.classId;
            // A new request has no earlier persons, and the field is then pointed at the
            // activity's set itself.
            if (null != requestBean.persons) {
                requestBean.persons.clear();
            }
            requestBean.userType = 1;
            requestBean.persons = replenishPersons;
            requestBean.schoolId = App.getUserInfo().school_id;
            requestBean.schoolIdName = App.getUserInfo().school_name;
            requestBean.date = chooseDay;
            requestBean.operater = App.getUserInfo().user_id;
            requestBean.operaterName = App.getUserInfo().name;
            requestBean.origin = 1;
            requestBean.note = remark;
            RequestManager manager = RequestManager.getInstance();
            manager.request(this, ApiUrls.REPLENISH_SIGN, requestBean, ReplenishResult.class, new ResponseCallback<ReplenishResult>() {
                @Override
                public void onSuccess(ReplenishResult replenishResult) {
                    dismissLoading();
                    if (replenishResult.ret) {
                        Toast.makeText(ChildrenAttendanceInTeacherActivity.this, "补签成功", Toast.LENGTH_SHORT).show();
                        // After success the set is cleared and refilled by the reload, which also
                        // redraws the counts.
                        replenishPersons.clear();
                        loadAttendance(chooseDay);
                    } else {
                        Toast.makeText(ChildrenAttendanceInTeacherActivity.this, replenishResult.msg, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onError(int errorCode, Object msg) {
                    dismissLoading();
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.btn_right2) {
            BundleParamsBean paramsBean = new BundleParamsBean();
            paramsBean.addParam("title", getString(R.string.self_bind));
            paramsBean.addParam("bind_type", 1002);
            ActivityNavigator.startActivityWithParams(this, RelationListFrg.class, paramsBean);
        } else if (id == R.id.img_left) {
            if (dataChanged) {
                setResult(999);
            }
            finish();
        } else if (id == R.id.btn_attendance_right) {
            resetReviewRedPoint();
            AskLeaveReviewAct.start(context, 1, 1);
            SCHelperUtil.getInstance().track_click(context, SCHelperUtil.EventType.element_click.toString(), "请假审批", "幼儿考勤");
        } else if (id == R.id.choose_date_title) {
            SCHelperUtil.getInstance().track_click(context, SCHelperUtil.EventType.element_click.toString(), "日历或日期", "幼儿考勤班级详情");
            onTapExit();
        } else if (id == R.id.replenish_sign) {
            SCHelperUtil.getInstance().track_click(context, SCHelperUtil.EventType.element_click.toString(), "补签", "幼儿考勤班级详情");
            showReplenishDialog();
        } else if (id == R.id.next_month) {
            // Month paging is throttled against rapid clicks; the arrows are only visible while
            // the calendar popup, and so calendarPop, exists.
            if (!ClickThrottle2.isRapidClick()) {
                // The next month arrow collapses and the previous month arrow expands, as
                // CalendarPop names them.
                calendarPop.collapseCalendar();
            }
        } else if (id == R.id.previous_month) {
            if (!ClickThrottle2.isRapidClick()) {
                calendarPop.expandCalendar();
            }
        } else if (id == R.id.leave_num) {
            SCHelperUtil.getInstance().track_click(context, SCHelperUtil.EventType.element_click.toString(), "今日请假", "幼儿考勤");
            AskLeaveReviewAct.start(context, 2, 1, classId, chooseDay);
        } else if (id == R.id.bottom_tip) {
            // The bottom tip signs every unattended child with an empty remark and marks data as
            // changed, even when the set is empty and nothing is sent.
            submitReplenish("");
            dataChanged = true;
        }
    }

    private List<String> dates = new ArrayList<>();

    /**
     * A status tap signs this one child alone, replacing the set loaded for the bulk replenish.
     */
    @Override
    public void onStatusClick(AttendanceListResult.PersonBean child) {
        replenishPersons.clear();
        replenishPersons.add(child);
        submitReplenish("");
        dataChanged = true;
    }

    /**
     * Positions are taken from allPersons, which must match the adapter's list.
     */
    @Override
    public void onLeaveClick(int position) {
        Intent it = new Intent(this, AskLeaveGeApplyAct.class);
        it.putExtra("childrenId", allPersons.get(position).id);
        it.putExtra("time", chooseDay);
        it.putExtra("childName", allPersons.get(position).name);
        it.putExtra("classId", classId);
        // Request code 333 is matched in onActivityResult; only a result code of 333 too triggers
        // a reload.
        startActivityForResult(it, 333);
        // Marked as changed at launch, even if the leave form is cancelled.
        dataChanged = true;
    }

    @Override
    public void onDetailClick(int position) {
        ParentAttendanceActivity.start(this, allPersons.get(position).id, allPersons.get(position).name, chooseDay);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 333 && requestCode == 333) {
            loadAttendance(chooseDay);
            dataChanged = true;
        }
    }

    /**
     * The back key ends the page, returning 999 when data changed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        if (dataChanged) {
            setResult(999);
        }
        finish();
        return true;
    }
}
