package net.torritra.wisdomtree.core.frg;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.List;

import net.torritra.utils.DateUtils2;
import net.torritra.utils.ListUtils;
import net.torritra.widget.xlistview.PullToRefreshView;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.adpater.VisitorsRecordAdapter;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.TeacherHomeVisitListResult;
import net.torritra.wisdomtree.net.bean.UserInfo;
import net.torritra.wisdomtree.net.bean.VisitorsRecordRequest;

/**
 * List of visitors to the current user's page, paged by pull-to-refresh. Tapping a visitor opens
 * their page by visitor type.
 */
public class TeacherHomeVisitListFrg extends BaseFrg
        implements AdapterView.OnItemClickListener,
        PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {
    private PullToRefreshView refreshView;
    private ListView listView;
    private VisitorsRecordAdapter adapter;
    private View emptyView;
    private int page = 1;
    private LinearLayout headLayout;

    @Override
    public int contentView() {
        return R.layout.frg_only_list;
    }

    @Override
    public boolean titleBarVisible() {
        return true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        initTitleBar(R.string.growth_visit_record_title, true);
        emptyView = findViewById(R.id.no_content_show);
        listView = (ListView) findViewById(R.id.lv_only);
        headLayout = (LinearLayout) findViewById(R.id.ll_head);

        refreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);
        adapter = new VisitorsRecordAdapter(mContext);
        listView.setAdapter(adapter);
        listView.setDividerHeight(0);
        listView.setOnItemClickListener(this);
        // The header row is shown only for client type 3
        if (App.getAppType() == 3) {
            headLayout.setVisibility(View.VISIBLE);
        } else {
            headLayout.setVisibility(View.GONE);
        }
        loadVisits(true);
    }

    /**
     * refresh = true reloads page 1. Otherwise it fetches the next page and appends. Nothing
     * happens when logged out.
     */
    private void loadVisits(final boolean refresh) {
        if (UserSessionManager.getInstance().isLoggedIn(mContext)) {
            if (refresh) {
                page = 1;
            } else {
                page++;
            }
            // Full loading frame only when the list is still empty.
            if (adapter.getCount() <= 0) {
                showLoadingFrame(LOADING_FRAME_LOADING);
            }
            VisitorsRecordRequest visitsReq = new VisitorsRecordRequest();
            visitsReq.user_id = App.getUserInfo().user_id;
            visitsReq.page = page;
            RequestManager.getInstance().request(getActivity(), ApiUrls.VISITORS_RECORD,
                    visitsReq, TeacherHomeVisitListResult.class,
                    new ResponseCallback<TeacherHomeVisitListResult>() {
                        @Override
                        public void onSuccess(TeacherHomeVisitListResult result) {
                            dismissLoadingFrame();
                            if (page == 1) {
                                String lastUpdateTime = DateUtils2.getCurrentTime("HH:mm");
                                refreshView.setLastUpdated(lastUpdateTime);
                            }
                            List<TeacherHomeVisitListResult.Visit> loadVisits = result.list;

                            if (page == 1) {
                                // A fresh load always turns footer loading back on, even with no
                                // results. The empty view tracks whether page 1 had any visits.
                                refreshView.setRefreshFooterState(true);
                                if (ListUtils.size(loadVisits) > 0) {
                                    emptyView.setVisibility(View.GONE);
                                } else {
                                    emptyView.setVisibility(View.VISIBLE);
                                }
                                adapter.setVisits(loadVisits);
                            } else {
                                int count = ListUtils.size(loadVisits);
                                // An empty later page stops footer loading. The append still runs,
                                // with nothing added.
                                if (count == 0) {
                                    refreshView.setRefreshFooterState(false);
                                }
                                List<TeacherHomeVisitListResult.Visit> visits = adapter.getVisits();
                                // Appends into the adapter's list. If that is empty, the loaded
                                // list is used instead.
                                if (visits != null && visits.size() > 0) {
                                    if (loadVisits != null) {
                                        visits.addAll(loadVisits);
                                    }
                                } else {
                                    adapter.setVisits(loadVisits);
                                }
                            }
                            adapter.notifyDataSetChanged();
                            stopRefresh();
                        }

                        @Override
                        public void onError(int status, Object result) {
                            dismissLoadingFrame();
                            // Rolls the counter back so the failed page is asked for again on the
                            // next footer pull.
                            if (page > 1) {
                                page--;
                            }
                            stopRefresh();
                        }
                    });
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        loadVisits(false);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        loadVisits(true);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
        // The list has no header views, so pos indexes the adapter directly.
        TeacherHomeVisitListResult.Visit visit = adapter.getVisit(pos);
        UserInfo userInfo = new UserInfo();
        // Only visits with skip == 0 open anything. type 1 opens the growth record, type 2 a
        // teacher home page, and any other type opens SMHomePageFrg.
        if(visit.skip==0){
        if (visit.type == 1) {//1 孩子
            userInfo.name = visit.name;
            userInfo.call = visit.call;
            userInfo.user_id =  visit.user_id;
            userInfo.birthday = visit.birthday;
            userInfo.type = visit.type;
            userInfo.child_id = visit.child_id;
            userInfo.avatar = visit.avatar;
            userInfo.is_class_star = visit.is_class_star;
            userInfo.is_member=visit.is_member;
            BundleParamsBean mGrowthParamsBean = new BundleParamsBean();
            mGrowthParamsBean.addParam("user", userInfo);
            ActivityNavigator.startActivityWithParams(mContext, GrowthRecordFrg.class, mGrowthParamsBean);
        } else if (visit.type == 2) {//2 老师
            userInfo.name = visit.name;
            userInfo.call = visit.call;
            userInfo.user_id = visit.user_id;
            BundleParamsBean mTeHomeParamsBean = new BundleParamsBean();
            mTeHomeParamsBean.addParam("user", userInfo);
            ActivityNavigator.startActivityWithParams(mContext, TeHomePageFrg.class, mTeHomeParamsBean);
        } else {
            userInfo.name=visit.name;
            userInfo.call = visit.call;
            userInfo.user_id = visit.user_id;
            BundleParamsBean mSMParamsBean = new BundleParamsBean();
            mSMParamsBean.addParam("user", userInfo);
            ActivityNavigator.startActivityWithParams(mContext, SMHomePageFrg.class, mSMParamsBean);
        }
    }
}

    private void stopRefresh() {
        refreshView.onHeaderRefreshComplete();
        refreshView.onFooterRefreshComplete();
    }
}
