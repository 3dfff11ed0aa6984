package net.torritra.wisdomtree.core.circle_common;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import net.torritra.utils.DensityUtil2;
import net.torritra.utils.ListUtils;
import net.torritra.utils.DateUtils2;
import net.torritra.utils.image2.ImageLoaderUtil;
import net.torritra.utils.image2.ImageOptionsFactory;
import net.torritra.widget.xlistview.PullToRefreshView;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.circle_common.adapter.TaskStatusAdapter;
import net.torritra.wisdomtree.core.circle_common.listener.ItemActionListener;
import net.torritra.wisdomtree.core.circle_common.bean.TaskDetailCommenParams;
import net.torritra.wisdomtree.core.circle_common.bean.TaskStatusInfo;
import net.torritra.wisdomtree.core.circle_common.bean.TaskStatusRequest;
import net.torritra.wisdomtree.core.circle_common.bean.TaskStatusResult;
import net.torritra.wisdomtree.core.circle_common.widget.CircleV7BaseHeadView;
import net.torritra.wisdomtree.core.circle_common.widget.CommenNoContentHeadView;
import net.torritra.wisdomtree.core.circle_common.widget.PileLayout;
import net.torritra.wisdomtree.core.circle_common.widget.TaskStatusHeaderView;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.utils.StatusBarUtil;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;

/**
 * 全国完成率，本班完成率，个人任务进度
 */
