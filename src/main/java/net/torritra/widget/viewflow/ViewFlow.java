/*
 * Lays out one full-width page per adapter item side by side, and pages between them by scrolling
 * horizontally. Touches are intercepted once they move past the touch slop. They then drag the
 * scroll offset directly, and on release snapToScreen picks a page from the fling velocity or the
 * nearest page. It then animates there with a Scroller that computeScroll advances every frame.
 * currentScreen is kept in step with the optional CircleFlowIndicator, and any adapter change
 * rebuilds all pages.
 */
package net.torritra.widget.viewflow;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.Scroller;

/**
 * 横向分页的视图：适配器的每一项是一页，左右滑动翻页，翻页时更新 CircleFlowIndicator
 */
public class ViewFlow extends ViewGroup {

	private static final int SNAP_VELOCITY = 1000;

	private Adapter adapter;
	private int currentScreen;
	private CircleFlowIndicator indicator;
	private final Scroller scroller;
	private VelocityTracker velocityTracker;
	private final int touchSlop;
	private float downX;
	private float lastX;
	private boolean dragging;
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			// Any change in the data rebuilds every page from scratch.
			fillPages();
		}
	};

	public ViewFlow(Context context) {
		this(context, null);
	}

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setAdapter(Adapter adapter) {
		setAdapter(adapter, 0);
	}

	public void setAdapter(Adapter adapter, int initialPosition) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		// setAdapter must not be given null because the observer is registered without a check.
		adapter.registerDataSetObserver(observer);
		fillPages();
		snapToScreen(initialPosition, false);
	}

	public void setFlowIndicator(CircleFlowIndicator flowIndicator) {
		indicator = flowIndicator;
		indicator.setCount(getChildCount());
		indicator.onSwitched(currentScreen);
	}

	private void fillPages() {
		removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Each item's view is created anew with no recycled view.
			addView(adapter.getView(i, null, this), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
		if (indicator != null) {
			indicator.setCount(getChildCount());
		}
	}

	private void snapToScreen(int screen, boolean animate) {
		// The page is clamped to the valid range. With no pages it becomes 0.
		screen = Math.max(0, Math.min(getChildCount() - 1, screen));
		int dx = screen * getWidth() - getScrollX();
		if (animate) {
			// The duration in milliseconds equals the distance, capped at 400. A snap of 100 px
			// takes 100 ms, and one of 1080 px takes 400 ms.
			scroller.startScroll(getScrollX(), 0, dx, 0, Math.min(400, Math.abs(dx)));
			invalidate();
		} else {
			scrollTo(screen * getWidth(), 0);
		}
		// currentScreen and the indicator update immediately, even though the animated scroll is
		// still running.
		currentScreen = Math.max(0, screen);
		if (indicator != null) {
			indicator.onSwitched(currentScreen);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// An unconstrained width falls back to the screen width so that each page still has a
		// definite width.
		int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
				? getResources().getDisplayMetrics().widthPixels : MeasureSpec.getSize(widthMeasureSpec);
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					getChildMeasureSpec(heightMeasureSpec, 0, child.getLayoutParams().height));
			// The view becomes as tall as its tallest page.
			height = Math.max(height, child.getMeasuredHeight());
		}
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Page i occupies the range i×width to (i+1)×width, so scrolling by multiples of the
			// width moves from page to page.
			child.layout(i * width, 0, (i + 1) * width, child.getMeasuredHeight());
		}
		// After a size change, the offset is realigned to the current page unless an animation is
		// moving it.
		if (changed && scroller.isFinished()) {
			scrollTo(currentScreen * width, 0);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		float x = ev.getX();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = x;
			// A touch during an animated snap is taken at once, so the finger can catch the page
			// in mid-flight.
			dragging = !scroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(x - downX) > touchSlop) {
				dragging = true;
				// lastX is reset at the moment of taking over, so the drag starts from here rather
				// than jumping by the slop distance.
				lastX = x;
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
		float x = ev.getX();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// A touch stops any running snap so that the page stays under the finger.
			scroller.forceFinished(true);
			downX = lastX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			int maxScroll = Math.max(0, (getChildCount() - 1) * getWidth());
			// The finger's movement is applied against the scroll offset, clamped between the
			// first and the last page.
			int newScroll = Math.max(0, Math.min(maxScroll, getScrollX() + (int) (lastX - x)));
			scrollTo(newScroll, 0);
			lastX = x;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Velocity is in pixels per second. A positive value means the finger moved right,
			// which goes back one page.
			velocityTracker.computeCurrentVelocity(1000);
			float velocity = velocityTracker.getXVelocity();
			int width = Math.max(1, getWidth());
			if (velocity > SNAP_VELOCITY) {
				snapToScreen(currentScreen - 1, true);
			} else if (velocity < -SNAP_VELOCITY) {
				snapToScreen(currentScreen + 1, true);
			} else {
				// Without a fast fling, the offset is rounded to the nearest page. For example,
				// scrollX 1700 with width 1080 gives (1700+540)/1080 = 2. The width is at least 1
				// to avoid dividing by zero.
				snapToScreen((getScrollX() + width / 2) / width, true);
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
		// Each frame moves the offset to the scroller's current value and asks for another frame
		// until the animation finishes.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), 0);
			postInvalidate();
		}
	}
}
