package net.torritra.wisdomtree.core.circle_common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

import net.torritra.utils.ListUtils;
import net.torritra.utils.DateUtils2;
import net.torritra.widget.xlistview.PullToRefreshView;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.circle_common.adapter.TaskClassAdapter;
import net.torritra.wisdomtree.core.circle_common.bean.TaskClassListRequest;
import net.torritra.wisdomtree.core.circle_common.bean.TaskClassListResult;
import net.torritra.wisdomtree.core.circle_common.bean.TaskDetailCommenParams;
import net.torritra.wisdomtree.core.circle_common.widget.CircleV7BaseHeadView;
import net.torritra.wisdomtree.core.circle_common.widget.CommenNoContentHeadView;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;

/**
 * Fragment showing one page-by-page list of class tasks filtered by the "type" argument; a single
 * header view carries the loading and empty-state messages above the list.
 */
public class TaskClassListTypeFrg extends BaseFrg implements AdapterView.OnItemClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
    protected ListView listView;
    private PullToRefreshView refreshView;
    private TaskClassAdapter adapter;
    private ArrayList<TaskClassListResult.TaskClass> taskClasses = new ArrayList<>();
    private TaskClassListRequest request;
    private CircleV7BaseHeadView headView;
    private int taskType;
    private String refreshTime, circleId;
    private int selectedPosition = -1;

    @Override
    public int contentView() {
        return R.layout.frg_task_class_type_list;
    }

    @Override
    public boolean titleBarVisible() {
        return false;
    }

    @Override
    public void initView(Bundle bundle) {
        Bundle b = getArguments();
        // Without a "type" argument taskType stays 0, and that 0 is sent as task_status.
        if (b != null && b.containsKey("type")) {
            taskType = b.getInt("type");
        }
        refreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);
        listView = (ListView) findViewById(R.id.lv_task);
        listView.setOnItemClickListener(this);

        // The adapter wraps taskClasses and taskType as they stand at this point, so taskType has
        // to be read from the arguments first.
        adapter = new TaskClassAdapter(mContext, taskClasses, taskType);

        headView = createHeadView();
        // The header is added before setAdapter so the ListView counts it; onItemClick subtracts
        // getHeaderViewsCount() to get back to adapter positions.
        if (null != headView) {
            headView.hideNoContent();
            listView.addHeaderView(headView);
        }
        listView.setAdapter(adapter);
        request = new TaskClassListRequest();
        // circleId has not been assigned yet, so the first load sends a null circle_id unless a
        // caller calls loadTasks again with an id.
        loadTasks(true, true, circleId);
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
     * showProgress switches the header spinner on and off; reset restarts at page 1. The circleId
     * passed in is stored, so later pull-to-refresh calls reuse it.
     */
    public void loadTasks(final boolean showProgress, final boolean reset, String circleId) {
        if (showProgress && headView != null) {
            headView.showLoading();
        }
        this.circleId = circleId;
        if (reset) {
            // Without reset, curr_page keeps the value left by the last success, which is already
            // the next page to fetch.
            request.curr_page = 1;
        }
        request.task_status = taskType;
        request.main_type = App.getAppType();
        request.circle_id = circleId;
        RequestManager.getInstance().request(mContext, ApiUrls.TASK_CLASS_LIST, request,
                TaskClassListResult.class,
                new ResponseCallback<TaskClassListResult>() {
                    @Override
                    public void onSuccess(TaskClassListResult resultData) throws Exception {
                        refreshTime = DateUtils2.getCurrentTime("HH:mm");
                        finishRefresh();
                        if (showProgress && headView != null) {
                            headView.hideLoading();
                        }
                        if (resultData != null && resultData.data != null) {
                            // Page 1 replaces the whole list and later pages append. A header
                            // refresh therefore drops earlier pages instead of duplicating them.
                            if (request.curr_page == 1) {
                                adapter.setItems(resultData.data.developTasks);
                            } else {
                                adapter.addItems(resultData.data.developTasks);
                            }
                            // The page counter only moves forward after a response with data; a
                            // failure or a null body fetches the same page again next time.
                            request.curr_page++;
                            if (ListUtils.size(adapter.getItems())
                                    > 0) {
                                headView.hideNoContent();
                            } else {
                                // getString and resource lookups need the fragment attached, and a
                                // reply can arrive after it has been detached.
                                if (isAdded()) {
                                    headView.setNoContentRes(R.string.content_null);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(int errorCode, Object erroy) {
                        if (showProgress && headView != null) {
                            headView.hideLoading();
                        }
                        finishRefresh();
                        // A failure keeps whatever is already listed and only shows the error text
                        // when nothing is there.
                        if (ListUtils.size(adapter.getItems())
                                < 1) {
                            if (isAdded()) {
                                headView.setNoContentText(
                                        getString(R.string.circle_content_null));
                            }
                        } else {
                            headView.hideNoContent();
                        }
                    }
                }, false);
    }


    private CircleV7BaseHeadView createHeadView() {
        headView = new CommenNoContentHeadView(mContext);
        return headView;
    }

    private void finishRefresh() {
        refreshView.onFooterRefreshComplete();
        refreshView.onHeaderRefreshComplete(refreshTime);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (ListUtils.size(adapter.getItems()) > 0) {
            // ListView positions include the header rows; after subtracting them, a tap on the
            // header becomes negative and is ignored.
            position -= listView.getHeaderViewsCount();
            if (position >= 0) {
                // This is remembered so that a result code of 10 from the detail screen can remove
                // this row without reloading.
                selectedPosition = position;
                TaskClassListResult.TaskClass resultBody = adapter.getItem(position);

                BundleParamsBean bean = new BundleParamsBean();
                TaskDetailCommenParams param = new TaskDetailCommenParams();
                param.task_id = resultBody.task_id;
                param.type = resultBody.task_type;
                param.circle_id = resultBody.circle_id;
                param.page_name = "班级任务";
                bean.addParam("task_page_param", param);
                // The request code is 101, while onActivityResult only reloads for 100 with
                // RESULT_OK; results for 101 are handled only through code 10.
                ActivityNavigator.startActivityForResultWithParams(mContext, TaskDetailFrg.class, bean, 101);
            }
        }
    }


    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        loadTasks(false, false, circleId);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        loadTasks(false, true, circleId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 10) {
            // selectedPosition is never reset after removal, so another result of 10 would remove
            // whatever row now sits at that index.
            if (selectedPosition >= 0 && adapter.getCount() > 0) {
                adapter.removeItem(selectedPosition);
                if (adapter.getCount() <= 0) {
                    headView.setNoContentRes(R.string.content_null);
                }
            }
        } else if (resultCode == Activity.RESULT_OK) {
            if (100 == requestCode) {
                loadTasks(true, true, circleId);
            }
        }
    }
}
