package net.torritra.wisdomtree.schoolmaster.kindergarten.attednance;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.TextView;

import com.torritra.wisdomtreebroomall.R;
import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;

import java.util.Calendar;
import java.util.Date;

import net.torritra.utils.DateUtils;
import net.torritra.utils.DateUtils2;
import net.torritra.wisdomtree.core.utils.DatePickerPopup;
import net.torritra.wisdomtree.core.view.CalendarPopup;
import net.torritra.wisdomtree.net.bean.SmTeacherAttendanceStatisticsResult;
import net.torritra.wisdomtree.net.ApiUrls;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 园长端教师考勤查询统计详情页
 *
 */

public class SmTeacherQueryStatisticsDetailFrg extends SmTeacherStatisticsDetailBaseFrg
        implements DatePickerPopup.DateValidator, CalendarPopup.DateChangeListener {

    private TextView rateText;
    private TextView dateText;
    private TextView weekRateText;
    private TextView monthRateText;

    private static JoinPoint.StaticPart clickJoinPoint2 = null;

    static {
        initJoinPoints();
    }
    private static void initJoinPoints() {
        Factory factory = new Factory("SmTeacherQueryStatisticsDetailFrg.java",
                SmTeacherQueryStatisticsDetailFrg.class);

        clickJoinPoint2 = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1",
                "onClick",
                "net.torritra.wisdomtree.schoolmaster.kindergarten.attednance.SmTeacherQueryStatisticsDetailFrg",
                "android.view.View", "v", "", "void"), 70);
    }

    @Override
    public void setupTitleBar() {
        initTitleBar(R.string.teacher_attendance_title, true);
    }

    @Override
    public void showRateStatistics(SmTeacherAttendanceStatisticsResult mResult) {
        // Assumes the server always sends current_date_rate; a null value would throw here.
        String rate = mResult.current_date_rate;
        SpannableString ss = new SpannableString(rate);
        // Only the "%" suffix is set to 15dp, so "96.5%" shows the number at the layout size and
        // the sign smaller. If "%" is missing or comes first, no span is applied.
        int positionPot = rate.indexOf("%");
        if (positionPot > 0) {
            ss.setSpan(new AbsoluteSizeSpan(15, true), positionPot, ss.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        rateText.setText(ss);
        // currentDate must stay in yyyy-MM-dd form or parsing here cannot produce the date used
        // for the header label.
        Date date = DateUtils.parseDate(currentDate, "yyyy-MM-dd");
        dateText.setText(
                getString(R.string.date_on_time_rate, DateUtils.formatMillis(date.getTime(), "MM月dd日")));
        weekRateText.setText(getString(R.string.week_on_time_rate, mResult.week_rate));
        monthRateText.setText(getString(R.string.month_on_time_rate, mResult.month_rate));
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The ViewStub can be inflated only once, so this must run a single time, after
        // super.initView has looked headerStub up.
        headerStub.inflate();
        rateText = (TextView) findViewById(R.id.on_time_rate_tv);
        dateText = (TextView) findViewById(R.id.on_time_date_tv);
        weekRateText = (TextView) findViewById(R.id.week_on_time_rate_tv);
        monthRateText = (TextView) findViewById(R.id.month_on_time_rate_tv);
    }

    @Override
    public String getRequestUrl() {
        return ApiUrls.TEACHER_ATTENDANCE_STATISTICS;
    }

    @Override
    public void onClick(View v) {
        // The join point is built before the click is handled so the finally block can always
        // report it, even when handling throws.
        JoinPoint join_point = Factory.makeJP(clickJoinPoint2, this, this, v);
        try {
            if (v.getId() == com.torvetia.alioss.R.id.btn_right) {
                Calendar cal = Calendar.getInstance();
                int currYear = cal.get(Calendar.YEAR);
                // The picker offers only last year and this year. Choosing a date calls back
                // isValid, which then sets the date and reloads the data.
                DatePickerPopup.getInstance()
                        .showDatePicker(getActivity(), getString(R.string.choose_time),
                                new int[] { currYear - 1, currYear },
                                findViewById(com.torvetia.alioss.R.id.base_layout), this);
            } else {
                super.onClick(v);
            }
        } finally {
            ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(join_point);
        }
    }

    @Override
    public boolean isValid(Calendar c) {
        boolean result;
        Date currentDay = Calendar.getInstance().getTime();
        Date selectDay = c.getTime();
        // A date after today is rejected and no request is made. Today and earlier dates are
        // accepted.
        if (DateUtils2.compareDay(currentDay, selectDay) < 0) {
            // 不能选择今天之后的日期
            result = false;
        } else {
            // Validation also sets the date, its label and the request date, and starts the
            // request, so each accepted pick triggers exactly one reload.
            onDateSelected(c);
            result = true;
        }

        return result;
    }
}