public class TaskStatusFrg extends BaseFrg implements AdapterView.OnItemClickListener,
        PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, ItemActionListener {

    private CircleV7BaseHeadView headView;
    /**
     * Lives inside headView, not the fragment layout, so empty and error messages appear below the
     * header inside the list.
     */
    private RelativeLayout noContentLayout;
    private TextView noContentText;
    private TaskStatusAdapter adapter;
    /**
     * Paging cursor. Empty means the first page; after each successful load it holds
     * query_time_milli of the last loaded item.
     */
    private String queryTime;
    private ListView listView;
    private PullToRefreshView refreshView;
    /**
     * 0 shows the class view, 1 personal progress, and 2 or 3 the national view. type 3 sends
     * templateId instead of taskId as the task id.
     */
    private int type;

    private int taskId;
    private String circleId;
    private int childId;
    private int userId;

    private String lastRefreshTime;

    private RelativeLayout titleBar;
    private ImageView backIcon;
    private View titleDivider;
    private TextView titleText;

    private ImageView backdropImage;// 个人任务进度专用
    private TextView timeText;// 个人任务进度专用
    private TextView taskTitleText;// 个人任务进度专用
    private PileLayout avatarLayout;// 个人任务进度专用
    private TextView participateText;// 个人任务进度专用
    private TextView currentCountText;// 个人任务进度专用

    /**
     * Status-bar height, set in bindScrollListener and used by the title-bar switch threshold.
     */
    private int headerOffset;// 个人任务进度专用
    private String taskTitle;
    private int templateId;
    private int standardTaskId;

    @Override
    public int contentView() {
        return R.layout.frg_task_status;
    }

    @Override
    public boolean titleBarVisible() {
        return true;
    }

    /**
     * Only type 1 gets the larger header with background and progress views. Every other type gets
     * a plain no-content header.
     */
    private CircleV7BaseHeadView createHeadView() {
        if (type == 1) {//个人任务进度专用
            headView = new TaskStatusHeaderView(mContext);
        } else {
            headView = new CommenNoContentHeadView(mContext);
        }
        return headView;
    }


    @Override
    public void initView(Bundle savedInstanceState) {

        // If parsing fails, type stays 0, so the class-view header and title are used.
        BundleParamsBean bundleParamsBean = BundleParamsBean.getParamsBean(getArguments());
        if (bundleParamsBean != null) {
            String containerParams = bundleParamsBean.getStrParam("task_page_param");
            if (!TextUtils.isEmpty(containerParams)) {
                try {
                    TaskDetailCommenParams params = new com.google.gson.Gson().fromJson(containerParams, TaskDetailCommenParams.class);
                    taskId = params.task_id;
                    type = params.type;
                    templateId = params.template_id;
                    circleId = params.circle_id;
                    childId = params.child_id;
                    userId = params.user_id;
                    standardTaskId = params.standard_task_id;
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
        listView = (ListView) findViewById(R.id.lv_status);
        // headView must exist before the lookups below, because the no-content views and the
        // type-1 views are inside it.
        headView = createHeadView();
        noContentLayout = (RelativeLayout) headView
                .findViewById(R.id.no_content_show);
        noContentLayout.setVisibility(View.GONE);
        noContentText = (TextView) headView.findViewById(R.id.tv_no_content);

        titleBar = (RelativeLayout) findViewById(R.id.rl_title_bar);
        backIcon = (ImageView) findViewById(R.id.iv_back);
        titleDivider = findViewById(R.id.v_tab);
        titleText = (TextView) findViewById(R.id.tv_title_my);

        if (type == 1) {// 个人任务进度专用
            backdropImage = (ImageView) headView.findViewById(R.id.iv_background);
            taskTitleText = (TextView) headView.findViewById(R.id.tv_task_title);
            timeText = (TextView) headView.findViewById(R.id.tv_task_time);
            avatarLayout = (PileLayout) headView.findViewById(R.id.pl_avatar);
            participateText = (TextView) headView.findViewById(R.id.tv_participate);
            currentCountText = (TextView) headView.findViewById(R.id.tv_current_count);
        }
        adapter = new TaskStatusAdapter(mContext, this);
        if (headView != null) {
            // The header has to be added before setAdapter, because older ListView versions reject
            // addHeaderView after an adapter is set.
            listView.addHeaderView(headView);
        }
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // The first load shows the header spinner and resets the cursor, which also binds the
        // type-1 header from the first page.
        loadData(true, true);
        bindScrollListener();

        // Type 1 hides the shared title bar and uses the layout's own overlay bar (rl_title_bar),
        // which changes style as the list scrolls. Other types hide that overlay bar.
        if (type == 0) {// 本班完成情况
            initTitleBar(getString(R.string.task_class_finish_case), true);
            titleBar.setVisibility(View.GONE);
            SCHelperUtil.getInstance().track_app_browse(mContext, "本班完成情况", "", "", "", "");
        } else if (type == 1) {// 个人任务进度专用
            hideTitleBar();
            titleBar.setVisibility(View.VISIBLE);
            SCHelperUtil.getInstance().track_app_browse(mContext, "个人任务进度", "", "", "", "");
        } else if (type == 2 || type == 3) {// 全国完成情况
            initTitleBar(getString(R.string.task_country_finish_case), true);
            titleBar.setVisibility(View.GONE);
            SCHelperUtil.getInstance().track_app_browse(mContext, "全国完成情况", "", "", "", "");
        }
    }

    private void bindScrollListener() {
        if (type == 1) {// 个人任务进度专用
            titleBar.setOnClickListener(this);
            backIcon.setOnClickListener(this);

            headerOffset = StatusBarUtil.getStatusBarHeight(mContext);
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // Once the header has scrolled out of view, the overlay bar is shown solid
                    // white with a dark icon and the task title.
                    if (firstVisibleItem >= 1) {
                        titleBar.setBackgroundColor(getResources().getColor(R.color.color_ffffff));
                        titleText.setShadowLayer(0.0F, 0.0F, 0.0F, getResources().getColor(R.color.color_333333));
                        backIcon.setImageResource(R.drawable.icon_back_black);
                        titleText.setVisibility(View.VISIBLE);
                        titleText.setText(TextUtils.isEmpty(taskTitle) ? "" : taskTitle);
                        titleDivider.setVisibility(View.VISIBLE);
                    } else {
                        // Position is only checked while the backdrop is really on screen.
                        // Otherwise the bar keeps its current style.
                        if (backdropImage.hasWindowFocus() && backdropImage.getVisibility() == View.VISIBLE && backdropImage.isShown()) {
                            int[] outLocation = new int[2];
                            backdropImage.getLocationOnScreen(outLocation);
                            int y = outLocation[1];
                            // 当前paddingTop的obj为负数,需要把负号去掉，方便计算
                            if (y <= 0 && (Math.abs(y) >= Math.abs(-backdropImage.getHeight()) - headerOffset - DensityUtil2.dip2px(mContext, 15.0F))) {
                                titleBar.setBackgroundColor(getResources().getColor(R.color.color_ffffff));
                                backIcon.setImageResource(R.drawable.icon_back_black);
                                titleText.setVisibility(View.VISIBLE);
                                titleText.setText(TextUtils.isEmpty(taskTitle) ? "" : taskTitle);
                                titleDivider.setVisibility(View.VISIBLE);
                            } else {
                                // Above the threshold the bar stays transparent with a white icon
                                // and no title over the image.
                                titleBar.setBackgroundColor(getResources().getColor(R.color.color_00000000));
                                backIcon.setImageResource(R.drawable.icon_back_white);
                                titleText.setVisibility(View.INVISIBLE);
                                titleDivider.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.iv_back) {// 个人任务进度专用
            getActivity().finish();
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        loadData(false, false);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        loadData(false, true);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions include the header rows, so they are shifted back; a click on the header gives
        // a negative value and is ignored.
        int pos = position - listView.getHeaderViewsCount();
        if (pos >= 0) {
            openItemDetail(pos);
        }
    }

    /**
     * 查看作业的详情
     *
     * @param pos
     */
    private void openItemDetail(int pos) {
        if (adapter != null) {
            // pos must be within the adapter's items. An item with no author leaves user_id and
            // child_id unset in the detail params.
            TaskStatusInfo statusInfo = adapter.getItem(pos);
            BundleParamsBean bundleParamsBean = new BundleParamsBean();
            TaskDetailCommenParams params = new TaskDetailCommenParams();
            params.record_id = statusInfo.record_id;
            params.type = 3;// 任务和作业详情
            params.circle_id = statusInfo.circle_id;
            params.task_id = statusInfo.task_id;
            if (statusInfo.author != null) {
                params.user_id = statusInfo.author.id;
                params.child_id = statusInfo.author.child_id;
            }
            if (type == 1) {// 个人任务进度专用
                // Personal-progress items open as current records; every other type opens them as
                // history records.
                params.isRecordHistory = false;// 非历史打卡记录
            } else {
                params.isRecordHistory = true;
            }
            bundleParamsBean.addParam("task_page_param", params);

            ActivityNavigator.startActivityWithParams(mContext, TaskDetailFrg.class, bundleParamsBean);
        }
    }


    /**
     * showLoading controls the header spinner. reset clears the cursor and replaces the items
     * instead of appending them.
     */
    private void loadData(final boolean showLoading, final boolean reset) {
        if (showLoading && headView != null) {
            headView.showLoading();
        }
        if (reset) {
            queryTime = "";
        }
        TaskStatusRequest params = new TaskStatusRequest();

        params.query_time_milli = queryTime;
        // The page size is fixed at 20. The next cursor comes from the last item, not from a
        // count.
        params.size = 20;
        params.type = type;
        if (type == 3) {
            params.task_id = templateId;
        } else {
            params.task_id = taskId;
        }
        params.circle_id = circleId;
        params.child_id = childId;
        params.user_id = userId;
        params.standard_task_id = standardTaskId;

        RequestManager.getInstance().request(mContext,
                ApiUrls.TASK_STATUS,
                (Object) params,
                TaskStatusResult.class,
                new ResponseCallback<TaskStatusResult>() {
                    @Override
                    public void onSuccess(TaskStatusResult result) throws Exception {
                        // This is stored before refreshList, so the pull header shows the time of
                        // this response.
                        lastRefreshTime = DateUtils2.formatCurrentTime("HH:mm");
                        if (showLoading && headView != null) {
                            headView.hideLoading();
                        }
                        refreshList();
                        // A null result or data leaves the list and empty view as they were, but
                        // the refresh indicators are still stopped.
                        if (result != null && result.data != null) {
                            if (reset) {
                                adapter.setItems(result.data.records);
                                if (type == 1) {// 个人任务进度专用
                                    // The header is bound only on a reset load, so later pages do
                                    // not overwrite it.
                                    bindHeader(result.data);
                                }
                            } else {
                                adapter.addItems(result.data.records);
                            }

                            if (ListUtils.size(adapter.getItems()) > 0) {
                                noContentLayout.setVisibility(View.GONE);
                                TaskStatusInfo statusInfo = adapter.getItem(ListUtils
                                        .size(adapter.getItems()) - 1);
                                if (statusInfo != null) {
                                    // If the last item's time is null, the cursor stays as it was,
                                    // and the next footer load asks for the same page again.
                                    queryTime = statusInfo.query_time_milli;
                                }
                            } else {
                                noContentLayout.setVisibility(View.VISIBLE);
                                // getString needs an attached fragment; a response arriving after
                                // detach only toggles visibility.
                                if (isAdded()) {
                                    noContentText.setText(getString(R.string.content_null));
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(int errorCode, Object errorInfo) {
                        if (showLoading && headView != null) {
                            headView.hideLoading();
                        }
                        refreshList();
                        // Already-loaded items stay visible after an error. The error text is
                        // shown only when the list is empty.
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
     * Only the author's avatar is shown in the pile. Without an author, the count line is built
     * with an empty name.
     */
    private void bindHeader(TaskStatusResult.TaskStatusData data) {// 个人任务进度专用
        taskTitle = data.task_title;
        ImageLoaderUtil.displayImage(backdropImage, data.task_backdrop, ImageOptionsFactory.getInstance().getResourceOptions(R.drawable.task_bg_default_2_1));
        taskTitleText.setMaxWidth(DensityUtil2.getScreenWidth(mContext) - DensityUtil2.dip2px(mContext, 117.0F));
        taskTitleText.setText(TextUtils.isEmpty(data.task_title) ? "" : data.task_title);

        if (data.author != null) {
            avatarLayout.setVisibility(View.VISIBLE);
            ArrayList<String> list = new ArrayList<>();
            list.add(data.author.avatar);
            avatarLayout.setImages(mContext, list, R.layout.item_avatar_30);
            currentCountText.setText(getString(R.string.task_record_finish_count, data.author.user_name, data.total_progress));
        } else {
            avatarLayout.setVisibility(View.GONE);
            currentCountText.setText(getString(R.string.task_record_finish_count, "", data.total_progress));
        }
        participateText.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(data.remaining_time_desc)) {
            timeText.setVisibility(View.VISIBLE);
            timeText.setText(data.remaining_time_desc);
        } else {
            timeText.setVisibility(View.GONE);
        }
    }


    /**
     * Stops both refresh indicators whichever one started the load.
     */
    public void refreshList() {
        refreshView.onFooterRefreshComplete();
        refreshView.onHeaderRefreshComplete(lastRefreshTime);
    }

    @Override
    public void onItemAction(View view, int position, int action) {
        // Only action 1 opens a detail view. Its position has no header offset, unlike
        // onItemClick.
        switch (action) {
            case 1:
                openItemDetail(position);
                break;
            default:
                break;
        }
    }
}
