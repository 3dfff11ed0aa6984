package net.torritra.wisdomtree.core.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.Calendar;

import net.torritra.utils.DateUtils;
import net.torritra.wisdomtree.core.R;

// 日历弹出的pop
public class CalendarPopup extends PopupWindow implements View.OnClickListener,
        PwCalendarLayout.CalendarChangeListener, PwCalendarLayout.ItemClickListener {
    private Context context;
    public CalendarPopup.DateChangeListener listener;
    public PwCalendarLayout calendarLayout;

    public interface DateChangeListener {
        void onDateSelected(Calendar calendar);
    }

    private View contentView;
    private TextView titleView;
    private ImageView previousButton;
    private ImageView nextButton;
    private View clickedButton;

    public CalendarPopup(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        contentView = inflater.inflate(R.layout.popup_calendar_window, null);
        calendarLayout = contentView
                .findViewById(R.id.cl_calendar);
        previousButton = contentView.findViewById(R.id.iv_previous_month);
        nextButton = contentView.findViewById(R.id.iv_next_month);
        titleView = contentView.findViewById(R.id.tv_choose_date_title);

        calendarLayout.setOnCalendarChangeListener(this);
        calendarLayout.setItemClickListener(this);
        previousButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        // Needs calendarLayout and titleView already bound, so it must stay after the lookups
        // above.
        updateTitle();
        setContentView(contentView);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        // A non-null background lets outside touches and the back key dismiss a PopupWindow on
        // older platform versions.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    /**
     * Shows the popup when hidden and dismisses it when shown, so the same anchor tap opens and
     * closes it.
     */
    public void toggleAt(View v) {
        if (!isShowing()) {
            int[] location = new int[2];
            // The y offset is the anchor's screen top shifted by its height.
            v.getLocationOnScreen(location);
            // 显示位置在的视图下方
            showAtLocation(v, Gravity.NO_GRAVITY, location[0], location[1] + v.getHeight());
        } else {
            dismiss();
        }
    }

    private void updateTitle() {
        String currentTitle = DateUtils.formatMillis(calendarLayout.getCurCalendar()
                .getTimeInMillis(), "yyyy年MM月");
        titleView.setText(currentTitle);
    }

    @Override
    public void onCalendarChanged(Calendar date) {
        updateTitle();
        if (clickedButton != null) {
            previousButton.setEnabled(true);
            nextButton.setEnabled(true);
        }
    }

    @Override
    public void onItemClicked(Calendar date) {
        // listener may be null, and then the selection is dropped.
        if (listener != null) {
            listener.onDateSelected(date);
        }
    }

    public void setDateChangeListener(CalendarPopup.DateChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == R.id.iv_previous_month) {
            // The arrow stays disabled until onCalendarChanged re-enables it, so repeated taps
            // cannot queue scrolls. Both arrows are re-enabled there.
            clickedButton = v;
            v.setEnabled(false);
            calendarLayout.getCalendarScrollView().scrollToPreviousMonth();
        } else if (vid == R.id.iv_next_month) {
            clickedButton = v;
            v.setEnabled(false);
            calendarLayout.getCalendarScrollView().scrollToNextMonth();
        }
    }
}
