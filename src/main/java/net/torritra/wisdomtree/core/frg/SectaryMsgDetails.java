package net.torritra.wisdomtree.core.frg;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;

import java.util.ArrayList;

import net.torritra.widget.xlistview.PullToRefreshView;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.adpater.BaseListAdapter;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.dialog.LoadingDialog;
import net.torritra.wisdomtree.net.security.CacheUtils;

/**
 * Base for paged message lists; subclasses supply adapter, cache key and loading. Only footer
 * refresh is wired, so header pulls do nothing.
 */
public abstract  class SectaryMsgDetails extends BaseFrg implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	protected  BaseListAdapter adapter;
	protected ListView listView;

	protected PullToRefreshView refreshView;
	private  int page = 1;
	protected LoadingDialog loadingDialog = null;

	@Override
	public int contentView() {
		return R.layout.frg_im_special_msg_layout;
	}

	@Override
	public boolean titleBarVisible() {
		return true;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		BundleParamsBean params = BundleParamsBean.getParamsBean(getArguments());
		if (null != params) {
			String title = params.getStrParam("title");
			initTitleBar(title, true);
			listView = (ListView) findViewById(R.id.lv_special_msg);
			adapter = createAdapter();
			listView.setAdapter(adapter);

			refreshView = (PullToRefreshView) findViewById(R.id.ptrv_refresh);
			// Footer paging starts disabled; subclasses re-enable it when more data exists.
			refreshView.setRefreshFooterState(false);
			refreshView.setOnHeaderRefreshListener(this);
			refreshView.setOnFooterRefreshListener(this);
			initData();
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Page is advanced before the load; decrementPage rolls it back on failure and never goes
		// below 1.
		page++;
		loadData(false);
	}

	public void decrementPage(){
		if (page != 1) {
			page--;
		}
	}

	public abstract String getCacheKey();

	public int getPage(){
		return page;
	}

	abstract public void  loadData(boolean isRefresh);
	public abstract BaseListAdapter createAdapter();
	public abstract void initData();

	protected void finishRefresh() {
		refreshView.onHeaderRefreshComplete("");
	}

	protected <T> void saveList(ArrayList<T> statuses)
	{
		// Caching is skipped when the subclass gives an empty key.
		if (!TextUtils.isEmpty(getCacheKey())){
			CacheUtils.saveList(mContext, getCacheKey(), statuses);
		}
	}
}
