package net.torritra.wisdomtree.schoolmaster.kindergarten.attednance;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.torritra.wisdomtreebroomall.R;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.util.List;

import net.torritra.utils.DateUtils;
import net.torritra.utils.ListUtils;
import net.torritra.utils.NumberParser;
import net.torritra.widget.InternalGridView;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.adpater.TextListAdapter;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.stat.TabStatManager;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.SMTeAttendanceListRequest;
import net.torritra.wisdomtree.net.bean.SmTeacherAttendanceStatisticsResult;

/**
 * Principal's view of today's teacher attendance. It shows the rate, the counts, the week and
 * month rates, a grid of teachers who have not punched in, and a weekly chart.
 */
public class SmTeacherAttendanceStatisticsFrg extends BaseFrg implements AdapterView.OnItemClickListener {

    private TextView leaveEarlyTv;
    private TextView weekOnTimeRateTv;
    private TextView monthOnTimeRateTv;
    private WebView brokenLineWv;

    private View lateLayout;
    private TextView lateTv;
    private View noPunchLayout;
    private TextView noPunchTv;
    private View leaveEarlyLayout;

    private InternalGridView gridList;
    private View todayAttendanceLayout;

    private TextView lateNamesTv;
    private TextView leaveEarlyNamesTv;
    private TextView noPunchNamesTv;
    private TextListAdapter teacherAdapter;
    private TextView smTeacherLeaveEarlyTv;

    @Override
    public int contentView() {
        return R.layout.frg_sm_teacher_attendance_statistics;
    }

    @Override
    public boolean titleBarVisible() {
        return true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        initTitleBar(R.string.today_teacher_attendance_title, true, "考勤详情");
        lateLayout = findViewById(R.id.teacher_late_layout);
        lateTv = (TextView) findViewById(R.id.teacher_late_tv);
        noPunchLayout = findViewById(R.id.teacher_no_punch_layout);
        noPunchTv = (TextView) findViewById(R.id.teacher_no_punch_tv);
        leaveEarlyLayout = findViewById(R.id.teacher_leave_early_layout);
        leaveEarlyTv = (TextView) findViewById(R.id.teacher_leave_early_tv);
        weekOnTimeRateTv = (TextView) findViewById(R.id.week_on_time_rate_tv);
        monthOnTimeRateTv = (TextView) findViewById(R.id.month_on_time_rate_tv);
        todayAttendanceLayout = findViewById(R.id.today_attendance_layout);

        lateNamesTv = (TextView) findViewById(R.id.late_names_tv);
        leaveEarlyNamesTv = (TextView) findViewById(R.id.leave_early_names_tv);
        noPunchNamesTv = (TextView) findViewById(R.id.no_punch_names_tv);
        brokenLineWv = (WebView) findViewById(R.id.broken_line_wv);

        gridList = (InternalGridView) findViewById(R.id.gv_list);
        gridList.setOnItemClickListener(this);
        smTeacherLeaveEarlyTv = (TextView) findViewById(R.id.sm_teacher_leave_early_tv);
        teacherAdapter = new TextListAdapter(mContext);
        gridList.setAdapter(teacherAdapter);
        // A transparent selector keeps grid cells from highlighting on press.
        gridList.setSelector(new ColorDrawable(0));

        initHook();
        loadTodayAttendance();
        lateLayout.setOnClickListener(this);
        noPunchLayout.setOnClickListener(this);
        // The first logEvent argument is an analytics key, sent exactly as written.
        TabStatManager.getInstance().logEvent("YuanWu-0-YuanWu-JiaoShiKaoQian", "load");

    }

    private void initHook() {
    }

