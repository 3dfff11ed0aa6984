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
 * Base for a pull-to-refresh message list; subclasses supply the adapter, the first content, the
 * data request and the cache key.
 */
public abstract class SpecialMsgDetails extends BaseFrg implements
        PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

    protected ListView listView;
    protected PullToRefreshView refreshView;
    protected BaseListAdapter listAdapter;

    private int pageIndex = 1;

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
        BundleParamsBean bundle = BundleParamsBean.getParamsBean(getArguments());
        // With no arguments bundle nothing is set up, so listView, listAdapter and refreshView
        // stay null.
        if (bundle != null) {
            initTitleBar(bundle.getStrParam("title"), true);

            // 消息列表
            listView = (ListView) findViewById(R.id.lv_special_msg);
            listAdapter = createAdapter();
            listView.setAdapter(listAdapter);

            // 刷新控件
            refreshView = (PullToRefreshView) findViewById(R.id.ptrv_refresh);
            refreshView.setOnFooterRefreshListener(this);
            refreshView.setOnHeaderRefreshListener(this);

            setupContent();
        }
    }

    public abstract BaseListAdapter createAdapter();

    public abstract void setupContent();

    public abstract void requestData(boolean editmode);

    public abstract String getCacheKey();

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Pulling down starts over at page 1; pulling up asks for the next page before the request
        // runs, so requestData reads the new index.
        pageIndex = 1;
        requestData(false);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        pageIndex++;
        requestData(false);
    }

    /**
     * Call after a failed next-page load to undo the increment; it never goes below 1.
     */
    public void prevPage() {
        if (pageIndex != 1) {
            pageIndex--;
        }
    }

    public int getPageIndex() {
        return pageIndex;
    }

    /**
     * cache api
     */
    protected <T> void cacheList(ArrayList<T> list) {
        // An empty or null cache key turns caching off.
        if (!TextUtils.isEmpty(getCacheKey())) {
            CacheUtils.saveCache(mContext, getCacheKey(), list);
        }
    }

    /**
     * Both directions are ended because this method does not know which refresh started the
     * request.
     */
    protected void finishRefresh() {
        refreshView.onFooterRefreshComplete();
        refreshView.onHeaderRefreshComplete("");
    }
}
