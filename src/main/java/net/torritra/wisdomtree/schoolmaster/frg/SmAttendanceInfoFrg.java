package net.torritra.wisdomtree.schoolmaster.frg;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torritra.wisdomtreebroomall.R;

import java.util.Calendar;

import net.torritra.utils.DateUtils;
import net.torritra.utils.ListUtils;
import net.torritra.widget.InternalListView;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.adpater.AttendanceAdapter;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.core.view.CalendarPopup;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.BaseResult;
import net.torritra.wisdomtree.net.bean.ChildPunchInfoRequest;
import net.torritra.wisdomtree.net.bean.ChildPunchInfoResult;

/**
 * Attendance detail screen for one day: school-wide day, week and month rates plus a per-class
 * list. Picking a date from the calendar reloads the data; tapping a class opens that class's
 * check-in list for the same day.
 */
public class SmAttendanceInfoFrg extends BaseFrg implements AdapterView.OnItemClickListener, CalendarPopup.DateChangeListener {

    private LinearLayout timeLayout;
    private FrameLayout actionLayout;
    private InternalListView attendanceList;
    private AttendanceAdapter attendanceAdapter;
    private TextView timeTv, dayRateTv, weekRateTv, monthRateTv, attendanceRateTv, noAttendanceRecordTv;
    private CalendarPopup datePicker;
    /**
     * Date sent to the server, in "yyyy-MM-dd" form. It must be kept in step with displayDate,
     * because both are passed on when a class row is opened.
     */
    private String currentDate;
    /**
     * Date shown to the user, in "MM月dd日" form, for example "03月07日".
     */
    private String displayDate;


    @Override
    public int contentView() {
        return R.layout.frg_child_attendance_info;
    }

    @Override
    public boolean titleBarVisible() {
        return true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        initTitleBar("考勤详情", true);
        datePicker = new CalendarPopup(mContext);
        datePicker.setDateChangeListener(this);

        // The screen starts on today; both date strings come from this single instant so they
        // always name the same day.
        Calendar calendar = Calendar.getInstance();
        currentDate = DateUtils.formatMillis(calendar.getTimeInMillis(), "yyyy-MM-dd");
        displayDate = DateUtils.formatMillis(calendar.getTimeInMillis(), "MM月dd日");

        attendanceList = (InternalListView) findViewById(R.id.attendance_list);
        attendanceList.setSelector(getResources().getDrawable(R.drawable.bg_attendance_item_selector));
        attendanceList.setOnItemClickListener(this);

        attendanceAdapter = new AttendanceAdapter(mContext);
        attendanceList.setAdapter(attendanceAdapter);
        attendanceList.setFocusable(false);

        timeTv = (TextView) findViewById(R.id.time_tv);
        actionLayout = (FrameLayout) findViewById(R.id.action_layout);
        // This id comes from the core module's R, and onClick matches against that same id. If one
        // side were changed to a different R, the tap would no longer open the picker.
        timeLayout = (LinearLayout) findViewById(net.torritra.wisdomtree.core.R.id.time_layout);
        timeLayout.setOnClickListener(this);

        dayRateTv = (TextView) findViewById(R.id.day_attendance_rate_tv);
        weekRateTv = (TextView) findViewById(R.id.week_attendance_rate_tv);
        monthRateTv = (TextView) findViewById(R.id.month_attendance_rate_tv);
        attendanceRateTv = (TextView) findViewById(R.id.day_rate_tv);
        noAttendanceRecordTv = (TextView) findViewById(R.id.no_attendance_record_tv);

        TextView noAttendanceIdTv = (TextView) findViewById(R.id.no_attendance_id_tv);
        TextView noAttendanceNameTv = (TextView) findViewById(R.id.no_attendance_name_tv);
        TextView noAttendanceRemarkTv = (TextView) findViewById(R.id.no_attendance_remark_tv);
        // This local hides the attendanceRateTv field. Only the header label gets the colour here,
        // while the field set just above is the one setDateText writes to.
        TextView attendanceRateTv = (TextView) findViewById(R.id.attendance_rate);
        noAttendanceIdTv.setTextColor(mContext.getResources().getColor(net.torritra.utils.R.color.color_28d19d));
        noAttendanceNameTv.setTextColor(mContext.getResources().getColor(net.torritra.utils.R.color.color_28d19d));
        noAttendanceRemarkTv.setTextColor(mContext.getResources().getColor(net.torritra.utils.R.color.color_28d19d));
        attendanceRateTv.setTextColor(mContext.getResources().getColor(net.torritra.utils.R.color.color_28d19d));
        setDateText(DateUtils.formatMillis(calendar.getTimeInMillis(), "MM月dd日"));
        loadData(true);

    }

