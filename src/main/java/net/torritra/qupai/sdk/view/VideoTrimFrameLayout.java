/*
 * A FrameLayout that reports size changes and layout bounds to listeners and turns finger drags
 * into scroll distances. A GestureDetector sees every touch, both while intercepting and in the
 * view's own onTouchEvent, and its onScroll forwards distances to the callback; an up or cancel
 * ends the drag with onScrollEnd.
 */
package net.torritra.qupai.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * 导入页的视频预览框：尺寸变化告诉 OnSizeChangedListener；手指拖动时把移动距离交给
 * OnScrollCallBack.onScroll（用来平移超出框的画面），松手时 onScrollEnd。
 */
public class VideoTrimFrameLayout extends FrameLayout {

    public interface OnSizeChangedListener {
        void onSurfaceSizeChanged(android.view.View v, int newWidth, int newHeight, int oldWidth, int oldHeight);
    }

    private OnSizeChangedListener sizeChangedListener;
    private ScrollCallBacks.OnScrollCallBack scrollCallBack;
    private final GestureDetector gestureDetector;

    public VideoTrimFrameLayout(Context context) {
        this(context, null);
    }

    public VideoTrimFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down lets the detector keep tracking the gesture, so later
                // moves produce onScroll.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (scrollCallBack != null) {
                    scrollCallBack.onScroll(distanceX, distanceY);
                }
                return true;
            }
        });
    }

    public void setOnSizeChangedListener(OnSizeChangedListener listener) {
        this.sizeChangedListener = listener;
    }

    public void setOnScrollCallBack(ScrollCallBacks.OnScrollCallBack callBack) {
        this.scrollCallBack = callBack;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (sizeChangedListener != null) {
            sizeChangedListener.onSurfaceSizeChanged(this, w, h, oldw, oldh);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Passes the new bounds so the callback can reposition content after layout.
        if (scrollCallBack != null) {
            scrollCallBack.onLayout(this, left, top, right, bottom);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The detector watches touches headed for children, but returning false never steals them,
        // so children still get their events.
        gestureDetector.onTouchEvent(ev);
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scrollCallBack != null) {
            scrollCallBack.onScrollEnd();
        }
        // Consumes the event when the detector did, otherwise falls back to the default
        // FrameLayout handling.
        return handled || super.onTouchEvent(event);
    }
}
