/*
 * Builds a tooltip popup whose content is a centered white TextView on the given background
 * resource, and places it horizontally centered over or under an anchor view. Both show methods
 * measure the content first, because the popup has no size until it is shown and the offsets need
 * that size.
 */
package net.torritra.qupai.sdk.recorder;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 录制页的操作提示气泡，显示在某个按钮的上方或下方，点外面消失。
 */
public class TipPopup extends PopupWindow {

    public TipPopup(Context context, String tip, int backgroundRes) {
        super(context);
        TextView text = new TextView(context);
        text.setText(tip);
        text.setTextColor(Color.WHITE);
        text.setGravity(Gravity.CENTER);
        text.setBackgroundResource(backgroundRes);
        // 10 dp in pixels; at density 2.0 this is 20.
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        setContentView(text);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // With no popup background, only the TextView's own background resource is drawn.
        setBackgroundDrawable(null);
        setOutsideTouchable(true);
    }

    public void showAbove(View anchor) {
        View content = getContentView();
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // showAsDropDown puts the popup's top at the anchor's bottom, so y moves it up by anchor
        // height plus popup height; x centers it, e.g. anchor 100 wide and content 60 wide gives
        // 20.
        showAsDropDown(anchor, (anchor.getWidth() - content.getMeasuredWidth()) / 2,
                -anchor.getHeight() - content.getMeasuredHeight());
    }

    public void showBelow(View anchor) {
        View content = getContentView();
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        showAsDropDown(anchor, (anchor.getWidth() - content.getMeasuredWidth()) / 2, 0);
    }
}
