package net.torritra.wisdomtree.core.frg;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import net.torritra.widget.InternalGridView;
import net.torritra.widget.xlistview.PullToRefreshView;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.adpater.CartoonListAdapter;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil;
import net.torritra.wisdomtree.core.stat.TabStatManager;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.net.bean.BabyLookResult;
import net.torritra.wisdomtree.net.bean.CartoonListRequest;
import net.torritra.wisdomtree.net.bean.CategoryBean;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;

/**
 * Paged grid of cartoon categories for one parent_id; tapping an item opens it.
 */
public class CartoonListFrg extends BaseFrg implements AdapterView.OnItemClickListener,
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	private PullToRefreshView refreshView;
	private InternalGridView gridView;
	private CartoonListAdapter adapter;

	private int page = 1;

	private String catName = "";
	private int parentId = 0;

	@Override
	public int contentView() {
		return R.layout.frg_cartoon_list;
	}

	@Override
	public boolean titleBarVisible() {
		return true;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		BundleParamsBean bundleParamsBean = BundleParamsBean.getParamsBean(getArguments());
		// With no arguments, no view is set up and nothing is loaded.
		if (bundleParamsBean != null) {
			catName = bundleParamsBean.getStrParam("cat_name");
			parentId = bundleParamsBean.getIntParam("parent_id");

			String name = "";
			if (!TextUtils.equals(catName, "")) {
				name = catName;
			}
			initTitleBar(name, true);

			refreshView = (PullToRefreshView) findViewById(R.id.pv_pulltorefreshview);
			gridView = (InternalGridView) findViewById(R.id.ig_cartoon_list);
			refreshView.setOnHeaderRefreshListener(this);
			refreshView.setOnFooterRefreshListener(this);

			adapter = new CartoonListAdapter(mContext);
			gridView.setOnItemClickListener(this);
			gridView.setAdapter(adapter);

			loadCartoons(true);
			SCHelperUtil.getInstance()
					.track_app_browse(mContext, catName, "", "", "", "");

		}
	}

	private void loadCartoons(boolean resetPage) {
		if (UserSessionManager.getInstance().isLoggedIn(mContext)) {
			// resetPage true goes back to page 1; false asks for the next page.
			if (resetPage) {
				page = 1;
			} else {
				page += 1;
			}
			if (resetPage) {
				showLoadingFrame(LOADING_FRAME_LOADING);
			}
			CartoonListRequest request = new CartoonListRequest();
			request.user_id = App.getUserInfo().user_id;
			request.parent_id = parentId;
			request.page = page;
			RequestManager.getInstance().request(mContext, ApiUrls.cartoonListUrl, request,
					BabyLookResult.class, new ResponseCallback<BabyLookResult>() {
						@Override
						public void onSuccess(BabyLookResult data) {
							dismissLoadingFrame();
							stopRefreshing();
							// Page 1 replaces the list; later pages are appended only when a
							// non-empty list already exists.
							if (page == 1) {
								refreshView.onHeaderRefreshComplete("");
								// Assumes result has at least one entry; an empty result throws
								// here.
								adapter.setCartoons(data.result.get(0).data);
							} else {
								ArrayList<BabyLookResult.DataInfo> list = adapter.getCartoons();
								if (list != null && list.size() > 0) {
									list.addAll(data.result.get(0).data);
								}
							}
							adapter.notifyDataSetChanged();
						}

						@Override
						public void onError(int status, Object ret) {
							dismissLoadingFrame();
							stopRefreshing();
						}
					});
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// The pull from the top reloads from page 1, and the pull from the bottom loads the next
		// page.
		loadCartoons(true);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		loadCartoons(false);
	}

	private void stopRefreshing() {
		refreshView.onRefreshComplete();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		openCategory(adapter.getCartoons().get(position));
	}

	private void openCategory(BabyLookResult.DataInfo dataInfo) {
		CategoryBean categoryBean = new CategoryBean();
		// cat_id and parent_id arrive as strings and must be numeric, or parseInt throws and the
		// tap crashes.
		categoryBean.cat_id = Integer.parseInt(dataInfo.cat_id);
		categoryBean.cat_name = dataInfo.cat_name;
		categoryBean.cat_desc = dataInfo.cat_desc;
		categoryBean.cat_img = dataInfo.cat_img;
		categoryBean.parent_id = Integer.parseInt(dataInfo.parent_id);

		BundleParamsBean paramsBean = new BundleParamsBean();
		paramsBean.addParam("jsonStr", categoryBean);

		ActivityNavigator.startActivityWithParams(mContext, LearnInfoAVFrg.class, paramsBean);
		TabStatManager.getInstance()
				.logEventWithLabel("JZ_ChengZhang_BBKK_ZhuanJi", "click", dataInfo.cat_id);
	}
}
