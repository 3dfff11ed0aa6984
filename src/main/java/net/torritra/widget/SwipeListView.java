/*
 * ListView whose rows can be dragged left to reveal a strip rightViewWidth pixels wide, laid out
 * past the row's right edge; the row moves by scrolling its own content. onInterceptTouchEvent
 * records the press and closes any other open row. Either it or onTouchEvent takes over once the
 * drag is clearly horizontal. openedItem tracks the one open row, and nothing swipes until
 * setRightViewWidth sets a positive width.
 */
package net.torritra.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * 行可左滑的 ListView：行布局右侧超出屏幕的部分（宽 rightViewWidth）左滑后露出，右滑或按别的行时收回
 */
public class SwipeListView extends ListView {

	private int rightViewWidth;
	private final int touchSlop;
	private float downX;
	private float downY;
	private int startScrollX;
	private boolean swiping;
	private View touchedItem;
	private View openedItem;

	public SwipeListView(Context context) {
		this(context, null);
	}

	public SwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/** 左滑露出的右侧区域的宽度（像素） */
	public void setRightViewWidth(int width) {
		rightViewWidth = width;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			swiping = false;
			int position = pointToPosition((int) downX, (int) downY);
			// Converts the adapter position to a child index, because the list holds views only
			// for visible rows.
			touchedItem = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
			if (openedItem != null && openedItem != touchedItem) {
				openedItem.scrollTo(0, 0);
				openedItem = null;
			}
			// Starting from the row's current scroll lets an open row be dragged closed.
			startScrollX = touchedItem == null ? 0 : touchedItem.getScrollX();
			break;
		case MotionEvent.ACTION_MOVE:
			if (startsSwipe(ev)) {
				swiping = true;
				return true;
			}
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	/** 横向移动超过 touchSlop 且多于纵向：开始左右滑 */
	private boolean startsSwipe(MotionEvent ev) {
		float dx = ev.getX() - downX;
		return touchedItem != null && rightViewWidth > 0 && Math.abs(dx) > touchSlop
				&& Math.abs(dx) > Math.abs(ev.getY() - downY);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// 行里没有子 View 接住按下时，列表自己收到后面的事件，不再经过 onInterceptTouchEvent
		if (!swiping && ev.getActionMasked() == MotionEvent.ACTION_MOVE && startsSwipe(ev)) {
			swiping = true;
			// A cancel copy tells ListView to drop its own press or scroll state before the swipe
			// takes over.
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			cancel.recycle();
		}
		if (!swiping) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			// The scroll follows the finger and is clamped to 0..rightViewWidth. E.g. with width
			// 120, a closed row and the finger 80 px to the left, x is 80; on release 80 > 60, so
			// the row opens to 120.
			int x = startScrollX - (int) (ev.getX() - downX);
			touchedItem.scrollTo(Math.max(0, Math.min(rightViewWidth, x)), 0);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// 滑过一半就打开，否则收回
			boolean open = touchedItem.getScrollX() > rightViewWidth / 2;
			touchedItem.scrollTo(open ? rightViewWidth : 0, 0);
			openedItem = open ? touchedItem : null;
			swiping = false;
			break;
		}
		return true;
	}
}
