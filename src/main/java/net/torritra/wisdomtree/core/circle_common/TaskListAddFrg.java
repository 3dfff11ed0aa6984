package net.torritra.wisdomtree.core.circle_common;

import android.app.Activity;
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
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.circle_common.adapter.TaskListAddAdapter;
import net.torritra.wisdomtree.core.circle_common.bean.TaskClassListRequest;
import net.torritra.wisdomtree.core.circle_common.bean.TaskDetailCommenParams;
import net.torritra.wisdomtree.core.circle_common.bean.TaskGetRequest;
import net.torritra.wisdomtree.core.circle_common.bean.TaskGetResult;
import net.torritra.wisdomtree.core.circle_common.bean.TaskListAddResult;
import net.torritra.wisdomtree.core.circle_common.widget.CircleV7BaseHeadView;
import net.torritra.wisdomtree.core.circle_common.widget.CommenNoContentHeadView;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil.EventType;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;

/**
 * Paged list of standard tasks the user can claim or open. A header view carries the loading and
 * empty states above the list rows.
 */
public class TaskListAddFrg extends BaseFrg implements AdapterView.OnItemClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, TaskListAddAdapter.OnTaskAddClickListener {

    private PullToRefreshView refreshView;
    private ListView listView;
    private TaskListAddAdapter adapter;
    private CircleV7BaseHeadView headView;

    private String lastRefreshTime;
    private TaskClassListRequest listRequest;
    private int freshLoadCount;

    private ArrayList<TaskListAddResult.TaskClass> taskClasses = new ArrayList<>();

    @Override
    public int contentView() {
        return R.layout.frg_task_add_list;
    }

    @Override
    public boolean titleBarVisible() {
        return true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        initTitleBar(R.string.task_class_title, true);
        refreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);

        listView = (ListView) findViewById(R.id.lv_task);
        listView.setOnItemClickListener(this);
        adapter = new TaskListAddAdapter(mContext, taskClasses);
        headView = createHeadView();
        if (headView != null) {
            headView.hideNoContent();
            listView.addHeaderView(headView);
        }
        listView.setAdapter(adapter);
        adapter.setClickListener(this);

