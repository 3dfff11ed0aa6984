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
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;

import net.torritra.utils.DateUtils;
import net.torritra.utils.LogUtils2;
import net.torritra.widget.wheel.OnWheelChangedListener;
import net.torritra.widget.wheel.WheelView;
import net.torritra.widget.wheel.adapters.ListWheelAdapter;
import net.torritra.wisdomtree.core.R;

/**
 * The bottom wheel picker popup. Its day list is static and shared between instances.
 */
public class TimePickerPopup {

    private PopupWindow popupWindow;
    private WheelView wheelView;
    private ListWheelAdapter adapter;
    /**
     * Filled once: later calls reuse it and ignore their years argument.
     */
    public static ArrayList<String> timeList = new ArrayList<>();

    public void showTimePicker(Activity activity, String titleName, View parents,
                               String initialTime, int[] years, final OnTimeSelectedListener mListener) {
        buildTimePicker(activity, titleName, parents, initialTime, years,
                mListener);
    }

    private void buildTimePicker(final Activity activity, String titleName, View parents,
                                 String initialCode, int[] years, final OnTimeSelectedListener mListener) {
        // 加载布局,当作popwindow的视图
        LinearLayout countryCodeLayout = (LinearLayout) LayoutInflater.from(activity).inflate(
                R.layout.cookbook_time_picker, null);

        // 绑定点击事件
        countryCodeLayout.findViewById(R.id.cancel).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                        setWindowAlpha(activity, 1.0f);
                    }
                });

        countryCodeLayout.findViewById(R.id.sure).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                        setWindowAlpha(activity, 1.0f);
                        // The returned string is the full list entry, for example "2020年1月5日   "
                        // followed by the DateUtils text.
                        mListener.onTimeSelected(timeList.get(wheelView.getCurrentItem()));
                        LogUtils2.error("torvetia", timeList.get(wheelView.getCurrentItem()));
                    }
                });

        this.wheelView = (WheelView) countryCodeLayout.findViewById(R.id.time_picker);

        TextView titleText = (TextView) countryCodeLayout.findViewById(R.id.tvTitleName);
        titleText.setText(titleName);

        // Only an empty list is filled, so the first caller's years fix the range for the rest of
        // the process.
        if (timeList.size() == 0)
            fillDates(years);
        adapter = new ListWheelAdapter<>(activity, timeList);
        adapter.setTextSize(14); // 设置未选中时控件字体大小
        wheelView.setViewAdapter(adapter);

        // An initialCode not in the list gives index -1; what the wheel and adapter do with that
        // is up to them.
        wheelView.setCurrentItem(timeList.indexOf(initialCode));

        adapter.setItemResource(R.layout.item_cookbook_wheel_layout);
        adapter.setItemTextResource(R.id.text);
        adapter.setCurrentIndex(timeList.indexOf(initialCode));

        wheelView.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                adapter.setCurrentIndex(wheel.getCurrentItem());
            }
        });

        // Unspecified measure specs give the wheel's natural height, which sizes the popup.
        wheelView.measure(0, 0);
        int height = wheelView.getMeasuredHeight();

        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

        // Extra height is 50 times density, after density is truncated to an int. At density 2.75
        // that is 2 * 50 = 100 px, not 137.
        popupWindow = new PopupWindow(countryCodeLayout, dm.widthPixels, height + (int) dm.density * 50, true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                setWindowAlpha(activity, 1.0f);
            }
        });

        // 设置透明背景，用于点击popup外部时,可以关闭popupwindow
        ColorDrawable dw = new ColorDrawable(0);
        // A background must be set for outside touches to dismiss the popup. This one is then
        // replaced by the colour below.
        popupWindow.setBackgroundDrawable(dw);
        // Dims the activity. Each dismissal path restores alpha to 1.0.
        setWindowAlpha(activity, 0.5f);
        popupWindow.setBackgroundDrawable(activity.getResources().getDrawable(
                R.color.color_f5f5f5));
        popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);

        // 点击pop之外的区域,关闭pop
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(parents, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Dims the whole activity window behind the popup. The FLAG_DIM_BEHIND flag is added on every
     * call, including when alpha is restored.
     */
    public void setWindowAlpha(final Activity activity, float alpha) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(params);
    }

    public void fillDates(int[] years) {
        Calendar cal = Calendar.getInstance();
        for (int year : years) {
            cal.set(Calendar.YEAR, year);
            for (int i = 0; i < 12; i++) {
                // Day is reset to 1 before the month changes, so a day such as 31 cannot roll over
                // into the next month.
                cal.set(Calendar.DAY_OF_MONTH, 1);
                cal.set(Calendar.MONTH, i);
                // Follows the calendar, so February has 29 entries in leap years. One year gives
                // 365 or 366 entries.
                int maxDays = cal.getActualMaximum(Calendar.DAY_OF_MONTH);// 该月份的天数
                for (int j = 1; j <= maxDays; j++) {
                    cal.set(Calendar.DAY_OF_MONTH, j);
                    String yearAndMonth = DateUtils.weekdayShortName(cal.getTimeInMillis());
                    String time = year + "年" + (i + 1) + "月" + j + "日" + "   " + yearAndMonth;
                    timeList.add(time);
                }
            }
        }

    }

    public interface OnTimeSelectedListener {
        void onTimeSelected(String time);
    }
}
