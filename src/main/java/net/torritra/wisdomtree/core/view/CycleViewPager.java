package net.torritra.wisdomtree.core.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * 轮播广告控件
 *
 */
public class CycleViewPager extends ViewPager {

	private int currentPosition;
	public static boolean autoScrollStopped = false;

	/**
	 * 切换到下一页，并在4秒后再次发送消息
	 */
	private Handler autoScrollHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Advances by one page; wrapping back into range is left to the scroll-idle handling
			// in LoopPageChangeListener.
			setCurrentItem(++currentPosition);
			autoScrollHandler.sendEmptyMessageDelayed(100, 4000);
		}
	};
	
	public OnPageChangeListener defaultPageListener = new SimpleOnPageChangeListener(); 
	
	public PageChangeCallback pagerChangeListener;
	
	public CycleViewPager(Context context) {
		super(context);
	}

	public CycleViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setOnPageChangeListener(OnPageChangeListener listener) {
		// Any listener set from outside is wrapped, so the loop jump on scroll idle happens even
		// when the caller passes null.
		super.setOnPageChangeListener(new LoopPageChangeListener(listener));
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent arg0) {
		boolean isIntercept = false;
		try
		{
			isIntercept = super.onInterceptTouchEvent(arg0);
		}catch(Exception e)
		{
			
		}
		return isIntercept;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean touching = false;
		try{
    		int action = MotionEventCompat.getActionMasked(event);
    		switch (action) {
    		case MotionEvent.ACTION_MOVE:
    			// A finger on the pager cancels any pending auto-advance message so the page does
    			// not move while it is being dragged.
    			autoScrollHandler.removeMessages(100);
    			break;
    		case MotionEvent.ACTION_DOWN:
    			autoScrollHandler.removeMessages(100);
    			break;
    		case MotionEvent.ACTION_UP:
    		case MotionEvent.ACTION_CANCEL:
    			startAutoScroll();
    			break;
    		default:
    			break;
    		}
    		touching = super.onTouchEvent(event);
        }catch(Exception e){
            
        }
		return touching;
	}

	/**
	 * 监听器
	 *
	 */
	public class LoopPageChangeListener implements OnPageChangeListener {

		private OnPageChangeListener listener;

		public LoopPageChangeListener(OnPageChangeListener listener) {
			this.listener = listener;
		}
		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			if (listener != null) {
				listener.onPageScrolled(position, positionOffset,
						positionOffsetPixels);
			}
		}
		@Override
		public void onPageSelected(int position) {

			if (listener != null) {
				listener.onPageSelected(position);
			}
			// currentPosition is an index into the wrapped adapter, where 0 and count-1 are the
			// extra copies at the ends.
			currentPosition = position;
			System.out.println("position-------"+position);
			if(pagerChangeListener != null){
				pagerChangeListener.onPageChanged(position);
			}
		}
		@Override
		public void onPageScrollStateChanged(int state) {
			if(state == ViewPager.SCROLL_STATE_IDLE){
				// Once scrolling settles on an end copy, it jumps without animation to the real
				// page it copies: with 3 real pages (count 5), 4 goes to 1 and 0 goes to 3.
				if(currentPosition == getAdapter().getCount() -1){//最后一位跳到第一位
					setCurrentItem(1, false);
				}else if(currentPosition == 0){//第一位跳到最后一位
					setCurrentItem(getAdapter().getCount() - 2,false);
				}
				// The wrapped listener is told only about the idle state; dragging and settling
				// states are not passed on.
				if (listener != null) {
					listener.onPageScrollStateChanged(state);
				}
			}
		}
	}
	
	@Override
	public void setAdapter(PagerAdapter adapter) {
		// This must run before super.setAdapter so the loop listener is in place before the first
		// page is selected.
		setOnPageChangeListener(defaultPageListener);
		super.setAdapter(new LoopPagerAdapter(adapter));
		// Starts on index 1, the first real page, rather than on the leading copy.
		setCurrentItem(1, false);
		startAutoScroll();
	}
	
	public class LoopPagerAdapter extends PagerAdapter {

		private PagerAdapter adapter;

		public LoopPagerAdapter(PagerAdapter adapter) {
			this.adapter = adapter;
		}
		@Override
		public int getCount() {
			return adapter.getCount() + 2;
		}
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			int newPosition = position;
			// Maps wrapped index to real index: last gives 0, first gives real count-1, and
			// everything else is shifted down by one.
			if (position == getCount() - 1) {
				newPosition = 0;
			} else if (position == 0) {
				newPosition = adapter.getCount() - 1;
			} else{
			    newPosition=position-1;
			}
			return adapter.instantiateItem(container, newPosition);
		}
		@Override
		public void destroyItem(ViewGroup container, int arg1, Object arg2) {
		    // The wrapped index is passed through unmapped, so the inner adapter receives an index
		    // that is one higher than the one it was asked to instantiate.
		    adapter.destroyItem(container, arg1, arg2);
		}
	}
	/**
	 * 设置自动轮播停止标记
	 */
	public void stopAutoScroll() {
		autoScrollStopped = true;
	}

	private void startAutoScroll() {
		autoScrollStopped = false;
		autoScrollHandler.removeMessages(100);
		autoScrollHandler.sendEmptyMessageDelayed(100, 4000);
	}

	public void setOnPagerChangeListener(PageChangeCallback listener){
		pagerChangeListener = listener;
	}
	
	public interface PageChangeCallback{
		void onPageChanged(int postion);
	}
	
}
