package net.torritra.wisdomtree.core.frg;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.List;

import net.torritra.utils.DateUtils2;
import net.torritra.utils.ListUtils;
import net.torritra.widget.xlistview.PullToRefreshView;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.act.WebViewDetailAct;
import net.torritra.wisdomtree.core.adpater.ActivitiesListAdapter;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.stat.TabStatManager;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.ActivitiesListRequest;
import net.torritra.wisdomtree.net.bean.ActivitiesListResult;

/**
 * 活动列表
 *
 */
public class ActivitiesListFrg extends BaseFrg implements AdapterView.OnItemClickListener,
        PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {

    private PullToRefreshView refreshView;
    private View noContentView;
    private ListView listView;
    private ActivitiesListAdapter adapter;
    private int pageNo;

    @Override
    public boolean titleBarVisible() {
        return true;
    }

    @Override
    public int contentView() {
        return R.layout.act_activities_list;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        initTitleBar(R.string.activity_list, true);

        adapter = new ActivitiesListAdapter(mContext);
        listView = (ListView) findViewById(R.id.activities_list_view);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        refreshView = (PullToRefreshView) findViewById(R.id.activities_list_pull_refresh);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);

        noContentView = findViewById(R.id.no_content_show);

        // Statistics are logged only for client type 2.
        if (App.getAppType() == 2) {
            TabStatManager.getInstance().logEvent("LeYuan-HuoDongZhuanLan-HuoDongZhuanLan-P", "load");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Data loads only while the list is empty, so returning to this screen keeps the
            // loaded pages.
            if (ListUtils.size(adapter.getItems()) < 1) {// 刷新
                loadData(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When logged out, nothing is requested and the refresh indicators are left as they are.
     */
    private void loadData(boolean isRefresh) {
        int isLaunch = 1;
        if (UserSessionManager.getInstance().isLoggedIn(mContext)) {
            if (isRefresh) {
                pageNo = 1;
            } else {
                // The page number is advanced before the response arrives, and a failed load-more
                // rolls it back.
                pageNo++;
            }
            if (ListUtils.size(adapter.getItems()) > 0) {
                isLaunch = 0;
            }
            // The full-screen loading frame is shown only for the first load. Later pages rely on
            // the pull indicator.
            if (isLaunch == 1) {
                showLoadingFrame(LOADING_FRAME_LOADING);
            }
            ActivitiesListRequest request = new ActivitiesListRequest();
            request.count = 20;
            request.page = pageNo;
            request.user_id = App.getUserInfo().user_id;
            RequestManager.getInstance().request(mContext, ApiUrls.ACTIVITIES_LIST, request, ActivitiesListResult.class, new ResponseCallback<ActivitiesListResult>() {
                @Override
                public void onSuccess(ActivitiesListResult result) {
                    dismissLoadingFrame();
                    // Page 1 replaces the list and toggles the empty view. Later pages append, and
                    // an empty page changes nothing.
                    if (pageNo == 1) {
                        refreshView.setLastUpdated(DateUtils2.formatCurrentTime("HH:mm"));
                        if (ListUtils.size(result.trends) < 1) {
                            noContentView.setVisibility(View.VISIBLE);
                        } else {
                            noContentView.setVisibility(View.GONE);
                        }
                        adapter.setItems(result.trends);
                    } else if (pageNo > 1) {
                        // New items are appended to the adapter's own list and then set back on
                        // the adapter.
                        List<ActivitiesListResult.Trend> items = adapter.getItems();
                        List<ActivitiesListResult.Trend> trends = result.trends;
                        if (ListUtils.size(trends) > 0) {
                            items.addAll(trends);
                            adapter.setItems(items);
                        }
                    }

                    adapter.notifyDataSetChanged();
                    finishRefresh();
                }

                @Override
                public void onError(int code, Object obj) {
                    dismissLoadingFrame();
                    if (pageNo > 1) {
                        pageNo--;
                    }
                    finishRefresh();
                }
            });
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        loadData(true);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        loadData(false);
    }

    private void finishRefresh() {
        // Both indicators are stopped, because either kind of refresh may have started this
        // request.
        refreshView.onHeaderRefreshComplete();
        refreshView.onFooterRefreshComplete();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ActivitiesListResult.Trend trend = adapter.getTrend(position);
        BundleParamsBean bundle = new BundleParamsBean();
        bundle.addParam("web_url", trend.url);
        bundle.addParam("web_title", trend.title);
        ActivityNavigator.startActivityWithParams(mContext, WebViewDetailAct.class, bundle);

        if (App.getAppType() == 2) {
            TabStatManager.getInstance().logEvent("LeYuan-HuoDongZhuanLan-HuoDongZhuanLan-LBXiang", "click");
        }
    }
}
