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
import net.torritra.wisdomtree.core.adpater.VisitorsAdapter;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.UserInfo;
import net.torritra.wisdomtree.net.bean.VisitorsRecordRequest;
import net.torritra.wisdomtree.net.bean.VisitorsRecordResult;
import net.torritra.wisdomtree.net.bean.VisitorsRecordResult.Visitor;

public class GrowthVisitorsRecordFrg extends BaseFrg implements AdapterView.OnItemClickListener,
    PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {
    private ListView listView;
    private VisitorsAdapter adapter;
    private View noContentView;
    private PullToRefreshView refreshView;
    private int page = 1;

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
        noContentView = findViewById(R.id.no_content_show);
        listView = (ListView) findViewById(R.id.lv_only);
        refreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);
        adapter = new VisitorsAdapter(mContext);
        listView.setAdapter(adapter);
        listView.setDividerHeight(0);
        listView.setOnItemClickListener(this);
        loadData(true);
    }

    /**
     * Page is advanced before the request is sent, so a failed load must undo it (see onError). A
     * refresh resets it to 1. Nothing loads and page stays unchanged while no one is logged in.
     */
    private void loadData(final boolean isRefresh) {
        if (!UserSessionManager.getInstance().isLoggedIn(mContext)) {
            return;
        }

        if (isRefresh) {
            page = 1;
        } else {
            page++;
        }
        // The full-screen loading frame only shows when the list is empty, so a pull to refresh or
        // load more over existing rows uses the pull indicators instead.
        boolean isShowLoadingFrame = (adapter.getCount() > 0 ? false : true);
        if (isShowLoadingFrame) {
            showLoadingFrame(LOADING_FRAME_LOADING);
        }

        VisitorsRecordRequest visitorsRecordRequest = new VisitorsRecordRequest();
        visitorsRecordRequest.user_id = App.getUserInfo().user_id;
        visitorsRecordRequest.page = page;

        RequestManager.getInstance().request(getActivity(), ApiUrls.GROWTH_VISITORS_RECORD, visitorsRecordRequest,
            VisitorsRecordResult.class,
            new ResponseCallback<VisitorsRecordResult>() {
                @Override
                public void onSuccess(VisitorsRecordResult result) {
                    dismissLoadingFrame();
                    // page is read when the response arrives, not when the request was sent, so an
                    // overlapping header and footer load can leave it pointing at a different page
                    // than this result.
                    if (page == 1) {
                        String refreshTime = DateUtils2.formatCurrentTime("HH:mm");
                        refreshView.setLastUpdated(refreshTime);
                    }
                    List<Visitor> records = result.list;
                    if (page == 1) {
                        // A first-page load re-enables the footer, because a refresh may follow an
                        // earlier load-more that reached the end and disabled it.
                        refreshView.setRefreshFooterState(true);
                        if (ListUtils.size(records) > 0) {
                            noContentView.setVisibility(View.GONE);
                        } else {
                            noContentView.setVisibility(View.VISIBLE);
                        }
                        adapter.setVisitors(records);
                    } else {
                        // An empty later page means the end of the list, so load-more is turned
                        // off until the next refresh.
                        if (ListUtils.size(records) == 0) {
                            refreshView.setRefreshFooterState(false);
                        }
                        List<Visitor> visitors = adapter.getVisitors();
                        // Appends into the adapter's own list. When that list is null or empty,
                        // the page replaces it instead.
                        if (visitors != null && visitors.size() > 0) {
                            if (records != null) {
                                visitors.addAll(records);
                            }
                        } else {
                            adapter.setVisitors(records);
                        }
                    }
                    adapter.notifyDataSetChanged();
                    stopRefreshing();
                }

                @Override
                public void onError(int error, Object msg) {
                    dismissLoadingFrame();
                    // Steps back the increment made in loadData, so the next load-more asks for
                    // the same page again. Page 1 is never decremented below 1.
                    if (page > 1) {
                        page --;
                    }
                    stopRefreshing();
                }
            });
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        loadData(false);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        loadData(true);
    }

    /**
     * Both indicators are cleared whichever one started the load.
     */
    private void stopRefreshing() {
        refreshView.onFooterRefreshComplete();
        refreshView.onHeaderRefreshComplete();
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        Visitor visitor = adapter.getVisitorAt(position);
        // Only visitors of type 1 open a growth record. Other types ignore the click.
        if (visitor.type == 1) {
            // The growth record screen takes a UserInfo, so the visitor's fields are copied over
            // one by one.
            UserInfo mUserInfo = new UserInfo();
            mUserInfo.name = visitor.name;
            mUserInfo.call = visitor.call;
            mUserInfo.user_id = visitor.user_id;
            mUserInfo.type = visitor.type;
            mUserInfo.child_id = visitor.child_id;
            mUserInfo.avatar = visitor.avatar;
            mUserInfo.is_class_star = visitor.is_class_star;
            mUserInfo.is_member = visitor.is_member;
            mUserInfo.birthday = visitor.birthday;
            BundleParamsBean paramsBean = new BundleParamsBean();
            paramsBean.addParam("user", mUserInfo);
            ActivityNavigator.startActivityWithParams(mContext, GrowthRecordFrg.class, paramsBean);
        }
    }

}
