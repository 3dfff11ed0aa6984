/*
 * A HorizontalScrollView that converts its scroll offset into a time within a set duration and
 * reports it to a listener.
 */
package net.torritra.qupai.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * 横向滚动的列表容器；OnViewChangeListener 收到滚动位置对应的时间。
 */
public class HorizontalListView extends HorizontalScrollView {

    public interface OnViewChangeListener {
        void onTimeChanged(Long position, int total);
    }

    private OnViewChangeListener listener;
    private long duration;

    public HorizontalListView(Context context) {
        super(context);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnViewChangeListener(OnViewChangeListener listener, long duration) {
        this.listener = listener;
        this.duration = duration;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Scrollable pixels; when the content is no wider than the view this is zero or less and
        // no callback fires, which also avoids dividing by zero.
        int range = computeHorizontalScrollRange() - getWidth();
        if (listener != null && range > 0) {
            // Linear map: duration 10000, range 2000, offset 500 gives 2500; total receives the
            // pixel range, not the duration.
            listener.onTimeChanged(duration * l / range, range);
        }
    }
}
