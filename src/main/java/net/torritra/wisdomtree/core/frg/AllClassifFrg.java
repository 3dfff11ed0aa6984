package net.torritra.wisdomtree.core.frg;

import android.os.Bundle;
import android.widget.ListView;

import net.torritra.widget.xlistview.PullToRefreshView;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.adpater.PgcClassifyAdapter;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.PgcClassifyRequest;
import net.torritra.wisdomtree.net.bean.PgcClassifyResult;

/**
 * 全部分类
 */
public class AllClassifFrg extends BaseFrg implements PullToRefreshView.OnHeaderRefreshListener {

    private PullToRefreshView refreshView;
    private ListView listView;
    private PgcClassifyAdapter adapter;
    private int type;

    @Override
    public boolean titleBarVisible() {
        return true;
    }

    @Override
    public int contentView() {
        return R.layout.frg_all_classify;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        initTitleBar(getString(R.string.pgc_all_classify), true);

        BundleParamsBean bundle = BundleParamsBean.getParamsBean(getArguments());
        if (bundle != null) {
            type = bundle.getIntParam("type");
        }
        refreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
        // Only pull-down refresh is enabled; this list has no paging.
        refreshView.setRefreshHeaderState(true);
        refreshView.setRefreshFooterState(false);
        refreshView.setOnHeaderRefreshListener(this);
        listView = (ListView) findViewById(R.id.listView);
        adapter = new PgcClassifyAdapter(mContext);
        listView.setAdapter(adapter);

        // The first load shows the loading frame, while pull-down refreshes do not.
        loadClassify(true, true);
    }

    private void loadClassify(boolean isRefresh, boolean isLaunch) {
        if (isLaunch) {
            showLoadingFrame(LOADING_FRAME_LOADING);
        }
        PgcClassifyRequest pgcClassifyRequest = new PgcClassifyRequest();
        pgcClassifyRequest.userId = App.getUserInfo().user_id;
        // isTeacher is 1 for client type 2 and 0 for client type 3. For any other client it keeps
        // its default value.
        if (App.getAppType() == 2) {
            pgcClassifyRequest.isTeacher = 1;
        } else if (App.getAppType() == 3) {
            pgcClassifyRequest.isTeacher = 0;
        }
        pgcClassifyRequest.type = type;

        RequestManager.getInstance().request(mContext, ApiUrls.PGC_CLASSIFY, pgcClassifyRequest, PgcClassifyResult.class, new ResponseCallback<PgcClassifyResult>() {

            @Override
            public void onSuccess(PgcClassifyResult pgcClassifyResult) throws Exception {
                dismissLoadingFrame();
                finishRefresh();
                adapter.setItems(pgcClassifyResult.data.link);
            }

            @Override
            public void onError(int code, Object obj) {
                dismissLoadingFrame();
                finishRefresh();
            }
        });
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        loadClassify(true, false);
    }

    private void finishRefresh() {
        refreshView.onHeaderRefreshComplete();
        // The last update label is cleared instead of being set to a time.
        refreshView.setLastUpdated("");
    }
}
