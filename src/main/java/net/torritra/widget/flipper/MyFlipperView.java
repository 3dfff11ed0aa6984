/*
 * Runs a paged ViewFlipper carousel. Automatic flips from ViewFlipper go through showNext, and
 * flings go through flipTo directly. flipTo wraps the index around the page count and, for pages
 * that are not already children, asks the listener for views and adds them. It then sets the slide
 * animations, shows the page, and tells the listener about the change. Page views are built
 * lazily, so maxViewCount can exceed the current child count.
 */
package net.torritra.widget.flipper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

/**
 * 广告轮播：每隔 delayMillis 自动翻到下一页，左右滑动手动翻页，单击回调当前页序号
 */
public class MyFlipperView extends ViewFlipper {

	private static final int DEFAULT_DELAY = 3500;
	private static final int ANIMATION_DURATION = 400;

	public interface OnSingletapFlipperListener {
		void onSingleTap(int index);

		/** 尚未建好的下一页的视图 */
		View getNextView(int index);

		/** 尚未建好的上一页的视图 */
		View getPreviousView(int index);

		/** 把第 index 条数据绑定到 view */
		default void bindView(View view, int index) {
		}

		void onCurrentItemChanged(int index);
	}

	private OnSingletapFlipperListener listener;
	/**
	 * The total page count, which can be larger than the number of children already added.
	 */
	private int maxViewCount;
	/**
	 * Pages at indexes below this value are already children and are never requested from or
	 * rebound by the listener.
	 */
	private int cachedCount;
	private boolean isAnimation = true;
	private final GestureDetector detector;

	public MyFlipperView(Context context) {
		this(context, null);
	}

	public MyFlipperView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFlipInterval(DEFAULT_DELAY);
		detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Claiming ACTION_DOWN is needed because onTouchEvent returns the detector's
				// result. Returning false here would stop all further events of the gesture.
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				if (listener != null && getChildCount() > 0) {
					listener.onSingleTap(getCrruentId());
				}
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// At least two pages are needed, and the fling must be mainly horizontal.
				if (getChildCount() < 2 || Math.abs(velocityX) < Math.abs(velocityY)) {
					return false;
				}
				// Automatic flipping is stopped and restarted around the manual flip so that its
				// timer counts from the manual flip.
				boolean flipping = isFlipping();
				stopFlipping();
				// A negative velocity means the finger moved left, which shows the next page.
				if (velocityX < 0) {
					flipTo(getCrruentId() + 1, true);
				} else {
					flipTo(getCrruentId() - 1, false);
				}
				if (flipping) {
					startFlipping();
				}
				return true;
			}
		});
	}

	public void setOnSingletapFlipperListener(OnSingletapFlipperListener listener) {
		this.listener = listener;
	}

	/** 页数 */
	public void setMaxViewCount(int count) {
		maxViewCount = count;
	}

	/** 已作为子视图加好的页数，其余的页翻到时向监听要视图 */
	public void setCacheState(int count) {
		cachedCount = count;
	}

	public void setDelayMillis(int delayMillis) {
		setFlipInterval(delayMillis);
	}

	/** 翻页时是否有左右滑动的动画 */
	public void setIsAnimation(boolean isAnimation) {
		this.isAnimation = isAnimation;
		if (!isAnimation) {
			setInAnimation(null);
			setOutAnimation(null);
		}
	}

	/** 当前页的序号 */
	public int getCrruentId() {
		return getDisplayedChild();
	}

	@Override
	public void showNext() {
		flipTo(getCrruentId() + 1, true);
	}

	@Override
	public void showPrevious() {
		flipTo(getCrruentId() - 1, false);
	}

	private void flipTo(int index, boolean forward) {
		// The larger of the declared count and the actual child count is used, so the code works
		// even if setMaxViewCount was never called.
		int count = Math.max(maxViewCount, getChildCount());
		if (count == 0) {
			return;
		}
		// The index wraps around in both directions. With 5 pages, -1 becomes 4 and 5 becomes 0.
		index = (index % count + count) % count;
		boolean cached = index < cachedCount;
		if (index >= getChildCount() && !cached && listener != null) {
			// Children are added in order until the target index exists. Jumping from 1 to 4
			// therefore asks the listener for views at 2, 3 and 4.
			while (getChildCount() <= index) {
				int position = getChildCount();
				View view = forward ? listener.getNextView(position) : listener.getPreviousView(position);
				addView(view);
			}
		}
		if (isAnimation) {
			// A forward flip slides the new page in from the right and the old page out to the
			// left. A backward flip does the reverse.
			setInAnimation(slide(forward ? 1 : -1, 0));
			setOutAnimation(slide(0, forward ? -1 : 1));
		}
		setDisplayedChild(index);
		if (listener != null) {
			if (!cached) {
				listener.bindView(getCurrentView(), index);
			}
			listener.onCurrentItemChanged(index);
		}
	}

	private static Animation slide(float fromX, float toX) {
		// The values are fractions of the parent's width, so 1 is one full page width.
		Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, fromX, Animation.RELATIVE_TO_PARENT, toX,
				Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0);
		animation.setDuration(ANIMATION_DURATION);
		return animation;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return detector.onTouchEvent(event);
	}
}
