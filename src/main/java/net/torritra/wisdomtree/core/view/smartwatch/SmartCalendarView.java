package net.torritra.wisdomtree.core.view.smartwatch;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.lang.ref.SoftReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;

import net.torritra.utils.ListUtils;
import net.torritra.widget.DensityUtils;
import net.torritra.wisdomtree.core.R;

/**
 * Month calendar with weekday header and three pages in a flipper for previous, current and next
 * months.
 */
public class SmartCalendarView extends LinearLayout {
    private String[] weekdayNames = {"一", "二", "三", "四", "五", "六", "日"};
    private MyFlipperView flipperView;
    /**
     * Static, so a selection in "yyyy-MM-dd" form survives across instances and is read when a
     * page first gets its adapter.
     */
    public static String selectedDate;
    private CalendarChangeListener calendarChangeListener;
    private ItemClickListener itemClickListener;
    int todayYear;//当前年
    int todayMonth;//当前月
    int todayDay;//当前日

    //记录选中的日期
    int selectedYear;
    int selectedMonth;
    int selectedDay;

    /**
     * Keyed by year and 0-based month joined as text; May 2011 and November 201 both give "20114",
     * so keys can collide.
     */
    private static HashMap<String, SoftReference<ArrayList<String>>> dateCache = new HashMap<String, SoftReference<ArrayList<String>>>();

    public SmartCalendarView(Context context) {
        super(context);
        initView(context);
    }

