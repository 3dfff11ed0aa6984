package net.torritra.wisdomtree.core.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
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
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import net.torritra.utils.ListUtils;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.net.bean.punch.PunchMonthResult;

public class CalendarLayout extends LinearLayout {
	/**
	 * Month day-label lists are shared by every CalendarLayout and keyed by year followed by
	 * zero-based month, e.g. 2024 and month 0 give "20240". The key has no separator, so year 2024
	 * month 11 and year 20241 month 1 would both map to "202411". Soft references let the lists be
	 * reclaimed under memory pressure, in which case setDate rebuilds them.
	 */
	private static HashMap<String, SoftReference<ArrayList<String>>> monthCache = new HashMap<String, SoftReference<ArrayList<String>>>();
	int todayYear;
	int todayMonth;
	int todayDay;
	int selectedYear;
	int selectedMonth;
	int selectedDay;

	private OnItemClickListener itemClickListener;
	private MyFlipperView flipperView;
	private OnCalendarChangeListener calendarChangeListener;

	private String[] weekDayNames = { "一", "二", "三", "四", "五", "六", "七" };

	public CalendarLayout(Context context) {
		super(context);
		initLayout(context);
	}

	public CalendarLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initLayout(context);
	}

	@SuppressLint("NewApi")
	public CalendarLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initLayout(context);
	}

	/**
	 * Builds the weekday header and the month flipper
	 * 
	 */
	public void initLayout(Context context) {
		setOrientation(LinearLayout.VERTICAL);

		LinearLayout calendarHanderLayout = new LinearLayout(context);
		calendarHanderLayout.setGravity(Gravity.CENTER);
		calendarHanderLayout.setPadding(0, 0, 0, 5);

		for (int i = 0; i < 7; i++) {
			TextView dayTextView = new TextView(context);
			dayTextView.setGravity(Gravity.CENTER);
			dayTextView.setText(weekDayNames[i]);
			dayTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
			dayTextView.setTextColor(getResources().getColor(R.color.color_999999));
			LayoutParams dayTextLayout = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
			calendarHanderLayout.addView(dayTextView, dayTextLayout);
		}
		LayoutParams headerParm = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		addView(calendarHanderLayout, headerParm);

		flipperView = new MyFlipperView(context);
		LayoutParams flipperParm = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		addView(flipperView, flipperParm);

		setupCalendars(context, flipperView);
	}

	/**
	 * Sets up calendars for the flipper
	 * 
	 * @param context
	 * @param flipper
	 */
	public void setupCalendars(Context context, MyFlipperView flipper) {
		// The flipper always holds exactly three month grids: the displayed one, the next and the
		// previous. prepareNextView and preparePreviousView only act when the child count equals
		// 3.
		for (int i = 0; i < 3; i++) {
			CalenderView calendar = new CalenderView(context);
			calendar.setGestureDetector(flipper.getGestureDetector());
			LayoutParams parm = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			flipper.addView(calendar, parm);
		}
		// Only the displayed grid gets today's date here. The two neighbours are then set relative
		// to it, so the displayed grid must be set first.
		getCalendarView().setDefAdapter();

		flipper.prepareNextView();
		flipper.preparePreviousView();
	}

	public void updateFlipperHeight() {
		ViewGroup.LayoutParams lp = flipperView.getLayoutParams();
		// This uses the last measured height of the displayed grid. The new layout height takes
		// effect at the next layout pass, because requestLayout is not called here.
		int calenderViewHeight = this.getCalendarView().getMeasuredHeight();
		lp.height = calenderViewHeight;
	}

	public GestureDetector getDetector() {
		return flipperView.getGestureDetector();
	}

	public void setItemClickListener(OnItemClickListener listener) {
		itemClickListener = listener;
	}

	public void setOnCalendarChangeListener(OnCalendarChangeListener listener) {
		calendarChangeListener = listener;
	}

	/**
	 * Helper class for looking at each month.
	 * 
	 * 
	 */
	public class CalenderView extends GridView {
		private Calendar currentCalendar;
		int selectedPosition = -1;
		int maxWeeks = 6;
		int columnCount = 7;
		ArrayList<String> dayLabels;
		int displayYear;
		int displayMonth;
		private int firstDayOffset;
		private int columnWidth = 0;
		private DisplayMetrics displayMetrics;
		private DayAdapter adapter;
		private GestureDetector gestureDetector;

		public CalenderView(Context context) {
			super(context);
			initGrid(context);
		}

		public void initGrid(Context context) {
			setCacheColorHint(0x00FFFFFF);
			setSelector(android.R.color.transparent);
			setNumColumns(columnCount);
		}

		public void setDefAdapter() {
			displayMetrics = new DisplayMetrics();
			getTodayDate();
			adapter = new DayAdapter(getContext());
			setAdapter(adapter);
		}

		public Calendar getCurItemCalendar() {
			return currentCalendar;
		}

		public void setDate(Calendar calendar, boolean setToday) {
			currentCalendar = calendar;
			displayYear = calendar.get(Calendar.YEAR);
			displayMonth = calendar.get(Calendar.MONTH);

			// The cached list is looked up before the calendar is moved to day 1. The key only
			// uses year and month, so the lookup gives the same result either way.
			SoftReference<ArrayList<String>> reference = monthCache.get("" + displayYear + displayMonth);
			// This mutates the caller's Calendar to the first of the month, so whoever passed it
			// sees that change. getCurItemCalendar returns this same object.
			calendar.set(displayYear, displayMonth, 1);
			calendar.setFirstDayOfWeek(Calendar.SUNDAY);
			// Offset of the first day in a Monday-first week
			firstDayOffset = calendar.get(Calendar.DAY_OF_WEEK) - 2;
			if (firstDayOffset < 0) {
				firstDayOffset = 6;
			}
			if (setToday && todayYear == displayYear && todayMonth == displayMonth) {
				selectedPosition = firstDayOffset + todayDay - 1;
			}

			if (reference != null) {
				dayLabels = reference.get();
			} else {
				dayLabels = null;
			}

			// On a cache hit the list is reused as is; the today highlight was already found above.
			if (ListUtils.size(dayLabels) > 0) {
				if (adapter == null) {
					adapter = new DayAdapter(getContext());
					setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}
				return;
			}

			int monthLength = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
			// The list holds one blank label per leading offset cell, then one label per day. For
			// example, a month starting on Wednesday with 31 days has offset 2 and size 33, with
			// "1" at index 2.
			dayLabels = new ArrayList<String>(firstDayOffset + monthLength);

			for (int k = 0; k < firstDayOffset + monthLength; k++) {
				if (k < firstDayOffset) {
					dayLabels.add("");
				} else {
					dayLabels.add("" + (k - firstDayOffset + 1));
					if (setToday && todayYear == displayYear && todayMonth == displayMonth && todayDay == k - firstDayOffset + 1) {
						selectedPosition = k;
					}
				}
			}

			monthCache.put("" + displayYear + displayMonth, new SoftReference<ArrayList<String>>(dayLabels));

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

		public void setDayStates(ArrayList<PunchMonthResult.DayPunchSate> stateList) {
			adapter.setDayStates(stateList);
			adapter.notifyDataSetChanged();
		}
		private class DayAdapter extends BaseAdapter {
			public ArrayList<PunchMonthResult.DayPunchSate> dayStates;
			public DayAdapter(Context context) {
			}
			public void setDayStates(ArrayList<PunchMonthResult.DayPunchSate> states) {
				dayStates = states;
			}

			@Override
			public int getCount() {
				return ListUtils.size(dayLabels);
			}

			public String getDayLabel(int i) {
				return dayLabels.get(i);
			}

			@Override
			public Object getItem(int i) {
				return getDayLabel(i);
			}

			@Override
			public long getItemId(int i) {
				return -1;
			}

			@Override
			public View getView(int i, View view, ViewGroup viewgroup) {
				DayViewHolder holder;
				if (view == null) {
					view = View.inflate(getContext(), R.layout.item_calendar_time, null);
					holder = new DayViewHolder();
					holder.dayText = (TextView) view.findViewById(R.id.text0);
					holder.stateIcon = (ImageView) view.findViewById(R.id.iv_state);
					holder.timeLayout = view.findViewById(R.id.fl_time);
					// Each cell is made square by using the column width as its height. The column
					// width is 0 until the first onMeasure runs, and in that case the inflated
					// layout's height is kept.
					if (columnWidth != 0)
						view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, columnWidth));
					view.setTag(holder);
				} else {
					holder = (DayViewHolder) view.getTag();
				}
				String dayLabel = dayLabels.get(i);
				holder.dayText.setText(dayLabel);
				holder.stateIcon.setOnClickListener(null);
				if (!TextUtils.isEmpty(dayLabel)) {
					holder.stateIcon.setVisibility(View.VISIBLE);
					if (displayYear == todayYear && displayMonth == todayMonth && TextUtils.equals(dayLabel, "" + todayDay)) {
						holder.stateIcon.setImageResource(R.drawable.icon_today);
						holder.dayText.setTextColor(Color.WHITE);
					} else {
						holder.dayText.setTextColor(0xff333333);
						// Subtracting the leading blanks maps the grid position to a zero-based
						// day index into dayStates, so dayStates.get(0) is day 1.
						int currentType = i - firstDayOffset;
						// A state list shorter than the month leaves the remaining days without an
						// icon rather than failing.
						if (ListUtils.size(dayStates) > currentType) {
							PunchMonthResult.DayPunchSate dayPunchSate = dayStates.get(currentType);
							if (dayPunchSate.hasRecord == 1 || dayPunchSate.status == 1) {
								holder.stateIcon.setImageResource(R.drawable.icon_nomal);
							} else {
								holder.stateIcon.setImageBitmap(null);
							}
						} else {
							holder.stateIcon.setImageBitmap(null);
						}
					}
					// The selected background is only drawn when the stored selection belongs to
					// the month this grid shows, because selectedPosition is a grid index that
					// means something different in other months.
					if (selectedYear == displayYear && selectedMonth == displayMonth && i == selectedPosition) {
						holder.stateIcon.setBackgroundResource(R.drawable.bg_calendar_selected);
					} else {
						holder.stateIcon.setBackgroundColor(0x00FFFFFF);
					}
					holder.stateIcon.setTag(i);
					holder.stateIcon.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// The position is read from the tag and not captured from the
							// enclosing call, because recycled cell views receive a new listener
							// and tag on each bind.
							int index = (Integer) v.getTag();
							String dayLabel = getDayLabel(index);
							if(selectedYear == displayYear && selectedMonth == displayMonth && selectedPosition == index){
								return;
							}
							// updateSelection must run before selectedPosition is reassigned,
							// because it uses the old value to clear the previous highlight.
							updateSelection(index);
							selectedPosition = index;

							Calendar calendar2 = currentCalendar;
							// Setting the day also mutates this grid's currentCalendar. The
							// listener receives that same instance, not a copy.
							calendar2.set(Calendar.DATE, Integer.parseInt(dayLabel));
							selectedYear = currentCalendar.get(Calendar.YEAR);
							selectedMonth = currentCalendar.get(Calendar.MONTH);
							if (itemClickListener != null)
								itemClickListener.onDayClick(calendar2);
						}
					});
				} else {
					holder.stateIcon.setVisibility(View.GONE);
				}
				return view;
			}
			class DayViewHolder{
				TextView dayText;
				ImageView stateIcon;
				View timeLayout;
			}
		}

		@Override
		public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// The grid is measured with a very large AT_MOST height so that it takes the full
			// height of all its rows instead of scrolling. The shift keeps the size within the
			// bits MeasureSpec allows.
			int heightSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
			int widthMode = MeasureSpec.getMode(widthMeasureSpec);
			int width = MeasureSpec.getSize(widthMeasureSpec);
			switch (widthMode) {
			case MeasureSpec.UNSPECIFIED:
				((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
				width = displayMetrics.widthPixels;
				break;
			case MeasureSpec.AT_MOST:
			case MeasureSpec.EXACTLY:
				break;
			default:
				width = 0;
				break;
			}
			// For example, a width of 1080 pixels over 7 columns gives a column width of 154
			// pixels, with the integer remainder dropped.
			columnWidth = width / columnCount;
			super.onMeasure(widthMeasureSpec, heightSpec);
		}

		public void setGestureDetector(GestureDetector detector) {
			gestureDetector = detector;
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			super.onTouchEvent(event);
			return gestureDetector.onTouchEvent(event);
		}

		@Override
		public boolean dispatchTouchEvent(MotionEvent ev) {
			// Every event is fed to the flipper's detector before the grid handles it, so
			// horizontal flings are recognised even when they start on a day cell. Returning true
			// keeps the rest of the gesture coming to this view.
			gestureDetector.onTouchEvent(ev);
			super.dispatchTouchEvent(ev);
			return true;
		}

		public void updateSelection(int position) {
			try {
				int firstVisibleItem = getFirstVisiblePosition();
				// A negative offset means the cell is scrolled off the top and is skipped.
				// getChildAt returns null past the visible range, and that failure is silenced by
				// the catch.
				if (position - firstVisibleItem >= 0) {
					View view = getChildAt(position - firstVisibleItem);
					ImageView imageView = (ImageView) view.findViewById(R.id.iv_state);
					imageView.setBackgroundResource(R.drawable.bg_calendar_selected);
				}
				if (selectedPosition - firstVisibleItem >= 0) {
					View oldView = getChildAt(selectedPosition - firstVisibleItem);
					ImageView oldImageView = (ImageView) oldView.findViewById(R.id.iv_state);
					oldImageView.setBackgroundColor(0x00FFFFFF);
				}
			} catch (Throwable t) {
			}
		}

		public void getTodayDate() {
			todayYear = Calendar.getInstance().get(Calendar.YEAR);
			todayMonth = Calendar.getInstance().get(Calendar.MONTH);
			todayDay = Calendar.getInstance().get(Calendar.DATE);
			selectedYear = todayYear;
			selectedMonth = todayMonth;
			selectedDay = todayDay;
			// Calling this resets the shared selection back to today, in addition to pointing this
			// grid at the current month.
			setDate(Calendar.getInstance(), true);
		}
	}

	/**
	 * Custom ViewFlipper class
	 * 
	 * 
	 */
	public class MyFlipperView extends ViewFlipper {
		private GestureDetector gestureDetector;

		private boolean animating = false;

		private Context context;

		private boolean swipeEnabled = true;

		private int viewCount = 3;

		/**
		 * Constructor
		 * 
		 * @param context
		 */
		public MyFlipperView(Context context) {
			super(context);
			this.context = context;
			initGestureDetector();
		}

		/**
		 * Initialize gesture detector
		 */
		private void initGestureDetector() {
			gestureDetector = new GestureDetector(new GestureListener());
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			return gestureDetector.onTouchEvent(event);
		}

		/**
		 * Sets up the next view and sets it to the next month
		 */
		public void prepareNextView() {
			if (getChildCount() == viewCount) {
				int nextChild = getDisplayedChild() + 1;
				// The three children form a ring, so the index after the last child wraps to 0 and
				// the index before 0 wraps to 2.
				nextChild = nextChild >= viewCount ? 0 : nextChild;
				CalenderView nextView = (CalenderView) getChildAt(nextChild);
				moveToNextMonth(nextView);
			}
		}

		/**
		 * Sets up the previous view and sets it to the previous month
		 */
		public void preparePreviousView() {
			if (getChildCount() == viewCount) {
				int previousChild = getDisplayedChild() - 1;
				previousChild = previousChild < 0 ? viewCount - 1 : previousChild;
				CalenderView previousView = (CalenderView) getChildAt(previousChild);
				moveToPreviousMonth(previousView);
			}
		}

		/**
		 * Transitions to the next view, which holds the next month
		 */
		public void showNextMonth() {
			Animation inAnimation = AnimationUtils.loadAnimation(context, R.anim.push_left_in);
			inAnimation.setDuration(400);
			inAnimation.setAnimationListener(new Animation.AnimationListener() {
				public void onAnimationStart(Animation animation) {
				}

				public void onAnimationRepeat(Animation animation) {
				}

				public void onAnimationEnd(Animation animation) {
					prepareNextView();
					animating = false;
					if (calendarChangeListener != null) {
						calendarChangeListener.onCalendarChanged(getCurCalendar());
					}
				}
			});
			this.setInAnimation(inAnimation);

			Animation outAnimation = AnimationUtils.loadAnimation(context, R.anim.push_left_out);
			outAnimation.setDuration(400);
			this.setOutAnimation(outAnimation);

			// This blocks further flings until the animation ends and clears the flag.
			animating = true;
			super.showNext();

			// This runs right after showNext, before the animation finishes. The neighbour months
			// are refreshed only in onAnimationEnd, so the displayed grid must not be read as
			// already refreshed there.
			updateFlipperHeight();
		}

		/**
		 * Transitions to the previous view, which holds the previous month
		 */
		public void showPreviousMonth() {
			Animation inAnimation = AnimationUtils.loadAnimation(context, R.anim.push_right_in);
			inAnimation.setDuration(400);
			setInAnimation(inAnimation);

			Animation outAnimation = AnimationUtils.loadAnimation(context, R.anim.push_right_out);
			outAnimation.setDuration(400);
			outAnimation.setAnimationListener(new Animation.AnimationListener() {
				public void onAnimationStart(Animation animation) {
				}

				public void onAnimationRepeat(Animation animation) {
				}

				public void onAnimationEnd(Animation animation) {
					preparePreviousView();
					animating = false;
					if (calendarChangeListener != null) {
						calendarChangeListener.onCalendarChanged(getCurCalendar());
					}
				}
			});
			setOutAnimation(outAnimation);

			animating = true;
			super.showPrevious();

			updateFlipperHeight();
		}

		public GestureDetector getGestureDetector() {
			return gestureDetector;
		}

		/**
		 * Gesture listener for the flipper
		 * 
		 * 
		 */
		class GestureListener implements GestureDetector.OnGestureListener {
			public GestureListener() {
			}

			@Override
			public boolean onDown(MotionEvent e) {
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
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				return false;
			}

			@Override
			public void onLongPress(MotionEvent e) {
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				boolean showPrevious = false;
				// Flings that are more than twice as vertical as horizontal are ignored. Otherwise
				// a horizontal travel of more than 120 pixels changes the month: dragging left
				// shows the next month and dragging right shows the previous one.
				if (Math.abs(e1.getY() - e2.getY()) > (Math.abs(e1.getX() - e2.getX()) * 2)) {

				} else if (e1.getX() - e2.getX() > 120 && !animating && swipeEnabled) {
					showPrevious = true;
					showNextMonth();
				} else if (e1.getX() - e2.getX() < -120 && !animating && swipeEnabled) {
					showPrevious = true;
					showPreviousMonth();
				}
				return showPrevious;
			}
		}

	}

	/**
	 * Interface for a listener for a day on the calendar being clicked
	 * 
	 * 
	 */
	public interface OnItemClickListener {
		public void onDayClick(Calendar c);
	}

	/**
	 * Interface for a listener for a swipe regarding the calendar
	 * 
	 * 
	 */
	public interface OnCalendarChangeListener {
		public void onCalendarChanged(Calendar calendar);
	}

	public CalenderView getCalendarView() {
		return (CalenderView) flipperView.getCurrentView();
	}

	public Calendar getCurCalendar() {
		return ((CalenderView) flipperView.getCurrentView()).getCurItemCalendar();
	}

	public MyFlipperView getCalendarScrollView() {
		return flipperView;
	}

	public void moveToPreviousMonth(CalenderView current) {
		Calendar calendar = Calendar.getInstance();
		// The new month is computed from a copy of the displayed calendar, so the displayed grid's
		// date is left unchanged.
		calendar.setTimeInMillis(getCalendarView().getCurItemCalendar().getTimeInMillis());
		calendar.add(Calendar.MONTH, -1);
		current.setDate(calendar, false);
	}

	public void moveToNextMonth(CalenderView current) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(getCalendarView().getCurItemCalendar().getTimeInMillis());
		calendar.add(Calendar.MONTH, 1);
		current.setDate(calendar, false);
	}
}
