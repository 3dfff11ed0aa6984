/*
 * Shows a small orange text bubble centred above a chosen view. The constructor builds the
 * TextView content and the popup sizing once. Callers then set the text with setContent and call
 * attachTo, which measures that text to place the popup, so the text must be set before attachTo
 * for the offsets to match what is shown.
 */
package net.torritra.wisdomtree.schoolmaster.workstate.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import net.torritra.widget.DensityUtils;

/**
 * 排行柱状图上的提示气泡：显示选中柱子的活跃值，出现在柱子正上方
 */
public class RankPopup extends PopupWindow {
    private TextView contentText;

    public RankPopup(Context context) {
        super(context);
        contentText = new TextView(context);
        int padding = DensityUtils.dip2px(context, 6);
        // The horizontal padding is twice the vertical one.
        contentText.setPadding(padding * 2, padding, padding * 2, padding);
        contentText.setTextColor(Color.WHITE);
        contentText.setTextSize(12);
        contentText.setGravity(Gravity.CENTER);
        setContentView(contentText);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ff8840")));
        // Together with the background set above, this lets a touch outside the popup dismiss it.
        setOutsideTouchable(true);
    }

    public void setContent(String content) {
        contentText.setText(content);
    }

    /**
     * 显示在anchor上方，水平居中对齐
     */
    public void attachTo(View anchor) {
        // Measured here because the popup has not been laid out yet, so the measured size would
        // otherwise be zero or stale.
        contentText.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // For example, an anchor 40 px wide and text 100 px wide give xOff -30, so the bubble
        // overhangs 30 px on each side.
        int xOff = (anchor.getWidth() - contentText.getMeasuredWidth()) / 2;
        // showAsDropDown starts below the anchor's bottom edge. Moving up by the anchor height
        // plus the bubble height puts the bubble's bottom on the anchor's top, e.g. 200 + 40 gives
        // -240.
        int yOff = -(anchor.getHeight() + contentText.getMeasuredHeight());
        showAsDropDown(anchor, xOff, yOff);
    }
}
