package net.torritra.wisdomtree.core.frg;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

import net.torritra.utils.DateUtils2;
import net.torritra.utils.ListUtils;
import net.torritra.widget.xlistview.PullToRefreshView;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.act.SophTabloidMainAct;
import net.torritra.wisdomtree.core.adpater.TabloidAdapter;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.SophTabloidRequest;
import net.torritra.wisdomtree.net.bean.SophTabloidResult;

/**
 * 用户 我的稿件主页
 */
public class UserContributionFrg extends BaseFrg implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

    /**
     * Sent as the request's typeCode on every page load; the server list is filtered by it.
     */
    private final String typeCode = "user_contribute";

    private TabloidAdapter adapter;

    private PullToRefreshView refreshView;
    private ListView listView;
    private View emptyView;


    private String lastRefreshTime;
    /**
     * 1-based page index: reset to 1 for a fresh load, incremented by one for each follow-on load.
     */
    private int pageNo;

    @Override
    public int contentView() {
        return R.layout.frg_user_contribution;
    }

    @Override
    public boolean titleBarVisible() {
        return false;
    }


    @Override
    public void initView(Bundle savedInstanceState) {

        // 初始化PullToRefresh
        refreshView = (PullToRefreshView) findViewById(R.id.pv_contribution_pull_refresh_view);
        listView = (ListView) findViewById(R.id.lv_contribution_list);
        emptyView = findViewById(R.id.no_content_show);

        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);

        adapter = new TabloidAdapter(mContext);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each row is a SophTabloid, and its id is the only value passed on to the detail
                // screen.
                SophTabloidResult.SophTabloid tabloid = (SophTabloidResult.SophTabloid) adapter.getItem(position);
                BundleParamsBean paramsBean = new BundleParamsBean();
                paramsBean.addParam("id", tabloid.id);
                ActivityNavigator.startActivityWithParams(mContext, SophTabloidMainAct.class, paramsBean);
            }
        });

        // First load replaces the list from page 1 and shows the full loading frame; later pulls
        // skip the frame.
        loadData(true, true);
    }

    /**
     * isheader true restarts at page 1 and replaces the adapter data, false requests the next page
     * and appends to it.
     */
    public void loadData(boolean isheader, boolean isAnimation) {
        if (isheader) {
            pageNo = 1;
        } else {
            pageNo++;
        }

        if (isAnimation) {
            showLoadingFrame(LOADING_FRAME_LOADING);
        }

        SophTabloidRequest request = new SophTabloidRequest();

        request.userId = App.getUserInfo().user_id;

        request.typeCode = typeCode;
        request.pageNo = pageNo;
        // Page size of 20; with pageNo this gives offsets 0, 20, 40 and so on.
        request.maxResults = 20;


        RequestManager.getInstance().request(mContext, ApiUrls.SOPH_TABLOID_LIST, request, SophTabloidResult.class,
                new ResponseCallback<SophTabloidResult>() {
                    @Override
                    public void onSuccess(SophTabloidResult result) {
                        dismissLoadingFrame();
                        refreshComplete();

                        // The refresh time is only stamped for page 1, so paging keeps the time of
                        // the last full reload.
                        if (pageNo == 1) {
                            lastRefreshTime = DateUtils2.formatDate("HH:mm");
                        }

                        if (pageNo == 1) {
                            adapter.setTabloids(result.results); // 刷新
                            // The empty view is shown only for page 1; an empty later page keeps
                            // what is already listed.
                            if (ListUtils.size(result.results) > 0) {
                                emptyView.setVisibility(View.GONE);
                            } else {
                                emptyView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // 获取原来的列表
                            ArrayList<SophTabloidResult.SophTabloid> list = adapter.getTabloids();
                            // 容错
                            if (list == null || list.size() <= 0) {
                                adapter.setTabloids(result.results); // 刷新
                            } else {// 拼接新的列表
                                list.addAll(result.results);
                            }
                        }

                        // The footer state is left unchanged when a page comes back empty.
                        if (ListUtils.size(result.results) > 0) {
                            // More pages stay loadable until the loaded row count equals
                            // totalCount, for example 40 of 40.
                            if (result.totalCount == adapter.getCount()) {
                                // 不加载
                                refreshView.setRefreshFooterState(false);
                            } else {
                                refreshView.setRefreshFooterState(true);
                            }
                        }

                        // Runs after both the replace and the append paths, so appended rows also
                        // reach the ListView.
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(int code, Object error) {
                        // A failed follow-on page steps pageNo back, so the next follow-on load
                        // asks for it again.
                        if (!isheader) {
                            pageNo--;
                        }
                        dismissLoadingFrame();
                        refreshComplete();
                    }
                });
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        loadData(true, false);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        loadData(false, false);
    }

    /**
     * 停止下拉和上啦事件，并记录时间
     */
    private void refreshComplete() {
        refreshView.onRefreshComplete();
        refreshView.setLastUpdated(lastRefreshTime);
    }
}