    public void loadTodayAttendance() {
        if (!UserSessionManager.getInstance().isLoggedIn(mContext)) {
            return;
        }
        showLoadingFrame(LOADING_FRAME_LOADING);
        // This screen always queries the current day. There is no date picker here.
        String currentDate = DateUtils.formatMillis(System.currentTimeMillis(), "yyyy-MM-dd");
        SMTeAttendanceListRequest listRequest = new SMTeAttendanceListRequest();
        // App.getUserInfo() is dereferenced without a null check. This relies on the login check
        // above.
        listRequest.user_id = App.getUserInfo().user_id;
        listRequest.current_date = currentDate;
        listRequest.attendance_type = App.getUserInfo().attendance_type;
        // Asks the server for attendance data with the flag set to 1.
        listRequest.is_attendance = 1;

        RequestManager.getInstance().request(mContext, ApiUrls.attendanceListUrl, (Object) listRequest, SmTeacherAttendanceStatisticsResult.class,
                new ResponseCallback<SmTeacherAttendanceStatisticsResult>() {
                    @Override
                    public void onSuccess(SmTeacherAttendanceStatisticsResult data) {
                        dismissLoadingFrame();
                        String leaveEarlyRate = data.teacher_attendance_rate_today;
                        SpannableString spannableString = new SpannableString(leaveEarlyRate);
                        // The same "%" sizing as the rate text elsewhere: only when "%" is not the
                        // first character.
                        int index = leaveEarlyRate.indexOf("%");
                        if (index > 0) {
                            spannableString.setSpan(
                                    new AbsoluteSizeSpan(15, true), index, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        }
                        leaveEarlyTv.setText(spannableString);
                        smTeacherLeaveEarlyTv.setText(data.actual_checkin_num + "/" + data.total_teacher_num);

                        weekOnTimeRateTv.setText(getString(R.string.week_on_time_rate, data.week_rate));
                        monthOnTimeRateTv.setText(getString(R.string.month_on_time_rate, data.month_rate));

                        // Visibility depends on current_date_not_normal, but the grid is filled
                        // from non_punch_card_teacher_list. The two lists are separate response
                        // fields.
                        if (ListUtils.size(data.current_date_not_normal) > 0) {
                            todayAttendanceLayout.setVisibility(View.VISIBLE);
                            // The grid shows at most 12 teachers
                            int size = ListUtils.size(data.non_punch_card_teacher_list);
                            // Capped at 12 with subList, which is a view backed by the response
                            // list rather than a copy.
                            if (size > 12) {
                                teacherAdapter.setItems(data.non_punch_card_teacher_list.subList(0, 12));
                            } else {
                                teacherAdapter.setItems(data.non_punch_card_teacher_list);
                            }
                        } else {
                            todayAttendanceLayout.setVisibility(View.GONE);
                        }
                        drawWeekChart(data.week_list);
                    }

                    @Override
                    public void onError(int errorCode, Object errorMessage) {
                        dismissLoadingFrame();
                    }
                });
    }

    public void drawWeekChart(List<SmTeacherAttendanceStatisticsResult.WeekRateList> dataList) {
        //CHART
        brokenLineWv.setHorizontalScrollBarEnabled(true);
        brokenLineWv.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_INSET);
        WebSettings webSettings = brokenLineWv.getSettings();
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);

        // A null week_list throws here.
        int size = dataList.size();
        String[] date = new String[size];
        float[] dataAvg = new float[size];
        float maxData = 0;
        float minData = 0;
        for (int i = 0; i < size; i++) {
            SmTeacherAttendanceStatisticsResult.WeekRateList weekRate = dataList.get(i);
            date[i] = DateUtils.weekdayShortName(DateUtils.parseDate(weekRate.week_date, "yy-MM-dd").getTime());
            // This reads day_teacher_attendance_rate, not day_attendance_rate. The value is the
            // percentage number with the sign stripped.
            dataAvg[i] = NumberParser.parseFloat(weekRate.day_teacher_attendance_rate.replace("%", ""));
            maxData = Math.max(maxData, dataAvg[i]);
            if (i == 0) {
                minData = dataAvg[i];
            }
            minData = Math.min(minData, dataAvg[i]);
        }
        brokenLineWv.addJavascriptInterface(new ChartBridge(mContext, new Handler(),
                brokenLineWv, date, dataAvg, maxData, minData), "myObject");
        brokenLineWv.loadUrl("file:///android_asset/index.html");
    }

    @Override
    public void onClick(View view) {
        // Any of the three summary rows opens today's detail screen. Only the late and no-punch
        // rows register this listener in initView, so the leave-early id branch runs only if the
        // leave-early view gets a listener some other way.
        if (view.getId() == R.id.teacher_late_layout || view.getId() == R.id.teacher_leave_early_layout
                || view.getId() == R.id.teacher_no_punch_layout) {
            ActivityNavigator.startActivity(mContext, SmTeacherTodayStatisticsDetailFrg.class);
        } else if (view.getId() == com.torvetia.alioss.R.id.btn_right_btn) {
            ActivityNavigator.startActivity(mContext, SmTeacherQueryStatisticsDetailFrg.class);
            TabStatManager.getInstance().logEvent("YuanWu-JiaoShiKaoQin-JiaoShiKaoQin-LiShiShuJu", "click");
        } else {
            super.onClick(view);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Position 11 is the twelfth cell, the last one allowed by the 12-item cap. Tapping it
        // opens the query screen, while other cells do nothing.
        if (position == 11) {
            ActivityNavigator.startActivity(mContext, SmTeacherQueryStatisticsDetailFrg.class);
        }
    }

}
