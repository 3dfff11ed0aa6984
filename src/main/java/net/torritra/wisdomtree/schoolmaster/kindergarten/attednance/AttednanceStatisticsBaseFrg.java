package net.torritra.wisdomtree.schoolmaster.kindergarten.attednance;

import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.torritra.wisdomtreebroomall.R;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.torritra.utils.DateUtils;
import net.torritra.utils.DateUtils2;
import net.torritra.utils.ListUtils;
import net.torritra.utils.NumberParser;
import net.torritra.widget.InternalListView;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.utils.DatePickerPopup;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.TeAttendanceStatisticsResult;
import net.torritra.wisdomtree.schoolmaster.common.adapter.AttendanceAdapter;

/**
 * Base for the attendance statistics screens. Subclasses supply the request URL, its params and
 * the weekday text, and this class draws the day, week and month figures plus the weekly chart
 * from the response.
 */
public abstract class AttednanceStatisticsBaseFrg  extends BaseFrg implements AdapterView.OnItemClickListener,
        DatePickerPopup.DateValidator {

    public TextView classAttendanceTv;
    public Button reSignBtn;
    public View vLine;
    public View noAttendanceLayout;
    
    private TextView dayAttendanceRateTv;
    private TextView dayAttendanceNumTv;
    private TextView weekAttendanceRateTv;
    private TextView monthAttendanceRateTv;
    private TextView dayRateTv;
    private TextView noAttendanceRecordTv;

    private InternalListView noAttendanceList;
    private WebView brokenLineWv;
    private TextView timeTv;

    public View actionLayout;
    private View timeLayout;
    public View baseClassLayout;
    private View classLayout;
    public TextView classTv;

    public String currentDate;
    public String currentDateCn;
    private boolean showDefault = true;
    private boolean hasLoaded = false;
    public AttendanceAdapter attendanceAdapter;

    @Override
    public int contentView() {
        return R.layout.frg_child_attendance_satistics;
    }


    @Override
    public boolean titleBarVisible() {
        return false;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        actionLayout = findViewById(R.id.action_layout);
        timeLayout = findViewById(net.torritra.wisdomtree.core.R.id.time_layout);
        timeTv = (TextView) findViewById(R.id.time_tv);
        baseClassLayout = findViewById(R.id.base_class_layout);
        classLayout = findViewById(R.id.class_layout);
        classTv = (TextView) findViewById(R.id.class_tv);
        reSignBtn = (Button) findViewById(R.id.re_sign_btn);
        classAttendanceTv = (TextView) findViewById(R.id.class_attendance_tv);
        dayAttendanceRateTv = (TextView) findViewById(R.id.day_attendance_rate_tv);
        dayAttendanceNumTv = (TextView) findViewById(R.id.day_attendance_num_tv);
        weekAttendanceRateTv = (TextView) findViewById(R.id.week_attendance_rate_tv);
        monthAttendanceRateTv = (TextView) findViewById(R.id.month_attendance_rate_tv);
        dayRateTv = (TextView) findViewById(R.id.day_rate_tv);
        noAttendanceLayout = findViewById(R.id.no_attendance_layout);
        noAttendanceRecordTv = (TextView) findViewById(R.id.no_attendance_record_tv);
        noAttendanceList = (InternalListView) findViewById(R.id.no_attendance_list);
        noAttendanceList.setSelector(getResources().getDrawable(R.drawable.bg_attendance_item_selector));
        brokenLineWv = (WebView) findViewById(R.id.broken_line_wv);
        vLine = findViewById(R.id.v_line);

        timeLayout.setOnClickListener(this);
        reSignBtn.setOnClickListener(this);
        classLayout.setOnClickListener(this);
        attendanceAdapter = new AttendanceAdapter(mContext);
        noAttendanceList.setAdapter(attendanceAdapter);
        noAttendanceList.setOnItemClickListener(this);

        View titleLayout = findViewById(R.id.item_title_layout);
        TextView idTv = (TextView) titleLayout.findViewById(R.id.no_attendance_id_tv);
        TextView nameTv = (TextView) titleLayout.findViewById(R.id.no_attendance_name_tv);
        TextView remarkTv = (TextView) titleLayout.findViewById(R.id.no_attendance_remark_tv);
        TextView rateTv = (TextView) titleLayout.findViewById(R.id.attendance_rate);
        if (App.getUserInfo() != null && App.getUserInfo().type == 3) {
            idTv.setText(getString(R.string.no_attendance_class_name));
            idTv.setTextColor(mContext.getResources().getColor(net.torritra.utils.R.color.color_28d19d));
            nameTv.setTextColor(mContext.getResources().getColor(net.torritra.utils.R.color.color_28d19d));
            remarkTv.setTextColor(mContext.getResources().getColor(net.torritra.utils.R.color.color_28d19d));
            rateTv.setTextColor(mContext.getResources().getColor(net.torritra.utils.R.color.color_28d19d));
        }
        setToday();
    }

    public void loadStatistics(boolean isShow) {
        if (!UserSessionManager.getInstance().isLoggedIn(mContext)) {
            return;
        }
        if (isShow) {
            showLoadingFrame(LOADING_FRAME_LOADING);
        }
        RequestManager.getInstance().request(mContext, getRequestUrl(), getRequestParams(), TeAttendanceStatisticsResult.class,
                new ResponseCallback<TeAttendanceStatisticsResult>() {
                    @Override
                    public void onSuccess(TeAttendanceStatisticsResult data) {
                        dismissLoadingFrame();
                        // currentDate is reparsed here rather than reusing a captured value, so
                        // the header shows whatever date isValid last stored, even when a later
                        // pick is still pending.
                        Date date = DateUtils.parseDate(currentDate,"yyyy-MM-dd");
                        updateDate(date.getTime());

                        String dayAttendanceRateStr = data.day_rate_array.day_attendance_rate;
                        SpannableString spannableString = new SpannableString(dayAttendanceRateStr);
                        // The span only applies when "%" comes after at least one digit. For
                        // example "95%" gets index 2, so only "%" is drawn at 15dp. A leading or
                        // missing "%" leaves the text unstyled.
                        int index = dayAttendanceRateStr.indexOf("%");
                        if (index > 0) {
                            spannableString.setSpan(
                                    new AbsoluteSizeSpan(15, true), index, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        }
                        dayAttendanceRateTv.setText(spannableString);

                        // Shows present over total. For example child_number 30 and
                        // no_child_number 4 give "26/30".
                        dayAttendanceNumTv.setText((data.day_rate_array.child_number - data.day_rate_array.no_child_number)
                                + "/" + data.day_rate_array.child_number);
                        weekAttendanceRateTv.setText(getString(R.string.week_attendance_rat, data.week_rate));
                        monthAttendanceRateTv.setText(getString(R.string.month_attendance_rat, data.month_rate));
                        // An empty or null class list hides the whole section. In that case the
                        // adapter keeps its previous items rather than being cleared.
                        if (ListUtils.size(data.class_attendance) > 0) {
                            attendanceAdapter.setClassList(data.class_attendance);
                            attendanceAdapter.notifyDataSetChanged();
                            noAttendanceLayout.setVisibility(View.VISIBLE);
                        } else {
                            noAttendanceLayout.setVisibility(View.GONE);
                        }
                        drawWeekChart(data.week_list);
                    }

                    @Override
                    public void onError(int errorCode, Object errorMessage) {
                        dismissLoadingFrame();
                    }
                });
    }

    public void updateDate(long time) {
        currentDate = DateUtils.formatMillis(time, "yyyy-MM-dd");
        currentDateCn = DateUtils.formatMillis(time, "MM月dd日");
        // getWeekText is a subclass hook. It is called here during initView via setToday, so
        // subclasses must be able to answer before any data has loaded.
        classAttendanceTv.setText(getString(R.string.attendance_text, currentDate + " " + getWeekText()));
        String cnDate = DateUtils.formatMillis(time, "MM月dd日");
        timeTv.setText(cnDate);
        if (App.getAppType() == 3) {
            noAttendanceRecordTv.setText(getString(R.string.no_attendance_record_statistics ,cnDate));
        } else {
            noAttendanceRecordTv.setText(getString(R.string.no_attendance_record ,cnDate));
        }

        // A compare result of 0 means the shown date is the current day, so the label reads "今日"
        // instead of the month/day text.
        if (DateUtils2.compare(new Date(), new Date(time)) == 0) {
            dayRateTv.setText(getString(R.string.attendance_rate, "今日"));
        } else {
            dayRateTv.setText(getString(R.string.attendance_rate, cnDate));
        }
    }

    public void drawWeekChart(List<TeAttendanceStatisticsResult.WeekRateList> dataList) {
        //CHART
        brokenLineWv.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_INSET);
        brokenLineWv.setVerticalScrollBarEnabled(false);
        brokenLineWv.setHorizontalScrollBarEnabled(false);
        WebSettings webSettings = brokenLineWv.getSettings();
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setDomStorageEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setJavaScriptEnabled(true);

        // A null week_list throws here. The list is consumed in order, one chart point per entry.
        int size = dataList.size();
        String[] date = new String[size];
        float[] dataAvg = new float[size];
        float maxData = 0;
        float minData = 0;
        for (int i = 0; i < size; i++) {
            TeAttendanceStatisticsResult.WeekRateList weekRate = dataList.get(i);
            // Chart dates are parsed with a two-digit year pattern, unlike the four-digit pattern
            // used for currentDate.
            date[i] = DateUtils.weekdayShortName(DateUtils.parseDate(weekRate.week_date, "yy-MM-dd").getTime());
            // Rates arrive as strings such as "87.5%". The "%" is stripped, so 87.5 is passed to
            // the chart rather than 0.875.
            dataAvg[i] = NumberParser.parseFloat(weekRate.day_attendance_rate.replace("%", ""));
            maxData = Math.max(maxData, dataAvg[i]);
            // The minimum is seeded from the first value, because starting from 0 would pin the
            // minimum at 0 for any all-positive data. The maximum still starts at 0, which is no
            // lower than any non-negative rate. With [90, 85, 95] this gives min 85 and max 95.
            if (i == 0) {
                minData = dataAvg[i];
            }
            minData = Math.min(minData, dataAvg[i]);
        }
        // Each redraw registers a new bridge under the same name "myObject", replacing the
        // previous one. The page loaded next reads the labels and values through it.
        brokenLineWv.addJavascriptInterface(new ChartBridge(mContext, new Handler(),
                brokenLineWv, date, dataAvg, maxData, minData), "myObject");
        brokenLineWv.loadUrl("file:///android_asset/index.html");
    }

    public abstract Object getRequestParams();
    public abstract String getRequestUrl();
    public abstract String getWeekText();

    private void setToday() {
        updateDate(Calendar.getInstance().getTimeInMillis());
    }

    @Override
    public boolean isValid(Calendar cal) {
        if (DateUtils2.compare(Calendar.getInstance().getTime(), cal.getTime()) < 0) {
            return false;
        }
        String date = DateUtils.formatMillis(cal.getTimeInMillis(), "yyyy-MM-dd");
        currentDate = date;
        loadStatistics(true);
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows need no action on click.
    }
}
