package net.torritra.wisdomtree.core.attendance.popwindow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.Calendar;
import java.util.List;

import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.attendance.CustomCalendarView;
import net.torritra.wisdomtree.core.attendance.bean.AttendanceMonthResult;

/**
 * Wraps a CustomCalendarView and passes its change and click events to listeners set by the owner.
 */
public class CalendarPop extends RelativeLayout implements CustomCalendarView.OnCalendarChangeListener,
        CustomCalendarView.OnItemClickListener {

    private Context context;
    private CustomCalendarView calendarView;
    private View bottomLayout, firstLayout, secondLayout;

    public CalendarPop(Context context) {
        this(context, null);
    }

    public CalendarPop(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarPop(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Every constructor ends here, so the layout is inflated once, whichever constructor the
        // view system uses.
        init(context);
    }

    private void init(Context context) {
        this.context = context;

        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.pop_calendar_layout, this, true);
        calendarView = findViewById(R.id.calendar_view);
        bottomLayout = findViewById(R.id.ll_bottom_layout);
        firstLayout = findViewById(R.id.ll_01);
        secondLayout = findViewById(R.id.ll_02);

        calendarView.setOnCalendarChangeListener(this);
        calendarView.setItemClickListener(this);

        // Client type 1 shows the second bottom layout; every other type shows the first.
        int schoolAttendance = App.getAppType();
        if (1 == schoolAttendance) {
            firstLayout.setVisibility(GONE);
            secondLayout.setVisibility(VISIBLE);
        } else {
            firstLayout.setVisibility(VISIBLE);
            secondLayout.setVisibility(GONE);
        }
    }

    public void setBottomLayoutGone() {
        bottomLayout.setVisibility(GONE);
    }

    public void expandCalendar() {
        // Expand and collapse act on the scroll view inside the calendar, not on this layout.
        calendarView.getCalendarScrollView().animateToPrevious();
    }

    public void collapseCalendar() {
        calendarView.getCalendarScrollView().animateToNext();
    }

    CustomCalendarView.OnCalendarChangeListener calendarChangeListener;
    public void setOnCalendarChangeListener(CustomCalendarView.OnCalendarChangeListener calendarChangeListener) {
        this.calendarChangeListener = calendarChangeListener;
    }

    CustomCalendarView.OnItemClickListener itemClickListener;
    public void setItemClickListener(CustomCalendarView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setCalendarDate(List<AttendanceMonthResult.DayPunchInfo> data) {
        // The day states come straight from the month result; the calendar view draws them.
        calendarView.getCalendarView().setDayStates(data);
    }

    @Override
    public void onCalendarChanged(Calendar fromCalendar, Calendar toCalendar) {
        // No null check: setOnCalendarChangeListener must be called before the calendar reports a
        // change.
        calendarChangeListener.onCalendarChanged(fromCalendar, toCalendar);
    }

    @Override
    public void onItemClick(Calendar myCalendar) {
        // Likewise, setItemClickListener must be set before a day can be tapped.
        itemClickListener.onItemClick(myCalendar);
    }
}
