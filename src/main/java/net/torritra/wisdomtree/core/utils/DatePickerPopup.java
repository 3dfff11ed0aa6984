package net.torritra.wisdomtree.core.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;

import net.torritra.utils.DateUtils;
import net.torritra.utils.NumberParser;
import net.torritra.widget.wheel.OnWheelChangedListener;
import net.torritra.widget.wheel.WheelView;
import net.torritra.widget.wheel.adapters.NumericWheelAdapter;
import net.torritra.wisdomtree.core.R;

public class DatePickerPopup {
	private PopupWindow popupWindow;
	private WheelView startYearWheelView;
	private WheelView monthWheelView;
	private WheelView dayWheelView;
	private TextView titleTv;
	/**
	 * Days added to the start date before it is shown; always 0 here.
	 */
	private int offsetDayInDate = 0; // 偏移天数
	
	private static DatePickerPopup instance = new DatePickerPopup();
	
	public static DatePickerPopup getInstance(){
		return instance;
	}
	public interface DateValidator {
		public boolean isValid(Calendar calendar);
	}
	
	public void showDatePicker(final Activity context,String title, final int[] years,View parent,final DateValidator validator) {
		showDatePickerAt(context, title, null, years, parent, validator);
	}
	
	public void showDatePickerAt(final Activity context, String title, final Calendar mCalendar, final int[] years,
			View parent,final DateValidator validator) {
		LinearLayout layout_tel = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.wheel_choose_yymmdd_view, null);
		titleTv = (TextView) layout_tel.findViewById(R.id.title_tv);
		titleTv.setText(title);

		layout_tel.findViewById(R.id.sub_btn).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Calendar months are 0-based, which matches the month wheel index, while the day
				// index is shifted by one.
				Calendar tempCalendar = Calendar.getInstance();
                int year = NumberParser.parseInt(((NumericWheelAdapter) startYearWheelView.getViewAdapter())
                        .getItemText(startYearWheelView.getCurrentItem()).toString());
				int month = monthWheelView.getCurrentItem();
				int day = dayWheelView.getCurrentItem() + 1;
				tempCalendar.set(year, month, day);
				// The popup only closes when the validator accepts; the validator must not be
				// null.
				if(!validator.isValid(tempCalendar)){
					Toast.makeText(context, "日期选择错误", Toast.LENGTH_SHORT).show();
				}else{
					popupWindow.dismiss();
				}
				
			}
		});
		startYearWheelView = (WheelView) layout_tel.findViewById(R.id.start_year);
		monthWheelView = (WheelView) layout_tel.findViewById(R.id.wheel);
		dayWheelView = (WheelView) layout_tel.findViewById(R.id.wheel1);

		Calendar c = mCalendar == null ? Calendar.getInstance() : mCalendar;
		// This changes the caller's Calendar when one is passed in.
		c.add(Calendar.DAY_OF_MONTH, offsetDayInDate);

		int curYear = c.get(Calendar.YEAR);
		int maxYear = curYear;
		int viewCurYear = 0;
		// With a year range, the wheel runs from the first to the last element and starts at the
		// current year's offset, or at the first year if the current year falls outside. Without
		// one, it holds only the current year.
		if (years != null) {
			int length = years.length;
			int minYear = years[0];
			maxYear = years[length - 1];
			int size = maxYear - minYear;
			for (int i = 0; i <= size; i++) {
				if (curYear == minYear + i) {
					viewCurYear = i;
					break;
				}
			}
			curYear = minYear;
		}
		startYearWheelView.setViewAdapter(new NumericWheelAdapter(context, curYear, maxYear));
		startYearWheelView.setCurrentItem(viewCurYear);
		startYearWheelView.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				refreshDayWheel(context, wheel, monthWheelView, dayWheelView);
			}
		});

		// Set before and after the adapter so that the index stays in place once the 12-item
		// adapter exists.
		monthWheelView.setCurrentItem(c.get(Calendar.MONTH));
		monthWheelView.setViewAdapter(new NumericWheelAdapter(context, 1, 12));
		monthWheelView.setCurrentItem(c.get(Calendar.MONTH));
		monthWheelView.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				refreshDayWheel(context, startYearWheelView, wheel, dayWheelView);
			}
		});

		// The day wheel is built for the chosen year and month before its position is set, so that
		// the day index stays in range.
		refreshDayWheel(context, startYearWheelView, monthWheelView, dayWheelView);
		dayWheelView.setCurrentItem(c.get(Calendar.DAY_OF_MONTH) - 1);
		// Cyclic means scrolling past the last day wraps back to day 1.
		dayWheelView.setCyclic(true);
		dayWheelView.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				 Calendar tempCalendar=Calendar.getInstance();
                 int year = NumberParser.parseInt(((NumericWheelAdapter)
                         startYearWheelView.getViewAdapter()).getItemText(startYearWheelView.getCurrentItem()).toString());
                 tempCalendar.set(Calendar.YEAR, year);
                 tempCalendar.set(Calendar.MONTH, monthWheelView.getCurrentItem());
                 tempCalendar.set(Calendar.DAY_OF_MONTH, newValue + 1);
                 String dateText = DateUtils.formatMillis(tempCalendar.getTimeInMillis(), "yyyy年MM月dd日");
                 String weekdayText = DateUtils.weekdayName(tempCalendar.getTimeInMillis());
                 titleTv.setText(dateText + " " + weekdayText);
			}
		});

		String dateText = DateUtils.formatMillis(c.getTimeInMillis(), "yyyy年MM月dd日");
		String weekdayText = DateUtils.weekdayName(c.getTimeInMillis());
		titleTv.setText(dateText + " " + weekdayText);
		int tempHeight = 0;
		monthWheelView.measure(0, 0); // calculate width & height
		tempHeight = monthWheelView.getMeasuredHeight(); // get height
		int height=tempHeight + (int) (tempHeight * 0.33333334f);

		DisplayMetrics dm = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int statusViewHeight=(int)dm.density * 20;
		popupWindow = new PopupWindow(layout_tel, dm.widthPixels,
		        height + statusViewHeight, true);
		popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.color.color_f5f5f5));
		popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
	    popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);

	}

	/**
	 * Rebuilds the day wheel with the number of days in the selected month, e.g. 29 for February
	 * 2024. The year is always read from the startYearWheelView field, not from yearWheel.
	 */
	private void refreshDayWheel(Context context, WheelView yearWheel,WheelView monthWheelView, WheelView wheel) {
		Calendar tempCalendar = Calendar.getInstance();
        int year = NumberParser
                .parseInt(((NumericWheelAdapter) startYearWheelView.getViewAdapter()).getItemText(startYearWheelView.getCurrentItem())
                        .toString());
		int month = monthWheelView.getCurrentItem();
		tempCalendar.set(Calendar.YEAR, year);
		tempCalendar.set(Calendar.MONTH, month);
		// Setting the day to 1 first keeps a day of 31 from rolling over into the next month
		// before the maximum is read.
		tempCalendar.set(Calendar.DAY_OF_MONTH, 1);
		int currentMonthSize = tempCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		wheel.setViewAdapter(new NumericWheelAdapter(context, 1, currentMonthSize));
		wheel.setCurrentItem(wheel.getCurrentItem());
		tempCalendar.set(Calendar.DAY_OF_MONTH, wheel.getCurrentItem() + 1);
		String dateText = DateUtils.formatMillis(tempCalendar.getTimeInMillis(), "yyyy年MM月dd日");
        String weekdayText = DateUtils.weekdayName(tempCalendar.getTimeInMillis());
        titleTv.setText(dateText + " " + weekdayText);
	}
}
