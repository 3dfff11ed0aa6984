/*
 * Decides when a row of a DragSortListView starts being dragged. onTouch records, on each
 * ACTION_DOWN, which row's drag handle is under the finger. The drag then starts either
 * immediately or from the gesture detector's long-press or scroll callback, depending on
 * dragInitMode. startDrag passes that row to the list, and the list calls back into
 * onCreateFloatView to build the floating snapshot. onDestroyFloatView is called when the drag
 * ends.
 */
package net.torritra.widget.dragsort;

import android.graphics.Color;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * DragSortListView 的拖动控制：按住行里的拖动把手（dragHandleId）开始拖动该行，
 * 按 dragInitMode 在按下、移动或长按时开始；浮动行由 onCreateFloatView 生成
 */
public class DragSortController implements View.OnTouchListener {

	/**
	 * Values for dragInitMode: start on touch down, on the first scroll movement, or on a long
	 * press.
	 */
	public static final int ON_DOWN = 0;
	public static final int ON_DRAG = 1;
	public static final int ON_LONG_PRESS = 2;

	private final DragSortListView listView;
	private final int dragHandleId;
	private final int dragInitMode;
	private boolean removeEnabled;
	/**
	 * The adapter position whose handle was pressed, or -1. It is refreshed on every ACTION_DOWN
	 * and read by the detector callbacks later in the same gesture.
	 */
	private int handlePosition = -1;
	private final GestureDetector detector;

	public DragSortController(DragSortListView listView, int dragHandleId, int dragInitMode, int removeMode) {
		this.listView = listView;
		this.dragHandleId = dragHandleId;
		this.dragInitMode = dragInitMode;
		detector = new GestureDetector(listView.getContext(), new GestureDetector.SimpleOnGestureListener() {
			@Override
			public void onLongPress(MotionEvent e) {
				if (handlePosition >= 0 && DragSortController.this.dragInitMode == ON_LONG_PRESS) {
					startDrag(e);
				}
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				// onScroll fires many times during a drag, but startDrag ignores every call after
				// the list is already dragging.
				if (handlePosition >= 0 && DragSortController.this.dragInitMode == ON_DRAG) {
					startDrag(e2);
				}
				return false;
			}
		});
	}

	/** 是否允许拖出删除；这里的列表只排序，removeMode 与此开关只作记录 */
	public void setRemoveEnabled(boolean enabled) {
		removeEnabled = enabled;
	}

	/** 被拖动时跟随手指的视图，默认是该行的截图 */
	public View onCreateFloatView(int position) {
		// The adapter position is converted to a visible child index. For example, with 1 header
		// and first visible position 3, position 5 maps to child 3.
		View row = listView.getChildAt(position + listView.getHeaderViewsCount() - listView.getFirstVisiblePosition());
		// A row that is scrolled off screen has no view, and the null result makes the list refuse
		// the drag.
		if (row == null) {
			return null;
		}
		// The pressed state is cleared so that the snapshot does not capture the touch highlight.
		row.setPressed(false);
		android.widget.ImageView image = new android.widget.ImageView(listView.getContext());
		row.setDrawingCacheEnabled(true);
		// The cache bitmap is copied because disabling the drawing cache on the next line releases
		// it.
		image.setImageBitmap(android.graphics.Bitmap.createBitmap(row.getDrawingCache()));
		row.setDrawingCacheEnabled(false);
		image.setBackgroundColor(Color.TRANSPARENT);
		return image;
	}

	/** 拖动结束、浮动视图被移除时调用 */
	public void onDestroyFloatView(View floatView) {
	}

	private void startDrag(MotionEvent e) {
		if (!listView.isDragging()) {
			listView.startDrag(handlePosition, (int) e.getY());
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			handlePosition = handlePositionAt((int) ev.getX(), (int) ev.getY());
			if (handlePosition >= 0 && dragInitMode == ON_DOWN) {
				startDrag(ev);
			}
		}
		detector.onTouchEvent(ev);
		// 事件继续交给列表：拖动中由列表移动浮动行、松手放下
		return false;
	}

	/** (x, y) 落在某行的拖动把手上时返回该行在适配器中的位置，否则 -1 */
	private int handlePositionAt(int x, int y) {
		// Header rows are subtracted first, so headers, footers and points outside any row all
		// fall outside the range and yield -1.
		int position = listView.pointToPosition(x, y) - listView.getHeaderViewsCount();
		if (position < 0 || position >= listView.getAdapter().getCount() - listView.getHeaderViewsCount() - listView.getFooterViewsCount()) {
			return -1;
		}
		View row = listView.getChildAt(position + listView.getHeaderViewsCount() - listView.getFirstVisiblePosition());
		View handle = row == null ? null : row.findViewById(dragHandleId);
		if (handle == null) {
			return -1;
		}
		int[] rowLoc = new int[2];
		int[] handleLoc = new int[2];
		row.getLocationOnScreen(rowLoc);
		handle.getLocationOnScreen(handleLoc);
		// The handle's offset within the row, taken from the difference of their screen positions,
		// is added to the row's place in the list. This gives the handle's rectangle in the same
		// coordinates as x and y.
		int hx = handleLoc[0] - rowLoc[0] + row.getLeft();
		int hy = handleLoc[1] - rowLoc[1] + row.getTop();
		return x >= hx && x < hx + handle.getWidth() && y >= hy && y < hy + handle.getHeight() ? position : -1;
	}
}
