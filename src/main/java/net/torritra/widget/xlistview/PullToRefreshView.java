/*
 * Vertical container that keeps a hidden header above its content and a hidden footer below it,
 * and moves both through one value: the header's top margin. At rest the margin is -headerHeight.
 * Dragging down at the top of the content raises it toward 0 and reveals the header. Dragging up
 * at the bottom lowers it past -headerHeight, which pushes the content up and reveals the footer.
 * isRefreshViewScroll decides when a drag belongs to this view and sets mPullState. onTouchEvent
 * moves the margin and, on release, either starts a refresh or springs back. Callers end a refresh
 * with the complete methods.
 */
package net.torritra.widget.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import net.torritra.widget.R;

/**
 * 下拉刷新、上拉加载更多的容器：头部在内容之上，尾部在内容之下，内容是一个 AdapterView 或 ScrollView。
 * 内容到顶后继续下拉，超过头部高度松手即调用 OnHeaderRefreshListener；
 * 内容到底后继续上拉，超过尾部高度松手即调用 OnFooterRefreshListener。
 */
public class PullToRefreshView extends LinearLayout {

	/**
	 * headerState and footerState take PULL_TO_REFRESH, RELEASE_TO_REFRESH or REFRESHING.
	 * mPullState holds which end the current drag controls, or PULL_NONE before that is decided.
	 */
	private static final int PULL_TO_REFRESH = 2;
	private static final int RELEASE_TO_REFRESH = 3;
	private static final int REFRESHING = 4;
	private static final int PULL_UP_STATE = 0;
	private static final int PULL_DOWN_STATE = 1;
	private static final int PULL_NONE = -1;
	/** 手指移动距离与头部移动距离之比 */
	private static final float PULL_RATIO = 0.3f;

