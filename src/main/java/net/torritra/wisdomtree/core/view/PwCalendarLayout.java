/*
 * Builds a month grid: a fixed Sunday-first weekday header GridView sits above a seven-column day
 * GridView whose DayAdapter derives every cell from curCalendar. moveMonth shifts curCalendar by
 * whole months, refreshes the adapter and hands a copy to the change listener. A tap on a real day
 * hands a copy of that day to the item listener. Blank cells before day 1 hold no date and are
 * disabled.
 */
package net.torritra.wisdomtree.core.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

/**
 * 弹出日历里的月历：一行星期，下面是当月的日期格。点某天回调 ItemClickListener，
 * 切换月份（scrollToPreviousMonth / scrollToNextMonth）后回调 CalendarChangeListener。
 */
public class PwCalendarLayout extends LinearLayout {

    /**
     * The order starts with Sunday to match DayAdapter.offset, which counts blank cells from
     * Calendar.SUNDAY.
     */
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

    /** 当前显示月份的 1 号 */
    private final Calendar curCalendar = Calendar.getInstance();

    private final DayAdapter adapter = new DayAdapter();

    private CalendarChangeListener changeListener;

    private ItemClickListener itemClickListener;

    public PwCalendarLayout(Context context) {
        super(context);
        init(context);
    }

    public PwCalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        // Pinning day 1 keeps offset() right and lets add(MONTH) move between months without
        // clamping the day, as would happen from day 31 into a 30-day month.
        curCalendar.set(Calendar.DAY_OF_MONTH, 1);
        GridView weekHeader = new GridView(context);
        weekHeader.setNumColumns(7);
        weekHeader.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return WEEK.length;
            }

            @Override
            public Object getItem(int position) {
                return WEEK[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView tv = cell(parent.getContext(), convertView);
                tv.setText(WEEK[position]);
                tv.setTextColor(Color.parseColor("#999999"));
                return tv;
            }
        });
        addView(weekHeader, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        GridView days = new GridView(context);
        days.setNumColumns(7);
        days.setAdapter(adapter);
        days.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Blank cells give null here. They are also disabled through isEnabled, so this
                // check is a second guard.
                Calendar day = adapter.dayAt(position);
                if (day != null && itemClickListener != null) {
                    itemClickListener.onItemClicked(day);
                }
            }
        });
        addView(days, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private static TextView cell(Context context, View convertView) {
        // A recycled TextView from the grid is reused when one is supplied. The 16 padding is in
        // raw pixels, not dp.
        TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(0, 16, 0, 16);
        return tv;
    }

    public Calendar getCurCalendar() {
        return curCalendar;
    }

    public PwCalendarLayout getCalendarScrollView() {
        return this;
    }

    public void scrollToPreviousMonth() {
        moveMonth(-1);
    }

    public void scrollToNextMonth() {
        moveMonth(1);
    }

    private void moveMonth(int delta) {
        curCalendar.add(Calendar.MONTH, delta);
        // notifyDataSetChanged makes the grid call getCount and getView again, and both read
        // curCalendar, so the new month appears.
        adapter.notifyDataSetChanged();
        if (changeListener != null) {
            // A clone is passed so the listener cannot move the month the grid shows.
            changeListener.onCalendarChanged((Calendar) curCalendar.clone());
        }
    }

    public void setOnCalendarChangeListener(CalendarChangeListener listener) {
        this.changeListener = listener;
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface CalendarChangeListener {
        void onCalendarChanged(Calendar date);
    }

    public interface ItemClickListener {
        void onItemClicked(Calendar date);
    }

    private class DayAdapter extends BaseAdapter {

        /** 1 号前面空出的格数 */
        private int offset() {
            // Example: if day 1 falls on a Wednesday, DAY_OF_WEEK is 4, and 4 - SUNDAY (1) gives 3
            // blank cells.
            return curCalendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        }

        Calendar dayAt(int position) {
            // Maps a cell to a day number. With offset 3, position 3 is day 1, and positions 0 to
            // 2 give 0 or less and return null.
            int day = position - offset() + 1;
            if (day < 1 || day > curCalendar.getActualMaximum(Calendar.DAY_OF_MONTH)) {
                return null;
            }
            // Cloned so that setting the day does not move curCalendar off day 1.
            Calendar c = (Calendar) curCalendar.clone();
            c.set(Calendar.DAY_OF_MONTH, day);
            return c;
        }

        @Override
        public int getCount() {
            // Cells end at the last day, so the final row may be short; for example, 3 blanks plus
            // 31 days gives 34 cells.
            return offset() + curCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        }

        @Override
        public Object getItem(int position) {
            return dayAt(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean isEnabled(int position) {
            // Blank cells cannot be clicked.
            return dayAt(position) != null;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView tv = cell(parent.getContext(), convertView);
            Calendar day = dayAt(position);
            tv.setText(day == null ? "" : String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
            tv.setTextColor(Color.parseColor("#333333"));
            return tv;
        }
    }
}
