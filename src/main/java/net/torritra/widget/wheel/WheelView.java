/*
 * Draws a vertical wheel of text items from an AbstractWheelTextAdapter, five rows tall, with the
 * current item centred over a highlight drawable. Drags and flings both feed pixel deltas into
 * doScroll, which adds them to scrollingOffset and moves currentItem whenever the offset passes
 * half a row. Flings run through a Scroller that computeScroll polls each frame. itemHeight is set
 * only in onMeasure, so scrolling and drawing do nothing before the first measure. Lifting the
 * finger or ending a fling snaps the wheel to the current item by clearing the offset.
 */
package net.torritra.widget.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import net.torritra.widget.R;
import net.torritra.widget.wheel.adapters.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖直滚轮：显示当前项及上下各两项，拖动、快速滑动后停在最近的一项，当前项改变时通知 OnWheelChangedListener
 */
public class WheelView extends View {

	/**
	 * Number of rows in the height the view asks for in onMeasure.
	 */
	private static final int VISIBLE_ITEMS = 5;

	private AbstractWheelTextAdapter viewAdapter;
	private int currentItem;
	private boolean isCyclic;
	/**
	 * Height of one row in pixels, taken from the current item in onMeasure. It is 0 until then or
	 * while the adapter is empty, which makes doScroll and onDraw return early.
	 */
	private int itemHeight;
	/** 内容相对当前项向上滚过的像素 */
	private int scrollingOffset;
	/**
	 * Scroller Y already applied, so computeScroll passes only the change since the last frame.
	 */
	private int lastScrollY;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	/**
	 * One reused view per drawing slot, handed back to the adapter as convertView.
	 */
	private final List<View> itemViews = new ArrayList<View>();
	private final Drawable centerDrawable;
	private final Scroller scroller;
	private final GestureDetector gestureDetector;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (getBackground() == null) {
			setBackgroundResource(R.drawable.wheel_bg);
		}
		centerDrawable = getResources().getDrawable(R.drawable.wheel_val);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// A new touch stops a running fling, so the finger holds the wheel.
				scroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// distanceY is positive when the finger moves up, the same sign doScroll uses for
				// content moving up.
				doScroll((int) distanceY);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// The fling starts at Y 0, so the last applied Y is reset. Velocity is negated so
				// an upward fling gives increasing Y, matching a positive doScroll delta, and the
				// wide bounds leave it effectively unclamped.
				lastScrollY = 0;
				scroller.fling(0, 0, 0, (int) -velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
				postInvalidateOnAnimation();
				return true;
			}
		});
	}

	public void setViewAdapter(AbstractWheelTextAdapter adapter) {
		viewAdapter = adapter;
		// Cached views belong to the old adapter, so they are dropped. currentItem is clamped to
		// the new range: item 7 with 5 items becomes 4, and an empty adapter gives 0.
		itemViews.clear();
		int count = adapter == null ? 0 : adapter.getItemsCount();
		if (currentItem >= count) {
			currentItem = Math.max(0, count - 1);
		}
		scrollingOffset = 0;
		requestLayout();
		invalidate();
	}

	public AbstractWheelTextAdapter getViewAdapter() {
		return viewAdapter;
	}

	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** 设为第 index 项；循环时越界的序号回绕，否则忽略越界的序号 */
	public void setCurrentItem(int index) {
		// Cyclic wrap example with 5 items: -1 gives (-1 % 5 + 5) % 5 = 4, and 7 gives 2.
		int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
		if (count == 0) {
			return;
		}
		if (isCyclic) {
			index = (index % count + count) % count;
		} else if (index < 0 || index >= count) {
			return;
		}
		// The offset is cleared even when the item does not change; doScroll depends on this and
		// restores its own remainder afterwards. Listeners fire only on a real change.
		scrollingOffset = 0;
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, currentItem);
			}
		}
		invalidate();
	}

	/** 内容向上滚动 dy 像素，滚过半项以上就换到相邻项 */
	private void doScroll(int dy) {
		int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
		if (count == 0 || itemHeight == 0) {
			return;
		}
		scrollingOffset += dy;
		// Rounds the offset to the nearest whole row. With itemHeight 40, offset 25 gives (25 +
		// 20) / 40 = 1 and 15 gives 0. Offset -25 gives (-25 - 20) / 40 = -1, because integer
		// division truncates toward zero.
		int shift = (scrollingOffset + (scrollingOffset > 0 ? itemHeight / 2 : -itemHeight / 2)) / itemHeight;
		int target = currentItem + shift;
		// Without wrapping, the target is clamped to the ends and shift is recomputed, so the
		// leftover offset belongs to the row actually reached.
		if (!isCyclic) {
			target = Math.max(0, Math.min(count - 1, target));
			shift = target - currentItem;
		}
		// The remainder is kept before setCurrentItem zeroes scrollingOffset and is written back
		// after it. Offset 25 with shift 1 leaves -15.
		int offset = scrollingOffset - shift * itemHeight;
		setCurrentItem(target);
		scrollingOffset = offset;
		// 不循环时两端不能再往外拖
		if (!isCyclic && ((currentItem == 0 && scrollingOffset < 0) || (currentItem == count - 1 && scrollingOffset > 0))) {
			scrollingOffset = 0;
		}
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			int y = scroller.getCurrY();
			doScroll(y - lastScrollY);
			lastScrollY = y;
			// Frames are requested until the Scroller finishes; then the wheel snaps to the
			// current row.
			if (scroller.isFinished()) {
				justify();
			} else {
				postInvalidateOnAnimation();
			}
		}
	}

	/** 停在最近的一项 */
	private void justify() {
		// doScroll has already made currentItem the nearest row, so clearing the offset centres
		// it.
		scrollingOffset = 0;
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || viewAdapter == null) {
			return false;
		}
		gestureDetector.onTouchEvent(event);
		int action = event.getActionMasked();
		// On release the wheel snaps at once, unless a fling has just started; in that case
		// computeScroll snaps when the fling ends.
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
			justify();
		}
		if (getParent() != null) {
			// Stops the parent from intercepting the gesture until the finger lifts.
			getParent().requestDisallowInterceptTouchEvent(action != MotionEvent.ACTION_UP);
		}
		return true;
	}

	private View itemView(int slot, int index) {
		// The adapter may reuse the slot's view or return a new one, which then replaces it in the
		// cache.
		View convert = slot < itemViews.size() ? itemViews.get(slot) : null;
		View view = viewAdapter.getItem(index, convert, null);
		if (view.getLayoutParams() == null) {
			view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		if (slot < itemViews.size()) {
			itemViews.set(slot, view);
		} else {
			itemViews.add(view);
		}
		return view;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = 0;
		itemHeight = 0;
		if (viewAdapter != null && viewAdapter.getItemsCount() > 0) {
			// Only the current item is measured, unconstrained, and every row takes its height. A
			// 40-pixel item gives a preferred height of 200 plus padding.
			View item = itemView(0, currentItem);
			item.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			width = item.getMeasuredWidth();
			itemHeight = item.getMeasuredHeight();
		}
		setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
		if (count == 0 || itemHeight == 0) {
			return;
		}
		int center = getHeight() / 2;
		centerDrawable.setBounds(0, center - itemHeight / 2, getWidth(), center + itemHeight / 2);
		centerDrawable.draw(canvas);
		// half is 3, so i runs from -3 to 3: seven rows, the five visible plus a spare on each
		// side for partial scrolls.
		int half = VISIBLE_ITEMS / 2 + 1;
		int slot = 0;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			// Non-cyclic wheels skip rows outside the item range, and slot advances only for rows
			// that are drawn.
			if (isCyclic) {
				index = (index % count + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			View item = itemView(slot++, index);
			item.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
			item.layout(0, 0, getWidth(), itemHeight);
			canvas.save();
			// With view height 200 and itemHeight 40, center is 100, so row 0 starts at 80 and row
			// 1 at 120. A positive scrollingOffset moves every row up by that amount.
			canvas.translate(0, center - itemHeight / 2 + i * itemHeight - scrollingOffset);
			item.draw(canvas);
			canvas.restore();
		}
	}
}
