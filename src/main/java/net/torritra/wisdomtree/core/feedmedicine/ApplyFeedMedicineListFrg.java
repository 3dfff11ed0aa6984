package net.torritra.wisdomtree.core.feedmedicine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import net.torritra.utils.ListUtils;
import net.torritra.widget.xlistview.PullToRefreshView;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.feedmedicine.adapter.FeedMedicineAdapter;
import net.torritra.wisdomtree.core.feedmedicine.bean.FeedMedicineListRequest;
import net.torritra.wisdomtree.core.feedmedicine.bean.FeedMedicineListResult;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;

/**
 * Paged list of the user's medicine-feeding requests, 20 per page, with pull-down refresh and
 * load-more.
 */
public class ApplyFeedMedicineListFrg extends BaseFrg implements AdapterView.OnItemClickListener, PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener {

    private PullToRefreshView refreshView;
    private ListView listView;
    private FeedMedicineAdapter adapter;
    private View emptyView;
    private TextView emptyText;

    /**
     * 1-based. It is advanced before the request and stepped back on error, so it always names the
     * last page requested.
     */
    private int pageNo = 1;

    @Override
    public int contentView() {
        return R.layout.frg_apply_feed_medicine_list;
    }

    @Override
    public boolean titleBarVisible() {
        return true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Client type 1 gets a green title-bar button that opens the request form. Other client
        // types get no right-hand button.
        if (App.getAppType() == 1) {
            initTitleBar(R.string.apply_feed_medicine_list_title, true, ContextCompat.getColor(mContext, R.color.color_28d19d), getString(R.string.apply_feed_medicine));
        } else {
            initTitleBar(R.string.apply_feed_medicine_list_title, true);
        }
        showTopBarBottomLine(false);
        refreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);

        listView = (ListView) findViewById(R.id.lv_apply_feed_medicine);
        listView.setOnItemClickListener(this);
        listView.setDividerHeight(0);
        adapter = new FeedMedicineAdapter(mContext);
        listView.setAdapter(adapter);

        emptyView = findViewById(R.id.no_content_show);
        emptyView.setBackgroundColor(getResources().getColor(R.color.color_ffffff));
        emptyText = (TextView) findViewById(R.id.tv_no_content);
        emptyText.setText(R.string.apply_feed_medicine_list_null);

        loadList();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_right_btn) {
            // Request code 99 is matched in onActivityResult to reload page 1 after a successful
            // send.
            ActivityNavigator.startFragmentForResult(this, ApplyFeedMedicineFrg.class, 99);
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FeedMedicineListResult.FeedInfo feedInfo = adapter.getItem(position);
        // Clears the "new" marker locally only. The detail screen receives just the id.
        if (feedInfo.is_new) {
            adapter.getItem(position).is_new = false;
            adapter.notifyDataSetChanged();
        }
        BundleParamsBean paramsBean = new BundleParamsBean();
        paramsBean.addParam("feed_medicine_id", feedInfo.feed_medicine_id);
        ActivityNavigator.startActivityWithParams(mContext, ApplyFeedMedicineDetailFrg.class, paramsBean);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 99) {
                onHeaderRefresh(null);
            }
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView pullToRefreshView) {
        pageNo++;
        loadList();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView pullToRefreshView) {
        pageNo = 1;
        loadList();
    }

    public void loadList() {
        if (!UserSessionManager.getInstance().isLoggedIn(mContext)) {
            return;
        }

        FeedMedicineListRequest requestBean = new FeedMedicineListRequest();
        requestBean.page_no = pageNo;
        requestBean.page_size = 20;
        // The full-screen loader is shown only on the first load into an empty list. Later
        // refreshes rely on the pull header or footer.
        if (adapter.getCount() == 0 && pageNo == 1) {
            showLoadingFrame(LOADING_FRAME_LOADING);
        }
        RequestManager.getInstance().request(mContext, ApiUrls.FEED_MEDICINE_LIST, requestBean, FeedMedicineListResult.class,
                new ResponseCallback<FeedMedicineListResult>() {
                    @Override
                    public void onSuccess(FeedMedicineListResult result) throws Exception {
                        if (adapter.getCount() == 0 && pageNo == 1) {
                            dismissLoadingFrame();
                        }
                        finishRefresh();
                        // Page 1 replaces the whole list. Later pages append, and an empty page
                        // turns off load-more.
                        if (pageNo == 1) {
                            adapter.setItems(result.data.feeds);
                            if (adapter.getCount() == 0) {
                                emptyView.setVisibility(View.VISIBLE);
                            } else {
                                emptyView.setVisibility(View.GONE);
                                // Load-more is switched back on after each non-empty first page,
                                // since an earlier empty page may have turned it off.
                                refreshView.setRefreshFooterState(true);
                            }
                        } else {
                            adapter.addItems(result.data.feeds);
                            if (ListUtils.size(result.data.feeds) == 0) {
                                refreshView.setRefreshFooterState(false);
                            }
                        }
                    }

                    @Override
                    public void onError(int errorCode, Object obj) {
                        if (adapter.getCount() == 0 && pageNo == 1) {
                            dismissLoadingFrame();
                        }
                        if (pageNo > 1) {
                            // Undoes the increment from onFooterRefresh so that the next load-more
                            // retries the same page.
                            pageNo--;
                        }
                        finishRefresh();
                    }
                });
    }

    private void finishRefresh() {
        refreshView.onHeaderRefreshComplete();
        refreshView.onFooterRefreshComplete();
    }
}
