package net.torritra.wisdomtree.core.circle_common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import net.torritra.utils.DateUtils2;
import net.torritra.utils.ListUtils;
import net.torritra.widget.xlistview.PullToRefreshView;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.callback.StateListener;
import net.torritra.wisdomtree.core.circle_common.adapter.TaskTemplateAdapter;
import net.torritra.wisdomtree.core.circle_common.bean.TaskDetailCommenParams;
import net.torritra.wisdomtree.core.circle_common.bean.TaskDetailResult;
import net.torritra.wisdomtree.core.circle_common.bean.TaskStandardListRequest;
import net.torritra.wisdomtree.core.circle_common.bean.TaskStandardListResult;
import net.torritra.wisdomtree.core.circle_common.widget.CircleV7BaseHeadView;
import net.torritra.wisdomtree.core.circle_common.widget.PublishTaskChoiceHeaderView;
import net.torritra.wisdomtree.core.dialog.YesNoDialogV2;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;

/**
 * Task choice screen. It lists standard task templates under a header with a publish-own-task
 * entry. Choosing a template either starts publishing or opens the published task's detail.
 */
public class PublishChoiceTaskFrg extends BaseFrg implements AdapterView.OnItemClickListener
        , PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
    protected PullToRefreshView refreshView;
    protected ListView listView;
    protected CircleV7BaseHeadView headerView;
    private TaskTemplateAdapter adapter;
    private String lastRefreshTime;
    private TaskStandardListRequest listRequest;
    private RelativeLayout noContentView;
    /**
     * Both values come from the last successful list response. While needConfirm is true, the
     * server's alert must be confirmed before a new task is published.
     */
    private boolean needConfirm;
    private String confirmMessage;
    private ArrayList<TaskStandardListResult.StandardListData> standardList = new ArrayList<>();

    @Override
    public int contentView() {
        return R.layout.frg_task_publish_choice;
    }

    @Override
    public boolean titleBarVisible() {
        return true;
    }

    @Override
    public void initView(Bundle bundle) {
        initTitleBar(R.string.task_choice_title, true);
        // The page-view event is recorded once, each time the view is built.
        SCHelperUtil.getInstance().track_app_browse(mContext, "选择任务", "", "", "", "");
        refreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);
        listView = (ListView) findViewById(R.id.lv_task);
        headerView = new PublishTaskChoiceHeaderView(getActivity()) {
            @Override
            public void onClick(int id) {
                if (id == R.id.llPublish) { //发布作业
                    SCHelperUtil.getInstance().track_click(context, SCHelperUtil.EventType.element_click.toString(), "发布作业", "选择任务");
                    // When the server flags the excess condition, the dialog comes first.
                    // Publishing starts from onHide.
                    if (needConfirm) {
                        YesNoDialogV2.newInstance("提示", confirmMessage, getString(R.string.task_confirm_yes), getString(R.string.task_confirm_no), 3, new StateListener() {
                            @Override
                            public void onShow() {

                            }

                            @Override
                            public void onHide() {
                                BundleParamsBean bundleParamsBean = new BundleParamsBean();
                                bundleParamsBean.addParam("task_type", 2);
                                // Request code 101 is matched in onActivityResult to close this
                                // screen after a publish.
                                ActivityNavigator.startActivityForResultWithParams(context, PublishTaskFrg.class, bundleParamsBean, 101);
                            }
                        }).show(getFragmentManager(), "task_confirm_dialog");
                    } else {
                        BundleParamsBean bundleParamsBean = new BundleParamsBean();
                        bundleParamsBean.addParam("task_type", 2);
                        ActivityNavigator.startActivityForResultWithParams(context, PublishTaskFrg.class, bundleParamsBean, 101);
                    }
                }
            }
        };
        // The empty-state view lives inside the list header and stays hidden here.
        noContentView = (RelativeLayout) headerView.findViewById(R.id.no_content_show);
        noContentView.setVisibility(View.GONE);
        listView.addHeaderView(headerView);
        listView.setHeaderDividersEnabled(false);
        adapter = new TaskTemplateAdapter(mContext, standardList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        listRequest = new TaskStandardListRequest();
        // The first load always resets the request to page 1.
        loadTaskList(true);
    }

    /**
     * With no logged-in user, nothing is requested and the refresh indicators are not cleared.
     * When isRefresh is true the page is reset to 1. Otherwise the request's current page is
     * fetched.
     */
    protected void loadTaskList(final boolean isRefresh) {
        if (UserSessionManager.getInstance().isLoggedIn(mContext)) {
            if (isRefresh) {
                listRequest.curr_page = 1;
            }
            RequestManager.getInstance().request(mContext, ApiUrls.TASK_STANDARD_LIST, listRequest, TaskStandardListResult.class, new ResponseCallback<TaskStandardListResult>() {
                @Override
                public void onSuccess(TaskStandardListResult taskStandardListResult) throws Exception {
                    // Both indicators are cleared first, even when the body is unusable.
                    finishRefreshing();
                    if (taskStandardListResult != null && taskStandardListResult.data != null && taskStandardListResult.data.templates != null) {
                        needConfirm = taskStandardListResult.data.excess;
                        confirmMessage = taskStandardListResult.data.alert;
                        // Page 1 replaces the list and stamps the refresh time. Later pages
                        // append. The page advances only when the response has templates, so an
                        // empty page is fetched again on the next load instead of being skipped.
                        if (listRequest.curr_page == 1) {
                            lastRefreshTime = DateUtils2.formatNow("HH:mm");
                            adapter.setItems(taskStandardListResult.data.templates);
                        } else {
                            adapter.addItems(taskStandardListResult.data.templates);
                        }
                        if (ListUtils.size(taskStandardListResult.data.templates) > 0) {
                            listRequest.curr_page++;
                        }
                    }
                }

                @Override
                public void onError(int i, Object o) {
                    finishRefreshing();
                }
            }, false);
        }
    }

    private void finishRefreshing() {
        refreshView.onFooterRefreshComplete();
        // The header shows lastRefreshTime, which stays null until a first page has loaded.
        refreshView.onHeaderRefreshComplete(lastRefreshTime);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        loadTaskList(true);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        loadTaskList(false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (ListUtils.size(adapter.getItems()) > 0) {
            // Positions count the list header, so it is subtracted. A tap on the header gives a
            // negative index and is ignored.
            int tempPosition = position - listView.getHeaderViewsCount();
            if (tempPosition >= 0) {
                SCHelperUtil.getInstance().track_click(mContext, SCHelperUtil.EventType.element_click.toString(), "发布模板任务", "选择任务");
                TaskStandardListResult.StandardListData data = adapter.getItem(tempPosition);
                // Already-published templates skip the confirmation, because they only open a
                // detail page.
                if (needConfirm && !data.publish) {
                    YesNoDialogV2.newInstance("提示", confirmMessage, getString(R.string.task_confirm_yes), getString(R.string.task_confirm_no), 3, new StateListener() {
                        @Override
                        public void onShow() {

                        }

                        @Override
                        public void onHide() {
                            openTask(data);
                        }
                    }).show(getFragmentManager(), "task_confirm_dialog");
                } else {
                    openTask(data);
                }
            }
        }
    }

    private void openTask(TaskStandardListResult.StandardListData data) {
        // For an unpublished template, a draft is prefilled with the template fields and the
        // template id is passed along. The publish page is then opened with task type 1 and
        // request code 101.
        if (!data.publish) {  //发布
            BundleParamsBean bundleParamsBean = new BundleParamsBean();
            bundleParamsBean.addParam("task_type", 1);
            TaskDetailResult.TaskDetail standTaskDetail = new TaskDetailResult.TaskDetail();
            standTaskDetail.class_name = data.class_name;
            standTaskDetail.end_date = data.end_date;
            standTaskDetail.task_backdrop = data.task_backdrop;
            standTaskDetail.task_send_word = data.task_send_word;
            standTaskDetail.task_require = data.task_require;
            standTaskDetail.desc_type = 0;
            standTaskDetail.task_desc = data.task_desc;
            standTaskDetail.task_title = data.task_title;
            standTaskDetail.desc_url = data.desc_url;
            bundleParamsBean.addParam("task_detail", standTaskDetail);
            bundleParamsBean.addParam("task_standard_id", data.id);
            ActivityNavigator.startActivityForResultWithParams(mContext, PublishTaskFrg.class, bundleParamsBean, 101);
        } else {
            //详情
            BundleParamsBean paramsBean = new BundleParamsBean();
            TaskDetailCommenParams params = new TaskDetailCommenParams();
            params.template_id = data.id;
            params.task_id = data.task_id;
            params.type = 0;
            paramsBean.addParam("task_page_param", params);
            ActivityNavigator.startActivityWithParams(mContext, TaskDetailFrg.class, paramsBean);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful publish (RESULT_OK for request 101) is passed up to the host activity with
        // the same result, and that activity then closes.
        if (resultCode == Activity.RESULT_OK && requestCode == 101) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }
}
