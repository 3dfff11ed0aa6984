package net.torritra.wisdomtree.core.frg;

import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.view.scrollablelayout.ScrollableHelper;

/**
 * 可滑动的fragment
 * @see ScrollableHelper.ScrollableViewProvider
 *
 */

public abstract class ScrollAbleFragment extends BaseFrg implements ScrollableHelper.ScrollableViewProvider {

	/**
	 * isRefresh distinguishes a reload from loading further data.
	 */
	public abstract void loadData(boolean isRefresh);

}
