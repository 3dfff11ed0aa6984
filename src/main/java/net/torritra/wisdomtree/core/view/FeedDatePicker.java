package net.torritra.wisdomtree.core.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import net.torritra.utils.DateUtils;
import net.torritra.widget.ScrollerNumberPicker;
import net.torritra.wisdomtree.core.R;

public class FeedDatePicker extends LinearLayout {
    private ScrollerNumberPicker dayPicker;
    private ScrollerNumberPicker hourPicker;
    private ScrollerNumberPicker minutePicker;

    public FeedDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedDatePicker(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        LayoutInflater.from(getContext()).inflate(R.layout.view_feed_date_picker, this);
        dayPicker = (ScrollerNumberPicker) findViewById(R.id.snp_date);
        hourPicker = (ScrollerNumberPicker) findViewById(R.id.snp_hour);
        minutePicker = (ScrollerNumberPicker) findViewById(R.id.snp_min);
    }

    /**
     * oldCalendar is changed in place and ends on the last listed day. The selected day is matched
     * by its date string; if it is missing from the range, the first entry is preselected.
     */
    public void setupPickers(Calendar oldCalendar, Calendar newCalendar,
                             int startDeviation, int endDeviation) {
        ArrayList<String> dates = new ArrayList<>();
        int defaultDatePosition = -1;
        String selectedDate = DateUtils.formatMillis(newCalendar.getTimeInMillis(), "yyyy年MM月dd日");
        String todayDate = DateUtils.formatMillis(Calendar.getInstance().getTimeInMillis(), "yyyy年MM月dd日");
        boolean isFirstFlag = true;
        for (int i = startDeviation; i <= endDeviation; i++) {
            // The first step jumps straight to oldCalendar+startDeviation when that is negative,
            // and each later step adds one day. With a start of -2 and an end of 1, the list runs
            // old-2, old-1, old, old+1. A start of 0 lists old itself first, but a positive start
            // is never applied: the list still begins at old.
            if (i != 0 || !isFirstFlag) {
                if (i < 0 && isFirstFlag) {
                    isFirstFlag = false;
                    oldCalendar.add(Calendar.DAY_OF_MONTH, i);
                } else {
                    oldCalendar.add(Calendar.DAY_OF_MONTH, 1);
                }
            }
            String dateStr = DateUtils.formatMillis(oldCalendar.getTimeInMillis(), "yyyy年MM月dd日");
            // Today's entry is shown as "今天" with no date; getSelectCalendar turns it back into
            // today's date.
            if (TextUtils.equals(todayDate, dateStr)) {
                dates.add("今天");
            } else {
                dates.add(dateStr + DateUtils.weekdayShortName(oldCalendar.getTimeInMillis()));
            }
            if (TextUtils.equals(dateStr, selectedDate)) {
                defaultDatePosition = dates.size() - 1;
            }
        }
        if (defaultDatePosition == -1) {
            defaultDatePosition = 0;
        }
        dayPicker.setData(dates);
        dayPicker.setDefault(defaultDatePosition);

        String defaultHour = DateUtils.formatMillis(newCalendar.getTimeInMillis(), "HH点");
        ArrayList<String> hours = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            if (i < 10) {
                hours.add("0" + i + "点");
            } else {
                hours.add(i + "点");
            }
        }
        int defaultHourPosition = hours.indexOf(defaultHour);
        if (defaultHourPosition == -1) {
            defaultHourPosition = 0;
        }
        hourPicker.setData(hours);
        hourPicker.setDefault(defaultHourPosition);

        ArrayList<String> minutes = new ArrayList<>();
        minutes.add("00分");
        minutes.add("30分");
        // Only the minute values 00 and 30 can be chosen; any other minute in newCalendar falls
        // back to 00.
        String defaultMinute = DateUtils.formatMillis(newCalendar.getTimeInMillis(), "mm分");
        int defaultMinutePosition = minutes.indexOf(defaultMinute);
        if (defaultMinutePosition == -1) {
            defaultMinutePosition = 0;
        }
        minutePicker.setData(minutes);
        minutePicker.setDefault(defaultMinutePosition);

        refreshPickers();
    }

    public void refreshPickers() {
        dayPicker.postInvalidate();
        hourPicker.postInvalidate();
        minutePicker.postInvalidate();
    }

    public Calendar getSelectCalendar() {
        String selectedDateStr = dayPicker.getSelectedText();
        if (TextUtils.equals(selectedDateStr, "今天")) {
            selectedDateStr = DateUtils.formatMillis(Calendar.getInstance().getTimeInMillis(), "yyyy年MM月dd日");
        }
        String hourStr = hourPicker.getSelectedText();
        String minuteStr = minutePicker.getSelectedText();
        // Everything after "日" is cut off, which drops the suffix added by getDateSuffix before
        // the string is parsed.
        String dateStr = selectedDateStr.substring(0, selectedDateStr.indexOf("日") + 1)
                + hourStr + minuteStr;
        Date date = DateUtils.parseDate(dateStr, "yyyy年MM月dd日HH点mm分");

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date.getTime());
        return calendar;
    }

}
