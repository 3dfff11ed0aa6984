package net.torritra.wisdomtree.core.attendance.master;

import android.app.Activity;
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

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.torritra.utils.DateUtils;
import net.torritra.utils.ListUtils;
import net.torritra.utils.image2.ImageLoaderUtil;
import net.torritra.utils.image2.ImageOptionsFactory;
import net.torritra.utils.media.album.PictureBean;
import net.torritra.widget.DensityUtils;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.act.PhotoBrowserAct;
import net.torritra.wisdomtree.core.attendance.AttendanceDetailActivity;
import net.torritra.wisdomtree.core.attendance.CustomCalendarView;
import net.torritra.wisdomtree.core.attendance.StringListCache;
import net.torritra.wisdomtree.core.attendance.bean.AttendanceDayResult;
import net.torritra.wisdomtree.core.attendance.bean.AttendanceDayResult.DayPunchInfo;
import net.torritra.wisdomtree.core.attendance.bean.AttendanceMonthRequest;
import net.torritra.wisdomtree.core.attendance.bean.AttendanceMonthResult;
import net.torritra.wisdomtree.core.attendance.bean.MonthAttendanceRateResult;
import net.torritra.wisdomtree.core.attendance.delegate.AttendanceRequestType;
import net.torritra.wisdomtree.core.attendance.popwindow.CalendarPop;
import net.torritra.wisdomtree.core.base.BaseFragAct;
import net.torritra.wisdomtree.core.utils.StatusBarUtil;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.core.view.ScrollAdsView;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;

/**
 * Shows one child's attendance for a single day: punch records, then temperature readings, with a
 * popup calendar to pick another day. Punch rows come first, so punchItemCount and
 * temperatureItemCount together decide each row's type.
 */
