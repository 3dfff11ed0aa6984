package net.torritra.wisdomtree.core.circle_common;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

import net.torritra.utils.DateUtils2;
import net.torritra.utils.ListUtils;
import net.torritra.utils.LogUtils2;
import net.torritra.widget.xlistview.PullToRefreshView;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.circle_common.adapter.TaskListAdapter;
import net.torritra.wisdomtree.core.circle_common.bean.TaskClassListRequest;
import net.torritra.wisdomtree.core.circle_common.bean.TaskDetailCommenParams;
import net.torritra.wisdomtree.core.circle_common.bean.TaskGetRequest;
import net.torritra.wisdomtree.core.circle_common.bean.TaskGetResult;
import net.torritra.wisdomtree.core.circle_common.bean.TaskListResult;
import net.torritra.wisdomtree.core.circle_common.widget.CircleV7BaseHeadView;
import net.torritra.wisdomtree.core.circle_common.widget.CommenNoContentHeadView;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;

/**
 * 任务列表，分类型
 */
public class TaskListTypeFrg extends BaseFrg implements
        AdapterView.OnItemClickListener,
        PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener,
        TaskListAdapter.OnTaskClickListener {

    protected ListView listView;
    private TaskListAdapter adapter;
    private PullToRefreshView refreshView;
    private CircleV7BaseHeadView headView;
    private String refreshTime;
    /**
     * One paging request is reused by every load. curr_page tracks the next page to fetch.
     */
    private TaskClassListRequest request = new TaskClassListRequest();
    private ArrayList<TaskListResult.TaskClass> tasks = new ArrayList<>();
    /**
     * 任务类型
     */
    private int taskType;

    @Override
    public int contentView() {
        return R.layout.frg_task_type_list;
    }

    @Override
    public boolean titleBarVisible() {
        return false;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("type")) {
            taskType = bundle.getInt("type");
        }
        refreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);
        listView = (ListView) findViewById(R.id.lv_task);
        listView.setOnItemClickListener(this);
        adapter = new TaskListAdapter(mContext, tasks,taskType);
        // createHeadView also assigns the headView field itself.
        headView = createHeadView();
        if (headView != null) {
            // The empty-state view stays hidden until a load reports no data.
            headView.hideNoContent();
            listView.addHeaderView(headView);
        }
        listView.setAdapter(adapter);
        adapter.setClickListener(this);
        // Each load asks for 20 tasks per page.
        request.page_size = 20;
        loadTasks(true, true);
    }


    /**
     * showHead shows the header's loading view; pull gestures pass false because the pull view
     * shows its own. refresh restarts at page 1 and replaces the data, otherwise the next page is
     * appended.
     */
    public void loadTasks(final boolean showHead, boolean refresh){
        if (refresh) {
            request.curr_page = 1;
        }
        if (showHead) {
            if (headView != null) {
                headView.showLoading();
            }
        }
        request.task_status = taskType;
        RequestManager.getInstance().request(mContext, ApiUrls.TASK_LIST, request, TaskListResult.class, new ResponseCallback<TaskListResult>() {
            @Override
            public void onSuccess(TaskListResult result) {
                refreshTime = DateUtils2.formatNow("HH:mm");
                // Ends both the header and footer indicators, whichever gesture started the load.
                finishRefresh();
                if (showHead) {
                    if (headView != null) {
                        headView.hideLoading();
                    }
                }
                if (result != null && result.data != null) {
                    // curr_page is still the page just requested. It is 1 after a refresh, so the
                    // data is replaced.
                    if (request.curr_page == 1) {
                        refreshTime = DateUtils2.formatNow("HH:mm");
                        adapter.setItems(result.data.developTasks);
                    } else {
                        adapter.addItems(result.data.developTasks);
                    }
                    // Advances only after a usable response. Example: a refresh loads page 1 and
                    // sets 2; a footer load then fetches page 2 and sets 3. A failed or empty
                    // response leaves curr_page unchanged, so the next footer load asks for the
                    // same page.
                    request.curr_page++;
                    if (ListUtils.size(adapter.getData()) > 0) {
                        //list数据添加完毕更新顶部数据
                        headView.hideNoContent();
                    } else {
                        // Only while attached to an activity, because the response can arrive
                        // after the fragment is removed.
                        if (isAdded()) {
                            headView.setNoContentRes(R.string.content_null);
                        }
                    }
                }
            }

            @Override
            public void onError(int statusCode, Object object) {
                LogUtils2.error("tag", "-->" + object.toString());
                if (showHead) {
                    if (headView != null) {
                        headView.hideLoading();
                    }
                }
                finishRefresh();
                // On failure with nothing loaded, shows the empty text. With data already loaded,
                // the existing list is kept.
                if (ListUtils.size(adapter.getData()) < 1) {
                    if (isAdded()) {
                        headView.setNoContentText(getString(R.string.circle_content_null));
                    }
                } else {
                    //list数据添加完毕更新顶部数据
                    headView.hideNoContent();
                }
            }
        }, false);
    }

    /**
     * 领取任务
     */
    public void claimTask(TaskListResult.TaskClass taskclass) {
        // A null task is ignored, with no loading frame and no request.
        if (taskclass != null) {
            showLoadingFrame(LOADING_FRAME_POST);
            // A separate request object, so the list paging state is not touched.
            TaskGetRequest request = new TaskGetRequest();
            request.standard_task_id = taskclass.standard_task_id;
            RequestManager.getInstance().request(mContext, ApiUrls.TASK_GET, request, TaskGetResult.class,
                    new ResponseCallback<TaskGetResult>() {
                        @Override
                        public void onSuccess(TaskGetResult result) {
                            dismissLoadingFrame();
                            if (result != null && result.data != null) {
                                // excess: the server refused the claim. Its alert text is shown
                                // and nothing opens.
                                if (result.data.excess) {
                                    Toast.makeText(mContext, result.data.alert, Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(mContext, "领取任务成功", Toast.LENGTH_LONG).show();
                                    BundleParamsBean b = new BundleParamsBean();
                                    TaskDetailCommenParams params = new TaskDetailCommenParams();
                                    params.task_id = result.data.task_id;
                                    params.type = result.data.task_type;
                                    params.circle_id = result.data.circle_id;
                                    b.addParam("task_page_param", params);
                                    // Opens the claimed task's detail, then reloads this list from
                                    // page 1 so the claimed task's state is refreshed.
                                    ActivityNavigator.startActivityForResultWithParams(mContext, TaskDetailFrg.class, b, 101);
                                    loadTasks(true, true);
                                }
                            }
                        }

                        @Override
                        public void onError(int statusCode, Object object) {
                            dismissLoadingFrame();
                            LogUtils2.error("tag", "-->" + object.toString());
                        }
                    }, false);
        }
    }

    /**
     * Always returns a non-null view here.
     */
    private CircleV7BaseHeadView createHeadView() {
        headView = new CommenNoContentHeadView(mContext);
        return headView;
    }

    private void finishRefresh() {
        refreshView.onFooterRefreshComplete();
        refreshView.onHeaderRefreshComplete(refreshTime);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        loadTasks(false, false);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        loadTasks(false, true);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (ListUtils.size(adapter.getData()) > 0) {
            // ListView positions count header rows; with one header, position 1 maps to data index
            // 0.
            int index = position - listView.getHeaderViewsCount();
            if (index < 0) {
                return;
            }
            TaskListResult.TaskClass taskclass = adapter.getItem(index);
            BundleParamsBean b = new BundleParamsBean();
            TaskDetailCommenParams params = new TaskDetailCommenParams();
            // Unclaimed tasks also pass their standard task id as template_id.
            if (!taskclass.got) {
                //未领取的任务
                params.template_id = taskclass.standard_task_id;
            }
            params.task_id = taskclass.task_id;
            params.type = taskclass.task_type;
            params.circle_id = taskclass.circle_id;
            params.page_name = "我的任务";
            b.addParam("task_page_param", params);
            ActivityNavigator.startActivityForResultWithParams(mContext, TaskDetailFrg.class, b, 101);
        }
    }

    @Override
    public void onTaskClick(int position) {
        SCHelperUtil.getInstance().track_click(mContext, SCHelperUtil.EventType.element_click.toString(), "领取任务","我的任务");
        claimTask(adapter.getData().get(position));
    }
}
