/*
 * Draws a horizontal row of page dots as ImageView children. setDotCount rebuilds the dots, and
 * setCurrentPage repaints every dot with either the selected or the unselected image from dotRes.
 */
package net.torritra.widget.scrollpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import net.torritra.widget.DensityUtils;
import net.torritra.widget.R;

/**
 * 轮播图下方的页码点：每页一个点，当前页用选中图
 */
public class AutoScrollViewPagerDot extends LinearLayout {

	/** {未选中, 选中} 的图片 */
	private int[] dotRes = {R.drawable.dot_off, R.drawable.dot_on};
	private int currentPage;

	public AutoScrollViewPagerDot(Context context) {
		this(context, null);
	}

	public AutoScrollViewPagerDot(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
	}

	/** res[0] 为未选中的点，res[1] 为选中的点 */
	public void setResDefID(int[] res) {
		dotRes = res;
		// Repaints the existing dots so that the new images take effect immediately.
		setCurrentPage(currentPage);
	}

	public void setDotCount(int count) {
		removeAllViews();
		// There is 3 dp on each side of every dot, so neighbouring dots end up 6 dp apart.
		int margin = DensityUtils.dp2px(getContext(), 3);
		for (int i = 0; i < count; i++) {
			ImageView dot = new ImageView(getContext());
			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp.setMargins(margin, 0, margin, 0);
			addView(dot, lp);
		}
		// The current page is kept if it still exists after the rebuild; otherwise the selection
		// falls back to page 0.
		setCurrentPage(currentPage < count ? currentPage : 0);
	}

	public void setCurrentPage(int page) {
		// A page outside the range of dots, such as -1, leaves every dot unselected.
		currentPage = page;
		for (int i = 0; i < getChildCount(); i++) {
			((ImageView) getChildAt(i)).setImageResource(i == page ? dotRes[1] : dotRes[0]);
		}
	}
}
