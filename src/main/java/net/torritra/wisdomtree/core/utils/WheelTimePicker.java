package net.torritra.wisdomtree.core.utils;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.Calendar;

import net.torritra.utils.DateUtils;
import net.torritra.utils.LogUtils2;
import net.torritra.widget.wheel.OnWheelChangedListener;
import net.torritra.widget.wheel.WheelView;
import net.torritra.widget.wheel.adapters.ListWheelAdapter;
import net.torritra.wisdomtree.core.R;

public class WheelTimePicker {
    private PopupWindow popupWindow;
    private WheelView wheelView;
    /**
     * Static and filled only when empty, so the first call's years are reused for every later
     * picker, in any instance.
     */
    public static ArrayList<String> timeItems = new ArrayList<String>();
    private ListWheelAdapter wheelAdapter;

    public interface OnTimeSelectedListener {
        void onTimeSelected(String date);
    }

    public void showTimePicker(final Activity activity, final View parent, final String time, int[] dates, final OnTimeSelectedListener listener) {
        showPicker(activity, parent, time, dates, listener);
    }

    private void showPicker(final Activity activity, final View parent,
                            final String time, int[] dates,
                            final OnTimeSelectedListener listener) {
        LinearLayout layout = (LinearLayout) LayoutInflater.from(activity)
                .inflate(R.layout.cookbook_time_picker, null);
        layout.findViewById(R.id.cancel).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                        setWindowAlpha(activity, 1.0f);
                    }
                });
        layout.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                setWindowAlpha(activity, 1.0f);
                listener.onTimeSelected(timeItems.get(wheelView.getCurrentItem()));
                LogUtils2.error("sprout", timeItems.get(wheelView.getCurrentItem()));
            }
        });
        wheelView = (WheelView) layout.findViewById(R.id.time_picker);
        if (timeItems.size() == 0) {
            fillDates(dates);
        }
        wheelAdapter = new ListWheelAdapter<String>(activity, timeItems);
        wheelAdapter.setTextSize(14);
        wheelView.setViewAdapter(wheelAdapter);
        // If time is not in the list, indexOf gives -1.
        wheelView.setCurrentItem(timeItems.indexOf(time));
        wheelAdapter.setItemResource(R.layout.item_cookbook_wheel_layout);
        wheelAdapter.setItemTextResource(R.id.text);
        wheelAdapter.setCurrentIndex(timeItems.indexOf(time));
        wheelView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheelView, int oldValue, int newValue) {
                wheelAdapter.setCurrentIndex(wheelView.getCurrentItem());
            }
        });
        // Measured with unspecified specs, so the popup height follows the wheel's natural height.
        wheelView.measure(0, 0);

        int wvHeight = wheelView.getMeasuredHeight();
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

        popupWindow = new PopupWindow(layout, dm.widthPixels,
                wvHeight + (int) (dm.density * 50), true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(activity, 1.0f);

            }
        });

        ColorDrawable cd = new ColorDrawable(0x000000);
        popupWindow.setBackgroundDrawable(cd);
        // Dims the activity; every dismiss path restores alpha to 1.
        setWindowAlpha(activity, 0.5f);
        // Replaces the transparent background set just above.
        popupWindow.setBackgroundDrawable(activity.getResources()
                .getDrawable(R.color.color_f5f5f5));
        popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    public void setWindowAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
    }

    public void fillDates(int[] years) {
        String timeStr;
        Calendar cal = Calendar.getInstance();
        // Builds one entry per day, e.g. "2024年2月29日   " plus the weekday, using each month's
        // actual length.
        for (int year : years) {
            cal.set(Calendar.YEAR, year);
            for (int month = 0; month < 12; month++) {
                // Day is reset to 1 before changing the month so that a day such as 31 cannot roll
                // into the following month.
                cal.set(Calendar.DAY_OF_MONTH, 1);
                cal.set(Calendar.MONTH, month);
                int day = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
                for (int i = 1; i <= day; i++) {
                    cal.set(Calendar.DAY_OF_MONTH, i);
                    String week = DateUtils.weekdayName(cal.getTimeInMillis());
                    timeStr = year + "年" + (month + 1) + "月" + i + "日" + "   "
                            + week;
                    timeItems.add(timeStr);
                }
            }
        }
    }
}