    /**
     * Loads the day's rates and class list for currentDate. Nothing is sent when no user is logged
     * in. isLoad controls only whether the loading frame is shown.
     */
    public void loadData(boolean isLoad) {
        if (UserSessionManager.getInstance().isLoggedIn(mContext)) {
            if (isLoad) {
                showLoadingFrame(LOADING_FRAME_POST);
            }

            ChildPunchInfoRequest piRequest = new ChildPunchInfoRequest();
            piRequest.user_id = App.getUserInfo().user_id + "";
            piRequest.current_date = currentDate;
            RequestManager.getInstance().request(mContext, ApiUrls.childPunchInfoUrl, piRequest, ChildPunchInfoResult.class,
                    new ResponseCallback<ChildPunchInfoResult>() {
                        @Override
                        public void onSuccess(ChildPunchInfoResult result) {
                            dismissLoadingFrame();

                            // An empty or missing rate falls back to "0%", so the text views never
                            // show an empty value.
                            result.child_attendance_rate_today = !TextUtils.isEmpty(result.child_attendance_rate_today) ? result.child_attendance_rate_today : "0%";
                            String str = result.child_attendance_rate_today;
                            SpannableString spanStr = new SpannableString(str);
                            // Shrinks the "%" and anything after it to 15dp. For "95%", pi is 2
                            // and the span covers index 2 to 3. When "%" is missing or sits at
                            // index 0, no span is set.
                            int pi = str.indexOf("%");
                            if (pi > 0) {
                                spanStr.setSpan(new AbsoluteSizeSpan(15, true), pi, spanStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            }
                            dayRateTv.setText(spanStr);

                            result.week_rate = !TextUtils.isEmpty(result.week_rate) ? result.week_rate : "0%";
                            weekRateTv.setText(getString(R.string.week_attendance_rat, result.week_rate));

                            result.month_rate = !TextUtils.isEmpty(result.month_rate) ? result.month_rate : "0%";
                            monthRateTv.setText(getString(R.string.month_attendance_rat, result.month_rate));

                            // An empty class list clears the rows from the previous date.
                            if (ListUtils.size(result.class_attendance) > 0) {
                                attendanceAdapter.setAttendanceInfos(result.class_attendance);
                                attendanceAdapter.notifyDataSetChanged();
                            } else {
                                attendanceAdapter.setAttendanceInfos(null);
                                attendanceAdapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onError(int errorCode, Object error) {
                            dismissLoadingFrame();
                            // The list is cleared only for server-side error results. Other
                            // failures keep whatever rows were already shown.
                            if (error instanceof BaseResult) {
                                attendanceAdapter.setAttendanceInfos(null);
                                attendanceAdapter.notifyDataSetChanged();
                            }
                        }
                    });
        }
    }

    @Override
    public void onClick(View view) {
        // The isShowing check stops a second tap from showing the dialog again while it is already
        // open.
        if (view.getId() == net.torritra.wisdomtree.core.R.id.time_layout && !datePicker.isShowing()) {
            datePicker.toggleAt(actionLayout);
        }
    }

    @Override
    public void onDateSelected(Calendar calendar) {
        currentDate = DateUtils.formatMillis(calendar.getTimeInMillis(), "yyyy-MM-dd");
        displayDate = DateUtils.formatMillis(calendar.getTimeInMillis(), "MM月dd日");
        setDateText(displayDate);
        if (datePicker.isShowing()) {
            datePicker.dismiss();
        }
        loadData(true);
    }

    /**
     * Writes the same date text into the header, the rate label and the no-record label, so all
     * three stay consistent.
     */
    public void setDateText(String dateString) {
        timeTv.setText(dateString);
        // Writes to the field from day_rate_tv, not to the local in initView.
        attendanceRateTv.setText(getString(R.string.attendance_rate, dateString));
        noAttendanceRecordTv.setText(getString(R.string.no_attendance_record_statistics, dateString));
    }

    /**
     * The position goes straight to the adapter, so the list must not have header views that would
     * shift the indices.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        BundleParamsBean bean = new BundleParamsBean();
        bean.addParam("classId", attendanceAdapter.getItem(position).class_id);
        bean.addParam("className", attendanceAdapter.getItem(position).class_name);
        bean.addParam("currentDate", currentDate);
        bean.addParam("date", displayDate);
        ActivityNavigator.startActivityWithParams(mContext, SmChildClassInfoFrg.class, bean);
    }
}
