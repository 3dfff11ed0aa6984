package net.torritra.wisdomtree.core.view.scrollablelayout;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import java.text.SimpleDateFormat;
import java.util.Date;

import net.torritra.wisdomtree.core.R;

public class MyPtrClassicHeader extends FrameLayout implements PtrUIHandler {

	private View headerView;
	private ImageView babyImage;
	private TextView stretchText;
	private TextView timeText;
	private TextView hintText;
	private LinearLayout textLayout;
	private int refreshState;
	private int fullWidth;
	private AnimationDrawable babyAnimation;

	private int headerHeight;
	private LayoutInflater inflater;
	private int touchSlop;
	private int currentWidth;
	private int screenWidth;

	private PullDistanceListener pulldownListener;

	public MyPtrClassicHeader(Context context) {
		this(context, null);
	}

	public MyPtrClassicHeader(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MyPtrClassicHeader(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initFields();
	}

	private void initFields() {
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		inflater = LayoutInflater.from(getContext());
		initViews();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void initViews() {
		// With this view passed as the root, inflate attaches the layout and returns this view.
		// headerView's layout params are therefore the ones given by the parent PtrFrameLayout,
		// which is why later code casts them to that type.
		headerView = inflater.inflate(R.layout.xlistview_header, this);
		stretchText = (TextView) headerView.findViewById(R.id.tv_stretch);
		textLayout = (LinearLayout) headerView.findViewById(R.id.xlistview_header_text);
		babyImage = (ImageView) headerView.findViewById(R.id.xlistview_heade_baby);
		hintText = (TextView) headerView.findViewById(R.id.xlistview_header_hint_textview);
		timeText = (TextView) headerView.findViewById(R.id.xlistview_header_time);
		babyImage.setBackgroundResource(R.drawable.baby_anim);
		babyAnimation = (AnimationDrawable) babyImage.getBackground();
		// The frame animation starts as soon as the view is built and is never stopped here.
		babyAnimation.start();
		fullWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 43, getContext()
				.getResources().getDisplayMetrics());
		// The header is measured by hand so its height is known before the first layout pass.
		measureView(headerView);
		headerHeight = headerView.getMeasuredHeight();

	}

	private void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		// Measured against a size of 0 with the child's own width rule.
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		// A fixed positive height is measured exactly. Wrap or match height is left unspecified,
		// so the content decides.
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	public void onComplete() {
	}

	/**
	 * 重置动画的起始位置
	 */
	public void setAnimStartLocation() {
		// Resets the stretching text to zero width, so the next pull grows it again from nothing.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) stretchText
				.getLayoutParams();
		layoutParams.width = 0;
		stretchText.setLayoutParams(layoutParams);
		layoutParams.leftMargin = 0;
	}

	/**
	 * 设置视图的mTopMargin
	 */
	private void setHeaderTopMargin(int topMargin) {
		// This cast holds only while this header sits directly inside a PtrFrameLayout.
		PtrFrameLayout.LayoutParams lp = (PtrFrameLayout.LayoutParams) headerView.getLayoutParams();
		lp.topMargin = topMargin;
		headerView.setLayoutParams(lp);
		invalidate();
	}

	public void setPulldownListener(PullDistanceListener pulldownListener) {
		this.pulldownListener = pulldownListener;
	}

	/**
	 * 设置滚动字的位置
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void setTVLocation(int mCurrentScrollState) {
		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay(); // 为获取屏幕宽、高
		screenWidth = display.getWidth();
		int screenHeight = display.getHeight();
		PtrFrameLayout.LayoutParams lp = (PtrFrameLayout.LayoutParams) headerView.getLayoutParams();

		// Only 30% of the scroll amount is added to the current top margin. With a margin of -100
		// and a scroll of 100, moveDis is -70.
		float moveDis = lp.topMargin + mCurrentScrollState * 0.3f;
		if (pulldownListener != null) {
			pulldownListener.onOffsetChanged(moveDis);
		}
		// Width grows in proportion to how much of the header is showing. Example: headerHeight
		// 100, fullWidth 86 px (43 dp at density 2) and moveDis -70 give (30 / 100) * 86 = 25 px.
		currentWidth = (int) ((moveDis + headerHeight) * 1.0f / headerHeight * fullWidth);
		// Clamped so the text never grows wider than fullWidth, however far the header is pulled.
		if (currentWidth >= fullWidth) {
			currentWidth = fullWidth;
		}
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) stretchText.getLayoutParams();
		layoutParams.width = currentWidth;
		stretchText.setLayoutParams(layoutParams);
		layoutParams.leftMargin = 5;
		// The text block is shown only once the full width is reached.
		if (currentWidth == fullWidth) {
			textLayout.setVisibility(View.VISIBLE);
		} else {
			textLayout.setVisibility(View.GONE);
		}
	}
	
	public void setTVLocation(float per) {
		// per is a fraction of the full width. For example, 0.5 gives 43 of 86 px, and values
		// above 1 are clamped to the full width.
		currentWidth = (int) (fullWidth * per);
		if (currentWidth >= fullWidth) {
			currentWidth = fullWidth;
		}
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) stretchText.getLayoutParams();
		layoutParams.width = currentWidth;
		stretchText.setLayoutParams(layoutParams);
		layoutParams.leftMargin = 5;
		// Visibility depends on per itself, not on the clamped width, so the text block appears
		// only at 1.0 or above.
		if (per >= 1.0f) {
			textLayout.setVisibility(View.VISIBLE);
		} else {
			textLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onUIReset(PtrFrameLayout frame) {
		textLayout.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onUIRefreshPrepare(PtrFrameLayout frame) {
	}

	@Override
	public void onUIRefreshBegin(PtrFrameLayout frame) {
		textLayout.setVisibility(View.VISIBLE);
		setLastUpdated();
	}

	@Override
	public void onUIRefreshComplete(PtrFrameLayout frame) {
		setLastUpdated();
		onComplete();
	}

	public void setLastUpdated() {
		timeText.setVisibility(View.VISIBLE);
		timeText.setText(getCurrentTime());
	}

	private String getCurrentTime() {
		// A new formatter is made on each call and uses the default locale.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return format.format(new Date());
	}

	@Override
	public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status,
			PtrIndicator ptrIndicator) {
		final int mOffsetToRefresh = frame.getOffsetToRefresh();
		final int currentPos = ptrIndicator.getCurrentPosY();
		final int lastPos = ptrIndicator.getLastPosY();
		setTVLocation(ptrIndicator.getCurrentPercent());
		// This fires only on the move that crosses from at or above the refresh offset back to
		// below it.
		if (currentPos < mOffsetToRefresh && lastPos >= mOffsetToRefresh) {
			// The header is hidden and the text reset only while the user is still touching and
			// status is 2.
			if (isUnderTouch && status == 2) {
				setHeaderTopMargin(-headerHeight);
				setAnimStartLocation();
				refreshState = 2;
			}
		}
	}

	public interface PullDistanceListener {
		public void onOffsetChanged(float moveDis);
	}

}
