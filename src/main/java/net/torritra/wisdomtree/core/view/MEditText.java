/*
 * Lets a scrollable EditText keep vertical drags for itself. While its content can scroll either
 * way, each touch event asks the parent not to intercept, and an up or cancel lifts the request
 * again. The event is always passed to EditText's own handling.
 */
package net.torritra.wisdomtree.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 多行输入框：内容超出高度时自己滚动，不让外层的列表/ScrollView 抢走滑动
 */
public class MEditText extends EditText {

    public MEditText(Context context) {
        super(context);
    }

    public MEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (canScrollVertically(1) || canScrollVertically(-1)) {
            // True for down and move, so the parent stays out for the whole drag; false on up or
            // cancel, so the parent can intercept the next gesture again.
            getParent().requestDisallowInterceptTouchEvent(event.getAction() != MotionEvent.ACTION_UP
                    && event.getAction() != MotionEvent.ACTION_CANCEL);
        }
        return super.onTouchEvent(event);
    }
}
