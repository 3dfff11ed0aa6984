package net.torritra.wisdomtree.core.circle_common;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;

import net.torritra.utils.DateUtils2;
import net.torritra.utils.ListUtils;
import net.torritra.widget.xlistview.PullToRefreshView;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.circle_common.adapter.TaskChildrenAdapter;
import net.torritra.wisdomtree.core.circle_common.bean.TaskChildrenRequest;
import net.torritra.wisdomtree.core.circle_common.bean.TaskChildrenResult;
import net.torritra.wisdomtree.core.circle_common.bean.TaskDetailCommenParams;
import net.torritra.wisdomtree.core.circle_common.widget.CircleV7BaseHeadView;
import net.torritra.wisdomtree.core.circle_common.widget.CommenNoContentHeadView;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;

/**
 * 亲子任务统计子item的界面
 */
public class TaskChildrenFrg extends BaseFrg implements AdapterView.OnItemClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
    private PullToRefreshView refreshView;
    private ListView listView;
    private TaskChildrenAdapter adapter;
    private ArrayList<TaskChildrenResult.TaskChildren> progressList;
    private CircleV7BaseHeadView headView;

    private int taskId, tabType, statisticsType;
    private String lastUpdateTime, circleId;
    private int pageNum = 1;
    private RelativeLayout noContentLayout;
    private TextView noContentText;

    @Override
    public int contentView() {
        return R.layout.frg_task_children;
    }

    @Override
    public boolean titleBarVisible() {
        return false;
    }

    private CircleV7BaseHeadView createHeadView() {
        headView = new CommenNoContentHeadView(mContext);
        return headView;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Reads task_page_param as JSON; if it is missing or fails to parse, taskId, tabType and
        // statisticsType stay 0 and circleId stays null, so the request still goes out with those
        // defaults.
        BundleParamsBean paramsBean = BundleParamsBean.getParamsBean(getArguments());
        if (paramsBean != null) {
            String paramsStr = paramsBean.getStrParam("task_page_param");
            if (!TextUtils.isEmpty(paramsStr)) {
                try {

                    // The parse result is used without a null check, so a null result is caught by
                    // the same catch and leaves the earlier defaults in place.
                    TaskDetailCommenParams params = new Gson().fromJson(paramsStr, TaskDetailCommenParams.class);
                    taskId = params.task_id;
                    circleId = params.circle_id;
                    tabType = params.tabType;
                    this.statisticsType = params.statistics_type;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        refreshView = (PullToRefreshView) findViewById(R.id.pull_to_refresh);
        if (refreshView != null) {
            refreshView.setOnHeaderRefreshListener(this);
            refreshView.setOnFooterRefreshListener(this);
        }


        listView = (ListView) findViewById(R.id.lv_children);

        // The head view must exist before its no-content views are looked up, since they live
        // inside it rather than in the fragment layout.
        headView = createHeadView();
        noContentLayout = (RelativeLayout) headView.findViewById(R.id.no_content_show);
        noContentLayout.setVisibility(View.GONE);
        noContentText = (TextView) headView.findViewById(R.id.tv_no_content);

        adapter = new TaskChildrenAdapter(mContext);

        if (headView != null) {
            listView.addHeaderView(headView);
        }
        listView.setAdapter(adapter);
        // Only tabType 0 lists open a child's task status; any other tab clears the listener so
        // taps do nothing.
        if (tabType == 0) {
            listView.setOnItemClickListener(this);
        } else {
            listView.setOnItemClickListener(null);
        }
        // The first load shows the head view's loading state and starts from page 1.
        loadData(true, true);
    }


    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        loadData(false, true);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        loadData(false, false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clicked positions include the list header, so the header count is subtracted before
        // indexing the adapter; a tap on the header gives a negative index and is ignored.
        int itemPosition = position - listView.getHeaderViewsCount();
        if (itemPosition < 0 || adapter == null) {
            return;
        }
        // Statistics lists (statisticsType 1) are read-only, even on tab 0.
        if (statisticsType == 1) {
            return;
        }
        TaskChildrenResult.TaskChildren taskChildren = adapter.getItem(itemPosition);
        BundleParamsBean bundle = new BundleParamsBean();
        TaskDetailCommenParams params = new TaskDetailCommenParams();
        params.task_id = taskId;
        params.type = 1;
        params.circle_id = circleId;
        params.child_id = taskChildren.child_id;
        params.user_id = taskChildren.user_id;
        bundle.addParam("task_page_param", params);
        ActivityNavigator.startActivityWithParams(mContext, TaskStatusFrg.class, bundle);
    }


    /**
     * showLoading only toggles the head view's spinner; refresh picks between resetting to page 1
     * and moving to the next page.
     */
    private void loadData(final boolean showLoading, final boolean refresh) {
        if (showLoading && headView != null) {
            headView.showLoading();
        }
        if (refresh) {
            // Footer loads increment pageNum before the request, and it is rolled back on
            // error, so a failed page-2 load makes the next footer load ask for page 2 again.
            pageNum = 1;
        } else {
            ++pageNum;
        }
        TaskChildrenRequest request = new TaskChildrenRequest();
        request.circle_id = circleId;
        request.task_id = taskId;
        request.page_size = 20;
        request.cur_num = pageNum;
        // tabType 0 maps to query_type 1 and tabType 1 to query_type 2; any other tab sends the
        // request's default query_type.
        if (tabType == 0) {
            request.query_type = 1;
        } else if (tabType == 1) {
            request.query_type = 2;
        }
        String url;
        if (statisticsType == 1) {
            url = ApiUrls.TASK_CHILDREN_STATISTICS;
        } else {
            url = ApiUrls.TASK_CHILDREN_PROGRESS;
        }
        RequestManager.getInstance().request(mContext, url, request, TaskChildrenResult.class, new ResponseCallback<TaskChildrenResult>() {
            @Override
            public void onSuccess(TaskChildrenResult result) throws Exception {
                finishRefresh();
                if (showLoading && headView != null) {
                    headView.hideLoading();
                }
                if (result != null && result.data != null) {
                    progressList = result.data.progressList;
                    // Page 1 replaces the adapter's items and stamps the refresh time as HH:mm,
                    // for example "09:05"; later pages append, so lastUpdateTime keeps the time of
                    // the last first-page load.
                    if (pageNum == 1) {
                        lastUpdateTime = DateUtils2.formatCurrentTime("HH:mm");
                        adapter.setItems(progressList);
                    } else {
                        adapter.addItems(progressList);
                    }
                    if (ListUtils.size(adapter.getItems()) > 0) {
                        noContentLayout.setVisibility(View.GONE);
                    } else {
                        noContentLayout.setVisibility(View.VISIBLE);
                        // getString needs an attached fragment, so the text is set only while
                        // isAdded(); the layout is still made visible.
                        if (isAdded()) {
                            noContentText.setText(getString(R.string.content_null));
                        }
                    }

                }
            }

            @Override
            public void onError(int errorCode, Object errorObject) {
                if (!refresh && pageNum > 1) {
                    --pageNum;
                }
                finishRefresh();
                if (showLoading && headView != null) {
                    headView.hideLoading();
                }
                // On error, rows that are already shown are kept, and the empty message appears
                // only when nothing has loaded.
                if (ListUtils.size(adapter.getItems()) < 1) {
                    noContentLayout.setVisibility(View.VISIBLE);
                    if (isAdded()) {
                        noContentText.setText(getString(R.string.circle_content_null));
                    }
                } else {
                    noContentLayout.setVisibility(View.GONE);
                }
            }
        }, false);
    }

    /**
     * Called from both callbacks; refreshView is assumed non-null here even though initView checks
     * it.
     */
    public void finishRefresh() {
        refreshView.onRefreshComplete();
        refreshView.setLastUpdated(lastUpdateTime);
    }

}
