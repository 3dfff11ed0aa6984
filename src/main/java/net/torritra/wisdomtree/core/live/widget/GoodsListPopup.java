/*
 * Product list popup for both stream sides. The host constructor passes its selection listener
 * straight to ProductListPopup; the viewer constructor wraps its click listener as a selection
 * listener so both feed the same callback. show only delegates to showAt.
 */
package net.torritra.wisdomtree.core.live.widget;

import android.content.Context;
import android.view.View;

import net.torritra.wisdomtree.core.live.listener.ProductSelectListener;
import net.torritra.wisdomtree.net.bean.ProductListResult;

/**
 * 直播中（主播端与观看端）的商品列表弹窗
 */
public class GoodsListPopup extends ProductListPopup {

	/** 主播端：选中商品 */
	public interface GoodsListPopupListener extends ProductSelectListener {
	}

	/** 观看端：点击商品 */
	public interface OnProductClickListener {
		void onProductClick(ProductListResult.ProdutPriceInfo data);
	}

	public GoodsListPopup(Context context, GoodsListPopupListener listener, int wisdomnumber) {
		super(context, listener, wisdomnumber);
	}

	/**
	 * The viewer listener is called when a product is selected, so it must not be null.
	 */
	public GoodsListPopup(Context context, final OnProductClickListener listener, int wisdomnumber) {
		super(context, new ProductSelectListener() {
			@Override
			public void onProductSelected(ProductListResult.ProdutPriceInfo priceInfo) {
				listener.onProductClick(priceInfo);
			}
		}, wisdomnumber);
	}

	public void show(View anchor) {
		showAt(anchor);
	}
}
