/*
 * Copies this scroll view's horizontal offset onto a navigation layout that lives elsewhere in the
 * tree, so the two move together. Until setSomeParam has been called, scrolling only moves this
 * view.
 */
package net.torritra.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * 导航栏的横向滚动视图：滚动时让设置给它的导航布局（不在本视图内时）同步横向滚动
 */
public class SyncHorizontalScrollView extends HorizontalScrollView {

	private View navLayout;
	private Activity activity;

	public SyncHorizontalScrollView(Context context) {
		super(context);
	}

	public SyncHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** navLayout：随本视图滚动而滚动的导航布局 */
	public void setSomeParam(View navLayout, Activity activity) {
		this.navLayout = navLayout;
		this.activity = activity;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// The copy is skipped when the layout is this view's own child, because that child already
		// moves with the scroll. It is also skipped once the activity is finishing. Only the
		// horizontal offset is copied; the layout's vertical offset is forced to 0.
		if (navLayout != null && navLayout != getChildAt(0) && activity != null && !activity.isFinishing()) {
			navLayout.scrollTo(l, 0);
		}
	}
}
