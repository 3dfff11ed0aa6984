package net.torritra.wisdomtree.core.view.ad_view;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;

import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.act.WebViewDetailActV6;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.download.ad.DownloadService;
import net.torritra.wisdomtree.core.net.ads.AdManager;
import net.torritra.wisdomtree.core.utils.AdOptimizeUtil;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.utils.TargetNativeDispatcher;
import net.torritra.wisdomtree.net.bean.BannerAdsNewResult;

/**
 * Image view that opens its ad on touch release and, when the draggable attribute is set, follows
 * the finger.
 */
public class FloatingView extends AppCompatImageView {
	private float lastTouchX;
	private float lastTouchY;
	private float downX, downY;
	private float upX, upY;
	private boolean draggable;
	private BannerAdsNewResult.AdsInfo adInfo;
	private Context context;
	public FloatingView(Context context) {
		this(context, null);
	}

	public FloatingView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FloatingView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context=context;
		readAttributes(context, attrs);
	}

	private void readAttributes(Context context, AttributeSet attrs) {
		if (attrs != null) {
			TypedArray tArray = context.obtainStyledAttributes(attrs, R.styleable.FloatingView, 0, 0);
			if (tArray != null) {
				draggable = tArray.getBoolean(R.styleable.FloatingView_draggable, false);
				tArray.recycle();
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// ACTION_UP always triggers handleClick, so a drag also counts as a click.
		switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				upX = event.getX();
				upY = event.getY();
				if (adInfo != null) {
					handleClick();
				}
				break;
			case MotionEvent.ACTION_DOWN:
				lastTouchX = event.getX();
				lastTouchY = event.getY();
				downX = event.getX();
				downY = event.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				if (draggable) {
					float x = event.getX();
					float y = event.getY();
					float offsetX = x - lastTouchX;
					float offsetY = y - lastTouchY;
					// Moves only when both offsets are non-zero, so a purely horizontal or
					// vertical move is ignored.
					if (offsetX != 0 && offsetY != 0) {
						int l = (int) (getLeft() + offsetX);
						int r = (int) (getRight() + offsetX);
						int t = (int) (getTop() + offsetY);
						int b = (int) (getBottom() + offsetY);
						// lastTouch is not updated while dragging; event coordinates are
						// view-relative and the view moves with the finger, so offsets stay
						// relative to the down point.
						layout(l, t, r, b);
					}
				} else {
					lastTouchX = event.getX();
					lastTouchY = event.getY();
				}
				break;

		}
		// Consumes every event so the gesture stays with this view.
		return true;
	}

	private void handleClick() {
		if (adInfo != null) {
			// A deep link takes priority over every jumpType and skips click reporting.
			if (!TextUtils.isEmpty(adInfo.deepLink)){
				AdOptimizeUtil.getInstance().openDeepLink(context, adInfo);
				return;
			}
			if (adInfo.countType == 2) {
				AdManager.getInstance().reportAdsClick(context, adInfo);
			}
			if (adInfo.isZhhArticle) {
				AdOptimizeUtil.getInstance().jumpToDetail(context, adInfo.link, adInfo.commentType, adInfo);
			} else if (adInfo.jumpType == 2) {
				TargetNativeDispatcher.getInstance().dispatch(adInfo.linkNative);
			} else if (adInfo.jumpType == 3) {
				Intent intent = DownloadService.buildDownloadIntent(adInfo, "net.torritra.wisdomtree.core.download.start");
				context.startService(intent);
			} else if (adInfo.jumpType == 4) {
				// Touch coordinates are truncated to whole pixels and sent with the ad for
				// download tracking.
				String x = String.valueOf((int) downX);
				String y = String.valueOf((int) downY);
				String x1 = String.valueOf((int) upX);
				String y1 = String.valueOf((int) upY);
				adInfo.downx = x;
				adInfo.downy = y;
				adInfo.upx = x1;
				adInfo.upy = y1;
				AdOptimizeUtil.getInstance().startDownload(adInfo, getContext());
			} else if (adInfo.jumpType == 5) {
				AdOptimizeUtil.getInstance().launchMiniProgram(adInfo, context);
			} else {
				openDetailPage();
			}
		}
	}

	private void openDetailPage() {
		BundleParamsBean paramsBean = new BundleParamsBean();
		paramsBean.addParam("banner", adInfo);
		ActivityNavigator.startActivityWithParams(getContext(), WebViewDetailActV6.class, paramsBean);
	}
}
