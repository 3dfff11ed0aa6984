package net.torritra.wisdomtree.core.frg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import net.torritra.utils.ListUtils;
import net.torritra.widget.xlistview.PullToRefreshView;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.adpater.HotTopicsAdapter;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.HotTopicsListRequest;
import net.torritra.wisdomtree.net.bean.HotTopicsListResult;

/**
 * Paged list of hot topics; tapping one returns its id to the calling activity.
 */
public class MoreTopicFrg extends BaseFrg implements AdapterView.OnItemClickListener, PullToRefreshView.OnFooterRefreshListener {
    private PullToRefreshView refreshView;

    private ListView listView;

    private HotTopicsAdapter adapter;

    /**
     * Pages are 1-based; the footer increments this before loading, and a failed load rolls it
     * back.
     */
    private int pageNo = 1;

    private TextView noMoreTv;
    private View noContentView;

    @Override
    public int contentView() {
        return R.layout.frg_more_topic;
    }

    @Override
    public boolean titleBarVisible() {
        return true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        initTitleBar("更多话题",true);
        refreshView = (PullToRefreshView)findViewById(R.id.pv_more_topic_pull_refresh_view);
        listView = (ListView)findViewById(R.id.lv_more_topic_list);
        listView.setOnItemClickListener(this);
        // Only loading more is offered; pull-down refresh is disabled, so page 1 is loaded once in
        // initView.
        refreshView.setRefreshHeaderState(false);
        refreshView.setOnFooterRefreshListener(this);
        noContentView = findViewById(R.id.no_content_show);
        // The footer must be added before setAdapter, since older ListView versions reject footers
        // added afterwards.
        addNoMoreFooter();
        adapter = new HotTopicsAdapter(mContext);
        listView.setAdapter(adapter);
        loadTopics(true);

    }

    private void addNoMoreFooter() {
        View noMoreView = LayoutInflater.from(mContext).inflate(R.layout.frg_more_topic_no_more, null);
        noMoreTv = (TextView) noMoreView.findViewById(R.id.tv_no_more);
        noMoreTv.setText(getString(R.string.sm_other_home_page_more_hint));
        noMoreTv.setVisibility(View.GONE);
        listView.addFooterView(noMoreView);
    }


    public void loadTopics(boolean isClear) {
        if (UserSessionManager.getInstance().isLoggedIn(mContext)) {
            if (isClear) {
                // The full-screen loader is shown only for the first load; paging uses the footer
                // spinner.
                showLoadingFrame(LOADING_FRAME_LOADING);
            }
            HotTopicsListRequest request = new HotTopicsListRequest();
            request.userId = App.getUserInfo().user_id;
            request.pageNo = pageNo;

            RequestManager.getInstance().request(getActivity(), ApiUrls.HOT_TOPICS_LIST, request, HotTopicsListResult.class,
                    new ResponseCallback<HotTopicsListResult>() {

                        @Override
                        public void onSuccess(HotTopicsListResult result) {
                            dismissLoadingFrame();
                            stopRefresh();
                            if (pageNo == 1) {
                                // An empty first page shows the empty view and clears the adapter.
                                if (ListUtils.size(result.results) == 0) {
                                    noContentView.setVisibility(View.VISIBLE);
                                    adapter.setTopics(null);
                                } else {
                                    noMoreTv.setVisibility(View.GONE);
                                    noContentView.setVisibility(View.GONE);
                                    adapter.setTopics(result.results);
                                    adapter.notifyDataSetChanged();
                                }
                            } else {
                                // An empty later page marks the end of the list, but pageNo stays
                                // advanced, so the next pull asks for the following page.
                                if (ListUtils.size(result.results) == 0) {
                                    noMoreTv.setVisibility(View.VISIBLE);
                                } else {
                                    adapter.appendTopics(result.results);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }

                        @Override
                        public void onError(int errorCode, Object errorObj) {
                            dismissLoadingFrame();
                            // Undoing the increment made in onFooterRefresh means a retry asks for
                            // the same page again.
                            if (pageNo != 1) {
                                --pageNo;
                            }
                            stopRefresh();
                        }
                    }, false);
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        ++pageNo;
        loadTopics(false);
    }

    private void stopRefresh() {
        refreshView.onFooterRefreshComplete();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions at or beyond the item count belong to the "no more" footer row and are
        // ignored.
        if (position < adapter.getCount()){
            HotTopicsListResult.HotTopics topics = adapter.getTopic(position);
            Intent intent = new Intent();
            intent.putExtra("id", topics.id);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }

    }


}
