/*
 * Reports each new vertical scroll offset of this ScrollView to the single listener set through
 * setOnScrollListener.
 */
package net.torritra.wisdomtree.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 滚动时把纵向位置告诉监听者的 ScrollView
 */
public class MyScrollViewListener extends ScrollView {

    private OnScrollChangedListener listener;

    public MyScrollViewListener(Context context) {
        super(context);
    }

    public MyScrollViewListener(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            // Only the new top offset t is passed on; horizontal and old offsets are dropped.
            // Nothing is sent while no listener is set, and the super call runs first in every
            // case.
            listener.onScrollChanged(t);
        }
    }

    public interface OnScrollChangedListener {
        void onScrollChanged(int y);
    }
}
