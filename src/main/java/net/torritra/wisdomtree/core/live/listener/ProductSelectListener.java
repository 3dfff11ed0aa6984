/*
 * Callback for the product a user picked in a live-stream product list.
 */
package net.torritra.wisdomtree.core.live.listener;

import net.torritra.wisdomtree.net.bean.ProductListResult;

/**
 * 直播商品列表中选中了一个商品
 */
public interface ProductSelectListener {
	void onProductSelected(ProductListResult.ProdutPriceInfo priceInfo);
}
