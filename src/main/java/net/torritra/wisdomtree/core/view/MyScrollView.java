/*
 * A ScrollView that shows every touch event dispatched to it to an outside GestureDetector before
 * handling it as usual, so both can react to the same gesture.
 */
package net.torritra.wisdomtree.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 把触摸事件也交给外部的手势识别（如日历左右滑动切换月份）的 ScrollView
 */
public class MyScrollView extends ScrollView {

    private GestureDetector gestureDetector;

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGestureDetector(GestureDetector gestureDetector) {
        this.gestureDetector = gestureDetector;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (gestureDetector != null) {
            // The detector's result is ignored because it only observes. The event still goes on
            // to super, so scrolling and child touches keep working.
            gestureDetector.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }
}
