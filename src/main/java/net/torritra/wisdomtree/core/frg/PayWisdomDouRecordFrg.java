package net.torritra.wisdomtree.core.frg;

import android.os.Bundle;
import android.widget.ListView;

import java.util.ArrayList;

import net.torritra.utils.ListUtils;
import net.torritra.utils.base.BaseFrg;
import net.torritra.widget.xlistview.PullToRefreshView;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.adpater.WisdomDouRecordAdapter;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.WisdomDouRecordRequest;
import net.torritra.wisdomtree.net.bean.WisdomDouRecordResult;

/**
 * Paged list of bean transaction records, 20 per page.
 */
public class PayWisdomDouRecordFrg extends BaseFrg implements PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {
    private int pageNo;
    private PullToRefreshView refreshView;
    private ListView listView;
    private WisdomDouRecordAdapter adapter;

    @Override
    public int contentView() {
        return R.layout.frg_pay_wisdom_record;
    }

    @Override
    public boolean titleBarVisible() {
        return true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        initTitleBar("智慧豆交易记录", true);

        listView = (ListView) findViewById(R.id.list_view);
        adapter = new WisdomDouRecordAdapter(mContext);
        listView.setAdapter(adapter);

        refreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
        refreshView.setRefreshHeaderState(true);
        refreshView.setRefreshFooterState(true);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);

        loadRecords(true);

        SCHelperUtil.getInstance().track_app_browse(mContext,"智慧豆交易记录","","","","");
    }



    private void loadRecords(boolean isRefresh) {
        if (isRefresh) {
            pageNo = 1;
        } else {
            pageNo++;
        }
        // The loader covers the screen only on a first load with nothing shown yet.
        if (pageNo == 1 && adapter.getCount() == 0) {
            showLoadingFrame(LOADING_FRAME_LOADING);
        }
        WisdomDouRecordRequest request = new WisdomDouRecordRequest();
        // With no user, the request goes out without a user id.
        if (App.getUserInfo() != null) {
            request.user_id = App.getUserInfo().user_id;
        }
        request.limit = 20;
        request.pages = pageNo;

        RequestManager.getInstance().request(mContext, ApiUrls.wisdomDouRecordUrl, request,
                WisdomDouRecordResult.class, new ResponseCallback<WisdomDouRecordResult>() {
            @Override
            public void onSuccess(WisdomDouRecordResult result) throws Exception {
                dismissLoadingFrame();
                finishRefresh();
                // Re-enabled on every success so a refresh after reaching the end allows loading
                // more again.
                refreshView.setRefreshFooterState(true);
                if (result != null && result.list != null) {
                    ArrayList<WisdomDouRecordResult.WisDomDouRecordData> list = result.list;
                    if (pageNo == 1) {
                        if (ListUtils.size(list) > 0) {
                            adapter.setRecords(list);
                        } else {
                            // An empty first page clears the old records instead of leaving them
                            // on screen.
                            adapter.getRecords().clear();
                            adapter.notifyDataSetChanged();
                        }

                    } else {
                        if (ListUtils.size(list) > 0) {
                            ArrayList<WisdomDouRecordResult.WisDomDouRecordData> oldList = adapter.getRecords();
                            // A later page is appended only onto existing records; if they were
                            // cleared, it is dropped.
                            if (oldList != null && oldList.size() > 0) {
                                adapter.addRecords(list);
                            }
                        } else {
                            // An empty later page is taken as the end of the records and disables
                            // load-more.
                            refreshView.setRefreshFooterState(false);
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(int errorType, Object msg) {
                if (pageNo > 1) {
                    pageNo--;
                }
                dismissLoadingFrame();
                finishRefresh();
            }
        });
    }

    private void finishRefresh() {
        refreshView.onRefreshComplete();
        // This screen never shows a last-updated time.
        refreshView.setLastUpdated("");
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        loadRecords(false);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        loadRecords(true);
    }
}
