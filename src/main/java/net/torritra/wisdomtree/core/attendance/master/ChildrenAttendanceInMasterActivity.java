package net.torritra.wisdomtree.core.attendance.master;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.torritra.utils.DateUtils;
import net.torritra.widget.DensityUtils;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.attendance.CustomCalendarView;
import net.torritra.wisdomtree.core.attendance.bean.AttendanceMonthRequest;
import net.torritra.wisdomtree.core.attendance.bean.ChildAttendanceInMasterResult;
import net.torritra.wisdomtree.core.attendance.popwindow.CalendarPop;
import net.torritra.wisdomtree.core.attendance.teacher.ChildrenAttendanceInTeacherActivity;
import net.torritra.wisdomtree.core.base.BaseFragAct;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.frg.RelationListFrg;
import net.torritra.wisdomtree.core.notice.widget.CircleProgressBarClassInMaster;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.utils.ClickThrottle2;
import net.torritra.wisdomtree.core.utils.StatusBarUtil;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;

/**
 * Principal's view of child attendance for one day: school totals in the header and one row per
 * class, with a popup calendar to pick the day.
 */
public class ChildrenAttendanceInMasterActivity extends BaseFragAct {

    CalendarPop mCalendarPop;
    private RelativeLayout popupContainer;
    private PopupWindow calendarPopup;
    private View headerView;
    private ListView listView;
    private RelativeLayout centerLayout;
    private ClassAttendanceAdapter classAdapter;

    private ImageView backButton, rightImageButton, redPointView, previousMonthButton, nextMonthButton;
    private TextView rightTextButton, titleView, dateTitleText;
    private RelativeLayout headerLayout;
    private CircleProgressBarClassInMaster progressCircle;
    private TextView rateText;
    private TextView attendanceNumText;
    private TextView noLeaveNumText;
    private TextView sickLeaveNumText;
    private TextView matterLeaveNumText;
    private TextView leaveNumText;
    private TextView ratioText;
    private View fullView, notFullView;
    private int headerOffset;

    private String selectedDate;
    String selectedMonth;
    /**
     * Both flags are set only by the calendar listener and are read again when the popup reopens
     * to restore the arrow buttons.
     */
    private boolean isCurrentMonth = true;
    private boolean monthLimitReached;

