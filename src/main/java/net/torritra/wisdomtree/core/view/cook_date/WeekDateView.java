package net.torritra.wisdomtree.core.view.cook_date;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;

import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.bean.CookLineResult;

/**
 * Shows one week as a grid of days with previous and next buttons; weekOffset counts weeks moved
 * away from today's week.
 */
public class WeekDateView extends LinearLayout
        implements View.OnClickListener, AdapterView.OnItemClickListener {

    private TextView frontWeekBtn, nextWeekBtn;
    private TextView nowDayText;// yyyy.MM
    private GridView dayGrid;
    private String[] weekNames = new String[]{"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
    private String[] weekNamesShort = new String[]{"一", "二", "三", "四", "五", "六", "日"};
    private ArrayList<WeekInfo> dayList = null;
    private WeekDateAdapter adapter;

    private int weekOffset = 0;// 偏移量为0代表本周，偏移量为负代表本周之前，为正代表之后
    private OnWeekChangeListener changeWeekListener;
    private String datePattern = "yyyy-MM-dd";
    private String currentWeekKey, currentDate;
    private Calendar calendar = Calendar.getInstance();
    private int currentPosition = -1;
    private OnWeekSelectListener weekSelectListener;

    public WeekDateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public WeekDateView(Context context) {
        this(context, null);
    }

    public WeekDateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initViews() {
        currentWeekKey = WeekDateUtils.formatNow(datePattern);
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.layout_cook_week, null, false);
        frontWeekBtn = (TextView) layout.findViewById(R.id.front_week);
        frontWeekBtn.setOnClickListener(this);
        nextWeekBtn = (TextView) layout.findViewById(R.id.next_week);
        nextWeekBtn.setOnClickListener(this);
        nowDayText = (TextView) layout.findViewById(R.id.now_day);
        dayGrid = (GridView) layout.findViewById(R.id.list);
        dayGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        adapter = new WeekDateAdapter(getContext());
        dayGrid.setAdapter(adapter);
        dayGrid.setOnItemClickListener(this);
        addView(layout);
    }

    public void setDate(String date) {
        if (dayList == null) {
            dayList = new ArrayList<WeekInfo>();
        } else {
            dayList.clear();
        }

        this.currentDate = date;
        ArrayList<Long> weekDays = WeekDateUtils.getWeekDays(date, datePattern);
        if (weekDays == null || weekDays.size() == 0) {
            return;
        }
        for (int i = 0; i < weekDays.size(); i++) {
            int day_of_week = WeekDateUtils.getDayOfWeek(WeekDateUtils.formatMillis(weekDays.get(i),
                    datePattern), datePattern);

            WeekInfo day = new WeekInfo();
            day.millis = weekDays.get(i);
            day.data = WeekDateUtils.formatMillis(weekDays.get(i), datePattern);
            day.day = WeekDateUtils.formatMillis(weekDays.get(i), "dd");// 几号
            day.isToday = WeekDateUtils.isToday(WeekDateUtils.formatMillis(weekDays.get(i), datePattern));
            // Calendar-style day numbers run from 1 for Sunday to 7, mapping to weekNames indices
            // 0 to 6; a value above 7 falls back to index 1.
            int index = day_of_week > 7 ? 1 : day_of_week - 1;
            day.status = WeekInfo.CookStatus.COOK_NONE;
            day.week = weekNames[index];
            day.isChecked = false;
            dayList.add(day);
        }
        refreshDays();
    }

    /**
     * 根据date确定当前选中的周，以及应选中的日期
     */
    private void refreshDays() {
        String preDay = currentDate;
        // Sunday is moved back one day before the week check, so a Sunday counts as part of the
        // week that started on the Monday before it.
        if (WeekDateUtils.isSunday(currentDate)) {
            preDay = WeekDateUtils.getPreviousDay(currentDate);
        }

        String markDate = preDay;
        if (WeekDateUtils.isSameWeek(markDate, currentWeekKey)) { // 本周
            if (weekOffset == 0) {
                int day_of_week = WeekDateUtils.getWeekDayIndex(currentDate, datePattern);
                adapter.setSelectedPosition(day_of_week - 1);
                currentPosition = day_of_week - 1;
            } else {
                // Calendar.DAY_OF_WEEK minus 1 gives 0 for Sunday, so the position becomes -1 and
                // is clamped to 0 further down.
                int tmpDay = calendar.get(Calendar.DAY_OF_WEEK) - 1;
                if (tmpDay < 0) tmpDay = 0;
                adapter.setSelectedPosition(tmpDay - 1);
                currentPosition = tmpDay - 1;
            }
        } else { // 不在本周
            int day_of_week = WeekDateUtils.getWeekDayIndex(currentDate, datePattern);
            if (weekOffset == 0) {
                adapter.setSelectedPosition(day_of_week - 1);
                currentPosition = day_of_week - 1;
            } else {
                adapter.setSelectedPosition(0);
                currentPosition = 0;
            }
        }

        // Clamping is needed because positions above can be -1; dayList must hold at least one day
        // here, or get() throws.
        if (currentPosition < 0) currentPosition = 0;
        nowDayText.setText(WeekDateUtils.formatMillis(dayList.get(currentPosition).millis, "yyyy.MM"));

        adapter.setItems(dayList);
        if (weekSelectListener != null) {
            weekSelectListener.onDaySelected(dayList.get(currentPosition), currentPosition);
        }
    }

    public void setImageIconData(ArrayList<CookLineResult.Recipes> recipes) {
        if ((recipes == null) || (recipes.size() == 0)) {
            // dayList is null until setDate has run, so this method must not be called before it.
            int size = dayList.size();
            for (int i = 0; i < size; i++) {
                dayList.get(i).status = WeekInfo.CookStatus.COOK_NONE;
            }
            adapter.notifyDataSetChanged();
            return;
        }
        int size = recipes.size();
        for (int j = 0; j < size; j++) {
            int size2 = dayList.size();
            for (int k = 0; k < size2; k++) {
                // recipe_time must use the same "yyyy-MM-dd" form as WeekInfo.data to match.
                if (recipes.get(j).recipe_time.equals(dayList.get(k).data)) {
                    dayList.get(k).status = WeekInfo.CookStatus.COOK_HAS;
                }
            }
        }

        adapter.notifyDataSetChanged();
    }

    public void setDayStatus(String scheduleDate, WeekInfo.CookStatus status) {
        for (int i = 0, size = dayList.size(); i < size; i++) {
            if (dayList.get(i).data.equals(scheduleDate)) {
                dayList.get(i).status = status;
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == frontWeekBtn.getId()) {// last week
            // Offset 0 is kept for the real current week, so stepping back from +1 jumps straight
            // to -1; this is only correct if navigation never returns to the current week through
            // these buttons.
            weekOffset--;
            if (weekOffset == 0) {
                weekOffset--;
            }
            currentDate = WeekDateUtils.getPreviousWeekDate(currentDate);
            setDate(currentDate);
            if (changeWeekListener != null) {
                changeWeekListener.onPrevWeek();
            }
        } else if (id == nextWeekBtn.getId()) {// next week
            weekOffset++;
            if (weekOffset == 0) {
                weekOffset++;
            }
            currentDate = WeekDateUtils.getNextWeekDate(currentDate);
            setDate(currentDate);
            if (changeWeekListener != null) {
                changeWeekListener.onNextWeek();
            }
        }
    }

    /**
     * 设置当前选中的日期
     */
    public void setCurrentPage(int dayNum) {
        // dayNum must be a valid index into dayList; it is not range-checked.
        adapter.setSelectedPosition(dayNum);
        currentPosition = dayNum;
        nowDayText.setText(WeekDateUtils.formatMillis(dayList.get(dayNum).millis, "yyyy.MM"));
        if (weekSelectListener != null) {
            weekSelectListener.onDaySelected(dayList.get(dayNum), dayNum);
        }
    }

    public void setOnWeekSelectListener(OnWeekSelectListener l) {
        weekSelectListener = l;
    }

    public interface OnWeekSelectListener {
        void onDaySelected(WeekInfo dayInfo, int position);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        adapter.setSelectedPosition(position);
        currentPosition = position;
        nowDayText.setText(WeekDateUtils.formatMillis(dayList.get(position).millis, "yyyy.MM"));

        if (weekSelectListener != null) {
            weekSelectListener.onDaySelected(dayList.get(position), position);
        }
    }

    public void setOnChangeWeekListener(OnWeekChangeListener l) {
        changeWeekListener = l;
    }

    public interface OnWeekChangeListener {
        void onPrevWeek();

        void onNextWeek();
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public ArrayList<WeekInfo> getDatas() {
        return dayList;
    }
}
