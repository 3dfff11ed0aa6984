/*
 * Text view that reports a double tap to a DoubleClickListener and turns a confirmed single tap
 * into an ordinary click. Every touch event goes to a GestureDetector first, and the normal
 * TextView handling sees an event only when the detector does not consume it.
 */
package net.torritra.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 标题栏文字：双击时通知 DoubleClickListener（如列表回到顶部）。
 */
public class DoubleClickTextView extends TextView {

    public interface DoubleClickListener {
        void onDoubleClick();
    }

    private DoubleClickListener listener;
    private final GestureDetector detector;

    public DoubleClickTextView(Context context) {
        this(context, null);
    }

    public DoubleClickTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true claims each gesture at ACTION_DOWN, so the detector reports the
                // down event as consumed and it never reaches super.
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (listener != null) {
                    listener.onDoubleClick();
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // This fires only after the double-tap timeout passes with no second tap, so
                // OnClickListener runs after that delay and never for the taps of a double tap.
                return performClick();
            }
        });
    }

    public void setOnDoubleClickListener(DoubleClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
