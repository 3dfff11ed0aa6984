/*
 * Three NumberPicker columns for year, month and day, built in code with equal widths, each
 * reporting its changes to this view. init must run before the values mean anything, because the
 * year column has no range until then. Changing year or month recomputes the day range from a
 * Calendar, and every change is passed to the listener with all three current values as strings.
 */
package net.torritra.wisdomtree.core.utils.weight.uipickerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

/**
 * 年、月、日三列滚轮。月从 1 开始；换年或月时日的范围跟着当月天数变。
 * 每次选定（值改变）都回调 OnDateSelectedListener，finished 为 true。
 */
public class DatePicker extends LinearLayout implements NumberPicker.OnValueChangeListener {

    private final NumberPicker yearPicker;

    private final NumberPicker monthPicker;

    private final NumberPicker dayPicker;

    private OnDateSelectedListener listener;

    public interface OnDateSelectedListener {
        void onDateSelected(boolean finished, String year, String month, String day);
    }

    public DatePicker(Context context) {
        this(context, null);
    }

    public DatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        yearPicker = addColumn(context);
        monthPicker = addColumn(context);
        dayPicker = addColumn(context);
        // Months are 1 to 12 here, while Calendar counts from 0, hence the +1 and -1 where the two
        // meet.
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
    }

    private NumberPicker addColumn(Context context) {
        NumberPicker picker = new NumberPicker(context);
        // Blocking descendant focus keeps the picker's inner text field from taking focus, so the
        // columns are changed by scrolling only.
        picker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        picker.setOnValueChangedListener(this);
        // Zero width with weight 1 splits the row equally among the three columns.
        addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    /**
     * 年份范围和初始日期；初始值为空或不是数字时用今天
     */
    public void init(int minYear, int maxYear, String year, String month, String day) {
        Calendar today = Calendar.getInstance();
        yearPicker.setMinValue(minYear);
        // The maximum is never below the minimum, even if the arguments are swapped.
        yearPicker.setMaxValue(Math.max(minYear, maxYear));
        // setValue does not fire the value-change listener, so init never reports a selection.
        yearPicker.setValue(clamp(parse(year, today.get(Calendar.YEAR)), yearPicker));
        monthPicker.setValue(clamp(parse(month, today.get(Calendar.MONTH) + 1), monthPicker));
        // The day range depends on the year and month just set and has to exist before the day
        // value is clamped into it.
        updateDayRange();
        // 初始日大于当月天数时取当月最后一天
        dayPicker.setValue(clamp(parse(day, today.get(Calendar.DAY_OF_MONTH)), dayPicker));
    }

    private static int clamp(int value, NumberPicker picker) {
        // With a range of 1 to 30, a value of 31 becomes 30 and 0 becomes 1.
        return Math.max(picker.getMinValue(), Math.min(picker.getMaxValue(), value));
    }

    /**
     * A null or non-numeric string falls back, so an empty initial value gives today's field.
     */
    private static int parse(String value, int fallback) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException | NullPointerException e) {
            return fallback;
        }
    }

    private void updateDayRange() {
        Calendar c = Calendar.getInstance();
        c.clear();
        // clear resets every field first, so the maximum is computed from exactly this year, month
        // and day 1.
        c.set(yearPicker.getValue(), monthPicker.getValue() - 1, 1);
        dayPicker.setMinValue(1);
        // A 30-day month gives 30 and February in a leap year gives 29; lowering the maximum below
        // the current day also lowers the day itself, so a selected 31 becomes 30.
        dayPicker.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    public void setOnSelectingListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }

    public String getYear() {
        return String.valueOf(yearPicker.getValue());
    }

    public String getMonth() {
        return String.valueOf(monthPicker.getValue());
    }

    public String getDay() {
        return String.valueOf(dayPicker.getValue());
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        if (picker != dayPicker) {
            // Only the year or the month can change the number of days.
            updateDayRange();
        }
        if (listener != null) {
            listener.onDateSelected(true, getYear(), getMonth(), getDay());
        }
    }
}
