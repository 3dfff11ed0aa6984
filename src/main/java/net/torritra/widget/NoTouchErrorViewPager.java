/*
 * ViewPager for image browsing that swallows IllegalArgumentException from its own touch handling,
 * which multi-finger zoom gestures can trigger.
 */
package net.torritra.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 图片浏览用的 ViewPager：多指缩放图片时 ViewPager 可能抛出 pointerIndex out of range，这里吞掉这次触摸
 */
public class NoTouchErrorViewPager extends ViewPager {

	public NoTouchErrorViewPager(Context context) {
		super(context);
	}

	public NoTouchErrorViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			// On the exception the event is not intercepted, so it stays with the child view.
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		try {
			// Returning false drops the failing event instead of letting the exception propagate.
			return super.onTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			return false;
		}
	}
}