public class ParentAttendanceActivity extends BaseFragAct {
    /**
     * Size of the punch section including its title row, so it is the record count plus 1. It
     * stays 0 until records load.
     */
    public int punchItemCount = 0;
    /**
     * Size of the temperature section including its title row. It stays 0 until readings load.
     */
    public int temperatureItemCount = 0;
    WindowManager windowManager;
    CalendarPop calendarPop;
    String chooseMonth;
    String chooseDay;
    CustomCalendarView.OnCalendarChangeListener calendarChangeListener = new CustomCalendarView.OnCalendarChangeListener() {
        @Override
        public void onCalendarChanged(Calendar oldCalendar, Calendar newCalendar) {
            // The month shown in the popup goes into chooseMonth. chooseDay is only replaced once
            // a day is tapped.
            chooseMonth = DateUtils.formatMillis(oldCalendar.getTimeInMillis(), "yyyy-MM");

            // Next is hidden only when the shown month is the same year and month as newCalendar.
            if (newCalendar.get(Calendar.YEAR) == oldCalendar.get(Calendar.YEAR)) {
                isLatestMonth = newCalendar.get(Calendar.MONTH) == oldCalendar.get(Calendar.MONTH);
            } else {
                isLatestMonth = false;
            }
            // only the last three months can be browsed
            isEarliestMonth = ((newCalendar.get(Calendar.YEAR) * 12 + newCalendar.get(Calendar.MONTH))
                    - (oldCalendar.get(Calendar.YEAR) * 12 + oldCalendar.get(Calendar.MONTH))) < 3 ? false
                    : true;
            previousMonthView.setVisibility(isEarliestMonth ? View.GONE : View.VISIBLE);
            nextMonthView.setVisibility(isLatestMonth ? View.GONE : View.VISIBLE);
            // Appending "-01" asks for the month by its first day, for example "2024-05" becomes
            // "2024-05-01".
            loadMonthCalendar(chooseMonth + "-01");
            setChooseDateText(chooseMonth);
        }
    };
    CustomCalendarView.OnItemClickListener itemClickListener = new CustomCalendarView.OnItemClickListener() {

        @SuppressWarnings("deprecation")
        @Override
        public void onItemClick(Calendar date) {
            // Tapping a day reloads both the day's records and the monthly rate for that day. It
            // then closes the popup the same way onTapExit and toggleDatePopup do.
            chooseDay = DateUtils.formatMillis(date.getTimeInMillis(),
                    "yyyy-MM-dd");

            setChooseDateText(chooseDay);
            loadDayPunchRecords(chooseDay, true);
            loadAttendanceRate();

            nextMonthView.setVisibility(View.GONE);
            previousMonthView.setVisibility(View.GONE);
            chooseDateTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_droplist,
                    0);
            // The popup is built non-focusable, so it must be dismissed here and in onTapExit, not
            // by an outside touch.
            popupWindow.dismiss();
        }
    };
    private View masterLayout;
    private View masterEmptyLayout;
    private RecyclerView punchCardList;
    private View emptyView;
    private TextView attendanceDaysView;
    private TextView leaveDaysView;
    private ImageView previousMonthView;
    private ImageView nextMonthView;
    private ImageView emptyPicTip;
    private TextView emptyTip;
    private ScrollAdsView adsBanner;
    private TextView chooseDateTitle;
    private TextView navigationView;
    private PunchAdapter punchAdapter;
    private int childId;
    private String childName;
    private LinearLayout newAddLayout;
    private int popupOffsetY;
    private int popupOffsetExtra;
    private RelativeLayout centerLayout;
    private LinearLayout headerLayout;
    private PopupWindow popupWindow;
    private RelativeLayout popupContainer;
    private AttendanceRequestType requestType;

    private ArrayList<PictureBean> pictureList = new ArrayList();
    Handler handler = new Handler();
    private boolean isLatestMonth = true;
    private boolean isEarliestMonth;

    /**
     * Opens the screen for one child. mChooseDay is "yyyy-MM-dd", or null to use today.
     */
    public static void start(Activity activity, int mChildId, String mChildName, String mChooseDay) {
        Intent intent = new Intent(activity, ParentAttendanceActivity.class);
        intent.putExtra("child_id", mChildId);
        intent.putExtra("child_name", mChildName);
        intent.putExtra("choose_day", mChooseDay);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        requestType = AttendanceRequestType.PARENT;

        Intent intent = getIntent();
        // If the extra is missing, childId keeps its default of 0.
        childId = intent.getIntExtra("child_id", childId);
        childName = intent.getStringExtra("child_name");
        chooseDay = intent.getStringExtra("choose_day");
        applyTitleWithLeftIcon(childName + "的考勤", R.drawable.icon_back);
        bindViews();
        bindListeners();

        if (TextUtils.isEmpty(chooseDay)) {
            chooseDay = DateUtils.formatMillis(Calendar.getInstance().getTimeInMillis(),
                    "yyyy-MM-dd");
        } else {
            // The cut at the last '-' turns "yyyy-MM-dd" into "yyyy-MM". Next then starts hidden
            // only when that month is the current one.
            int index = chooseDay.lastIndexOf("-");
            if (index > 0) {
                chooseMonth = chooseDay.substring(0, index);
                String today = DateUtils.formatMillis(Calendar.getInstance().getTimeInMillis(),
                        "yyyy-MM");
                isLatestMonth = today.equals(chooseMonth);
            }
        }
        // This covers both an empty chooseDay and a value with no '-' in it.
        if (TextUtils.isEmpty(chooseMonth)) {
            chooseMonth = DateUtils.formatMillis(Calendar.getInstance().getTimeInMillis(),
                    "yyyy-MM");
        }
        // The title shows the day while the popup is closed, and the month while it is open.
        setChooseDateText(chooseDay);
        loadDayPunchRecords(chooseDay, true);
        loadAttendanceRate();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_attendance_parent;
    }

    @Override
    public boolean hasTitleBar() {
        return true;
    }

    private void setChooseDateText(String content) {
        chooseDateTitle.setText(content);
    }

    private void bindViews() {
        masterEmptyLayout = findViewById(R.id.master_empty_layout);
        masterLayout = findViewById(R.id.master_layout);
        // Only the master layout is made visible here; masterEmptyLayout is looked up but its
        // visibility is not changed.
        masterLayout.setVisibility(View.VISIBLE);

        navigationView = (TextView) findViewById(R.id.navigation_view);
        adsBanner = (ScrollAdsView) findViewById(R.id.ads_banner);
        previousMonthView = (ImageView) findViewById(R.id.previous_month);
        nextMonthView = (ImageView) findViewById(R.id.next_month);
        centerLayout = (RelativeLayout) findViewById(R.id.center_layout);
        headerLayout = (LinearLayout) findViewById(R.id.header_layout);
        emptyView = findViewById(R.id.empty_view);
        emptyPicTip = (ImageView) findViewById(R.id.empty_pic_tip);
        emptyTip = (TextView) findViewById(R.id.empty_tip);
        attendanceDaysView = (TextView) findViewById(R.id.attendance_days);
        leaveDaysView = (TextView) findViewById(R.id.leave_days);
        punchAdapter = new PunchAdapter();
        chooseDateTitle = (TextView) findViewById(R.id.choose_date_title);
        punchCardList = (RecyclerView) findViewById(R.id.punch_card_list);
        // A fixed size is allowed because the list's own size does not depend on its contents.
        punchCardList.setHasFixedSize(true);
        punchCardList.setLayoutManager(new LinearLayoutManager(this));
        punchCardList.setAdapter(punchAdapter);

        newAddLayout = (LinearLayout) findViewById(R.id.ll_new_add);
        // This screen never shows the new-add row.
        newAddLayout.setVisibility(View.GONE);
    }

    private void bindListeners() {

        chooseDateTitle.setOnClickListener(this);
        nextMonthView.setOnClickListener(this);
        previousMonthView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        int id = view.getId();
        if (id == R.id.choose_date_title) {
            toggleDatePopup();
        } else if (id == R.id.next_month) {
            // dismissLoading in loadMonthCalendar's callback closes this spinner. The calendar pop
            // is expected to fire onCalendarChanged, which starts that load.
            setLoadingState(loadingState);
            // calendarPop only exists after the popup has been opened once. The arrows are shown
            // only while it is open.
            calendarPop.collapseCalendar();
        } else if (id == R.id.previous_month) {
            setLoadingState(loadingState);
            calendarPop.expandCalendar();
        } else if (id == R.id.btn_left) {
            onTapExit();
        }
    }

    /**
     * Back and the title-bar left button both close an open popup first, restoring the day title
     * and arrows. A second press then finishes the activity.
     */
    public void onTapExit() {
        if (popupWindow != null && popupWindow.isShowing()) {
            setChooseDateText(chooseDay);
            nextMonthView.setVisibility(View.GONE);
            previousMonthView.setVisibility(View.GONE);
            chooseDateTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_droplist,
                    0);
            popupWindow.dismiss();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        onTapExit();
    }

    /**
     * The popup is built lazily on first use and reused after that. Each call flips it between
     * open and closed.
     */
    public void toggleDatePopup() {
        if (calendarPop == null) {
            // The static selectedDate must be set before CalendarPop is constructed, so the
            // calendar can highlight the current day.
            CustomCalendarView.selectedDate = chooseDay;
            calendarPop = new CalendarPop(ParentAttendanceActivity.this);
            calendarPop.setOnCalendarChangeListener(calendarChangeListener);
            calendarPop.setItemClickListener(itemClickListener);

            popupContainer = new RelativeLayout(ParentAttendanceActivity.this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            popupContainer.addView(calendarPop, params);
            popupContainer.setBackgroundColor(ContextCompat.
                    getColor(ParentAttendanceActivity.this, R.color.transparent));
            popupWindow = new PopupWindow(popupContainer, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // Because the popup is not focusable, key events such as back still reach the
            // activity, where onBackPressed closes the popup.
            popupWindow.setFocusable(false);
            popupWindow.setOutsideTouchable(false);
        }
        if (!popupWindow.isShowing()) {
            nextMonthView.setVisibility(isLatestMonth ? View.GONE : View.VISIBLE);
            previousMonthView.setVisibility(isEarliestMonth ? View.GONE : View.VISIBLE);
            previousMonthView.setVisibility(View.VISIBLE);
            chooseDateTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_riselist,
                    0);

            // showAsDropDown places the popup wrongly on Android 7.0, so its position is computed
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) centerLayout.getChildAt(0).getLayoutParams();
                popupOffsetY = centerLayout.getHeight() + headerLayout.getHeight() + params.topMargin + DensityUtils.dp2px(context, 11.0F);
                popupWindow.showAtLocation(chooseDateTitle, Gravity.NO_GRAVITY, 0,
                        titleBarHeight + StatusBarUtil.getStatusBarHeight(context) + popupOffsetY + popupOffsetExtra);
            } else {
                // The popup drops 10dp below the date title.
                popupWindow.showAsDropDown(chooseDateTitle, 0, DensityUtils.dp2px(this, 10.0F));
            }
            setChooseDateText(chooseMonth);

            // Each time the popup opens, it loads the marks for the chosen month.
            loadMonthCalendar(chooseMonth + "-01");
        } else {
            setChooseDateText(chooseDay);

            nextMonthView.setVisibility(View.GONE);
            previousMonthView.setVisibility(View.GONE);
            chooseDateTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_droplist,
                    0);
            popupWindow.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps a showing popup from outliving its window when the activity is
        // destroyed.
        super.onDestroy();
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * Fetches the calendar marks for the month containing mChooseDay. An empty or missing calendar
     * list leaves the popup's current marks unchanged.
     */
    public void loadMonthCalendar(String mChooseDay) {
        AttendanceMonthRequest request = new AttendanceMonthRequest();
        request.personId = childId;
        request.schoolId = App.getUserInfo().school_id;
        request.classId = App.getUserInfo().class_id;
        request.userType = 1;
        request.date = mChooseDay;

        requestType.requestMonthData(new ResponseCallback<AttendanceMonthResult>() {
            @Override
            public void onSuccess(AttendanceMonthResult result) throws Exception {
                dismissLoading();
                if (result.data != null && result.data.calendars != null
                        && result.data.calendars.size() > 0) {
                    calendarPop.setCalendarDate(result.data.calendars);
                }
            }

            @Override
            public void onError(int erroCode, Object erroString) {
                dismissLoading();
            }
        }, this, request);
    }

    /**
     * Fetches the attendance and leave day counts for the month of chooseDay. It always uses the
     * field, not the argument of a caller.
     */
    public void loadAttendanceRate() {
        AttendanceMonthRequest request = new AttendanceMonthRequest();
        request.personId = childId;
        request.schoolId = App.getUserInfo().school_id;
        request.classId = App.getUserInfo().class_id;
        request.userType = 1;

        request.date = chooseDay;

        requestType.requestMonthRate(new ResponseCallback<MonthAttendanceRateResult>() {
            @Override
            public void onSuccess(MonthAttendanceRateResult result) throws Exception {
                dismissLoading();
                if (result != null) {
                    String attendanceDays = result.data.getAttendanceDays() + "";
                    // The digit count sets where the spans split. For example, 12 gives "12天":
                    // chars 0-2 are 30dp green and char 2-3 is the 16dp grey unit.
                    int length = attendanceDays.length();
                    SpannableString spannableString = new SpannableString(result.data.getAttendanceDays() + "天");
                    spannableString.setSpan(new AbsoluteSizeSpan(30, true), 0,
                            length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new AbsoluteSizeSpan(16, true),
                            length, length + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_28d19d)),
                            0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_666666)),
                            length, length + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    attendanceDaysView.setText(spannableString);


                    // The leave count is styled the same way, except the number is blue.
                    String leaveDays = result.data.getLeaveDays() + "";
                    int length1 = leaveDays.length();
                    SpannableString spannableString1 = new SpannableString(result.data.getLeaveDays() + "天");
                    spannableString1.setSpan(new AbsoluteSizeSpan(30, true), 0,
                            length1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString1.setSpan(new AbsoluteSizeSpan(16, true),
                            length1, length1 + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_4cabfc)),
                            0, length1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_666666)),
                            length1, length1 + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    leaveDaysView.setText(spannableString1);
                }
            }

            @Override
            public void onError(int erroCode, Object erroString) {
                dismissLoading();
            }
        }, this, request);
    }

    /**
     * Loads the day's punch records, and only then its temperatures. Temperatures are never
     * fetched for a day with a status of 2, 3 or 4, or with no records. Nothing is requested when
     * the user is logged out.
     */
    public void loadDayPunchRecords(final String mChooseDay, boolean isShowDialog) {
        if (!UserSessionManager.getInstance().isLoggedIn(context)) {
            return;
        }
        if (isShowDialog)
            setLoadingState(loadingState);

        AttendanceMonthRequest request = new AttendanceMonthRequest();
        request.personId = childId;
        request.schoolId = App.getUserInfo().school_id;
        request.loginUserId = App.getUserInfo().user_id;
        request.classId = App.getUserInfo().class_id;
        request.userType = 1;
        request.date = mChooseDay;

        requestType.requestDayData(new ResponseCallback<AttendanceDayResult>() {
            @Override
            public void onSuccess(AttendanceDayResult result) throws Exception {
                dismissLoading();
                if (result != null) {
                    // The list starts hidden and the empty view shown. Only a non-empty record
                    // list reverses this, so an empty list keeps the empty view, with the no
                    // check-in tip for a status other than 2, 3 and 4.
                    punchCardList.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    // Status 2 means no check-in, 3 means a rest day and 4 means a make-up sign-in
                    // by the school. Any other value shows the records.
                    if (2 == result.data.status) {
                        emptyTip.setText("当天没有签到记录");

                        emptyPicTip.setBackgroundResource(R.drawable.icon_empty_sign);
                    } else if (3 == result.data.status) {
                        emptyTip.setText("本天为休息日");
                        emptyPicTip.setBackgroundResource(R.drawable.icon_empty_weekend);
                    } else if (4 == result.data.status) {
                        emptyTip.setText("园所已经为你补签了考勤状态");
                        emptyPicTip.setBackgroundResource(R.drawable.icon_replenish);
                    } else {
                        if (result.data.data != null && result.data.data.size() > 0) {
                            emptyView.setVisibility(View.GONE);
                            punchCardList.setVisibility(View.VISIBLE);
                            int nSize = result.data.data.size();
                            if (nSize > 0) {
                                List<DayPunchInfo> newItems = buildItemList(result.data.data, false);
                                // This counts the title row too. For example, 3 records gives 4,
                                // so the temperature title sits at index 4.
                                punchItemCount = nSize + 1;
                                punchAdapter.setPunchList(newItems);
                                // Temperatures are appended after the punch rows, so they must
                                // load after setPunchList has replaced the list.
                                loadTemperatures(mChooseDay, true);
                            }
                        } else {
                            emptyTip.setText("当天没有签到记录");
                            emptyPicTip.setBackgroundResource(R.drawable.icon_empty_sign);
                        }
                    }
                }
            }

            @Override
            public void onError(int erroCode, Object erroString) {
                dismissLoading();
            }
        }, this, request);
    }

    /**
     * Fetches the day's temperature readings and appends them under the punch rows. If there are
     * none, the list stays as punch rows only.
     */
    public void loadTemperatures(final String mChooseDay, boolean isShowDialog) {

        if (!UserSessionManager.getInstance().isLoggedIn(context)) {
            return;
        }
        if (isShowDialog)
            setLoadingState(loadingState);

        AttendanceMonthRequest request = new AttendanceMonthRequest();
        request.personId = childId;
        request.schoolId = App.getUserInfo().school_id;
        request.userType = 1;
        request.date = mChooseDay;

        RequestManager.getInstance().request(context,
                ApiUrls.DAY_TEMPERATURE, request,
                AttendanceDayResult.class,
                new ResponseCallback<AttendanceDayResult>() {
                    @Override
                    public void onSuccess(AttendanceDayResult result) throws Exception {
                        dismissLoading();
                        if (result.data != null && result.data.temperatures != null
                                && result.data.temperatures.size() > 0) {
                            int nTempteratureSize = result.data.temperatures.size();
                            if (nTempteratureSize > 0) {
                                List<DayPunchInfo> tempItems = buildItemList(result.data.temperatures, false);
                                // For example, 2 readings gives 3, counting the temperature title
                                // row.
                                temperatureItemCount = nTempteratureSize + 1;
                                punchAdapter.appendTemperatures(tempItems);
                            }
                        }
                    }

                    @Override
                    public void onError(int erroCode, Object erroString) {
                        dismissLoading();
                    }
                });
    }

    // the leading null is the slot of the section title row
    public List<DayPunchInfo> buildItemList(List<DayPunchInfo> originList, boolean hasFooter) {
        List<DayPunchInfo> newList = new ArrayList<>();
        newList.add(null);
        for (int i = 0; i < originList.size(); i++) {
            newList.add(originList.get(i));
        }
        if (hasFooter)
            newList.add(null);
        return newList;
    }

    /**
     * One holder class serves every row type. Only the views for its own viewType are looked up,
     * and the rest stay null.
     */
    class PunchViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        DayPunchInfo dayPunchInfo;
        private TextView tempTimesView;
        private TextView tempTimeView;
        private TextView tempView;
        private TextView timeSortView;
        private TextView punchTimeView;
        private ImageView avatar1View;
        private ImageView avatarView;
        private ImageView arrowView;
        private ImageView vehicleView;
        private TextView remarkView;
        private TextView noteView;

        public PunchViewHolder(View itemView, int viewType) {
            super(itemView);
            // Type 1 is the footer, 10 and 20 are section titles, 21 is a temperature row, and
            // anything else is a punch record.
            if (1 == viewType) {
                itemView.findViewById(R.id.punch_card_record).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both detail links open the day in chooseDay at the time of the click,
                        // not when the row was bound.
                        AttendanceDetailActivity.start(ParentAttendanceActivity.this, chooseDay, 1, childId);
                    }
                });
            } else if (viewType == 20) {
                TextView tempTitle = (TextView) itemView.findViewById(R.id.tv_attendance_title);
                TextView tempMoreTitle = (TextView) itemView.findViewById(R.id.tv_attendance_more);
                tempTitle.setText("当日体温");
                tempMoreTitle.setVisibility(View.GONE);
            } else if (viewType == 10) {
                TextView tempTitle = (TextView) itemView.findViewById(R.id.tv_attendance_title);
                TextView tempMoreTitle = (TextView) itemView.findViewById(R.id.tv_attendance_more);
                tempTitle.setText("当日考勤");
                tempMoreTitle.setVisibility(View.VISIBLE);
                tempMoreTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AttendanceDetailActivity.start(ParentAttendanceActivity.this, chooseDay, 1, childId);
                    }
                });
            } else if (viewType == 21) {
                tempTimesView = (TextView) itemView.findViewById(R.id.tv_temp_times);
                tempTimeView = (TextView) itemView.findViewById(R.id.tv_temp_time);
                tempView = (TextView) itemView.findViewById(R.id.tv_temp);
            } else {
                timeSortView = (TextView) itemView.findViewById(R.id.time_sort);
                punchTimeView = (TextView) itemView.findViewById(R.id.punch_card_time);
                avatar1View = (ImageView) itemView.findViewById(R.id.avatar1);
                avatarView = (ImageView) itemView.findViewById(R.id.avatar);
                arrowView = (ImageView) itemView.findViewById(R.id.arrow);
                vehicleView = (ImageView) itemView.findViewById(R.id.is_vechicle_attentence);
                remarkView = (TextView) itemView.findViewById(R.id.punch_card_remark);
                noteView = (TextView) itemView.findViewById(R.id.punch_card_note);
                itemView.setOnClickListener(this);
            }
        }

        public void bindTemperature(DayPunchInfo item, int position) {
            if (item != null) {
                dayPunchInfo = item;
                // The reading number is the position minus the punch section size. For example,
                // with punchItemCount 4, position 5 is reading 1.
                tempTimesView.setText("第" + (position - punchItemCount) + "次测温");
                tempTimeView.setText(item.createTime);
                tempView.setText(item.temperature + "℃");
            }
        }

        public void bindPunchRecord(DayPunchInfo item, int position) {
            dayPunchInfo = item;
            // State 6 is a make-up sign-in, 4 or 5 is not punched, and 8 is leave, split by
            // leaveType. Any other state shows the time, or "正常" when there is none.
            if (6 == item.state) {
                punchTimeView.setText("补签");

                punchTimeView.setTextColor(getResources().getColor(R.color.color_ffbe16));
            } else if (4 == item.state
                    || 5 == item.state) {
                punchTimeView.setTextColor(getResources().getColor(R.color.color_666666));
                punchTimeView.setText("未打卡");
            } else if (8 == item.state) {
                punchTimeView.setTextColor(getResources().getColor(R.color.color_ff6666));
                if (item.leaveType == 1) {
                    punchTimeView.setText("事假");
                } else if (item.leaveType == 2) {
                    punchTimeView.setText("病假");
                } else {
                    punchTimeView.setText("请假");
                }
            } else {
                punchTimeView.setTextColor(getResources().getColor(R.color.color_666666));
                String signTime = item.time;
                if (TextUtils.isEmpty(signTime)) {
                    punchTimeView.setText("正常");
                } else {
                    punchTimeView.setText(signTime);
                }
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

            // Only the first avatar shows unless both thumbnails exist. In that case the first
            // avatar is shifted 5dp and the second is shown behind it.
            avatar1View.setVisibility(View.GONE);
            if (TextUtils.isEmpty(item.thumbnail) || TextUtils.isEmpty(item.thumbnail2)) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DensityUtils.dp2px(context, 50.0F),
                        DensityUtils.dp2px(context, 50.0F));
                params.setMargins(0, 0, 0, 0);
                params.gravity = Gravity.CENTER;
                avatarView.setLayoutParams(params);
                ImageLoaderUtil.displayImage(avatarView, item.thumbnail, ImageOptionsFactory.getInstance().getResourceDisplayerOptions(R.drawable.icon_punch_card_default_avatar, new SimpleBitmapDisplayer()));
            } else {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DensityUtils.dp2px(context, 50.0F),
                        DensityUtils.dp2px(context, 50.0F));
                params.setMargins(DensityUtils.dp2px(context, 5.0F),
                        DensityUtils.dp2px(context, 5.0F), 0, 0);
                params.gravity = Gravity.CENTER;
                avatarView.setLayoutParams(params);
                avatar1View.setVisibility(View.VISIBLE);
                ImageLoaderUtil.displayImage(avatarView, item.thumbnail, ImageOptionsFactory.getInstance().getResourceDisplayerOptions(R.drawable.icon_punch_card_default_avatar, new SimpleBitmapDisplayer()));
                ImageLoaderUtil.displayImage(avatar1View, item.thumbnail2, ImageOptionsFactory.getInstance().getResourceDisplayerOptions(R.drawable.icon_punch_card_default_avatar, new SimpleBitmapDisplayer()));
            }

            // Sorts 1 and 2 are labelled morning, and 3 and 4 afternoon. Any other sort keeps the
            // label the recycled view already had.
            if (1 == item.sort) {
                timeSortView.setText("上午打卡");
            } else if (2 == item.sort) {
                timeSortView.setText("上午打卡");
            } else if (3 == item.sort) {
                timeSortView.setText("下午打卡");
            } else if (4 == item.sort) {
                timeSortView.setText("下午打卡");
            }

            // The vehicle icon shows only when the record's machineId is in the cached
            // StringListCache list.
            if (StringListCache.items != null && ListUtils.size(StringListCache.items) > 0) {
                if (!TextUtils.isEmpty(item.machineId)) {
                    if (StringListCache.items.contains(item.machineId)) {
                        vehicleView.setVisibility(View.VISIBLE);
                    } else {
                        vehicleView.setVisibility(View.GONE);
                    }
                } else {
                    vehicleView.setVisibility(View.GONE);
                }
            } else {
                vehicleView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            // A row with no picture does nothing when tapped. When both pictures exist, pic2 opens
            // first.
            if (!TextUtils.isEmpty(dayPunchInfo.pic) || !TextUtils.isEmpty(dayPunchInfo.pic2)) {
                // The shared pictureList is cleared on each tap, so the browser gets only this
                // row's pictures.
                pictureList.clear();

                if (TextUtils.isEmpty(dayPunchInfo.pic)) {
                    PictureBean bean = new PictureBean();
                    bean.original_pic = dayPunchInfo.pic2;
                    bean.thumb_pic = dayPunchInfo.thumbnail2;
                    pictureList.add(bean);
                } else if (TextUtils.isEmpty(dayPunchInfo.pic2)) {
                    PictureBean bean = new PictureBean();
                    bean.original_pic = dayPunchInfo.pic;
                    bean.thumb_pic = dayPunchInfo.thumbnail;
                    pictureList.add(bean);
                } else {
                    PictureBean bean = new PictureBean();
                    bean.original_pic = dayPunchInfo.pic2;
                    bean.thumb_pic = dayPunchInfo.thumbnail2;
                    pictureList.add(bean);

                    PictureBean bean2 = new PictureBean();
                    bean2.original_pic = dayPunchInfo.pic;
                    bean2.thumb_pic = dayPunchInfo.thumbnail;
                    pictureList.add(bean2);
                }
                Intent intent = new Intent(ParentAttendanceActivity.this, PhotoBrowserAct.class);
                intent.putExtra("pic_list", pictureList);
                intent.putExtra("show_action", false);
                context.startActivity(intent);
            }
        }
    }

    /**
     * Holds the title, record and temperature rows in one flat list whose layout follows
     * buildItemList. hasFooter is never set to true here.
     */
    class PunchAdapter extends RecyclerView.Adapter {
        private boolean hasFooter = false;
        public ArrayList<DayPunchInfo> items = new ArrayList<DayPunchInfo>();

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PunchViewHolder itemViewHolder = (PunchViewHolder) holder;
            bindItem(itemViewHolder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemView(parent, viewType);
        }

        /**
         * An empty or null list leaves the current rows in place.
         */
        public void setPunchList(List<DayPunchInfo> list) {
            if (list != null && list.size() > 0) {
                items.clear();
                items.addAll(list);
                notifyDataSetChanged();
            }
        }

        /**
         * This adds to the end without clearing, so it assumes setPunchList has just replaced the
         * rows.
         */
        public void appendTemperatures(List<DayPunchInfo> list) {
            if (list != null && list.size() > 0) {
                items.addAll(list);
                notifyDataSetChanged();
            }
        }

        public PunchViewHolder createItemView(ViewGroup parent, int viewType) {
            // Type 1 becomes the footer only when hasFooter is true. Otherwise it falls through to
            // the record layout.
            if (hasFooter && 1 == viewType) {
                View view = LayoutInflater.from(ParentAttendanceActivity.this).inflate(R.layout.attendance_show_footer_view, parent, false);
                return new PunchViewHolder(view, viewType);
            } else if (10 == viewType) {
                View view = LayoutInflater.from(ParentAttendanceActivity.this).inflate(R.layout.item_title_attendance, parent, false);
                return new PunchViewHolder(view, viewType);
            } else if (20 == viewType) {
                View view = LayoutInflater.from(ParentAttendanceActivity.this).inflate(R.layout.item_title_attendance, parent, false);
                return new PunchViewHolder(view, viewType);
            } else if (21 == viewType) {
                View view = LayoutInflater.from(ParentAttendanceActivity.this).inflate(R.layout.attendance_temperature_item_layout, parent, false);
                return new PunchViewHolder(view, viewType);
            } else {
                View view = LayoutInflater.from(ParentAttendanceActivity.this).inflate(R.layout.attendance_show_item_layout, parent, false);
                return new PunchViewHolder(view, viewType);
            }
        }

        public void bindItem(PunchViewHolder holder, int position) {
            int viewType = getItemViewType(position);
            if (1 == viewType
                    || 10 == viewType
                    || 20 == viewType) {
                // title and footer rows have no data to bind
            } else if (21 == viewType) {
                holder.bindTemperature(items.get(position), position);
            } else {
                // The bounds check guards against a type computed from counts that no longer match
                // items.
                if (position < items.size()) {
                    holder.bindPunchRecord(items.get(position), position);
                }
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        // 10: attendance title, 1: footer, 20: temperature title, 21: temperature row
        @Override
        public int getItemViewType(int position) {
            int viewType;
            // Positions are laid out as title 0, records 1 to punchItemCount-1, temperature title
            // at punchItemCount, then readings. For example, 3 records and 2 readings give
            // 10,0,0,0,20,21,21.
            if (punchItemCount > 0 && temperatureItemCount > 0) {
                if (position == 0) {
                    viewType = 10;
                } else if (position == punchItemCount - 1 && hasFooter) {
                    viewType = 1;
                } else if (position == punchItemCount) {
                    viewType = 20;
                } else if (position > 0 && position < punchItemCount - 1) {
                    // The default type is 0, which falls through to the record layout.
                    viewType = super.getItemViewType(position);
                } else if (position > punchItemCount) {
                    viewType = 21;
                } else {
                    viewType = super.getItemViewType(position);
                }
            } else if (punchItemCount > 0 && temperatureItemCount == 0) {
                if (position == 0) {
                    viewType = 10;
                } else if (hasFooter && position == items.size() - 1) {
                    viewType = 1;
                } else {
                    viewType = super.getItemViewType(position);
                }
            } else {
                // Before any records load, every row uses the default type.
                viewType = super.getItemViewType(position);
            }

            return viewType;
        }
    }
}
