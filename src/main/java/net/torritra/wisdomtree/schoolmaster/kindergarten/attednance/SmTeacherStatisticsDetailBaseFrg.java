package net.torritra.wisdomtree.schoolmaster.kindergarten.attednance;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torritra.wisdomtreebroomall.R;
import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;

import java.util.Calendar;
import java.util.Date;

import net.torritra.utils.DateUtils;
import net.torritra.utils.ListUtils;
import net.torritra.widget.InternalGridView;
import net.torritra.widget.InternalListView;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.adpater.TeacherStatisticsAdapter;
import net.torritra.wisdomtree.core.adpater.TextListAdapter;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.core.view.CalendarPopup;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.bean.SMTeAttendanceListRequest;
import net.torritra.wisdomtree.net.bean.SmTeacherAttendanceStatisticsResult;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 园长端教师考勤统计详情页基类
 *
 */

public abstract class SmTeacherStatisticsDetailBaseFrg extends BaseFrg implements CalendarPopup.DateChangeListener {


    /**
     * Subclasses provide the title, the rate header and the URL. This base class owns the date
     * selection, the request and the two teacher lists.
     */
    @Override
    public int contentView() {
        return R.layout.frg_teacher_statistics_detail;
    }

    public abstract void setupTitleBar();

    @Override
    public boolean titleBarVisible() {
        return true;
    }

    public ViewStub headerStub;
    private LinearLayout statisticsLayout;
    private InternalListView listView;
    private InternalGridView gridView;
    private TextView noNormalTitleTv;
    private TextView normalTitleTv;
    private LinearLayout topBarLayout;
    private View dividerLine;

    private TextListAdapter gridAdapter;
    private TeacherStatisticsAdapter listAdapter;

    public CalendarPopup datePicker;

    private LinearLayout timeLayout;
    private TextView timeTv;
    public String dateParam;
    public String displayDate;
    public String currentDate;
    private FrameLayout actionLayout;

    private static JoinPoint.StaticPart clickJoinPoint = null;

