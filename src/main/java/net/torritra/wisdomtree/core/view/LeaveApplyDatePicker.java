package net.torritra.wisdomtree.core.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Calendar;

import net.torritra.utils.DateUtils;
import net.torritra.widget.ScrollerNumberPicker;
import net.torritra.wisdomtree.core.R;

public class LeaveApplyDatePicker extends LinearLayout {

    private ScrollerNumberPicker dayPicker;
    private ScrollerNumberPicker timePicker;

    public LeaveApplyDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LeaveApplyDatePicker(Context context) {
        super(context);
    }

    /**
     * The pickers only exist after XML inflation finishes. setDateRange must not be called on an
     * instance built in code without inflation.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        LayoutInflater.from(getContext()).inflate(R.layout.leave_apply_date_picker, this);
        dayPicker = (ScrollerNumberPicker) findViewById(R.id.leave_apply_date);
        timePicker = (ScrollerNumberPicker) findViewById(R.id.leave_apply_time);

    }

    /**
     * Fills one entry per i from startFrom to dateLength inclusive, and moves dateFrom in place.
     * With startFrom 0 the first entry is dateFrom itself. With startFrom -2 it is dateFrom minus
     * 2 days, then one day per step. A positive startFrom starts at dateFrom plus 1 day.
     */
    public void setDateRange(Calendar dateFrom, Calendar dateTo, int startFrom, int dateLength) {
        ArrayList<String> datePickerList = new ArrayList<>();
        int currentDate = -1;

        //设置默认时间为请假时间(dateTo)
        String str = DateUtils.formatMillis(dateTo.getTimeInMillis(), "yyyy年MM月dd日");
        String strToday = DateUtils.formatMillis(Calendar.getInstance().getTimeInMillis(), "yyyy年MM月dd日");
        boolean start = true;
        for (int i = startFrom; i <= dateLength; i++) {
            if (!(i == 0 && start)) {
                if (i < 0 && start) {
                    start = false;
                    dateFrom.add(Calendar.DATE, i);
                } else {
                    dateFrom.add(Calendar.DATE, 1);
                }

            }

            String s = DateUtils.formatMillis(dateFrom.getTimeInMillis(), "yyyy年MM月dd日");
            datePickerList.add(s + " " + DateUtils.weekdayName(dateFrom.getTimeInMillis()));
            // The default selection is the entry whose date equals dateTo. If none matches, it
            // falls back to the first entry.
            if (TextUtils.equals(s, str)) {
                currentDate = datePickerList.size() - 1;
            }
        }
        if (currentDate == -1) {
            currentDate = 0;
        }
        dayPicker.setData(datePickerList);
        dayPicker.setDefault(currentDate);

        ArrayList<String> mPickerTimeList = new ArrayList<>();
        mPickerTimeList.add("上午");
        mPickerTimeList.add("下午");
        timePicker.setData(mPickerTimeList);
        timePicker.setDefault(0);

        refreshPickers();
    }

    public void refreshPickers() {
        dayPicker.postInvalidate();
        timePicker.postInvalidate();
    }

    /**
     * Returns the date as yyyy-MM-dd, still followed by the weekday name from the entry, then the
     * half-day. For example, "yyyy年MM月dd日 <weekday>" with 上午 becomes "yyyy-MM-dd <weekday> 上午".
     */
    public String getSelectCalendar() {
        String date = dayPicker.getSelectedText();
        String time = timePicker.getSelectedText();
        date = formatDate(date);
        return date + " " + time;
    }

    private String formatDate(String src) {
        String result = "";
        // An empty or null selection gives "", so the result is then just " " plus the time.
        if (TextUtils.isEmpty(src)) {
            return result;
        }
        src = src.replaceFirst("年", "-");
        src = src.replaceFirst("月", "-");
        result = src.replaceFirst("日", "");
        return result;
    }
}