    public SmartCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    @SuppressLint("NewApi")
    public SmartCalendarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public void initView(Context context) {
        setOrientation(LinearLayout.VERTICAL);

        LinearLayout weekday = new LinearLayout(context);
        weekday.setGravity(Gravity.CENTER);
        weekday.setPadding(0, 0, 0, 5);
        weekday.setBackgroundColor(context.getResources().getColor(R.color.color_fcfcfc));
        for (int i = 0; i < 7; ++i) {
            TextView tv = new TextView(context);
            tv.setGravity(Gravity.CENTER);
            tv.setText(weekdayNames[i]);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            tv.setTextColor(getResources().getColor(R.color.color_cccccc));
            LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f);
            weekday.addView(tv, params);
        }
        this.addView(weekday, new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 32)));

        flipperView = new MyFlipperView(context);
        this.addView(flipperView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        initCalendarPages(context, flipperView);
    }

    public void initCalendarPages(Context context, MyFlipperView flipperView) {
        // Three pages reused in rotation; the shown one plus one on each side.
        for (int i = 0; i < 3; ++i) {
            CalenderView gv = new CalenderView(context);
            gv.setGestureDetector(flipperView.getGestureDetector());
            flipperView.addView(gv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }

        // Only the first page reads today and the selection; the others are filled from it.
        getCalendarView().setDefAdapter();
        flipperView.updateNextPage();
        flipperView.updatePreviousPage();
    }

    public void adjustFlipperHeight() {
        // Sets the flipper to the shown page's measured height so months of differing row counts
        // fit.
        flipperView.getLayoutParams().height = getCalendarView().getMeasuredHeight();
    }

    public GestureDetector getDetector() {
        return flipperView.getGestureDetector();
    }

    public interface ItemClickListener {
        void onItemClick(Calendar calendarItemClick);
    }

    public void setItemClickListener(ItemClickListener itemListener) {
        this.itemClickListener = itemListener;
    }

    public interface CalendarChangeListener {
        void onCalendarChanged(Calendar calendarItemClick, Calendar calendarToday);
    }

    public void setOnCalendarChangeListener(CalendarChangeListener changeListener) {
        this.calendarChangeListener = changeListener;
    }

    public CalenderView getCalendarView() {
        return (CalenderView) flipperView.getCurrentView();
    }

    public Calendar getCurCalendar() {
        Calendar calendar = ((CalenderView) flipperView.getCurrentView()).getCurItemCalendar();
        return calendar;
    }

    public MyFlipperView getCalendarScrollView() {
        return flipperView;
    }

    /**
     * Copies the shown page's time, because setDate mutates the calendar it is given.
     */
    private void loadPreviousMonth(CalenderView calendarView) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(getCalendarView().getCurItemCalendar().getTimeInMillis());
        cal.add(Calendar.MONTH, -1);

        calendarView.setDate(cal, false);
    }

    private void loadNextMonth(CalenderView calendarView) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(getCalendarView().getCurItemCalendar().getTimeInMillis());
        cal.add(Calendar.MONTH, 1);

        calendarView.setDate(cal, false);
    }

    /**
     * 整个 viewflipper
     */
    public class MyFlipperView extends ViewFlipper {
        private boolean animating = false;
        private GestureDetector gestureDetector;
        private Context context;
        private boolean flipEnabled = true;

        /**
         * Page count also bounds how far back the user may swipe, counted in months.
         */
        private int pageCount = 3;

        public MyFlipperView(Context context) {
            super(context);
            this.context = context;
            initGestureDetector();
        }

        private void initGestureDetector() {
            gestureDetector = new GestureDetector(new FlipGestureListener());
        }

        // 手势（GestureListener）
        class FlipGestureListener implements GestureDetector.OnGestureListener {
            @Override
            public boolean onDown(MotionEvent event) {
                // Claims the down so the detector goes on to report flings.
                return true;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent fromEvent, MotionEvent toEvent, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }

            @Override
            public boolean onFling(MotionEvent fromEvent, MotionEvent toEvent, float velocityX, float velocityY) {
                boolean result = false;
                // 防斜滑动
                if (Math.abs(fromEvent.getY() - toEvent.getY()) > Math.abs(fromEvent.getX() - toEvent.getX()) * 2) {
                    return result;
                }

                // 向左滑动
                if (fromEvent.getX() - toEvent.getX() > 120 && !animating && flipEnabled &&
                        canFlip(1, getCurCalendar(), Calendar.getInstance())) {
                    flipToNext();
                    result = true;
                }
                // 向右滑动
                else if (fromEvent.getX() - toEvent.getX() < -120 && !animating && flipEnabled &&
                        canFlip(0, getCurCalendar(), Calendar.getInstance())) {
                    flipToPrevious();
                    result = true;
                }
                return result;
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return gestureDetector.onTouchEvent(event);
        }

        // 判断是否可以滑动
        public boolean canFlip(int swipeFrom, Calendar cur, Calendar today) {
            boolean sameMonth = (today.get(Calendar.YEAR) == cur.get(Calendar.YEAR)) && (today.get(Calendar.MONTH) == cur.get(Calendar.MONTH));
            // Months between today and the shown month; e.g. today March, shown December of last
            // year gives 3, which is at the limit.
            boolean moreThanLimit = (today.get(Calendar.YEAR) * 12 + today.get(Calendar.MONTH) - cur.get(Calendar.YEAR) * 12 - cur.get(Calendar.MONTH)) >= pageCount;

            // Going back (swipeFrom 0) stops at the limit; going forward stops at the current
            // month, so future months never show.
            boolean can = swipeFrom == 0 ? !moreThanLimit : !sameMonth;
            return can;
        }

        public void updateNextPage() {
            if (this.getChildCount() == pageCount) {
                // Child after the displayed one, wrapping from the last page to page 0.
                int index = getDisplayedChild() + 1;
                if (index >= pageCount) {
                    index = 0;
                }
                View toUpdatePagerView = getChildAt(index);
                loadNextMonth((CalenderView) toUpdatePagerView);
            }
        }

        public void updatePreviousPage() {
            if (this.getChildCount() == pageCount) {
                // Child before the displayed one, wrapping from page 0 to the last page.
                int index = getDisplayedChild() - 1;
                if (index < 0) {
                    index = pageCount - 1;
                }
                View toUpdatePagerView = getChildAt(index);
                loadPreviousMonth((CalenderView) toUpdatePagerView);
            }
        }

        public void flipToNext() {
            Animation rInAnim = AnimationUtils.loadAnimation(context, R.anim.push_left_in);
            rInAnim.setDuration(400);
            Animation.AnimationListener animationListener = new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Refills the page beyond the new one only after the animation, so the
                    // incoming page is not changed mid-slide.
                    updateNextPage();
                    animating = false;
                    if (calendarChangeListener != null) {
                        calendarChangeListener.onCalendarChanged(getCurCalendar(), Calendar.getInstance());
                    }
                }
            };
            rInAnim.setAnimationListener(animationListener);
            this.setInAnimation(rInAnim);

            Animation rOutAnim = AnimationUtils.loadAnimation(context, R.anim.push_left_out);
            rOutAnim.setDuration(400);
            this.setOutAnimation(rOutAnim);

            // Blocks more flings until the animation ends and clears it.
            animating = true;
            super.showNext();
            adjustFlipperHeight();

        }

        public void flipToPrevious() {
            Animation lInAnim = AnimationUtils.loadAnimation(context, R.anim.push_right_in);
            lInAnim.setDuration(400);
            this.setInAnimation(lInAnim);

            Animation lOutAnim = AnimationUtils.loadAnimation(context, R.anim.push_right_out);
            lOutAnim.setDuration(400);

            Animation.AnimationListener animationListener = new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    updatePreviousPage();
                    animating = false;
                    if (calendarChangeListener != null) {
                        calendarChangeListener.onCalendarChanged(getCurCalendar(), Calendar.getInstance());
                    }
                }
            };
            // The end listener here sits on the out animation, unlike flipToNext which puts it on
            // the in animation.
            lOutAnim.setAnimationListener(animationListener);

            this.setOutAnimation(lOutAnim);

            animating = true;
            super.showPrevious();
            adjustFlipperHeight();

        }

        public GestureDetector getGestureDetector() {
            return gestureDetector;
        }
    }

    /**
     * Grid of one month in seven columns, Monday first, with blank cells before day one.
     */
    public class CalenderView extends GridView {
        private Calendar currentDate;
        private DayAdapter adapter;
        private DisplayMetrics metrics;
        private GestureDetector gestureDetector;

        /**
         * Adapter position of the selected cell, counting leading blanks; -1 when none.
         */
        int selectedPosition = -1;//记录选中的位置
        int lastWeekdayIndex = 6;
        int displayYear;
        int displayMonth;
        ArrayList<String> dayLabels;
        int columnCount = 7;
        private int firstDayOffset;

        private int columnWidth = 0;

        public CalenderView(Context context) {
            super(context);
            initGrid(context);
        }

        public void initGrid(Context context) {
            this.setCacheColorHint(0xffffff);
            this.setSelector(android.R.color.transparent);
            this.setNumColumns(columnCount);
        }

        public void setDefAdapter() {
            metrics = new DisplayMetrics();
            getTodayDate();
            adapter = new DayAdapter(getContext());
            setAdapter(adapter);
        }

        public Calendar getCurItemCalendar() {
            return currentDate;
        }

        public void setDate(Calendar cal, boolean isMonthFirst) {
            // Stores the caller's calendar and then sets it to day one, so the caller's object is
            // changed.
            this.currentDate = cal;
            displayYear = cal.get(Calendar.YEAR);
            displayMonth = cal.get(Calendar.MONTH);

            // The cache entry read here is never used; the labels are always rebuilt.
            SoftReference<ArrayList<String>> cachedDayLs = dateCache.get("" + displayYear + displayMonth);

            cal.set(displayYear, displayMonth, 1);
            cal.setFirstDayOfWeek(Calendar.SUNDAY);

            // 获取当月第一天是星期几
            firstDayOffset = cal.get(Calendar.DAY_OF_WEEK) - 2;
            if (firstDayOffset < 0) {
                firstDayOffset = 6;
            }

            // 获取当月天数
            int dayCount = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
            // A month starting Sunday with 31 days needs 6 blanks plus 31 cells, 37 in all.
            dayLabels = new ArrayList<>(firstDayOffset + dayCount);
            for (int i = 0; i < (firstDayOffset + dayCount); ++i) {
                if (i < firstDayOffset) {
                    dayLabels.add("");
                } else {
                    dayLabels.add("" + (i - firstDayOffset + 1));

                    // Only the initial load places the selection; month pages loaded by swipes
                    // keep the existing position.
                    if (isMonthFirst) {
                        if (selectedYear == displayYear && selectedMonth == displayMonth && selectedDay == (i - firstDayOffset + 1)) {
                            selectedPosition = i;
                        }
                    }
                }
            }

            dateCache.put("" + displayYear + displayMonth, new SoftReference<ArrayList<String>>(dayLabels));


            if (adapter == null) {
                adapter = new DayAdapter(getContext());
                setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public DayAdapter getAdapter() {
            return adapter;
        }

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Calculate the width according the views count
            int width = 0;
            int widthMode2 = MeasureSpec.getMode(widthMeasureSpec);
            switch (widthMode2) {
                case MeasureSpec.AT_MOST:
                case MeasureSpec.EXACTLY:
                    width = MeasureSpec.getSize(widthMeasureSpec);
                    break;
                case MeasureSpec.UNSPECIFIED:
                    // With no width limit the screen width is used, which requires the context to
                    // be an Activity.
                    Activity ctx = (Activity) getContext();
                    ctx.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                    width = metrics.widthPixels;
                    break;
            }
            columnWidth = width / columnCount;
            // A huge AT_MOST height makes the grid measure all rows, so it does not scroll inside
            // its parent.
            int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandSpec);
        }

        public void setGestureDetector(GestureDetector gestureDetector) {
            this.gestureDetector = gestureDetector;
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            super.onTouchEvent(ev);
            // The grid handles touches first, then the shared detector reports whether a fling was
            // taken.
            return gestureDetector.onTouchEvent(ev);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            // Feeds every event to the flipper's detector so a swipe starting over the grid can
            // flip months; always claims the event.
            gestureDetector.onTouchEvent(ev);
            super.dispatchTouchEvent(ev);
            return true;
        }

        // 标记点击的位置，并清除之前选中位置的背景
        public void markToday(int index) {
            try {
                int visibleFirstPosition = getFirstVisiblePosition();
                int relPosition = index - visibleFirstPosition;
                if (relPosition >= 0) {
                    View view = getChildAt(relPosition);
                    ((ImageView) view.findViewById(R.id.iv_state)).setBackgroundResource(R.drawable.icon_today);
                }

                relPosition = selectedPosition - visibleFirstPosition;
                if (relPosition >= 0) {
                    View view = getChildAt(relPosition);
                    ((ImageView) view.findViewById(R.id.iv_state)).setBackgroundColor(0xFFFFFF);
                }
            } catch (Throwable e) {
            }
        }

        /**
         * 获取今天及选中的日期
         */
        public void getTodayDate() {
            // Sets the outer view's today and selected fields, shared by all pages.
            todayYear = Calendar.getInstance().get(Calendar.YEAR);
            todayMonth = Calendar.getInstance().get(Calendar.MONTH);
            todayDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

            //获取选中状态
            if (!TextUtils.isEmpty(selectedDate)) {//以前选中过
                Calendar cal = new GregorianCalendar();
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    // An unparsable stored date leaves selection and page date unset.
                    cal.setTime(df.parse(selectedDate));
                    selectedYear = cal.get(Calendar.YEAR);//以前选中的年
                    selectedMonth = cal.get(Calendar.MONTH);//以前选中的月,从0-11
                    selectedDay = cal.get(Calendar.DATE);// 以前选中的日
                    setDate(cal, true);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else {//以前没有选中
                selectedYear = Calendar.getInstance().get(Calendar.YEAR);//以前选中的年
                selectedMonth = Calendar.getInstance().get(Calendar.MONTH);//以前选中的月,从0-11
                selectedDay = Calendar.getInstance().get(Calendar.DATE);// 以前选中的日
                setDate(Calendar.getInstance(), true);
            }
        }

        private class DayAdapter extends BaseAdapter {
            public DayAdapter(Context context) {

            }

            @Override
            public int getCount() {
                // Size helper keeps the count valid before any labels exist.
                return ListUtils.size(dayLabels);
            }

            @Override
            public Object getItem(int position) {
                return getDayLabel(position);
            }

            public String getDayLabel(int position) {
                return dayLabels.get(position);
            }

            @Override
            public long getItemId(int position) {
                return -1;
            }

            @Override
            public View getView(final int position, View v, final ViewGroup parent) {
                DayViewHolder holder;
                if (v == null) {
                    v = View.inflate(getContext(), R.layout.item_calendar_time, null);
                    holder = new DayViewHolder();
                    holder.dayText = (TextView) v.findViewById(R.id.text0);
                    holder.stateIcon = (ImageView) v.findViewById(R.id.iv_state);
                    holder.timeLayout = v.findViewById(R.id.fl_time);
                    if (columnWidth != 0) {
                        // Fixed 40dp cell height once onMeasure has produced a column width.
                        v.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dp2px(getContext(), 40)));
                    }
                    v.setTag(holder);
                } else {
                    holder = (DayViewHolder) v.getTag();
                }

                final String date = dayLabels.get(position);

                holder.dayText.setText(date);
                // Listener and background are cleared first because recycled cells keep the
                // previous state.
                holder.stateIcon.setOnClickListener(null);
                holder.stateIcon.setBackgroundResource(0);

                if (!TextUtils.isEmpty(date)) {

                    holder.stateIcon.setVisibility(View.VISIBLE);

                    boolean isSelectable = true;
                    // Whole months after now, or days after today in this month, are shown greyed
                    // and cannot be clicked.
                    if (currentDate.getTimeInMillis() > Calendar.getInstance().getTimeInMillis()) {
                        isSelectable = false;
                    } else if (displayYear == todayYear && displayMonth == todayMonth) {
                        if (Integer.parseInt(date) > todayDay) {
                            isSelectable = false;
                        }
                    }

                    if (isSelectable) {//可以点击的位置--小于今天
                        // The tag holds the adapter position, read back in the click handler.
                        holder.stateIcon.setTag(position);
                        holder.stateIcon.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                int index = (Integer) v.getTag();//点击的索引
                                String date = getDayLabel(index);
                                markToday(index);
                                selectedPosition = index;
                                Calendar c = currentDate;
                                // Changes the page's own calendar to the clicked day, so the
                                // listener gets that shared object.
                                c.set(Calendar.DATE, Integer.parseInt(date));
                                selectedYear = currentDate.get(Calendar.YEAR);
                                selectedMonth = currentDate.get(Calendar.MONTH);
                                if (itemClickListener != null) {
                                    itemClickListener.onItemClick(c);//点击了数字
                                }
                            }
                        });

                        boolean today = displayYear == todayYear && displayMonth == todayMonth && TextUtils.equals(date, todayDay + "");
                        if (today) {
                            holder.stateIcon.setBackgroundResource(R.drawable.background_today_state);//今天
                            holder.dayText.setText("今");
                            holder.dayText.setTextColor(getResources().getColor(R.color.color_333333));
                        } else {
                            holder.dayText.setTextColor(getResources().getColor(R.color.color_333333));
                        }
                    } else {//不可以点击,选中超过了当前日期
                        holder.dayText.setTextColor(getResources().getColor(R.color.color_cccccc));
                    }

                } else {//显示为空的
                    holder.stateIcon.setVisibility(View.GONE);
                }


                // The selection highlight is drawn last and so overrides the today and grey
                // styling.
                if (selectedYear == displayYear && selectedMonth == displayMonth) {//以前选中的年月日
                    if (position == selectedPosition) {//--刷新按钮的选中未选中
                        holder.dayText.setTextColor(getResources().getColor(R.color.white));
                        holder.stateIcon.setBackgroundResource(R.drawable.icon_today);
                    }
                }


                return v;
            }

            class DayViewHolder {
                TextView dayText;
                ImageView stateIcon;
                View timeLayout;
            }
        }

    }
}