        listRequest = new TaskClassListRequest();
        // Pages hold 20 items. curr_num is 1-based and advanced after each successful load.
        listRequest.page_size = 20;
        loadTaskClasses(true,true);
        SCHelperUtil.getInstance().track_app_browse(mContext,"添加任务","","","","");
    }

    /**
     * auto shows the header's loading indicator, for the first load and after a claim; pull
     * gestures pass false because the refresh view shows its own. isFresh resets to page 1, which
     * makes the next success replace the items instead of appending.
     */
    public void loadTaskClasses(final boolean auto, boolean isFresh) {
        if (isFresh) {
            listRequest.curr_num = 1;
            freshLoadCount++;
        }
        final int page = listRequest.curr_num;
        final int loadId = freshLoadCount;
        if (auto && headView != null) {
            headView.showLoading();
        }
        RequestManager.getInstance().request(mContext, ApiUrls.TASK_CLASS_LIST, listRequest, TaskListAddResult.class, new ResponseCallback<TaskListAddResult>() {
            @Override
            public void onSuccess(TaskListAddResult result) {
                lastRefreshTime = DateUtils2.formatNow("HH:mm");
                finishRefresh();
                if (auto && headView != null) {
                    headView.hideLoading();
                }
                if (result != null && result.data != null && loadId == freshLoadCount) {
                    // Only page 1 replaces the adapter contents; later pages append. A response
                    // from before a newer fresh load is ignored, and the page check uses the
                    // page that was requested.
                    if (page == 1) {
                        lastRefreshTime = DateUtils2.formatNow("HH:mm");
                        adapter.setItems(result.data.templates);
                    } else
                    {
                        adapter.addItems(result.data.templates);
                    }
                    // Advanced even when the page is empty, so repeated footer pulls past the end
                    // keep requesting higher pages.
                    listRequest.curr_num = page + 1;
                    if (ListUtils.size(adapter.getItems()) > 0) {
                        headView.hideNoContent();
                    } else if (isAdded()) {
                        headView.setNoContentRes(R.string.content_null);
                    }
                }
            }

            @Override
            public void onError(int errorType, Object errorMessage) {
                // errorMessage is dereferenced without a check; a null message throws here.
                LogUtils2.error("tag", "-->" + errorMessage.toString());
                if (auto && headView != null) {
                    headView.hideLoading();
                }
                finishRefresh();
                if(ListUtils.size(adapter.getItems())<1) {
                    if (isAdded()) {
                        headView.setNoContentText(getString(R.string.circle_content_null));
                    }
                }else {
                    headView.hideNoContent();
                }
            }
        }, false);
    }

    public void claimTask(TaskListAddResult.TaskClass data) {
        if (data == null) {
            return;
        }
        showLoadingFrame(LOADING_FRAME_POST);
        TaskGetRequest request = new TaskGetRequest();
        request.standard_task_id = data.standard_task_id;
        RequestManager.getInstance().request(mContext, ApiUrls.TASK_GET, request, TaskGetResult.class, new ResponseCallback<TaskGetResult>() {
            @Override
            public void onSuccess(TaskGetResult result) {
                dismissLoadingFrame();
                if (result != null && result.data != null) {
                    // excess means the claim was refused. The server's alert text is shown and
                    // nothing else changes.
                    if (result.data.excess) {
                        Toast.makeText(mContext, result.data.alert, Toast.LENGTH_LONG).show();
                    }else {
                        Toast.makeText(mContext, "领取任务成功", Toast.LENGTH_LONG).show();
                        BundleParamsBean bundle = new BundleParamsBean();
                        TaskDetailCommenParams params = new TaskDetailCommenParams();
                        params.task_id = result.data.task_id;
                        params.type = result.data.task_type;
                        params.circle_id = result.data.circle_id;
                        bundle.addParam("task_page_param", params);
                        ActivityNavigator.startActivityForResultWithParams(mContext, TaskDetailFrg.class, bundle,101);
                        // After a successful claim the list reloads from page 1 so the claimed
                        // item's state updates. RESULT_OK tells the caller a task was added.
                        loadTaskClasses(true,true);
                        if (getActivity() != null) {
                            getActivity().setResult(Activity.RESULT_OK);
                        }
                    }
                }
            }

            @Override
            public void onError(int errorType, Object errorMessage) {
                dismissLoadingFrame();
                LogUtils2.error("tag", "-->" + errorMessage.toString());
            }
        }, false);
    }

    private CircleV7BaseHeadView createHeadView() {
        // Also assigns the field, so headView is set even before initView stores the return value.
        headView = new CommenNoContentHeadView(mContext);
        return headView;
    }

    private void finishRefresh() {
        refreshView.onRefreshComplete();
        refreshView.setLastUpdated(lastRefreshTime);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        loadTaskClasses(false,false);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        loadTaskClasses(false,true);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (ListUtils.size(adapter.getItems()) > 0) {
            // ListView positions include header rows, so the header count is subtracted. With one
            // header, tapping position 1 opens item 0.
            int taskPosition = position - listView.getHeaderViewsCount();
            if (taskPosition < 0) {
                return;
            }
            TaskListAddResult.TaskClass data = adapter.getItem(taskPosition);
            BundleParamsBean bundle = new BundleParamsBean();
            TaskDetailCommenParams params = new TaskDetailCommenParams();
            // An unclaimed item opens by its standard template id. task_id is sent in either case.
            if (!data.got) {
                params.template_id = data.standard_task_id;
            }
            params.task_id = data.task_id;
            params.type = data.task_type;
            // With no logged-in user, circle_id is left unset.
            if(App.getUserInfo()!=null){
                params.circle_id = "CLASS_"+App.getUserInfo().class_id;
            }
            params.page_name = "添加任务";
            bundle.addParam("task_page_param", params);
            ActivityNavigator.startActivityForResultWithParams(mContext, TaskDetailFrg.class, bundle,101);
            SCHelperUtil.getInstance().track_click(mContext,EventType.element_click.toString(),"查看任务详情","添加任务");
        }
    }

    @Override
    public void onTaskClick(int position) {
        SCHelperUtil.getInstance().track_click(mContext,EventType.element_click.toString(),"领取任务","添加任务");
        // Adapter callbacks give a data index, not a ListView position, so no header offset
        // applies here.
        claimTask(adapter.getItems().get(position));
    }
}
