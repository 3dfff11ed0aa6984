/*
 * Turns a ListView into a drag-to-reorder list. DragSortController calls startDrag, which asks the
 * controller for a floating view and sizes it to the row. While floatView is set, the list
 * intercepts all touches, moves the float with the finger, and draws it on top of the rows in
 * dispatchDraw. On release, the float's centre picks the target position, and the DropListener
 * receives both positions. floatView doubles as the "dragging" flag.
 */
package net.torritra.widget.dragsort;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 可拖动排序的 ListView：由 DragSortController 开始拖动，浮动行跟随手指，松手时把原位置和新位置交给 DropListener
 * （适配器实现了 DropListener 时即为它）
 */
public class DragSortListView extends ListView {

	public interface DropListener {
		void drop(int from, int to);
	}

	private DragSortController floatViewManager;
	private DropListener dropListener;
	private View floatView;
	/**
	 * The adapter position being dragged, not counting headers; -1 when no drag is in progress.
	 */
	private int srcPosition = -1;
	private int floatY;
	/**
	 * The distance from the row's top to the finger, so the float keeps the same grip as the
	 * finger moves.
	 */
	private int touchOffset;

	public DragSortListView(Context context) {
		super(context);
	}

	public DragSortListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setFloatViewManager(DragSortController manager) {
		floatViewManager = manager;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		if (adapter instanceof DropListener) {
			dropListener = (DropListener) adapter;
		}
	}

	public boolean isDragging() {
		return floatView != null;
	}

	/** 开始拖动适配器中第 position 行，y 为手指在列表中的纵坐标 */
	public boolean startDrag(int position, int y) {
		// Only one drag at a time; without a controller there is no way to build the float.
		if (floatViewManager == null || floatView != null) {
			return false;
		}
		View row = getChildAt(position + getHeaderViewsCount() - getFirstVisiblePosition());
		floatView = floatViewManager.onCreateFloatView(position);
		if (row == null || floatView == null) {
			floatView = null;
			return false;
		}
		// The float is measured and laid out by hand because it is never added as a child. It
		// always gets the list's width and the source row's height.
		floatView.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(row.getHeight(), MeasureSpec.EXACTLY));
		floatView.layout(0, 0, getWidth(), row.getHeight());
		srcPosition = position;
		touchOffset = y - row.getTop();
		floatY = row.getTop();
		// Keeps enclosing scroll containers from taking over the gesture during the drag.
		getParent().requestDisallowInterceptTouchEvent(true);
		invalidate();
		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Intercepting while dragging stops the rows from receiving the drag's move events.
		return floatView != null || super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (floatView == null) {
			return super.onTouchEvent(ev);
		}
		int y = (int) ev.getY();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			floatY = y - touchOffset;
			// 拖到上下边缘时滚动列表
			int edge = getHeight() / 6;
			if (y < edge) {
				smoothScrollBy(-floatView.getHeight() / 2, 0);
			} else if (y > getHeight() - edge) {
				smoothScrollBy(floatView.getHeight() / 2, 0);
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The drop target is the row under the float's vertical centre, not under the finger.
			int target = targetPosition(floatY + floatView.getHeight() / 2);
			View view = floatView;
			// floatView is cleared before the callbacks, so isDragging is already false inside
			// them.
			floatView = null;
			floatViewManager.onDestroyFloatView(view);
			// A cancel only discards the float. A drop is reported only on a real release that
			// changed the position.
			if (ev.getActionMasked() == MotionEvent.ACTION_UP && dropListener != null && target != srcPosition) {
				dropListener.drop(srcPosition, target);
			}
			srcPosition = -1;
			invalidate();
			break;
		}
		return true;
	}

	/** 纵坐标 y 处对应的适配器位置，超出时取首尾 */
	private int targetPosition(int y) {
		int count = getAdapter().getCount() - getHeaderViewsCount() - getFooterViewsCount();
		int position = pointToPosition(getWidth() / 2, y);
		if (position == INVALID_POSITION) {
			// Outside any row, a point above the list maps to the first visible position and
			// anything else maps to the last visible one.
			position = y < 0 ? getFirstVisiblePosition() : getLastVisiblePosition();
		}
		// Headers are removed and the result is clamped to the range 0 to count-1, so a drop over
		// a header or footer lands on the first or last item.
		return Math.max(0, Math.min(count - 1, position - getHeaderViewsCount()));
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (floatView != null) {
			canvas.save();
			// The float is drawn after the children so it appears over the rows, shifted down to
			// the finger's position.
			canvas.translate(0, floatY);
			floatView.draw(canvas);
			canvas.restore();
		}
	}
}
