/*
 * Vertical layout whose first child is a header that scrolls away before the content below it.
 * onMeasure adds maxY to the offered height, so scrolling the layout itself by up to maxY hides
 * all of the header except topDistance. onInterceptTouchEvent claims a vertical drag only when the
 * header can still move that way. onTouchEvent then scrolls with the finger and flings on release,
 * and computeScroll steps that fling each frame. scrollTo clamps every offset to 0..maxY, and
 * onScrollChanged reports it to the listener.
 */
package net.torritra.wisdomtree.core.view.scrollablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * 头部可收起的纵向布局：第一个子控件是头部，其余（标签栏、ViewPager）在下面。
 * 上滑先把头部滚上去（最多滚到只剩 topDistance），再交给当前页的列表；
 * 下滑时当前页的列表到顶（ScrollableHelper）才把头部拉下来。
 */
public class ScrollableLayout extends LinearLayout {

    /**
     * Asked whether the current page's list is at its top, and handed the rest of an upward fling;
     * callers reach it through getHelper.
     */
    private final ScrollableHelper helper = new ScrollableHelper();

    private final Scroller scroller;

    private final int touchSlop;

    private final int minFlingVelocity;

    private final int maxFlingVelocity;

    private VelocityTracker velocityTracker;

    private OnScrollListener onScrollListener;

    private int topDistance;

    /**
     * Scroll range of the layout: header height minus topDistance, never below 0. It is recomputed
     * on every measure, so it stays 0 until the first measure or when there are no children.
     */
    private int maxY;

    private float downX;

    private float downY;

    private float lastY;

    private boolean dragging;

    public ScrollableLayout(Context context) {
        this(context, null);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        scroller = new Scroller(context);
        ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();
        minFlingVelocity = vc.getScaledMinimumFlingVelocity();
        maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
    }

    public interface OnScrollListener {
        void onScroll(int currentY, int maxY);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        onScrollListener = listener;
    }

    public ScrollableHelper getHelper() {
        return helper;
    }

    /**
     * 头部收起后顶部留出的高度（如标题栏）
     */
    public void setTopDistance(int topDistance) {
        this.topDistance = topDistance;
        requestLayout();
    }

    public int getMaxY() {
        return maxY;
    }

    /**
     * 头部完全展开且当前页的列表在顶部时才能下拉刷新
     */
    public boolean canPullToRefresh() {
        return getScrollY() <= 0 && helper.isScrollableAtTop();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View header = getChildAt(0);
        if (header != null) {
            measureChildWithMargins(header, widthMeasureSpec, 0, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0);
            // Example: a 600px header with topDistance 120 gives maxY 480, and a 100px header with
            // the same topDistance gives 0.
            maxY = Math.max(0, header.getMeasuredHeight() - topDistance);
        }
        // 其余部分占满可见高度加上可收起的头部高度
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec) + maxY, MeasureSpec.EXACTLY));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = lastY = ev.getY();
                dragging = false;
                if (!scroller.isFinished()) {
                    scroller.forceFinished(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                float dx = ev.getX() - downX;
                // Only a move past the touch slop that is more vertical than horizontal counts, so
                // sideways swipes stay with the children; with slop 8, dy -20 and dx 5 count as an
                // upward drag.
                if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx)) {
                    boolean up = dy < 0;
                    // An upward drag is taken while the header is not fully collapsed. A downward
                    // one is taken only while the header is not fully shown and the current list
                    // is at its top, so the list scrolls back first.
                    if ((up && getScrollY() < maxY) || (!up && getScrollY() > 0 && helper.isScrollableAtTop())) {
                        dragging = true;
                        // Restarting from here keeps the first scroll from jumping by the slop
                        // distance.
                        lastY = ev.getY();
                    }
                }
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves up, which scrolls the content up; the int cast
                // drops each step's fraction.
                int dy = (int) (lastY - ev.getY());
                lastY = ev.getY();
                scrollBy(0, dy);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                // Negated so an upward finger fling, negative in view coordinates, becomes a
                // positive scroll velocity.
                int velocityY = (int) -velocityTracker.getYVelocity();
                if (Math.abs(velocityY) > minFlingVelocity) {
                    scroller.fling(0, getScrollY(), 0, velocityY, 0, 0, 0, maxY);
                    invalidate();
                    if (velocityY > 0 && getScrollY() >= maxY) {
                        // The header is already collapsed, so the upward fling is passed on to the
                        // current page's list.
                        helper.fling(velocityY, getHeight() / 2, 300);
                    }
                }
                velocityTracker.recycle();
                velocityTracker = null;
                dragging = false;
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            invalidate();
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        // Example with maxY 480: y 500 becomes 480 and y -30 becomes 0, so drags and flings never
        // overshoot.
        int target = Math.max(0, Math.min(y, maxY));
        super.scrollTo(x, target);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            onScrollListener.onScroll(t, maxY);
        }
    }
}