	private View mHeaderView;
	private View mFooterView;
	private AdapterView<?> mAdapterView;
	private ScrollView mScrollView;
	private int mHeaderViewHeight;
	private int mFooterViewHeight;
	private ImageView mHeaderImageView;
	private TextView mHeaderTextView;
	private TextView mHeaderUpdateTextView;
	private TextView mFooterTextView;
	private ProgressBar mFooterProgressBar;
	/**
	 * Raw Y of the last handled event; each deltaY is measured from it.
	 */
	private int mLastMotionY;
	private int mTouchSlop;
	/** 头部、尾部的状态，刷新中为 4 */
	public int headerState = PULL_TO_REFRESH;
	public int footerState = PULL_TO_REFRESH;
	/**
	 * Set as a side effect of isRefreshViewScroll, and reset on every ACTION_DOWN and release.
	 */
	private int mPullState = PULL_NONE;
	private boolean mHeaderEnabled = true;
	private boolean mFooterEnabled = true;
	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterRefreshListener mOnFooterRefreshListener;
	private OnPulldownListener mPulldownListener;

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}

	/** 下拉过程中回调头部露出的比例（0 到 1） */
	public interface OnPulldownListener {
		void onPulldown(float currentDiff);
	}

	public PullToRefreshView(Context context) {
		super(context);
		init();
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		LayoutInflater inflater = LayoutInflater.from(getContext());
		mHeaderView = inflater.inflate(R.layout.xlistview_header, this, false);
		mHeaderImageView = (ImageView) mHeaderView.findViewById(R.id.xlistview_heade_baby);
		mHeaderTextView = (TextView) mHeaderView.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderUpdateTextView = (TextView) mHeaderView.findViewById(R.id.xlistview_header_time);
		mHeaderImageView.setImageResource(R.drawable.xlistview_arrow);
		mHeaderTextView.setText(R.string.xlistview_header_hint_normal);
		mHeaderViewHeight = measureHeight(mHeaderView);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderViewHeight);
		// A negative top margin equal to the header's measured height puts it just above the
		// visible area; a 60-pixel header gets -60.
		params.topMargin = -mHeaderViewHeight;
		addView(mHeaderView, 0, params);

		mFooterView = inflater.inflate(R.layout.xlistview_footer, this, false);
		mFooterTextView = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint_textview);
		mFooterProgressBar = (ProgressBar) mFooterView.findViewById(R.id.xlistview_footer_progressbar);
		// The footer is only measured here; onViewAdded adds it after content children arrive.
		mFooterViewHeight = measureHeight(mFooterView);
	}

	private static int measureHeight(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		// A positive fixed height in the layout params is measured exactly; otherwise the child
		// picks its own height.
		int heightSpec = p != null && p.height > 0 ? MeasureSpec.makeMeasureSpec(p.height, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), heightSpec);
		return child.getMeasuredHeight();
	}

	@Override
	public void onViewAdded(View child) {
		super.onViewAdded(child);
		// Adding the footer below calls this method again, and returning early for the header and
		// footer ends that recursion.
		if (child == mHeaderView || child == mFooterView) {
			return;
		}
		// 内容是头部之后的第一个 AdapterView 或 ScrollView
		if (mAdapterView == null && mScrollView == null) {
			if (child instanceof AdapterView<?>) {
				mAdapterView = (AdapterView<?>) child;
			} else if (child instanceof ScrollView) {
				mScrollView = (ScrollView) child;
			}
		}
		// 尾部始终是最后一个子视图；它不占内容的高度，平时在控件下边界之外
		if (mFooterView.getParent() == this) {
			// The footer must be detached before it is added again, because addView throws for a
			// child that already has a parent.
			removeView(mFooterView);
		}
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, mFooterViewHeight);
		params.bottomMargin = -mFooterViewHeight;
		addView(mFooterView, params);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		int y = (int) e.getRawY();
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionY = y;
			// Every new gesture starts undecided.
			mPullState = PULL_NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			// 小于触摸阈值的移动仍算点击，交给内容
			int deltaY = y - mLastMotionY;
			// Intercepting only beyond the touch slop leaves taps and small moves to the content.
			// Once this returns true, the rest of the gesture goes to onTouchEvent. mLastMotionY
			// is still the down point then, so the first delta there includes the slop.
			if (Math.abs(deltaY) > mTouchSlop && isRefreshViewScroll(deltaY)) {
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int y = (int) event.getRawY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionY = y;
			mPullState = PULL_NONE;
			// Claiming the down event lets this view receive the moves that follow when no child
			// took the touch.
			return true;
		case MotionEvent.ACTION_MOVE:
			int deltaY = y - mLastMotionY;
			// 内容自己没有接住这次触摸时，在这里判断是否开始下拉或上拉
			if (mPullState == PULL_NONE && !isRefreshViewScroll(deltaY)) {
				break;
			}
			if (mPullState == PULL_DOWN_STATE) {
				headerPrepareToRefresh(deltaY);
			} else if (mPullState == PULL_UP_STATE) {
				footerPrepareToRefresh(deltaY);
			}
			// The margin moves by the change since the last event, and then the reference point
			// advances.
			mLastMotionY = y;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// On release the margin decides. The header counts as pulled out once the margin
			// reaches 0, and the footer once the margin is at or below -(headerHeight +
			// footerHeight). Short of that, the header springs back to -headerHeight.
			int topMargin = getHeaderTopMargin();
			if (mPullState == PULL_DOWN_STATE) {
				if (topMargin >= 0) {
					headerRefreshing();
				} else {
					setHeaderTopMargin(-mHeaderViewHeight);
				}
			} else if (mPullState == PULL_UP_STATE) {
				if (Math.abs(topMargin) >= mHeaderViewHeight + mFooterViewHeight) {
					loadMore();
				} else {
					setHeaderTopMargin(-mHeaderViewHeight);
				}
			}
			mPullState = PULL_NONE;
			break;
		}
		return super.onTouchEvent(event);
	}

	/** 是否由本控件接管这次滑动：内容到顶下拉或到底上拉 */
	private boolean isRefreshViewScroll(int deltaY) {
		// No new pull starts while either end is refreshing, and interception is blocked, so the
		// content scrolls normally meanwhile.
		if (headerState == REFRESHING || footerState == REFRESHING) {
			return false;
		}
		if (mAdapterView != null) {
			// Pull down is taken when the list has no children, or when the first item is at
			// position 0 with its top not above the top padding.
			if (deltaY > 0 && mHeaderEnabled) {
				View child = mAdapterView.getChildAt(0);
				if (child == null || (mAdapterView.getFirstVisiblePosition() == 0
						&& child.getTop() >= mAdapterView.getPaddingTop())) {
					mPullState = PULL_DOWN_STATE;
					return true;
				}
			} else if (deltaY < 0 && mFooterEnabled) {
				// Pull up is taken when the last child ends within the list height and is the
				// adapter's last item.
				View last = mAdapterView.getChildAt(mAdapterView.getChildCount() - 1);
				if (last != null && last.getBottom() <= mAdapterView.getHeight()
						&& mAdapterView.getLastVisiblePosition() == mAdapterView.getCount() - 1) {
					mPullState = PULL_UP_STATE;
					return true;
				}
			}
		} else if (mScrollView != null) {
			View child = mScrollView.getChildAt(0);
			// A ScrollView counts as at the top at scroll 0, and at the bottom once its child's
			// height fits within this view's height plus the scroll.
			if (deltaY > 0 && mHeaderEnabled && mScrollView.getScrollY() == 0) {
				mPullState = PULL_DOWN_STATE;
				return true;
			} else if (deltaY < 0 && mFooterEnabled && child != null
					&& child.getMeasuredHeight() <= getHeight() + mScrollView.getScrollY()) {
				mPullState = PULL_UP_STATE;
				return true;
			}
		}
		return false;
	}

	private void headerPrepareToRefresh(int deltaY) {
		int newTopMargin = changingHeaderViewTopMargin(deltaY);
		// Text and arrow change only when the margin crosses 0, not on every move. The arrow is
		// turned 180 degrees while a release would refresh.
		if (newTopMargin >= 0 && headerState != RELEASE_TO_REFRESH) {
			mHeaderTextView.setText(R.string.xlistview_header_hint_ready);
			mHeaderImageView.setRotation(180);
			headerState = RELEASE_TO_REFRESH;
		} else if (newTopMargin < 0 && headerState != PULL_TO_REFRESH) {
			mHeaderTextView.setText(R.string.xlistview_header_hint_normal);
			mHeaderImageView.setRotation(0);
			headerState = PULL_TO_REFRESH;
		}
		if (mPulldownListener != null) {
			// Fraction of the header shown: with a 60-pixel header, margin -30 gives (-30 + 60) /
			// 60 = 0.5, and margins past 0 are capped at 1.
			mPulldownListener.onPulldown(Math.min(1f, (newTopMargin + mHeaderViewHeight) / (float) mHeaderViewHeight));
		}
	}

	private void footerPrepareToRefresh(int deltaY) {
		int newTopMargin = changingHeaderViewTopMargin(deltaY);
		// The footer is ready once the margin is at least headerHeight + footerHeight below zero.
		// A 60-pixel header and a 50-pixel footer need -110.
		if (Math.abs(newTopMargin) >= mHeaderViewHeight + mFooterViewHeight && footerState != RELEASE_TO_REFRESH) {
			mFooterTextView.setText(R.string.xlistview_footer_hint_ready);
			footerState = RELEASE_TO_REFRESH;
		} else if (Math.abs(newTopMargin) < mHeaderViewHeight + mFooterViewHeight && footerState != PULL_TO_REFRESH) {
			mFooterTextView.setText(R.string.xlistview_footer_hint_normal);
			footerState = PULL_TO_REFRESH;
		}
	}

	/** 按手指移动距离改变头部的上边距，返回新的上边距 */
	private int changingHeaderViewTopMargin(int deltaY) {
		LayoutParams params = (LayoutParams) mHeaderView.getLayoutParams();
		// Only PULL_RATIO of the finger movement is applied: 100 pixels of drag move the margin
		// 30. The int cast truncates each step.
		float newTopMargin = params.topMargin + deltaY * PULL_RATIO;
		// 上拉时头部不露出，下拉时尾部不露出
		if (deltaY > 0 && mPullState == PULL_UP_STATE && Math.abs(params.topMargin) <= mHeaderViewHeight) {
			return params.topMargin;
		}
		if (deltaY < 0 && mPullState == PULL_DOWN_STATE && Math.abs(params.topMargin) >= mHeaderViewHeight) {
			return params.topMargin;
		}
		params.topMargin = (int) newTopMargin;
		mHeaderView.setLayoutParams(params);
		return params.topMargin;
	}

	private void setHeaderTopMargin(int topMargin) {
		LayoutParams params = (LayoutParams) mHeaderView.getLayoutParams();
		params.topMargin = topMargin;
		mHeaderView.setLayoutParams(params);
	}

	private int getHeaderTopMargin() {
		return ((LayoutParams) mHeaderView.getLayoutParams()).topMargin;
	}

	/** 显示头部并进入刷新状态，调用头部刷新监听 */
	public void headerRefreshing() {
		headerState = REFRESHING;
		// Margin 0 shows the whole header. Callers can also start a refresh this way, and it still
		// fires the listener.
		setHeaderTopMargin(0);
		mHeaderImageView.setRotation(0);
		mHeaderTextView.setText(R.string.xlistview_header_hint_loading);
		if (mOnHeaderRefreshListener != null) {
			mOnHeaderRefreshListener.onHeaderRefresh(this);
		}
	}

	/** 显示尾部并进入加载状态，调用尾部加载监听 */
	public void loadMore() {
		footerState = REFRESHING;
		// Moving the margin down to -(headerHeight + footerHeight) shifts everything up by the
		// footer's height, which exactly reveals the footer.
		setHeaderTopMargin(-(mHeaderViewHeight + mFooterViewHeight));
		mFooterTextView.setText(R.string.xlistview_header_hint_loading);
		mFooterProgressBar.setVisibility(View.VISIBLE);
		if (mOnFooterRefreshListener != null) {
			mOnFooterRefreshListener.onFooterRefresh(this);
		}
	}

	/** 头部刷新结束，收起头部 */
	public void onHeaderRefreshComplete() {
		setHeaderTopMargin(-mHeaderViewHeight);
		mHeaderImageView.setRotation(0);
		mHeaderTextView.setText(R.string.xlistview_header_hint_normal);
		headerState = PULL_TO_REFRESH;
	}

	/** 头部刷新结束，并显示最后更新时间 */
	public void onHeaderRefreshComplete(CharSequence lastUpdated) {
		setLastUpdated(lastUpdated);
		onHeaderRefreshComplete();
	}

	/** 尾部加载结束，收起尾部 */
	public void onFooterRefreshComplete() {
		setHeaderTopMargin(-mHeaderViewHeight);
		mFooterTextView.setText(R.string.xlistview_footer_hint_normal);
		mFooterProgressBar.setVisibility(View.GONE);
		footerState = PULL_TO_REFRESH;
	}

	/** 结束正在进行的刷新或加载 */
	public void onRefreshComplete() {
		// Both ends are reset, whichever one was refreshing.
		onHeaderRefreshComplete();
		onFooterRefreshComplete();
	}

	/** 设置头部显示的最后更新时间，为空时不显示 */
	public void setLastUpdated(CharSequence lastUpdated) {
		if (lastUpdated != null && lastUpdated.length() > 0) {
			mHeaderUpdateTextView.setVisibility(View.VISIBLE);
			// The last-time label string is placed before the given text.
			mHeaderUpdateTextView.setText(getContext().getString(R.string.xlistview_header_last_time) + lastUpdated);
		} else {
			mHeaderUpdateTextView.setVisibility(View.GONE);
		}
	}

	/** 是否允许下拉刷新 */
	public void setRefreshHeaderState(boolean enabled) {
		mHeaderEnabled = enabled;
	}

	/** 是否允许上拉加载更多 */
	public void setRefreshFooterState(boolean enabled) {
		mFooterEnabled = enabled;
	}

	public void setFooterViewVisibility(int visibility) {
		mFooterView.setVisibility(visibility);
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		mOnHeaderRefreshListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		mOnFooterRefreshListener = listener;
	}

	public void setPulldownListener(OnPulldownListener listener) {
		mPulldownListener = listener;
	}
}
