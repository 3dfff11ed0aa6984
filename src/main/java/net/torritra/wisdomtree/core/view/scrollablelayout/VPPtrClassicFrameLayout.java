package net.torritra.wisdomtree.core.view.scrollablelayout;

import android.content.Context;
import android.support.v4.view.ViewConfigurationCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

/**
 * Pull-to-refresh frame that stops its own pull handling while a horizontal swipe is meant for the
 * set ViewPager.
 */
public class VPPtrClassicFrameLayout extends PtrClassicFrameLayout {
    public VPPtrClassicFrameLayout(Context context) {
        super(context);
    }

    public VPPtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VPPtrClassicFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private int touchSlop;
    private ViewPager viewPager;

    private boolean viewPagerDragging;
    private float downX;
    private float downY;
    private boolean directionLocked;

    /**
     * Must be called before a swipe can bypass refresh handling; without it every event goes
     * through normal pull-to-refresh logic.
     */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        if (this.viewPager == null) {
            throw new IllegalArgumentException("viewPager can not be null");
        }
        // Paging slop is the distance a finger must travel before a move counts as a drag in one
        // direction.
        touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(ViewConfiguration.get(getContext()));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean result = false;
        if (viewPager == null) {
            result = super.dispatchTouchEvent(ev);
        } else {

            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downY = ev.getY();
                    downX = ev.getX();
                    viewPagerDragging = false;
                    directionLocked = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Direction is decided once per gesture; after locking, later moves keep the
                    // chosen path until up or cancel.
                    if (!directionLocked) {
                        // Until a direction is known, moves go straight to the children, so small
                        // jitter does not start a refresh pull.
                        viewPagerDragging = true;
                        float currYdiff = ev.getY();
                        float currXdiff = ev.getX();
                        float diffX = Math.abs(currXdiff - downX);
                        float diffY = Math.abs(currYdiff - downY);
                        // Exactly diagonal movement gives no direction; stay undecided and wait
                        // for the next move.
                        if (diffX == diffY) {
                            break;
                        }
                        // Horizontal wins only beyond the slop and when larger than the vertical
                        // travel, e.g. dx 30, dy 10, slop 16.
                        if (diffX > touchSlop && diffX > diffY) {
                            viewPagerDragging = true;
                            directionLocked = true;
                            break;
                        }
                        // Vertical travel past the slop hands the gesture back to pull-to-refresh.
                        if (diffY > touchSlop) {
                            viewPagerDragging = false;
                            directionLocked = true;
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    viewPagerDragging = false;
                    directionLocked = false;
                    break;

            }
            // 横向拖动时绕过下拉刷新的处理，直接分发给子View
            if (viewPagerDragging) {
                // Dispatches to children without the refresh header's handling.
                result = dispatchTouchEventSupper(ev);
            } else {
                result = super.dispatchTouchEvent(ev);
            }
        }
        return result;
    }
}
