package net.torritra.wisdomtree.core.view;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.Calendar;

import net.torritra.wisdomtree.core.R;

public class LeaveApplyTimePopup extends PopupWindow implements View.OnClickListener {
    private Context context;
    private LeaveApplyDatePicker datePicker;
    private float backgroundAlpha = 0.5f;
    private int animDuration = 300;

    private TextView titleText;
    private OnTimeSelectListener listener;

    public LeaveApplyTimePopup(Context context) {
        super(context);
        initView(context);
    }

    public LeaveApplyTimePopup(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LeaveApplyTimePopup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;

        // Focusable so the picker gets touches and the back key dismisses the popup.
        setFocusable(true);

        View view = View.inflate(this.context, R.layout.leave_time_pop, null);
        datePicker = (LeaveApplyDatePicker) view.findViewById(R.id.leave_apply_picker);
        titleText = (TextView) view.findViewById(R.id.leave_apply_title);
        Button okButton = (Button) view.findViewById(R.id.leave_apply_ok);

        Calendar dateFrom = Calendar.getInstance();
        Calendar dateTo = Calendar.getInstance();
        // Offers today through today plus 180 days, 181 entries, with today selected by default
        // since dateTo is now.
        datePicker.setDateRange(dateFrom, dateTo, 0, 180);

        okButton.setOnClickListener(this);

        this.setContentView(view);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable is set along with outside-touchable so a tap outside dismisses the
        // popup.
        this.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        this.setOutsideTouchable(true);

        this.update();
    }

    public void setTitle(String title) {
        if (titleText != null) {
            titleText.setText(title);
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // Dims the host window from 1 down to backgroundAlpha over animDuration ms after showing.
        createShowAnimator().start();
    }

    private ValueAnimator createShowAnimator() {
        ValueAnimator animator = ValueAnimator.ofFloat(1f, backgroundAlpha);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                setWindowAlpha(value);
            }
        });
        animator.setDuration(animDuration);
        return animator;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Restores the window alpha to 1. Every dismissal path, including the OK button, goes
        // through here.
        createDismissAnimator().start();
    }

    private ValueAnimator createDismissAnimator() {
        ValueAnimator animator = ValueAnimator.ofFloat(backgroundAlpha, 1f);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                setWindowAlpha(value);
            }
        });
        animator.setDuration(animDuration);
        return animator;
    }

    private void setWindowAlpha(float bgAlpha) {
        // context must be an Activity, or this cast throws on the first animation frame.
        Window window = ((Activity) context).getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        window.setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.leave_apply_ok) {
            // The listener receives the string from getSelectCalendar, and then the popup
            // dismisses whether or not a listener is set.
            String strDate = datePicker.getSelectCalendar();
            if (listener != null) {
                listener.onTimeSelected(strDate);
            }
            dismiss();
        }
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    public interface OnTimeSelectListener {
        void onTimeSelected(String strDate);
    }
}
