package net.torritra.wisdomtree.core.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import net.torritra.utils.DensityUtil2;
import net.torritra.wisdomtree.core.R;

/**
 * Frame layout with a rounded, stroked background and a single state label inflated from a layout
 * resource; the state code picks the label color and background.
 */
public class AttendenceSelectLayout extends FrameLayout {
    private int strokeWidth;//边框宽度
    private int cornerRadius;//边框圆角
    private int strokeColor;//边框颜色
    private int fillColor;//背景填充颜色，选中时为#28d19d
    private float alpha = 0.5f;
    private TextView stateView;

    public AttendenceSelectLayout(Context context) {
        this(context, null);
    }

    public AttendenceSelectLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AttendenceSelectLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Sizes are converted from dp once at construction, so the 1dp stroke and 4dp radius scale
        // with screen density.
        strokeWidth = DensityUtil2.dip2px(context, 1.0f);
        cornerRadius = DensityUtil2.dip2px(context, 4.0f);
        strokeColor = Color.TRANSPARENT;
        fillColor = 0xffffffff;
        initView();
    }

    private void initView() {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(fillColor);
        gradientDrawable.setCornerRadius(cornerRadius);
        gradientDrawable.setStroke(strokeWidth, strokeColor);
        setBackgroundDrawable(gradientDrawable);
        // Inflated with attachToRoot false and added explicitly, so the inflated root keeps its
        // own layout params and stateView can be looked up on it first.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_attendence_select_view, this, false);
        stateView = (TextView) view.findViewById(R.id.state);
        addView(view);
    }

    public void setText(String text){
        stateView.setText(text);
    }
    public void setState(int state) {
        switch (state) {
            case 0:
                stateView.setTextColor(Color.parseColor("#999999"));
                // State 0 replaces the rounded drawable with a flat transparent color, so the
                // corners and stroke are lost until state 1 or 2 rebuilds them.
                setBackgroundColor(Color.TRANSPARENT);
                break;
            case 1:
            case 2:
                // States 1 and 2 draw the same green background; fillColor stays green afterwards,
                // and unknown states leave everything unchanged.
                fillColor = Color.parseColor("#28d19d");
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setColor(fillColor);
                gradientDrawable.setCornerRadius(cornerRadius);
                gradientDrawable.setStroke(strokeWidth, strokeColor);
                setBackgroundDrawable(gradientDrawable);
                break;
            default:
                break;
        }
    }
}