    CustomCalendarView.OnCalendarChangeListener calendarChangeListener = new CustomCalendarView.OnCalendarChangeListener() {

        @Override
        public void onCalendarChanged(Calendar centerPagerCal, Calendar itemCal) {
            if (itemCal.get(Calendar.YEAR) == centerPagerCal.get(Calendar.YEAR)) {
                isCurrentMonth = itemCal.get(Calendar.MONTH) == centerPagerCal.get(Calendar.MONTH);
            } else {
                isCurrentMonth = false;
            }
            // Month difference counted as year*12+month, so it works across years: itemCal of
            // 2024-02 against a pager at 2023-11 gives 24290-24287 = 3, which hides the
            // previous-month arrow.
            int diff = itemCal.get(Calendar.YEAR) * 12 + itemCal.get(Calendar.MONTH)
                    - centerPagerCal.get(Calendar.YEAR) * 12 - centerPagerCal.get(Calendar.MONTH);
            monthLimitReached = diff >= 3;

            previousMonthButton.setVisibility(monthLimitReached ? View.GONE : View.VISIBLE);
            nextMonthButton.setVisibility(isCurrentMonth ? View.GONE : View.VISIBLE);

            // The month title follows the shown page, not the picked day.
            selectedMonth = DateUtils.formatMillis(centerPagerCal.getTimeInMillis(), "yyyy-MM");

            setDateTitle(selectedMonth);
        }
    };
    CustomCalendarView.OnItemClickListener dayClickListener = new CustomCalendarView.OnItemClickListener() {
        @Override
        public void onItemClick(Calendar clickCal) {
            // Picking a day closes the popup, so the month arrows go away with it.
            nextMonthButton.setVisibility(View.GONE);
            previousMonthButton.setVisibility(View.GONE);

            selectedDate = DateUtils.formatMillis(clickCal.getTimeInMillis(), "yyyy-MM-dd");
            loadAttendance(selectedDate);

            setDateTitle(selectedDate);

            calendarPopup.dismiss();
        }
    };

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, ChildrenAttendanceInMasterActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_child_attendance_in_master;
    }

    @Override
    public boolean hasTitleBar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.initHeaderViews();
        this.initCenterViews();
        this.bindClickListeners();
        this.setTitle("幼儿考勤", true);

        // Starts on today; selectedDate drives loading and selectedMonth the title shown while the
        // calendar is open.
        selectedDate = DateUtils.formatMillis(Calendar.getInstance().getTimeInMillis(), "yyyy-MM-dd");
        selectedMonth = DateUtils.formatMillis(Calendar.getInstance().getTimeInMillis(), "yyyy-MM");
        loadAttendance(selectedDate);
        setDateTitle(selectedDate);
        SCHelperUtil.getInstance().track_app_browse(this.context, "班级考勤详情", "", "", "", "");
    }


    private void initCenterViews() {
        this.centerLayout = (RelativeLayout) this.findViewById(R.id.center_layout);
        this.headerView = LayoutInflater.from(this).inflate(R.layout.item_class_in_master_attendance, null);
        this.listView = (ListView) this.findViewById(R.id.list_view);
        this.classAdapter = new ClassAttendanceAdapter();
        this.listView.addHeaderView(this.headerView);
        this.listView.setAdapter(this.classAdapter);

        this.previousMonthButton = (ImageView) this.findViewById(R.id.previous_month);
        this.nextMonthButton = (ImageView) this.findViewById(R.id.next_month);
        this.dateTitleText = (TextView) this.findViewById(R.id.choose_date_title);
        this.headerLayout = (RelativeLayout) this.findViewById(R.id.header_layout);
        this.progressCircle = (CircleProgressBarClassInMaster) this.findViewById(R.id.progress_circle);
        this.rateText = (TextView) this.findViewById(R.id.tv_attendance_rate);
        this.attendanceNumText = (TextView) this.findViewById(R.id.tv_attendance_num);
        this.noLeaveNumText = (TextView) this.findViewById(R.id.tv_attendance_no_leave);
        this.sickLeaveNumText = (TextView) this.findViewById(R.id.tv_attendance_sick_leave);
        this.matterLeaveNumText = (TextView) this.findViewById(R.id.tv_attendance_matter_leave);
        this.fullView = this.findViewById(R.id.full_view);
        this.notFullView = this.findViewById(R.id.not_full_view);
        this.leaveNumText = (TextView) this.findViewById(R.id.leave_num);
        this.ratioText = (TextView) this.findViewById(R.id.attendance_ratio);
    }

    private void initHeaderViews() {
        this.backButton = (ImageView) this.findViewById(R.id.img_left);
        this.rightTextButton = (TextView) this.findViewById(R.id.btn_right2);
        this.rightImageButton = (ImageView) this.findViewById(R.id.btn_attendance_right);
        this.redPointView = (ImageView) this.findViewById(R.id.img_red_point);
        this.titleView = (TextView) this.findViewById(R.id.tv_attendance_title);

        this.backButton.setOnClickListener(this);
        this.rightImageButton.setOnClickListener(this);

        // attendance_type 0 hides the bind button, and it then gets no click listener.
        if (0 == App.getUserInfo().attendance_type) {
            rightTextButton.setVisibility(View.GONE);
        } else {
            rightTextButton.setOnClickListener(this);
        }
    }

    /**
     * Passing true leaves both right buttons as they are.
     */
    private void setTitle(String title, boolean enableRightButton) {
        this.titleView.setText(title);
        if (!enableRightButton) {
            this.rightImageButton.setVisibility(View.GONE);
            this.rightTextButton.setVisibility(View.GONE);
        }
    }

    private void bindClickListeners() {
        dateTitleText.setOnClickListener(this);
        nextMonthButton.setOnClickListener(this);
        previousMonthButton.setOnClickListener(this);
        dateTitleText.setOnClickListener(this);
    }


    private void setDateTitle(String dateTitle) {
        dateTitleText.setText(dateTitle);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.btn_right2) {
            BundleParamsBean paramsBean = new BundleParamsBean();
            paramsBean.addParam("bind_type", 1006);
            paramsBean.addParam("title", getString(R.string.self_bind));
            ActivityNavigator.startActivityWithParams(this.context, RelationListFrg.class, paramsBean);
        } else if (id == R.id.img_left) {
            this.finish();
        } else if (id == R.id.btn_attendance_right) {

        } else if (id == R.id.next_month) {
            // ClickThrottle2 drops rapid taps so one burst turns only one page.
            if (!ClickThrottle2.isRapidClick()) {
                // mCalendarPop exists only after the popup has been opened once; the arrows are
                // shown only while it is open.
                mCalendarPop.collapseCalendar();
            }
        } else if (id == R.id.previous_month) {
            if (!ClickThrottle2.isRapidClick()) {
                mCalendarPop.expandCalendar();
            }
        } else if (id == R.id.choose_date_title) {
            onTapExit();
        } else if (id == R.id.attendance_ratio) {
        }
    }

    /**
     * 显示或隐藏日历弹窗
     */
    public void onTapExit() {
        if (mCalendarPop == null) {
            // Static field; set before the popup is built so the new calendar starts on the
            // current day.
            CustomCalendarView.selectedDate = selectedDate;
            mCalendarPop = new CalendarPop(this);
            mCalendarPop.setBottomLayoutGone();

            popupContainer = new RelativeLayout(this);
            LinearLayout.LayoutParams pcParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            popupContainer.addView(mCalendarPop, pcParams);
            popupContainer.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));

            calendarPopup = new PopupWindow(popupContainer,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // Not focusable and not touchable outside, so taps elsewhere do not close it; the date
            // title toggles it.
            calendarPopup.setFocusable(false);
            calendarPopup.setOutsideTouchable(false);
        }

        // When opening, the title switches to the month and the arrows take the state last
        // reported by the calendar.
        if (!calendarPopup.isShowing()) {
            setDateTitle(selectedMonth);
            nextMonthButton.setVisibility(isCurrentMonth ? View.GONE : View.VISIBLE);
            previousMonthButton.setVisibility(monthLimitReached ? View.GONE : View.VISIBLE);

            // On API level 24 alone the popup is placed at an absolute y built from the title bar,
            // status bar, header and center heights plus an 11dp gap, instead of below the title.
            if (Build.VERSION.SDK_INT == 24) {
                RelativeLayout.LayoutParams cvLayoutParams = (RelativeLayout.LayoutParams) centerLayout.getChildAt(0).getLayoutParams();
                headerOffset = headerLayout.getHeight() + centerLayout.getHeight() + cvLayoutParams.topMargin + DensityUtils.dp2px(context, 11.0f);
                calendarPopup.showAtLocation(dateTitleText, Gravity.NO_GRAVITY, 0, titleBarHeight + StatusBarUtil.getStatusBarHeight(context) + headerOffset);
            } else {
                calendarPopup.showAsDropDown(dateTitleText, 0, DensityUtils.dp2px(this, 10.0f));
            }
            // Listeners are set again on every opening; they replace the earlier ones.
            mCalendarPop.setOnCalendarChangeListener(calendarChangeListener);
            mCalendarPop.setItemClickListener(dayClickListener);
        } else {
            // When closing, the title goes back to the picked day and both arrows are hidden.
            setDateTitle(selectedDate);
            nextMonthButton.setVisibility(View.GONE);
            previousMonthButton.setVisibility(View.GONE);
            calendarPopup.dismiss();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The popup may never have been created.
        if (calendarPopup != null) {
            calendarPopup.dismiss();
        }
    }

    public void loadAttendance(String date) {
        // Nothing is requested when no user is logged in, and no loading state is shown.
        if (!UserSessionManager.getInstance().isLoggedIn(this)) {

            return;
        }

        setLoadingState(contentState);

        AttendanceMonthRequest requestBean = new AttendanceMonthRequest();
        requestBean.userType = 1;
        requestBean.schoolId = App.getUserInfo().school_id;
        requestBean.date = date;

        RequestManager.getInstance().request(this, ApiUrls.CHILD_ATTENDANCE_IN_MASTER, requestBean, ChildAttendanceInMasterResult.class, new ResponseCallback<ChildAttendanceInMasterResult>() {

            @Override
            public void onSuccess(ChildAttendanceInMasterResult result) {

                dismissLoading();

                // A missing or empty class list clears the rows, so data from an earlier day does
                // not stay.
                if (result.data.classAttendances != null && result.data.classAttendances.size() > 0) {
                    classAdapter.setItems(result.data.classAttendances);
                } else {
                    classAdapter.setItems(new ArrayList<ChildAttendanceInMasterResult.ClassAttendanceBean>());
                }

                // attendanceRate arrives as text; a null or non-numeric value throws from
                // parseFloat on the UI thread.
                progressCircle.setProgress(Float.parseFloat(result.data.attendanceRate));
                rateText.setText(result.data.attendanceRate + "%");
                // Only an exact 100 shows the full-attendance view.
                if (100.0f == Float.parseFloat(result.data.attendanceRate)) {
                    fullView.setVisibility(View.VISIBLE);
                    notFullView.setVisibility(View.GONE);
                } else {
                    fullView.setVisibility(View.GONE);
                    notFullView.setVisibility(View.VISIBLE);
                }

                // The "出勤人数" label shows totalNum, not attendanceNum.
                leaveNumText.setText("出勤人数" + result.data.totalNum + "人");
                attendanceNumText.setText(String.valueOf(result.data.attendanceNum));
                noLeaveNumText.setText(String.valueOf(result.data.dueWithoutLeaveNum));
                sickLeaveNumText.setText(String.valueOf(result.data.sickLeaveNum));
                matterLeaveNumText.setText(String.valueOf(result.data.casualLeaveNum));
            }

            @Override
            public void onError(int errorCode, Object error) {
                dismissLoading();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads the picked day only when both request and result codes are 999.
        if (requestCode == 999 && resultCode == 999) {
            loadAttendance(selectedDate);
        }
    }

    /**
     * Holds its own list; setItems copies the given list, so later changes to the caller's list
     * are not shown.
     */
    class ClassAttendanceAdapter extends BaseAdapter {
        List<ChildAttendanceInMasterResult.ClassAttendanceBean> items;

        public ClassAttendanceAdapter() {
            super();
            items = new ArrayList<>();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return getClassAttendance(position);
        }

        public void setItems(List<ChildAttendanceInMasterResult.ClassAttendanceBean> classAttendances) {
            items.clear();
            items.addAll(classAttendances);
            notifyDataSetChanged();
        }

        public ChildAttendanceInMasterResult.ClassAttendanceBean getClassAttendance(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ClassItemHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(ChildrenAttendanceInMasterActivity.this)
                        .inflate(R.layout.child_attendance_in_master_item_layout, null);
                holder = new ClassItemHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ClassItemHolder) convertView.getTag();
            }
            final ChildAttendanceInMasterResult.ClassAttendanceBean bean = getClassAttendance(position);
            holder.classNameView.setText(bean.className);
            holder.attendanceRateView.setText(bean.attendanceRate + "%");
            // These counts are passed to setText as they are; if they are ints they are read as
            // resource ids and must be strings here.
            holder.attendanceNumView.setText(bean.attendanceNum);
            holder.leaveNumView.setText(bean.leaveNum);
            holder.sumNumView.setText(bean.totalNum);
            if (bean.fullAttendance) {
                holder.fullTimeTipView.setVisibility(View.VISIBLE);
            } else {
                holder.fullTimeTipView.setVisibility(View.GONE);
            }
            // The listener is replaced on each bind so a recycled row opens its current class;
            // selectedDate is read at tap time.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChildrenAttendanceInTeacherActivity.startActivityForChoice(ChildrenAttendanceInMasterActivity.this,
                            bean.classId, bean.className, selectedDate);
                }
            });

            return convertView;
        }
    }

    class ClassItemHolder {
        private TextView classNameView;
        private TextView attendanceRateView;
        private TextView attendanceNumView;
        private TextView leaveNumView;
        private TextView sumNumView;
        private ImageView fullTimeTipView;

        public ClassItemHolder(View convertView) {
            classNameView = (TextView) convertView.findViewById(R.id.class_name);
            attendanceRateView = (TextView) convertView.findViewById(R.id.attendance_rate);
            attendanceNumView = (TextView) convertView.findViewById(R.id.attendance_num);
            leaveNumView = (TextView) convertView.findViewById(R.id.attendance_leave_num);
            sumNumView = (TextView) convertView.findViewById(R.id.sum_num);
            fullTimeTipView = (ImageView) convertView.findViewById(R.id.full_time_tip);
        }
    }
}
