/*
 * Shows the live-room product list as a full-width popup at the bottom of the screen. The first
 * showAt call starts a request for the current user's products under the given wisdomnumber. The
 * popup appears at once and its rows fill in when the response arrives. A successful response
 * refills the products list and the adapter in the same order, so a tapped row position indexes
 * the matching product. Tapping a row dismisses the popup and then hands that product to the
 * listener.
 */
package net.torritra.wisdomtree.core.live.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.live.listener.ProductSelectListener;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.HttpCallback;
import net.torritra.wisdomtree.net.NetClient;
import net.torritra.wisdomtree.net.bean.ProductListRequest;
import net.torritra.wisdomtree.net.bean.ProductListResult;

/**
 * 直播商品列表弹窗：第一次显示时向服务器取该智慧号的商品，点一行把商品交给监听并关闭
 */
public class ProductListPopup extends PopupWindow {

	/**
	 * Adds nothing to ProductSelectListener; the constructor accepts the parent type.
	 */
	public interface OnProductSelectListener extends ProductSelectListener {
	}

	private Context context;
	private int wisdomnumber;
	/**
	 * Parallel to the adapter's rows: entry i is the product shown on row i.
	 */
	private List<ProductListResult.ProdutPriceInfo> products = new ArrayList<ProductListResult.ProdutPriceInfo>();
	private ArrayAdapter<String> adapter;
	/**
	 * Turns true only after a response carrying a product list, so a failure or empty data makes
	 * the next showAt request again.
	 */
	private boolean loaded;

	public ProductListPopup(Context context, final ProductSelectListener listener, int wisdomnumber) {
		super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		this.context = context;
		this.wisdomnumber = wisdomnumber;
		ListView listView = new ListView(context);
		listView.setBackgroundColor(Color.WHITE);
		adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dismiss();
				// Relies on products and adapter being filled in the same loop order, so position
				// indexes the product shown on that row.
				listener.onProductSelected(products.get(position));
			}
		});
		setContentView(listView);
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(0));
	}

	public void showAt(View anchor) {
		if (!loaded) {
			loadProducts();
		}
		showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
	}

	private void loadProducts() {
		ProductListRequest request = new ProductListRequest();
		// Reads the logged-in user from App at request time, not when the popup is built.
		request.userId = App.getUserInfo().user_id;
		request.wisdomnumber = wisdomnumber;
		NetClient.getInstance().request(context, ApiUrls.growUpProductList, request, ProductListResult.class,
				new HttpCallback<ProductListResult>() {
					@Override
					public void onSuccess(ProductListResult result) throws Exception {
						// A response without data or without a list leaves the rows and the loaded
						// flag as they were.
						if (result.data == null || result.data.productList == null) {
							return;
						}
						loaded = true;
						products.clear();
						products.addAll(result.data.productList);
						// Clearing first means a refill never leaves duplicate rows.
						adapter.clear();
						for (ProductListResult.ProdutPriceInfo info : products) {
							// Row text is name, two spaces, the yuan sign, then price; a product
							// "Pen" at 9.9 reads "Pen  ￥9.9".
							adapter.add(info.productName + "  ￥" + info.productPrice);
						}
					}

					@Override
					public void onFailure(int errorType, Object errorObj) {
					}
				});
	}
}
