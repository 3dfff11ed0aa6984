package net.torritra.wisdomtree.core.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import net.torritra.utils.DateUtils2;
import net.torritra.utils.ListUtils;
import net.torritra.utils.LogUtils2;
import net.torritra.widget.xlistview.PullToRefreshView;
import net.torritra.widget.xlistview.PullToRefreshView.OnFooterRefreshListener;
import net.torritra.widget.xlistview.PullToRefreshView.OnHeaderRefreshListener;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.adpater.NotifyBoxAdapter;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.bean.TimeLineResult;
import net.torritra.wisdomtree.core.callback.ProgressListener;
import net.torritra.wisdomtree.core.frg.NoticeDetailsFrg;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.TimeLineRequest;

public class NotifyBoxFrg extends BaseFrg implements
        AdapterView.OnItemClickListener, OnHeaderRefreshListener,
        OnFooterRefreshListener, ProgressListener {

    private static final String TAG = NotifyBoxFrg.class.getSimpleName();

    private PullToRefreshView refreshView;

    private ListView listView;

    private NotifyBoxAdapter adapter;

    private View emptyView;

    private int pageIndex;

    @Override
    public int contentView() {
        return R.layout.act_notify_box;
    }

    @Override
    public boolean titleBarVisible() {
        return true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        initTitleBar(getString(R.string.notice_list), true);
        refreshView = (PullToRefreshView) findViewById(R.id.pull_refresh_view);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);
        listView = (ListView) findViewById(R.id.notify_list);
        adapter = new NotifyBoxAdapter(mContext, getFragmentManager(), this);
        listView.setAdapter(adapter);
        emptyView = findViewById(R.id.no_content_show);
        emptyView.setVisibility(View.GONE);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads only when the list is empty, so coming back keeps the scroll position and loaded
        // pages.
        if (ListUtils.size(adapter.getConditions()) < 1) {
            loadData(false);
        }
    }

    /**
     * hName true fetches the next page; false restarts at page 1.
     */
    private void loadData(final boolean hName) {
        if (UserSessionManager.getInstance().checkLoggedIn(mContext, true)) {
            if (hName) {
                pageIndex++;
            } else {
                pageIndex = 1;
            }
            // The full-screen loader is shown only for an empty list; pull refreshes rely on the
            // pull indicator.
            boolean showDialog = (ListUtils.size(adapter.getConditions()) > 0) ? false : true;
            if (showDialog) {
                showLoadingFrame(LOADING_FRAME_LOADING);
            }
            TimeLineRequest request = new TimeLineRequest();
            // Requests 20 notices of timeline type 4 per page.
            request.count = 20;
            request.type = 4;
            request.page = pageIndex;
            request.user_id = App.getUserInfo().user_id;
            RequestManager.getInstance().request(mContext, ApiUrls.TIMELINE, request,
                    TimeLineResult.class, new ResponseCallback<TimeLineResult>() {
                        @Override
                        public void onSuccess(TimeLineResult result) {
                            dismissLoadingFrame();
                            stopRefreshing();
                            if (pageIndex == 1) {
                                adapter.setConditions(result.statuses);
                                if (ListUtils.size(adapter.getConditions()) > 0) {
                                    emptyView.setVisibility(View.GONE);
                                } else {
                                    // Resetting to 0 makes the next footer pull request page 1
                                    // again.
                                    pageIndex = 0;
                                    emptyView.setVisibility(View.VISIBLE);
                                }
                                refreshView.setLastUpdated(DateUtils2.getCurrentTime("HH:mm"));
                            } else {
                                // Later pages append to the existing list; if no list exists yet,
                                // the page becomes the list.
                                if (adapter.getConditions() != null) {
                                    adapter.getConditions().addAll(result.statuses);
                                } else {
                                    adapter.setConditions(result.statuses);
                                }
                            }
                            adapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onError(int errorCode, Object obj) {
                            if (hName) {
                                pageIndex--;
                            }
                            dismissLoadingFrame();
                            stopRefreshing();
                        }
                    });
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            default:
                break;
        }
    }

    /**
     * Progress from the adapter triggers a full reload from page 1.
     */
    @Override
    public void onProgress(int pos) {
        loadData(false);
    }

    @Override
    public void onFinish() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        loadData(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 4 returning OK starts a header refresh, which reloads page 1.
        if (requestCode == 4 && resultCode == Activity.RESULT_OK) {
            refreshView.headerRefreshing();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        loadData(false);
    }

    private void stopRefreshing() {
        refreshView.onHeaderRefreshComplete();
        refreshView.onFooterRefreshComplete();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LogUtils2.debug(true, TAG, "---------------->>>>>>>>>>>>>");
        try {
            TimeLineResult.Condition condition = adapter.getCondition(position);
            BundleParamsBean params = new BundleParamsBean();
            // The details screen receives the clicked condition under the "GSON" key.
            params.addParam("GSON", condition);
            ActivityNavigator.startActivityWithParams(mContext, NoticeDetailsFrg.class, params);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