    static {
        initJoinPoints();
    }
    private static void initJoinPoints() {
        Factory factory = new Factory("SmTeacherStatisticsDetailBaseFrg.java",
                SmTeacherStatisticsDetailBaseFrg.class);

        clickJoinPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1",
                "onClick",
                "net.torritra.wisdomtree.schoolmaster.kindergarten.attednance.SmTeacherStatisticsDetailBaseFrg",
                "android.view.View", "v", "", "void"), 137);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The title bar is set up first, before any view lookups, because subclasses implement it.
        setupTitleBar();
        headerStub = (ViewStub) findViewById(R.id.statistics_detail_header_view);
        statisticsLayout = (LinearLayout) findViewById(R.id.statistics_detail_layout);
        listView = (InternalListView) findViewById(R.id.lv_list);
        gridView = (InternalGridView) findViewById(R.id.gv_list);
        noNormalTitleTv = (TextView) findViewById(R.id.no_nor_title_tv);
        normalTitleTv = (TextView) findViewById(R.id.nor_title_tv);
        topBarLayout = (LinearLayout) findViewById(R.id.ll_top_bar);
        dividerLine = findViewById(R.id.v_line);

        // The calendar popup reports back through onDateSelected, which reloads the data for the
        // chosen day.
        datePicker = new CalendarPopup(mContext);
        datePicker.setDateChangeListener(this);

        Calendar cal = Calendar.getInstance();
        // dateParam and displayDate always describe the same day in two formats: one for requests,
        // one for the label.
        dateParam = DateUtils.formatMillis(cal.getTimeInMillis(), "yyyy-MM-dd");
        displayDate = DateUtils.formatMillis(cal.getTimeInMillis(), "MM月dd日");
        // The embedded list and grid are made non-focusable, likely so they do not take focus when
        // the page opens.
        listView.setFocusable(false);
        gridView.setFocusable(false);

        timeTv = (TextView) findViewById(R.id.time_tv);
        timeTv.setText(displayDate);
        actionLayout = (FrameLayout) findViewById(R.id.action_layout);
        timeLayout = (LinearLayout) findViewById(net.torritra.wisdomtree.core.R.id.time_layout);
        timeLayout.setOnClickListener(this);

        gridAdapter = new TextListAdapter(mContext);
        listAdapter = new TeacherStatisticsAdapter(mContext);

        // A transparent selector hides the grid's press highlight.
        gridView.setSelector(new ColorDrawable(0));
        gridView.setAdapter(gridAdapter);
        listView.setAdapter(listAdapter);

        // currentDate must be set before the first request, because it is sent as the query date.
        setTodayDate();
        requestStatistics();
    }

    public void setTodayDate() {
        currentDate = DateUtils.formatMillis(System.currentTimeMillis(), "yyyy-MM-dd");
    }

    public void requestStatistics() {
        // Without a logged-in user no request is sent and the loading frame is never shown.
        if (UserSessionManager.getInstance().isLoggedIn(mContext)) {
            showLoadingFrame(LOADING_FRAME_LOADING);
            SMTeAttendanceListRequest mRequest = new SMTeAttendanceListRequest();
            mRequest.user_id = App.getUserInfo().user_id;
            mRequest.current_date = currentDate;
            mRequest.attendance_type = App.getUserInfo().attendance_type;
            // is_attendance is always sent as 0 from this screen.
            mRequest.is_attendance = 0;

            RequestManager.getInstance().request(mContext, getRequestUrl(), (Object) mRequest,
                    SmTeacherAttendanceStatisticsResult.class,
                    new net.torritra.wisdomtree.net.ResponseCallback<SmTeacherAttendanceStatisticsResult>() {
                        @Override
                        public void onSuccess(SmTeacherAttendanceStatisticsResult result) {
                            // The loading frame is dismissed on both success and error. On error
                            // the views keep their previous data.
                            dismissLoadingFrame();
                            showRateStatistics(result);
                            // The rate header is filled before the lists, and both read the same
                            // result object.
                            bindResultLists(result);
                        }

                        @Override
                        public void onError(int errorNo, Object error) {
                            dismissLoadingFrame();
                        }
                    });
        }
    }

    public abstract String getRequestUrl();

    @Override
    public void onClick(View v) {
        JoinPoint join_point = Factory.makeJP(clickJoinPoint, this, this, v);
        try {
            // The isShowing check stops a second tap from showing the popup again.
            if (v.getId() == net.torritra.wisdomtree.core.R.id.time_layout && !datePicker.isShowing()) {
                datePicker.toggleAt(actionLayout);
            }
        } finally {
            ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(join_point);
        }
    }

    public abstract void showRateStatistics(SmTeacherAttendanceStatisticsResult mResult);

    @Override
    public void onDateSelected(Calendar c) {
        // currentDate is updated along with both display fields, so the next request and the
        // labels match the chosen day.
        dateParam = DateUtils.formatMillis(c.getTimeInMillis(), "yyyy-MM-dd");
        displayDate = DateUtils.formatMillis(c.getTimeInMillis(), "MM月dd日");
        currentDate = dateParam;
        timeTv.setText(displayDate);
        if (datePicker.isShowing()) {
            datePicker.dismiss();
        }

        requestStatistics();
    }

    public void bindResultLists(SmTeacherAttendanceStatisticsResult mResult) {
        // ListUtils.size is used for each list, so a missing list counts as 0 and hides its
        // section instead of failing.
        int lateCount = ListUtils.size(mResult.current_date_come_late);
        int leaveCount = ListUtils.size(mResult.current_date_leave_early);
        int exceptionCount = ListUtils.size(mResult.current_date_exception);
        int normalCount = ListUtils.size(mResult.teacher_checkin_detail);
        int noPunchCount = ListUtils.size(mResult.non_punch_card_teacher_list);

        // Views left from the previous result are cleared before the new data is bound.
        statisticsLayout.removeAllViews();

        Date date = DateUtils.parseDate(currentDate, "yyyy-MM-dd");
        //未打卡老师列表
        if (noPunchCount > 0) { //有未打卡老师
            noNormalTitleTv.setVisibility(View.VISIBLE);
            noNormalTitleTv.setText(
                    getString(R.string.item_attendace_teacher_no_normal_title, DateUtils.formatMillis(
                            date.getTime(), "MM月dd日")));
        } else { //暂无未打卡老师
            noNormalTitleTv.setVisibility(View.GONE);
        }

        // The grid always receives the list, even when it is empty, so stale names from an earlier
        // date are replaced.
        gridAdapter.setItems(mResult.non_punch_card_teacher_list);

        //已打卡老师列表
        if (normalCount > 0) { //有已打卡老师
            normalTitleTv.setVisibility(View.VISIBLE);
            normalTitleTv.setText(
                    getString(R.string.item_attendace_teacher_normal_title,
                            DateUtils.formatMillis(date.getTime(), "MM月dd日")));
            // The top bar and divider belong to the checked-in list, so they are shown and hidden
            // together with its title.
            topBarLayout.setVisibility(View.VISIBLE);
            dividerLine.setVisibility(View.VISIBLE);
        } else { //暂无已打卡老师
            normalTitleTv.setVisibility(View.GONE);
            topBarLayout.setVisibility(View.GONE);
            dividerLine.setVisibility(View.GONE);
        }

        listAdapter.setTeacherInfos(mResult.teacher_checkin_detail);
    }
}
