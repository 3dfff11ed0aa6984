package net.torritra.wisdomtree.core.circle_common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import net.torritra.utils.ClipboardUtils;
import net.torritra.utils.DateUtils2;
import net.torritra.utils.DensityUtil2;
import net.torritra.utils.ListUtils;
import net.torritra.utils.LogUtils2;
import net.torritra.utils.image.ImageUtils;
import net.torritra.utils.image2.AvatarLoader;
import net.torritra.utils.image2.ImageLoaderUtil;
import net.torritra.utils.image2.ImageOptionsFactory;
import net.torritra.widget.InternalGridView;
import net.torritra.widget.InternalListView;
import net.torritra.widget.MTextView;
import net.torritra.widget.statusbar.StatusBarUtils;
import net.torritra.widget.xlistview.PullToRefreshView;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.act.PhotoVideoSelectActivity;
import net.torritra.wisdomtree.core.act.WebViewDetailAct;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.bean.CircleV7Article;
import net.torritra.wisdomtree.core.circle_common.adapter.TaskArticleAdapter;
import net.torritra.wisdomtree.core.circle_common.adapter.TaskGoodsAdapter;
import net.torritra.wisdomtree.core.circle_common.adapter.TimelinePicGridAdapter;
import net.torritra.wisdomtree.core.circle_common.adapter.TimelinePicGridV2Adapter;
import net.torritra.wisdomtree.core.circle_common.listener.ItemActionListener;
import net.torritra.wisdomtree.core.circle_common.bean.CircleV7Operation;
import net.torritra.wisdomtree.core.circle_common.bean.TaskArticleListResult;
import net.torritra.wisdomtree.core.circle_common.bean.TaskDeleteResult;
import net.torritra.wisdomtree.core.circle_common.bean.TaskDetailCommenParams;
import net.torritra.wisdomtree.core.circle_common.bean.TaskDetailRequest;
import net.torritra.wisdomtree.core.circle_common.bean.TaskDetailResult;
import net.torritra.wisdomtree.core.circle_common.bean.TaskGetRequest;
import net.torritra.wisdomtree.core.circle_common.bean.TaskGetResult;
import net.torritra.wisdomtree.core.circle_common.bean.TaskGoodsListResult;
import net.torritra.wisdomtree.core.circle_common.bean.TaskJoinRequest;
import net.torritra.wisdomtree.core.circle_common.bean.TaskJoinResult;
import net.torritra.wisdomtree.core.circle_common.bean.TaskRecordDetailRequest;
import net.torritra.wisdomtree.core.circle_common.bean.TaskRecordDetailResult;
import net.torritra.wisdomtree.core.circle_common.bean.TaskShareRequest;
import net.torritra.wisdomtree.core.circle_common.bean.TaskStatusInfo;
import net.torritra.wisdomtree.core.circle_common.bean.TaskStatusRequest;
import net.torritra.wisdomtree.core.circle_common.bean.TaskStatusResult;
import net.torritra.wisdomtree.core.circle_common.widget.CircleV7BaseHeadView;
import net.torritra.wisdomtree.core.circle_common.widget.PileLayout;
import net.torritra.wisdomtree.core.circle_common.widget.SnakeProgressBar;
import net.torritra.wisdomtree.core.circle_common.widget.TaskDetailHeaderView;
import net.torritra.wisdomtree.core.callback.StateListener;
import net.torritra.wisdomtree.core.dialog.OnlyYesDialog;
import net.torritra.wisdomtree.core.dialog.YesNoDialogV2;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.utils.ShareHelper;
import net.torritra.wisdomtree.core.utils.SpanUtil;
import net.torritra.wisdomtree.core.utils.StatusBarUtil;
import net.torritra.wisdomtree.core.view.AvatarView;
import net.torritra.wisdomtree.core.view.ItemGridLayoutManager;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;

/**
 * 任务详情
 */
public class TaskDetailFrg extends BaseFrg implements AdapterView.OnItemClickListener,
        PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, ItemActionListener {

    private PullToRefreshView pullRefreshView;
    private RelativeLayout titleBar;
    private ImageView backView;
    private ImageView moreView;
    private View tabView;
    private TextView titleText;
    private LinearLayout publishLayout;
    private TextView publishText;
    private ListView listView;

    private TextView noContentText;
    private RelativeLayout noContentLayout;
    private LinearLayout loadingLayout;

    private RelativeLayout taskStateLayout;
    private RelativeLayout bottomLayout;
    private ImageView backgroundImage;
    private TextView taskTitleText;
    private TextView taskTitleWorkText;
    private TextView taskTimeText;
    private PileLayout avatarLayout;
    private TextView participateText;
    private TextView currentCountText;

    private TextView taskStateTitleText;
    private ImageView taskStateMoreImage;
    private MTextView taskStateText;
    private ViewStub picsStub;

    private LinearLayout myProgressLayout;
    private TextView myProgressText;
    private LinearLayout finishedLayout;
    private SnakeProgressBar taskProgressBar;
    private LinearLayout classFinishCaseLayout;
    private LinearLayout classFinishLayout;
    private LinearLayout countryFinishCaseLayout;
    private LinearLayout countryFinishLayout;
    private TextView finishText;
    private ImageView finishImage;

    private TextView finishMemberClassText;
    private RecyclerView classFinishCaseList;
    private TextView seeAllClassText;
    private TextView finishMemberCountryText;
    private RecyclerView countryFinishCaseList;
    private TextView seeAllCountryText;
    private LinearLayout noContentClassLayout;
    private LinearLayout noContentCountryLayout;

    private LinearLayout submitStatusLayout;

    private LinearLayout joinGeneralLayout;
    private LinearLayout joinLayout;
    private TextView joinGeneralText;

    private TextView subCaseText;
    private TextView notSubCaseText;

    private LinearLayout historyTaskLayout;

    private LinearLayout taskAdLayout;
    private LinearLayout taskArticleLayout;
    private RecyclerView taskAdList;
    private RecyclerView taskArticleList;
    private TaskGoodsAdapter adAdapter;
    private TaskArticleAdapter articleAdapter;

    private int maxPhotoCount = 9, statusBarHeight;
    private String refreshTime;

    private CircleV7BaseHeadView headView;

    private TaskDetailResult.TaskDetail taskDetail;
    private TaskRecordDetailResult.TaskRecordDetail recordDetail;
    private TaskDetailResult.TaskRole taskRole;

    private String taskTitle;
    private int taskType;
    private int recordType;
    private String circleId;
    private int taskId;
    private int templateId;
    private int recordId;
    private int childId;
    private int userId;
    private boolean recordHistory;
    private String pageTitle;
    private String pageName;

    private String queryTimeMilli;
    private net.torritra.wisdomtree.core.circle_common.adapter.TaskStatusAdapter statusAdapter;
    private TaskStatusAdapter classFinishAdapter;
    private TaskStatusAdapter countryFinishAdapter;
    private ArrayList<TaskStatusInfo> classRecords;
    private ArrayList<TaskStatusInfo> countryRecords;

    private ItemGridLayoutManager classLayoutManager;
    private ItemGridLayoutManager countryLayoutManager;

    @Override
    public int contentView() {
        return R.layout.frg_task_detail;
    }

    @Override
    public boolean titleBarVisible() {
        return false;
    }

    private CircleV7BaseHeadView createHeadView() {
        headView = new TaskDetailHeaderView(mContext);
        return headView;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        if (StatusBarUtils.isSupported()) {
            StatusBarUtils.initStatusBar(getActivity(), false);
        }
        BundleParamsBean params = BundleParamsBean.getParamsBean(getArguments());
        if (params != null) {
            String paramStr = params.getStrParam("task_page_param");
            if (!TextUtils.isEmpty(paramStr)) {
                try {
                    // The page parameters arrive as one serialized string under "task_page_param".
                    // If parsing throws, the exception is only printed and every field keeps its
                    // default (0, false or null). A zero taskType then makes the page behave as a
                    // template task.
                    TaskDetailCommenParams detailParams = new com.google.gson.Gson().fromJson(paramStr, TaskDetailCommenParams.class);
                    taskId = detailParams.task_id;
                    templateId = detailParams.template_id;
                    taskType = detailParams.type;
                    circleId = detailParams.circle_id;
                    childId = detailParams.child_id;
                    recordId = detailParams.record_id;
                    userId = detailParams.user_id;
                    recordType = detailParams.record_type;
                    recordHistory = detailParams.isRecordHistory;
                    pageName = detailParams.page_name;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Sets the analytics page title from the task type. Types 0 and 1 are template tasks, 2 is
        // homework, and 3 is one person's record, which is split further by recordType. For type 3
        // with any recordType other than 1 or 2, pageTitle stays null, and that null is what gets
        // tracked and passed to the adapters.
        if (taskType == 0 || taskType == 1) {
            pageTitle = "模板任务详情";
        } else if (taskType == 2) {
            pageTitle = "作业详情";
        } else if (taskType == 3) {
            if (recordType == 2) {
                pageTitle = "个人作业详情";
            } else if (recordType == 1) {
                pageTitle = "个人模板任务详情";
            }
        }
        // This must run after pageTitle is set, because the browse event is recorded under that
        // title.
        SCHelperUtil.getInstance().track_app_browse(mContext, pageTitle, "", "", "", "");
        statusBarHeight = StatusBarUtil.getStatusBarHeight(mContext);
        pullRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
        pullRefreshView.setOnHeaderRefreshListener(this);
        titleBar = (RelativeLayout) findViewById(R.id.rl_title_bar);
        backView = (ImageView) findViewById(R.id.iv_back);
        moreView = (ImageView) findViewById(R.id.iv_more);
        tabView = findViewById(R.id.v_tab);
        titleText = (TextView) findViewById(R.id.tv_title);
        listView = (ListView) findViewById(R.id.lv_time);
        publishLayout = (LinearLayout) findViewById(R.id.ll_task_publish);
        publishText = (TextView) findViewById(R.id.tv_task_publish);
        listView.setDividerHeight(0);
        // The header view has to be created and its children looked up before setListeners runs.
        // setListeners dereferences taskStateLayout, myProgressLayout and the other header
        // children directly.
        headView = createHeadView();
        // initHeadViews builds the goods and article adapters with pageTitle, so pageTitle must
        // already be computed above.
        initHeadViews(headView);
        if (headView != null) {
            // The whole detail page is the ListView header. The list rows are only the history
            // records of the same task.
            listView.addHeaderView(headView);
        }
        // Footer paging and the record list are enabled only when viewing a personal record (type
        // 3) opened with the history flag. In every other case statusAdapter is null, and the
        // ListView shows just the header.
        if (taskType == 3 && recordHistory) {
            pullRefreshView.setRefreshFooterState(true);
            pullRefreshView.setOnFooterRefreshListener(this);
            statusAdapter = new net.torritra.wisdomtree.core.circle_common.adapter.TaskStatusAdapter(mContext, this);
            loadStatusList(true);
        } else {
            pullRefreshView.setRefreshFooterState(false);
            statusAdapter = null;
        }
        // Passing a null adapter here is intended in the non-history case. The header added above
        // still renders.
        listView.setAdapter(statusAdapter);
        listView.setOnItemClickListener(this);
        // loadData runs before setListeners. Its network callbacks arrive later, so the header
        // views are already wired by the time results bind.
        loadData(true);
        setListeners();
    }

    // 数据加载
    private void loadData(boolean showProgress) {
        // 获取详情
        if (taskType == 3) {
            // A personal record (type 3) has its own detail endpoint keyed by recordId. All other
            // types load the task detail keyed by task or template id.
            loadRecordDetail(showProgress);
        } else {
            loadTaskDetail(showProgress);
        }
        // loadByType fires the class and country completion requests in parallel with the detail
        // request. Their success handlers also hide the loading view.
        loadByType();
        // Join statistics are only loaded for non-parent clients (client type other than 1) and
        // only for template tasks of type 1.
        if (App.getAppType() != 1) {
            if (taskType == 1) {
                loadJoinInfo();
            }
        }
        // Goods and article recommendations are shown only to client type 1, and never on homework
        // (type 2).
        if (App.getAppType() == 1) {
            if (taskType != 2) {
                loadGoodsList();
                loadArticles();
            }
        }
    }

    private void setListeners() {
        titleBar.setOnClickListener(this);
        backView.setOnClickListener(this);
        moreView.setOnClickListener(this);
        taskStateLayout.setOnClickListener(this);
        myProgressLayout.setOnClickListener(this);
        classFinishLayout.setOnClickListener(this);
        seeAllClassText.setOnClickListener(this);
        countryFinishLayout.setOnClickListener(this);
        seeAllCountryText.setOnClickListener(this);
        notSubCaseText.setOnClickListener(this);
        subCaseText.setOnClickListener(this);
        joinGeneralLayout.setOnClickListener(this);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int arg1, int arg2, int arg3) {
                // arg1 is the first visible item position. Once it is 1 or more, the header has
                // scrolled fully out of view, so the title bar switches to its opaque white style.
                if (arg1 >= 1) {
                    titleBar.setBackgroundColor(getResources().getColor(R.color.color_ffffff));
                    if (StatusBarUtils.isSupported()) {
                        findViewById(R.id.fake_status_bar_new).setBackgroundColor(getResources().getColor(R.color.color_ffffff));
                        StatusBarUtils.setStatusBarDarkMode(getActivity(), true);
                    }

                    titleText.setShadowLayer(0, 0, 0, getResources().getColor(R.color.color_333333));
                    backView.setImageResource(R.drawable.icon_back_black);
                    titleText.setVisibility(View.VISIBLE);
                    titleText.setText(TextUtils.isEmpty(taskTitle) ? "" : taskTitle);
                    moreView.setImageResource(R.drawable.icon_more);
                    tabView.setVisibility(View.VISIBLE);
                } else {
                    // While the header is still the first visible item, the switch point is
                    // computed from the background image's on-screen position. hasWindowFocus and
                    // isShown guard against measuring while the view is detached or hidden.
                    if (backgroundImage.hasWindowFocus()
                            && backgroundImage.getVisibility() == View.VISIBLE
                            && backgroundImage.isShown()) {
                        int location[] = new int[2];
                        backgroundImage.getLocationOnScreen(location);
                        int y = location[1];
                        // The bar turns white once the image's top has moved up by at least its
                        // height minus the status bar and title bar heights. For example, with an
                        // image 600 px high, a 60 px status bar and a 120 px title bar, the switch
                        // happens when y is -420 or lower. In other words, it happens when the
                        // image's bottom edge reaches the bottom of the title bar.
                        if (y <= 0
                                && Math.abs(y) >= Math.abs(backgroundImage.getHeight()) - statusBarHeight - titleBar.getMeasuredHeight()) {
                            titleBar.setBackgroundColor(getResources().getColor(R.color.color_ffffff));
                            if (StatusBarUtils.isSupported()) {
                                findViewById(R.id.fake_status_bar_new).setBackgroundColor(getResources().getColor(R.color.color_ffffff));
                                StatusBarUtils.setStatusBarDarkMode(getActivity(), true);
                            }

                            backView.setImageResource(R.drawable.icon_back_black);
                            titleText.setVisibility(View.VISIBLE);
                            titleText.setText(TextUtils.isEmpty(taskTitle) ? "" : taskTitle);
                            moreView.setImageResource(R.drawable.icon_more);
                            tabView.setVisibility(View.VISIBLE);
                        } else {
                            // Above the threshold the bar stays transparent over the image, with
                            // white icons and a light status bar. The title text is hidden rather
                            // than cleared, so it keeps its layout space.
                            titleBar.setBackgroundColor(getResources().getColor(R.color.color_00000000));
                            if (StatusBarUtils.isSupported()) {
                                findViewById(R.id.fake_status_bar_new).setBackgroundColor(getResources().getColor(R.color.color_00000000));
                                StatusBarUtils.setStatusBarDarkMode(getActivity(), false);
                            }
                            backView.setImageResource(R.drawable.icon_back_white);
                            titleText.setVisibility(View.INVISIBLE);
                            moreView.setImageResource(R.drawable.icon_more_w);
                            tabView.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
    }

    /**
     * Opens another instance of this same page as a personal record (type 3) with history enabled.
     * record_type carries the current taskType, so the new page can tell homework from template
     * records. Author ids are copied only when an author is present; otherwise they stay 0.
     */
    private void openRecordDetail(TaskStatusInfo statusInfo) {
        if (statusInfo != null) {
            BundleParamsBean params = new BundleParamsBean();
            TaskDetailCommenParams commenParams = new TaskDetailCommenParams();
            commenParams.record_id = statusInfo.record_id;
            commenParams.type = 3;
            commenParams.circle_id = statusInfo.circle_id;
            commenParams.task_id = statusInfo.task_id;
            commenParams.record_type = taskType;
            if (statusInfo.author != null) {
                commenParams.user_id = statusInfo.author.id;
                commenParams.child_id = statusInfo.author.child_id;
            }
            commenParams.isRecordHistory = true;
            params.addParam("task_page_param", commenParams);
            ActivityNavigator.startActivityWithParams(mContext, TaskDetailFrg.class, params);
        }
    }

    // 初始化头部视图
    private void initHeadViews(CircleV7BaseHeadView parent) {
        // Every view used by the detail page lives inside the header view, so these lookups go
        // through parent and not the fragment root.
        noContentLayout = (RelativeLayout) parent.findViewById(R.id.no_content_show); // 无内容布局
        noContentText = (TextView) parent.findViewById(R.id.tv_no_content);
        loadingLayout = (LinearLayout) parent.findViewById(R.id.ll_base_loading);
        taskStateLayout = (RelativeLayout) parent.findViewById(R.id.rl_task_state);
        bottomLayout = (RelativeLayout) parent.findViewById(R.id.rl_bottom);
        backgroundImage = (ImageView) parent.findViewById(R.id.iv_background);
        taskTitleText = (TextView) parent.findViewById(R.id.tv_task_title);
        taskTitleWorkText = (TextView) parent.findViewById(R.id.tv_task_title_work);
        taskTimeText = (TextView) parent.findViewById(R.id.tv_task_time);
        avatarLayout = (PileLayout) parent.findViewById(R.id.pl_avatar);
        participateText = (TextView) parent.findViewById(R.id.tv_participate);
        currentCountText = (TextView) parent.findViewById(R.id.tv_current_count);

        taskStateTitleText = (TextView) parent.findViewById(R.id.tv_task_state_title);
        taskStateMoreImage = (ImageView) parent.findViewById(R.id.iv_task_state_more);
        taskStateText = (MTextView) parent.findViewById(R.id.tv_task_state);
        picsStub = (ViewStub) parent.findViewById(R.id.vs_pics);
        // The stub must be inflated before showPics looks up R.id.gv_image. Later visibility
        // changes on picsStub act on the inflated layout.
        picsStub.inflate();

        myProgressText = (TextView) parent.findViewById(R.id.tv_task_my_progress);
        finishedLayout = (LinearLayout) parent.findViewById(R.id.ll_task_finished);
        taskProgressBar = (SnakeProgressBar) parent.findViewById(R.id.spb_task);
        classFinishCaseLayout = (LinearLayout) parent.findViewById(R.id.ll_class_finish_case);
        classFinishLayout = (LinearLayout) parent.findViewById(R.id.ll_class_finish);
        finishText = (TextView) parent.findViewById(R.id.tv_task_finish);
        finishImage = (ImageView) parent.findViewById(R.id.iv_task_finish);
        myProgressLayout = (LinearLayout) parent.findViewById(R.id.ll_task_my_progress);
        finishMemberClassText = (TextView) parent.findViewById(R.id.tv_finish_member_class);
        classFinishCaseList = (RecyclerView) parent.findViewById(R.id.lv_class_finish_case);
        seeAllClassText = (TextView) parent.findViewById(R.id.tv_see_all_class);
        countryFinishCaseLayout = (LinearLayout) parent.findViewById(R.id.ll_country_finish_case);
        countryFinishLayout = (LinearLayout) parent.findViewById(R.id.ll_country_finish);
        noContentClassLayout = (LinearLayout) parent.findViewById(R.id.ll_no_content_class);
        noContentCountryLayout = (LinearLayout) parent.findViewById(R.id.ll_no_content_country);
        finishMemberCountryText = (TextView) parent.findViewById(R.id.tv_finish_member_country);
        countryFinishCaseList = (RecyclerView) parent.findViewById(R.id.lv_country_finish_case);
        seeAllCountryText = (TextView) parent.findViewById(R.id.tv_see_all_country);

        submitStatusLayout = (LinearLayout) parent.findViewById(R.id.ll_submit_status);
        joinGeneralLayout = (LinearLayout) parent.findViewById(R.id.ll_join_general_situation);
        joinLayout = (LinearLayout) parent.findViewById(R.id.ll_join);
        joinGeneralText = (TextView) parent.findViewById(R.id.tv_join_general_situation);
        subCaseText = (TextView) parent.findViewById(R.id.tv_sub_case);
        notSubCaseText = (TextView) parent.findViewById(R.id.tv_not_sub_case);
        // The line spacing is fixed once here. bindRecordDetail and bindTaskDetail only change max
        // lines and text.
        taskStateText.setLineSpacingDP(6);

        historyTaskLayout = (LinearLayout) parent.findViewById(R.id.ll_history_task);

        taskAdLayout = (LinearLayout) parent.findViewById(R.id.ll_task_ad);
        taskArticleLayout = (LinearLayout) parent.findViewById(R.id.ll_task_article);

        taskAdList = (RecyclerView) parent.findViewById(R.id.rv_task_ad);
        taskArticleList = (RecyclerView) parent.findViewById(R.id.rv_task_article);

        // adAdapter and articleAdapter receive pageTitle at construction. Because of this,
        // initHeadViews must run after the page title is computed in initView.
        adAdapter = new TaskGoodsAdapter(mContext, pageTitle);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        taskAdList.setLayoutManager(layoutManager);
        taskAdList.setAdapter(adAdapter);

        articleAdapter = new TaskArticleAdapter(mContext, pageTitle);
        taskArticleList.setLayoutManager(new LinearLayoutManager(mContext));
        taskArticleList.setAdapter(articleAdapter);

        // The completion lists use a one-column grid manager and fixed size. They only ever show
        // the three records requested by loadClassFinish and loadCountryFinish.
        classLayoutManager = new ItemGridLayoutManager(mContext, 1);
        classFinishCaseList.setLayoutManager(classLayoutManager);
        classFinishCaseList.setHasFixedSize(true);
        countryLayoutManager = new ItemGridLayoutManager(mContext, 1);
        countryFinishCaseList.setLayoutManager(countryLayoutManager);
        countryFinishCaseList.setHasFixedSize(true);

        // Type 1 from a completion row opens that record's detail. getItem is reached through the
        // field, so the adapter must be assigned before any click can arrive.
        classFinishAdapter = new TaskStatusAdapter(new ItemActionListener() {
            @Override
            public void onItemAction(View view, int position, int type) {
                switch (type) {
                    case 1:
                        if (classFinishAdapter != null) {
                            TaskStatusInfo statusInfo = classFinishAdapter.getItem(position);
                            openRecordDetail(statusInfo);
                        }
                        break;
                }
            }
        });
        classFinishCaseList.setAdapter(classFinishAdapter);
        // Nested scrolling is turned off so these inner lists do not take scroll gestures from the
        // outer ListView that holds the header.
        classFinishCaseList.setNestedScrollingEnabled(false);
        countryFinishAdapter = new TaskStatusAdapter(new ItemActionListener() {
            @Override
            public void onItemAction(View view, int position, int type) {
                switch (type) {
                    case 1:
                        if (countryFinishAdapter != null) {
                            TaskStatusInfo statusInfo = countryFinishAdapter.getItem(position);
                            openRecordDetail(statusInfo);
                        }
                        break;
                }
            }
        });

        countryFinishCaseList.setAdapter(countryFinishAdapter);
        countryFinishCaseList.setNestedScrollingEnabled(false);

        // With a translucent status bar the header draws under it. The background grows by the
        // status bar height and the head content is pushed down by the same amount, which keeps
        // the visible image height unchanged.
        if (StatusBarUtils.isSupported()) {
            ViewGroup.LayoutParams params = backgroundImage.getLayoutParams();
            params.height += statusBarHeight;
            backgroundImage.setLayoutParams(params);
            View headLayout = parent.findViewById(R.id.rl_head);
            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) headLayout.getLayoutParams();
            marginParams.topMargin = statusBarHeight;
            headLayout.setLayoutParams(marginParams);
        }
    }

    // 图片展示
    private void showPics(CircleV7BaseHeadView parent, final ArrayList<CircleV7Article.Pic> pics) {
        // picList is a fresh list owned by this call. The click listener below captures it, so
        // later calls do not change what an earlier listener opens.
        final ArrayList<CircleV7Article.Pic> picList = new ArrayList<>();
        picList.clear();
        // A personal record shows all its pictures. Task detail views show only the first one, and
        // nothing if pics is empty.
        if (taskType == 3) {
            // For taskType 3 pics must not be null. bindRecordDetail calls this only when the list
            // size is greater than 0.
            picList.addAll(pics);
        } else {
            if (ListUtils.size(pics) > 0) {
                picList.add(pics.get(0));
            }
        }
        InternalListView gridView = (InternalListView) parent.findViewById(R.id.gv_image);
        // The adapter is created once and reused on refresh. requestLayout is needed because the
        // internal list measures its full height from its content.
        if (gridView.getAdapter() == null) {
            gridView.setAdapter(new TimelinePicGridV2Adapter(mContext, picList, 1));
        } else {
            ((TimelinePicGridV2Adapter) gridView.getAdapter()).setPics(picList);
            ((TimelinePicGridV2Adapter) gridView.getAdapter()).notifyDataSetChanged();
            gridView.requestLayout();
        }
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 任务详情点击图片
                Intent intent = new Intent(mContext, CircleV7PhotoBrowserAct.class);
                intent.putExtra("pic_list", picList);
                intent.putExtra("position", position);
                intent.putExtra("show_action", true);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            getActivity().finish();
        } else if (id == R.id.iv_more) {
            // 点击菜单按钮
            new CircleV7OperationDialog(mContext, 2,
                    taskType, taskRole, new CircleV7OperationDialog.OnOperationClickListener() {
                @Override
                public void onOperationClick(View view,
                                             ArrayList<CircleV7Operation> operations,
                                             int position, int cardType) {
                    // position indexes the operations list passed by the dialog. operate_type 6
                    // deletes the task, 7 deletes the personal record and 8 shares.
                    if (operations != null && ListUtils.size(operations) > 0) {
                        CircleV7Operation local = operations.get(position);
                        if (local != null) {
                            switch (local.operate_type) {
                                case 6: {
                                    if (taskType == 2) {
                                        SCHelperUtil.getInstance().track_click(mContext,
                                                SCHelperUtil.EventType.element_click.toString(),
                                                "删除", "作业详情");
                                    } else if (taskType == 1 || taskType == 0) {
                                        SCHelperUtil.getInstance().track_click(mContext,
                                                SCHelperUtil.EventType.element_click.toString(),
                                                "删除", "模板任务详情");
                                    }
                                    // YesNoDialogV2 reports the confirm action through onShow, so
                                    // the delete request starts only when the user confirms.
                                    // onHide is the cancel path and does nothing.
                                    YesNoDialogV2.newInstance(null, getString(R.string.task_delete_tips), 17,
                                            new StateListener() {
                                                @Override
                                                public void onShow() {
                                                    deleteTask();
                                                }

                                                @Override
                                                public void onHide() {

                                                }
                                            }).showDialog(getActivity().getSupportFragmentManager(), "delete_task");

                                }
                                break;
                                case 7: {
                                    if (recordType == 2) {
                                        SCHelperUtil.getInstance().track_click(mContext,
                                                SCHelperUtil.EventType.element_click.toString(),
                                                "删除", "个人作业详情");
                                    } else if (recordType == 1) {
                                        SCHelperUtil.getInstance().track_click(mContext,
                                                SCHelperUtil.EventType.element_click.toString(),
                                                "删除", "个人模板任务详情");
                                    }
                                    YesNoDialogV2.newInstance(null, getString(R.string.task_record_delete_tips), 17,
                                            new StateListener() {
                                                @Override
                                                public void onShow() {
                                                    deleteRecord();
                                                }

                                                @Override
                                                public void onHide() {

                                                }
                                            }).showDialog(getActivity().getSupportFragmentManager(), "delete_record");

                                }
                                break;
                                case 8: {
                                    if (taskType == 2) {
                                        SCHelperUtil.getInstance().track_click(mContext,
                                                SCHelperUtil.EventType.element_click.toString(),
                                                "分享", "作业详情");
                                    } else if (taskType == 1 || taskType == 0) {
                                        SCHelperUtil.getInstance().track_click(mContext,
                                                SCHelperUtil.EventType.element_click.toString(),
                                                "分享", "模板任务详情");
                                    } else if (taskType == 3) {
                                        if (recordType == 2) {
                                            SCHelperUtil.getInstance().track_click(mContext,
                                                    SCHelperUtil.EventType.element_click.toString(),
                                                    "分享", "个人作业详情");
                                        } else if (recordType == 1) {
                                            SCHelperUtil.getInstance().track_click(mContext,
                                                    SCHelperUtil.EventType.element_click.toString(),
                                                    "分享", "个人模板任务详情");
                                        }
                                    }
                                    // Sharing always sends circleId and recordId. For a task
                                    // detail, recordId is the value copied from
                                    // taskDetail.record_id in bindDetail.
                                    TaskShareRequest request = new TaskShareRequest();
                                    request.circle_id = circleId;
                                    request.record_id = recordId;
                                    ShareHelper helper = new ShareHelper(mContext);
                                    helper.shareTask(request);
                                }
                                break;
                            }
                        }
                    }
                }
            }).show(((FragmentActivity) mContext).getFragmentManager(),
                    "show_task_operations");
        } else if (id == R.id.rl_task_state) {
            // Only task and homework details open the description web page. A personal record
            // (type 3) ignores taps on this area.
            if (taskType != 3) { // 模板任务点击进入详情
                if (taskType == 2) {
                    SCHelperUtil.getInstance().track_click(mContext,
                            SCHelperUtil.EventType.element_click.toString(),
                            "作业内容", "作业详情");
                } else if (taskType == 1 || taskType == 0) {
                    SCHelperUtil.getInstance().track_click(mContext,
                            SCHelperUtil.EventType.element_click.toString(),
                            "任务介绍", "模板任务详情");
                }
                // The click is tracked before this check, so a tap is counted even when no
                // description URL exists and nothing opens.
                if (taskDetail == null
                        || TextUtils.isEmpty(taskDetail.desc_url)) {
                    return;
                }
                if (taskType == 2) {
                    SCHelperUtil.getInstance().track_app_browse(mContext, "作业内容", "", "", "", "");
                } else if (taskType == 1) {
                    SCHelperUtil.getInstance().track_app_browse(mContext, "任务介绍", "", "", "", "");
                } else if (taskType == 0) {
                    SCHelperUtil.getInstance().track_app_browse(mContext, "模板任务介绍", "", "", "", "");
                }
                BundleParamsBean params = new BundleParamsBean();
                params.addParam("web_url", taskDetail.desc_url);
                params.addParam("web_title", "");
                ActivityNavigator.startActivityWithParams(mContext, WebViewDetailAct.class, params);
            }
        } else if (id == R.id.ll_task_my_progress) {
            // 查看我的任务进度
            SCHelperUtil.getInstance().track_click(mContext,
                    SCHelperUtil.EventType.element_click.toString(),
                    "我的任务进度", "模板任务详情");
            if (taskDetail != null) {
                // A single-run task that is already done opens the user's own record. Any other
                // state opens the status list for the task as type 1.
                if (taskDetail.task_complete == 1
                        && taskDetail.task_complete == taskDetail.task_done) {
                    BundleParamsBean params = new BundleParamsBean();
                    TaskDetailCommenParams commenParams = new TaskDetailCommenParams();
                    // recordId here comes from the last bound task detail and is 0 until a detail
                    // has loaded.
                    commenParams.record_id = recordId;
                    commenParams.type = 3;
                    commenParams.record_type = taskType;
                    params.addParam("task_page_param", commenParams);
                    ActivityNavigator.startActivityWithParams(mContext, TaskDetailFrg.class, params);
                } else {
                    BundleParamsBean params = new BundleParamsBean();
                    TaskDetailCommenParams commenParams = new TaskDetailCommenParams();
                    commenParams.task_id = taskId;
                    commenParams.type = 1;
                    commenParams.circle_id = circleId;
                    commenParams.child_id = childId;
                    commenParams.user_id = userId;
                    params.addParam("task_page_param", commenParams);
                    ActivityNavigator.startActivityWithParams(mContext, TaskStatusFrg.class, params);
                }
            }
        } else if (id == R.id.ll_class_finish || id == R.id.tv_see_all_class) {
            // App.getUserInfo() is required because a template task (type 0) builds the class circle
            // id from the user's class_id.
            if (App.getUserInfo() != null) {
                if (taskType == 2) {
                    SCHelperUtil.getInstance().track_click(mContext,
                            SCHelperUtil.EventType.element_click.toString(),
                            "本班完成情况", "作业详情");
                } else if (taskType == 1 || taskType == 0) {
                    SCHelperUtil.getInstance().track_click(mContext,
                            SCHelperUtil.EventType.element_click.toString(),
                            "本班完成情况", "模板任务详情");
                }
                BundleParamsBean params = new BundleParamsBean();
                TaskDetailCommenParams commenParams = new TaskDetailCommenParams();
                commenParams.task_id = taskId;
                commenParams.template_id = templateId;
                // A template task has no class circle of its own, so the class scope is built as
                // "CLASS_" plus the user's class id. loadClassFinish uses the same rule.
                if (taskType == 0) {
                    commenParams.circle_id = "CLASS_" + App.getUserInfo().class_id;
                } else {
                    commenParams.circle_id = circleId;
                }
                // type 0 asks the status page for the class scope. The country branch below uses
                // 2, or 3 for templates, which matches loadCountryFinish.
                commenParams.type = 0;
                commenParams.child_id = childId;
                commenParams.user_id = userId;
                commenParams.standard_task_id = templateId;
                params.addParam("task_page_param", commenParams);
                ActivityNavigator.startActivityWithParams(mContext, TaskStatusFrg.class, params);
            }
        } else if (id == R.id.ll_country_finish || id == R.id.tv_see_all_country) {
            if (taskType == 2) {
                SCHelperUtil.getInstance().track_click(mContext,
                        SCHelperUtil.EventType.element_click.toString(),
                        "全国完成情况", "作业详情");
            } else if (taskType == 1 || taskType == 0) {
                SCHelperUtil.getInstance().track_click(mContext,
                        SCHelperUtil.EventType.element_click.toString(),
                        "全国完成情况", "模板任务详情");
            }
            BundleParamsBean params = new BundleParamsBean();
            TaskDetailCommenParams commenParams = new TaskDetailCommenParams();
            commenParams.task_id = taskId;
            // The country scope of a template (type 0) is queried as type 3, and all other tasks
            // as type 2. This must stay in step with loadCountryFinish.
            if (taskType == 0) {
                commenParams.type = 3;
            } else {
                commenParams.type = 2;
            }

            commenParams.template_id = templateId;
            commenParams.circle_id = circleId;
            commenParams.child_id = childId;
            commenParams.user_id = userId;
            commenParams.standard_task_id = templateId;
            params.addParam("task_page_param", commenParams);
            ActivityNavigator.startActivityWithParams(mContext, TaskStatusFrg.class, params);
        } else if (id == R.id.ll_task_publish) {
            // 点击发布任务按钮
            publishTask();
        } else if (id == R.id.tv_sub_case) {
            if (taskType == 2) {
                SCHelperUtil.getInstance().track_click(mContext,
                        SCHelperUtil.EventType.element_click.toString(),
                        "已提交", "作业详情");
            } else if (taskType == 1 || taskType == 0) {
                SCHelperUtil.getInstance().track_click(mContext,
                        SCHelperUtil.EventType.element_click.toString(),
                        "已提交", "模板任务详情");
            }
            BundleParamsBean params = new BundleParamsBean();
            TaskDetailCommenParams commenParams = new TaskDetailCommenParams();
            commenParams.task_id = taskId;
            commenParams.circle_id = circleId;
            // tabType 0 opens the submitted tab. The not-submitted branch below passes 1.
            commenParams.tabType = 0;
            commenParams.type = taskType;
            params.addParam("task_page_param", commenParams);
            ActivityNavigator.startActivityWithParams(mContext, TaskStatisticsFrg.class, params);
        } else if (id == R.id.tv_not_sub_case) {
            if (taskType == 2) {
                SCHelperUtil.getInstance().track_click(mContext,
                        SCHelperUtil.EventType.element_click.toString(),
                        "未提交", "作业详情");
            } else if (taskType == 1 || taskType == 0) {
                SCHelperUtil.getInstance().track_click(mContext,
                        SCHelperUtil.EventType.element_click.toString(),
                        "未提交", "模板任务详情");
            }
            BundleParamsBean params = new BundleParamsBean();
            TaskDetailCommenParams commenParams = new TaskDetailCommenParams();
            commenParams.task_id = taskId;
            commenParams.circle_id = circleId;
            commenParams.type = taskType;
            commenParams.tabType = 1;
            params.addParam("task_page_param", commenParams);
            ActivityNavigator.startActivityWithParams(mContext, TaskStatisticsFrg.class, params);
        } else if (id == R.id.ll_join_general_situation){
            // 查看任务统计
            SCHelperUtil.getInstance().track_click(mContext,
                    SCHelperUtil.EventType.element_click.toString(),
                    "查看任务统计", "任务详情页");
            BundleParamsBean params = new BundleParamsBean();
            TaskDetailCommenParams commenParams = new TaskDetailCommenParams();
            commenParams.task_id = taskId;
            commenParams.circle_id = circleId;
            commenParams.tabType = 0;
            commenParams.type = taskType;
            // statistics_type 1 sets the join overview apart from the submitted and not-submitted
            // entries, which leave it unset.
            commenParams.statistics_type = 1;
            params.addParam("task_page_param", commenParams);
            ActivityNavigator.startActivityWithParams(mContext, TaskStatisticsFrg.class, params);
        } else {
            super.onClick(v);
        }
    }

    /**
     * Does nothing until taskDetail has loaded. The bottom button's listener is only attached in
     * updateBottomButton, which needs taskDetail as well.
     */
    private void publishTask() {
        if (taskDetail != null) {
            if (App.getAppType() == 1) {
                // A parent who has already received the task picks photos or video next. The
                // result returns with request code 192 and is handled in onActivityResult.
                if (taskDetail.got) { // 已领取任务

                    if (taskType == 2) {
                        SCHelperUtil.getInstance().track_click(mContext,
                                SCHelperUtil.EventType.element_click.toString(),
                                "去完成作业", "作业详情");
                    } else if (taskType == 1) {
                        SCHelperUtil.getInstance().track_click(mContext,
                                SCHelperUtil.EventType.element_click.toString(),
                                "去完成模板任务", "模板任务详情");
                    }
                    Intent intent = new Intent(mContext, PhotoVideoSelectActivity.class);
                    intent.putExtra("num", maxPhotoCount);
                    // The numbers passed as "from" and as the request code identify this flow to
                    // the picker and back in onActivityResult. Both must stay in step with those
                    // receivers.
                    intent.putExtra("from", 189);
                    intent.putExtra("open_type", taskType);
                    startActivityForResult(intent, 192);
                } else {
                    // 领取任务
                    SCHelperUtil.getInstance().track_click(mContext,
                            SCHelperUtil.EventType.element_click.toString(),
                            "领取任务", "模板任务详情");
                    // The receive click is tracked twice: once under the fixed page name and once
                    // under the pageName passed in by the caller.
                    SCHelperUtil.getInstance().track_click(mContext,
                            SCHelperUtil.EventType.element_click.toString(),
                            "领取任务", pageName);
                    receiveTask();
                }
            } else if (App.getAppType() == 2) {
                // A teacher (client type 2) can publish only a task that is not already underway.
                // Request code 100 finishes this page with RESULT_OK when publishing succeeds.
                if (!taskDetail.underway) {
                    // 发布此任务
                    SCHelperUtil.getInstance().track_click(mContext,
                            SCHelperUtil.EventType.element_click.toString(),
                            "发布此任务", "任务详情页");
                    BundleParamsBean params = new BundleParamsBean();
                    params.addParam("task_type", 1);
                    params.addParam("task_detail", taskDetail);
                    params.addParam("task_standard_id", taskDetail.standard_task_id);
                    params.addParam("desc_type", true);
                    ActivityNavigator.startActivityForResultWithParams(mContext,
                            PublishTaskFrg.class, params,
                            100);
                }
            }

        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // A pull refresh reloads without the full loading view. For history records it also
        // restarts paging from the first page.
        loadData(false);
        if (taskType == 3 && recordHistory) {
            loadStatusList(true);
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Footer paging only applies to the history list. For other types the footer is disabled
        // in initView, so this branch is not reached.
        if (taskType == 3 && recordHistory) {
            loadStatusList(false);
        }
    }

    /**
     * Homework (type 2) shows only class completion. Template tasks (types 0 and 1) show class and
     * country. A personal record (type 3) shows neither.
     */
    private void loadByType() {
        if (taskType == 1) {
            loadClassFinish();
            loadCountryFinish();
        } else if (taskType == 2) {
            loadClassFinish();
        } else if (taskType == 0) {
            loadClassFinish();
            loadCountryFinish();
        }
    }

    private void loadGoodsList() {
        TaskDetailRequest request = new TaskDetailRequest();
        // A template task (type 0) is addressed by its template id, and every other type by its
        // task id. The detail, goods and article requests all follow this rule.
        if (taskType == 0) {
            request.task_id = templateId;
        } else {
            request.task_id = taskId;
        }
        request.type = taskType;
        RequestManager.getInstance().request(mContext, ApiUrls.TASK_GOODS_LIST, request, TaskGoodsListResult.class,
                new ResponseCallback<TaskGoodsListResult>() {
            @Override
            public void onSuccess(TaskGoodsListResult result) {
                if (result != null
                        && result.data != null
                        && ListUtils.size(result.data.goodsList) > 0) {
                    taskAdLayout.setVisibility(View.VISIBLE);
                    adAdapter.setData(result.data.goodsList);
                } else {
                    taskAdLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(int code, Object error) {
                taskAdLayout.setVisibility(View.GONE);
            }
        });
    }

    private void loadArticles() {
        TaskDetailRequest request = new TaskDetailRequest();
        if (taskType == 0) {
            request.task_id = templateId;
        } else {
            request.task_id = taskId;
        }
        request.type = taskType;
        RequestManager.getInstance().request(mContext, ApiUrls.TASK_ARTICLE_LIST, request, TaskArticleListResult.class,
                new ResponseCallback<TaskArticleListResult>() {
            @Override
            public void onSuccess(TaskArticleListResult result) {
                if (result != null
                        && result.data != null
                        && ListUtils.size(result.data.articleList) > 0) {
                    taskArticleLayout.setVisibility(View.VISIBLE);
                    articleAdapter.setData(result.data.articleList);
                } else {
                    taskArticleLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(int code, Object error) {
                taskArticleLayout.setVisibility(View.GONE);
            }
        });
    }

    private void loadJoinInfo() {
        // This loading frame is separate from the header's showLoading view. It is dismissed in
        // both callbacks.
        showLoadingFrame(LOADING_FRAME_LOADING); // 显示loading
        TaskJoinRequest request = new TaskJoinRequest();
        request.task_id = taskId;
        request.circle_id = circleId;
        RequestManager.getInstance().request(mContext, ApiUrls.TASK_JOIN_INFO, request, TaskJoinResult.class,
                new ResponseCallback<TaskJoinResult>() {
            @Override
            public void onSuccess(TaskJoinResult result) {
                dismissLoadingFrame();
                if (result != null
                        && result.data != null) {
                    joinGeneralLayout.setVisibility(View.VISIBLE);
                    joinGeneralText.setText(result.data.join_general_situation);
                    if (ListUtils.size(result.data.avatars) > 0) {
                        // Old avatars are cleared only when new ones arrive. An empty avatar list
                        // leaves the previous row in place.
                        joinLayout.removeAllViews();
                        for (String url : result.data.avatars) {
                            ImageView view = new ImageView(mContext);
                            // Each avatar is a fixed 25 dp square. For example, at density 2.0
                            // that is 50 × 50 px.
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil2.dip2px(mContext, 25f),
                                    DensityUtil2.dip2px(mContext, 25f));
                            view.setLayoutParams(params);
                            AvatarLoader.displayAvatar(url, view, R.drawable.icon_default_parent);
                            joinLayout.addView(view);
                        }
                    }
                } else {
                    joinGeneralLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(int code, Object error) {
                dismissLoadingFrame();
                joinGeneralLayout.setVisibility(View.GONE);
            }
        });
    }

    private void deleteTask() {
        showLoadingFrame(LOADING_FRAME_POST); // 显示loading
        TaskRecordDetailRequest request = new TaskRecordDetailRequest();
        request.task_id = taskId;
        RequestManager.getInstance().request(mContext, ApiUrls.TASK_DELETE, request, TaskDeleteResult.class,
                new ResponseCallback<TaskDeleteResult>() {
            @Override
            public void onSuccess(TaskDeleteResult result) throws Exception {
                dismissLoadingFrame();
                // The page finishes only when the server reports result true. With result code 10
                // the caller can drop the deleted task. Any other response just hides the loading
                // frame.
                if (result != null && result.data != null
                        && result.data.result) {
                    Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
                    getActivity().setResult(10);
                    getActivity().finish();
                }
            }

            @Override
            public void onError(int code, Object error) {
                dismissLoadingFrame();
            }
        });
    }

    private void deleteRecord() {
        showLoadingFrame(LOADING_FRAME_POST); // 显示loading
        TaskRecordDetailRequest request = new TaskRecordDetailRequest();
        request.record_id = recordId;
        RequestManager.getInstance().request(mContext, ApiUrls.TASK_RECORD_DELETE, request, TaskDeleteResult.class,
                new ResponseCallback<TaskDeleteResult>() {
            @Override
            public void onSuccess(TaskDeleteResult result) throws Exception {
                dismissLoadingFrame();
                // As with task deletion, the page closes only when the server reports result
                // true. The "task_del" broadcast lets other screens remove the record before this
                // page closes.
                if (result != null && result.data != null
                        && result.data.result) {
                    Intent record = new Intent();
                    record.setAction("task_del");
                    getActivity().sendBroadcast(record);
                    Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
                    getActivity().finish();
                }
            }

            @Override
            public void onError(int code, Object error) {
                dismissLoadingFrame();
            }
        });
    }

    /**
     * 获取任务详情数据
     */
    private void loadTaskDetail(final boolean showProgress) {
        // The full loading view is shown only on the first load. Pull refresh relies on the
        // refresh header instead.
        if (showProgress) {
            if (noContentLayout != null && noContentLayout.getVisibility() == View.VISIBLE) {
                noContentLayout.setVisibility(View.GONE);
            }
            showLoading(); // 显示loading
        }

        TaskDetailRequest request = new TaskDetailRequest();
        if (taskType == 0) {
            request.task_id = templateId;
        } else {
            request.task_id = taskId;
        }
        request.type = taskType;
        request.child_id = childId;
        request.user_id = userId;
        RequestManager.getInstance().request(mContext, ApiUrls.TASK_DETAIL, request, TaskDetailResult.class,
                new ResponseCallback<TaskDetailResult>() {
            @Override
            public void onSuccess(TaskDetailResult result) throws Exception {
                // finishRefresh runs first so the pull header is reset on every outcome, including
                // an empty body.
                finishRefresh();
                if (showProgress) {
                    hideLoading();
                }
                if (result != null && result.data != null
                        && result.data.task_detail != null) {
                    bindDetail(result.data.task_detail);
                } else {
                    // The empty state is shown only if it is not already visible. isAdded guards
                    // getString, because the callback can arrive after the fragment is detached.
                    if (noContentLayout != null && noContentLayout.getVisibility() == View.GONE) {
                        noContentLayout.setVisibility(View.VISIBLE);
                        if (isAdded()) {
                            noContentText.setText(getString(R.string.content_null));
                        }
                    }
                }
            }

            @Override
            public void onError(int errorCode, Object error) {
                finishRefresh();
                if (showProgress) {
                    hideLoading();
                }

                // Error code 103 means the task no longer exists. The message comes from the error
                // object when it is a String, otherwise it is empty. Either dialog button closes
                // the page, and the dialog cannot be cancelled, so the user must leave.
                if (errorCode == 103) {
                    String tip = (error instanceof String) ? (String) error : "";
                    // 显示模板任务已删除
                    OnlyYesDialog dialog = OnlyYesDialog.newInstanceWithGravity("", tip, 17,
                            "确定", new StateListener() {
                                @Override
                                public void onShow() {
                                    getActivity().finish();
                                }

                                @Override
                                public void onHide() {
                                    getActivity().finish();
                                }
                            });
                    dialog.setDialogCancelable(false);
                    dialog.showDialog(getFragmentManager(), "task_deleted_tip");
                    // noContentLayout is used here without the null check the other branches have.
                    // It is always set by initHeadViews before any request starts.
                    noContentLayout.setVisibility(View.VISIBLE);
                    noContentText.setText(tip);
                } else {
                    // On other errors, content that has already loaded stays visible. The empty
                    // state appears only when no detail has ever been bound.
                    if (noContentLayout != null) {
                        if (taskDetail == null) {
                            noContentLayout.setVisibility(View.VISIBLE);
                            if (isAdded()) {
                                noContentText.setText(getString(R.string.circle_content_null));
                            }
                        } else {
                            noContentLayout.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }, false);
    }

    /**
     * 获取任务记录详情数据
     */
    private void loadRecordDetail(final boolean showProgress) {
        if (showProgress) {
            if (noContentLayout != null && noContentLayout.getVisibility() == View.VISIBLE) {
                noContentLayout.setVisibility(View.GONE);
            }
            showLoading(); // 显示loading
        }
        TaskRecordDetailRequest request = new TaskRecordDetailRequest();
        request.record_id = recordId;
        RequestManager.getInstance().request(mContext, ApiUrls.TASK_RECORD_DETAIL, request, TaskRecordDetailResult.class,
                new ResponseCallback<TaskRecordDetailResult>() {
            @Override
            public void onSuccess(TaskRecordDetailResult result) throws Exception {
                finishRefresh();
                if (showProgress) {
                    hideLoading();
                }
                if (result != null && result.data != null) {
                    bindDetail(result.data);
                } else {
                    if (noContentLayout != null && noContentLayout.getVisibility() == View.GONE) {
                        noContentLayout.setVisibility(View.VISIBLE);
                        if (isAdded()) {
                            noContentText.setText(getString(R.string.content_null));
                        }
                    }
                }
            }

            @Override
            public void onError(int errorCode, Object error) {
                finishRefresh();
                if (showProgress) {
                    hideLoading();
                }
                // Same deleted-item handling as loadTaskDetail, with its own dialog tag.
                if (errorCode == 103) {
                    String tip = (error instanceof String) ? (String) error : "";
                    // 显示模板任务已删除
                    OnlyYesDialog dialog = OnlyYesDialog.newInstanceWithGravity("", tip, 17,
                            "确定", new StateListener() {
                                @Override
                                public void onShow() {
                                    getActivity().finish();
                                }

                                @Override
                                public void onHide() {
                                    getActivity().finish();
                                }
                            });
                    dialog.setDialogCancelable(false);
                    dialog.showDialog(getFragmentManager(), "record_deleted_tip");
                    noContentLayout.setVisibility(View.VISIBLE);
                    noContentText.setText(tip);
                } else {
                    if (noContentLayout != null) {
                        // recordDetail is checked, not taskDetail, because this page loads only
                        // record detail.
                        if (recordDetail == null) {
                            noContentLayout.setVisibility(View.VISIBLE);
                            if (isAdded()) {
                                noContentText.setText(getString(R.string.circle_content_null));
                            }
                        } else {
                            noContentLayout.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }, false);
    }

    /**
     * 获取动态列表
     */
    private void loadStatusList(final boolean isRefresh) {
        // Paging is cursor-based. A refresh clears the cursor so the server returns the newest 20.
        // Each success moves the cursor to the query_time_milli of the last item held.
        if (isRefresh) {
            queryTimeMilli = "";
        }
        TaskStatusRequest request = new TaskStatusRequest();
        request.query_time_milli = queryTimeMilli;
        request.size = 20;
        request.task_id = taskId;
        request.circle_id = circleId;
        request.child_id = childId;
        request.user_id = userId;
        // The record currently shown is excluded from its own history list.
        request.no_show_record_id = recordId;
        RequestManager.getInstance().request(mContext, ApiUrls.TASK_RECORD_LIST, request, TaskStatusResult.class,
                new ResponseCallback<TaskStatusResult>() {
                    @Override
                    public void onSuccess(TaskStatusResult statusResult) throws Exception {
                        // The time is formatted as hour:minute and shown by the pull header on the
                        // next refresh completion.
                        refreshTime = DateUtils2.formatCurrentTime("HH:mm");
                        finishRefresh();
                        if (statusResult != null && statusResult.data != null) {
                            //刷新
                            if (isRefresh) {
                                // statusAdapter is not null here, because this method is only
                                // called when taskType is 3 and recordHistory is set, which are
                                // the conditions that create it.
                                statusAdapter.setItems(statusResult.data.records);
                            } else {
                                statusAdapter.addItems(statusResult.data.records);
                            }
                            int count = ListUtils.size(statusAdapter.getItems());
                            if (count > 0) {
                                historyTaskLayout.setVisibility(View.VISIBLE);
                                // The cursor is taken from the last item of the whole adapter
                                // list, not from this page. If that item is null, the cursor stays
                                // unchanged.
                                TaskStatusInfo itemBean = statusAdapter.getItem(ListUtils.size(statusAdapter.getItems()) - 1);
                                if (itemBean != null) {
                                    queryTimeMilli = itemBean.query_time_milli;
                                }
                            } else {
                                historyTaskLayout.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onError(int errorCode, Object error) {
                        finishRefresh();
                        // A failed page keeps the history section visible when earlier items
                        // exist.
                        if (ListUtils.size(statusAdapter.getItems()) < 1) {
                            historyTaskLayout.setVisibility(View.GONE);
                        } else {
                            historyTaskLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }, false);
    }

    private void loadClassFinish() {
        if (App.getUserInfo() != null) {
            TaskStatusRequest request = new TaskStatusRequest();
            request.query_time_milli = "";
            // Only three records are requested for the preview. The "see all" link below therefore
            // appears only when exactly three or more come back.
            request.size = 3;
            request.type = 0;
            request.task_id = taskId;
            if (taskType == 0) {
                request.circle_id = "CLASS_" + App.getUserInfo().class_id;
            } else {
                request.circle_id = circleId;
            }
            request.child_id = childId;
            request.user_id = userId;
            request.standard_task_id = templateId;
            RequestManager.getInstance().request(mContext, ApiUrls.TASK_FINISH_STATUS, request, TaskStatusResult.class,
                    new ResponseCallback<TaskStatusResult>() {
                @Override
                public void onSuccess(TaskStatusResult statusResult) throws Exception {
                    // The completion callbacks also hide the header loading view. Whichever
                    // response arrives first clears it.
                    hideLoading();
                    if (statusResult != null && statusResult.data != null) {
                        if (ListUtils.size(statusResult.data.records) > 0) {
                            noContentClassLayout.setVisibility(View.GONE);
                            classFinishCaseList.setVisibility(View.VISIBLE);
                            noContentLayout.setVisibility(View.GONE);
                            classFinishCaseLayout.setVisibility(View.VISIBLE);
                            // Fewer than the requested three records means the preview is already
                            // complete, so "see all" is hidden.
                            if (ListUtils.size(statusResult.data.records) < 3) {
                                seeAllClassText.setVisibility(View.GONE);
                            } else {
                                seeAllClassText.setVisibility(View.VISIBLE);
                            }
                            classRecords = statusResult.data.records;
                            classFinishAdapter.setItems(classRecords);
                        } else {
                            // With no records the section stays visible and shows its own empty
                            // placeholder instead of the list.
                            classFinishCaseLayout.setVisibility(View.VISIBLE);
                            classFinishCaseList.setVisibility(View.GONE);
                            seeAllClassText.setVisibility(View.GONE);
                            noContentClassLayout.setVisibility(View.VISIBLE);
                        }
                        // The finished-people count is shown only to non-parent clients and only
                        // when it is above zero. For example, 12 fills the progress string with
                        // "12人" and "已完成".
                        if (statusResult.data.finish_psn_num > 0 && App.getAppType() != 1) {
                            finishMemberClassText.setText(Html.fromHtml(getString(R.string.task_my_progress,
                                    statusResult.data.finish_psn_num + "人", "已完成")));
                        } else {
                            finishMemberClassText.setText("");
                        }
                    } else {
                        // A missing data body shows the page-level empty state. The error callback
                        // below leaves the view untouched.
                        if (noContentLayout != null) {
                            if (noContentLayout.getVisibility() == View.GONE) {
                                noContentLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }

                @Override
                public void onError(int errorCode, Object error) {

                }
            }, false);
        }
    }

    private void loadCountryFinish() {
        TaskStatusRequest request = new TaskStatusRequest();
        request.query_time_milli = "";
        request.size = 3;
        // A template (type 0) queries the country scope as type 3 by template id. Other tasks
        // query it as type 2 by task id, which matches the country click in onClick.
        if (taskType == 0) {
            request.type = 3;
            request.task_id = templateId;
        } else {
            request.type = 2;
            request.task_id = taskId;
        }
        request.circle_id = circleId;
        request.child_id = childId;
        request.user_id = userId;
        request.standard_task_id = templateId;
        RequestManager.getInstance().request(mContext, ApiUrls.TASK_FINISH_STATUS, request, TaskStatusResult.class,
                new ResponseCallback<TaskStatusResult>() {
            @Override
            public void onSuccess(TaskStatusResult statusResult) throws Exception {
                hideLoading();
                if (statusResult != null && statusResult.data != null) {
                    if (ListUtils.size(statusResult.data.records) > 0) {
                        noContentLayout.setVisibility(View.GONE);
                        noContentCountryLayout.setVisibility(View.GONE);
                        countryFinishCaseList.setVisibility(View.VISIBLE);
                        countryFinishCaseLayout.setVisibility(View.VISIBLE);
                        if (ListUtils.size(statusResult.data.records) < 3) {
                            seeAllCountryText.setVisibility(View.GONE);
                        } else {
                            seeAllCountryText.setVisibility(View.VISIBLE);
                        }
                        countryRecords = statusResult.data.records;
                        countryFinishAdapter.setItems(countryRecords);
                    } else {
                        countryFinishCaseLayout.setVisibility(View.VISIBLE);
                        countryFinishCaseList.setVisibility(View.GONE);
                        seeAllCountryText.setVisibility(View.GONE);
                        noContentCountryLayout.setVisibility(View.VISIBLE);
                    }
                    if (statusResult.data.finish_psn_num > 0 && App.getAppType() != 1) {
                        finishMemberCountryText.setText(Html.fromHtml(getString(R.string.task_my_progress,
                                statusResult.data.finish_psn_num + "人", "已完成")));
                    } else {
                        finishMemberCountryText.setText("");
                    }
                } else {
                    if (noContentLayout != null) {
                        if (noContentLayout.getVisibility() == View.GONE) {
                            noContentLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            @Override
            public void onError(int errorCode, Object error) {

            }
        }, false);
    }

    /**
     * taskDetail must be non-null. The only caller, publishTask, checks it first.
     */
    public void receiveTask() {
        showLoadingFrame(LOADING_FRAME_LOADING);
        TaskGetRequest taskGetRequest = new TaskGetRequest();
        taskGetRequest.standard_task_id = taskDetail.standard_task_id;
        RequestManager.getInstance().request(mContext, ApiUrls.TASK_RECEIVE, taskGetRequest, TaskGetResult.class,
                new ResponseCallback<TaskGetResult>() {
            @Override
            public void onSuccess(TaskGetResult result) {
                dismissLoadingFrame();
                if (result != null && result.data != null) {
                    // excess means the server refused because of a limit. Its alert text is shown
                    // in a one-button dialog, and the page is not changed.
                    if (result.data.excess) {
                        OnlyYesDialog dialog = OnlyYesDialog.newInstance("", result.data.alert, "我知道了", new StateListener() {
                            @Override
                            public void onShow() {

                            }

                            @Override
                            public void onHide() {

                            }
                        });
                        dialog.showDialog(getFragmentManager(), "");
                    } else {
                        Toast.makeText(mContext, "领取任务成功", Toast.LENGTH_LONG).show();
                        // On success the page switches to the newly received task: its id, type
                        // and circle replace the template's. Only the detail is reloaded, so
                        // completion, goods and article sections keep the data from the template.
                        taskId = result.data.task_id;
                        taskType = result.data.task_type;
                        circleId = result.data.circle_id;
                        loadTaskDetail(true);
                    }
                }
            }

            @Override
            public void onError(int errorCode, Object error) {
                dismissLoadingFrame();
                LogUtils2.e("tag", "-->" + error.toString());
            }
        }, false);
    }

    private void updateBottomButton() {
        // isAdded guards the getString and resource calls in the branches below, because this runs
        // from network callbacks.
        if (taskDetail != null && isAdded()) {

            if (App.getAppType() == 1) {
                if (taskDetail.got) {
                    publishLayout.setVisibility(View.VISIBLE);
                    // task_complete is the number of runs the task needs. A value of 1 is a single
                    // run. A value above 1 is repeated daily runs. 0 or less hides the button.
                    if (taskDetail.task_complete == 1) {
                        // can_do false on a single-run task means it is done, so the button is
                        // grey and has no listener.
                        if (!taskDetail.can_do) {
                            publishLayout.setOnClickListener(null);
                            publishLayout.setBackgroundResource(R.color.color_cccccc);
                            publishText.setText("已完成");
                        } else {
                            publishLayout.setOnClickListener(this);
                            publishLayout.setBackgroundResource(R.color.color_28d19d);
                            publishText.setText("去完成");
                        }
                    } else if (taskDetail.task_complete > 1) {
                        // All runs finished wins over the daily limit. The "今日已完成" state applies
                        // only while runs remain.
                        if (taskDetail.task_done == taskDetail.task_complete) {
                            publishLayout.setOnClickListener(null);
                            publishLayout.setBackgroundResource(R.color.color_cccccc);
                            publishText.setText("已完成");
                        } else if (!taskDetail.can_do) {
                            publishLayout.setOnClickListener(null);
                            publishLayout.setBackgroundResource(R.color.color_cccccc);
                            publishText.setText("今日已完成");
                        } else {
                            publishLayout.setOnClickListener(this);
                            publishLayout.setBackgroundResource(R.color.color_28d19d);
                            // The label counts the next run. For example, with task_done 2 of 5 it
                            // reads "完成第3次".
                            publishText.setText("完成第" + (taskDetail.task_done + 1) + "次");
                        }
                    } else {
                        publishLayout.setVisibility(View.GONE);
                        publishLayout.setOnClickListener(null);
                    }
                } else {
                    // A task not yet received always offers "领取任务". The click is routed through
                    // publishTask to receiveTask.
                    publishLayout.setVisibility(View.VISIBLE);
                    publishLayout.setOnClickListener(this);
                    publishLayout.setBackgroundResource(R.color.color_28d19d);
                    publishText.setText("领取任务");
                }
            } else if (App.getAppType() == 2) {
                // Teachers see the publish button only for template tasks (types 0 and 1).
                // Homework and records hide it.
                if (taskType == 0 || taskType == 1) {
                    publishLayout.setVisibility(View.VISIBLE);

                    if (taskDetail.underway) {
                        publishLayout.setOnClickListener(null);
                        publishLayout.setBackgroundResource(R.color.color_cccccc);
                        publishText.setText("任务进行中");
                    } else {
                        publishLayout.setOnClickListener(this);
                        publishLayout.setBackgroundResource(R.color.color_28d19d);
                        publishText.setText("发布此任务");
                    }
                } else {
                    publishLayout.setVisibility(View.GONE);
                }

            } else {
                publishLayout.setVisibility(View.GONE);
                publishLayout.setOnClickListener(null);
            }
        }
    }

    /**
     * Accepts either detail type. Task details also update recordId from the server, which later
     * feeds sharing and the "my progress" link. Record details keep the recordId that was passed
     * in.
     */
    private void bindDetail(Object data) {
        if (data != null) {
            if (data instanceof TaskDetailResult.TaskDetail) {
                taskDetail = (TaskDetailResult.TaskDetail) data;
                // This check cannot succeed after the instanceof test, since instanceof is false
                // for null.
                if (taskDetail == null) {
                    return;
                }
                // 数据绑定
                bindTaskDetail(taskDetail);
                taskRole = taskDetail.role;
                recordId = taskDetail.record_id;
                updateMoreButton();
            } else if (data instanceof TaskRecordDetailResult.TaskRecordDetail) {
                recordDetail = (TaskRecordDetailResult.TaskRecordDetail) data;
                if (recordDetail == null) {
                    return;
                }
                // 数据绑定
                bindRecordDetail(recordDetail);
                taskRole = recordDetail.role;
                updateMoreButton();
            }
            // The section heading depends on taskType, not on the detail class. A personal record
            // (type 3) hides it.
            if (taskType == 1
                    || taskType == 0) {
                taskStateTitleText.setVisibility(View.VISIBLE);
                taskStateMoreImage.setVisibility(View.VISIBLE);
                taskStateTitleText.setText(getString(R.string.task_state_title));
            } else if (taskType == 2) {
                taskStateTitleText.setVisibility(View.VISIBLE);
                taskStateMoreImage.setVisibility(View.VISIBLE);
                taskStateTitleText.setText(getString(R.string.work_state_title));
            } else {
                taskStateTitleText.setVisibility(View.GONE);
                taskStateMoreImage.setVisibility(View.GONE);
            }
            // The bottom button is recomputed after every bind, because it depends on got, can_do,
            // underway and the progress counts.
            updateBottomButton();
        }
    }

    private void updateMoreButton() {
        if (taskRole != null) {
            if (taskRole.can_del || taskRole.can_share) {
                moreView.setVisibility(View.VISIBLE);
            } else {
                moreView.setVisibility(View.GONE);
            }
        } else {
            moreView.setVisibility(View.GONE);
        }
    }

    private void bindRecordDetail(TaskRecordDetailResult.TaskRecordDetail detail) {
        if (detail != null) {
            noContentLayout.setVisibility(View.GONE);
            taskTitle = detail.task_title;
            bottomLayout.setVisibility(View.VISIBLE);
            ImageLoaderUtil.displayImage(backgroundImage, detail.task_backdrop,
                    ImageOptionsFactory.getInstance().getResourceOptions(R.drawable.task_bg_default_2_1));
            // The title width is capped at the screen width minus 117 dp so it leaves room beside
            // it. For example, on a 1080 px screen at density 3.0 the cap is 1080 − 351 = 729 px.
            taskTitleText.setMaxWidth(DensityUtil2.getScreenWidth(mContext) - DensityUtil2.dip2px(mContext, 117.0F));
            taskTitleText.setText(TextUtils.isEmpty(detail.task_title) ? "" : detail.task_title);
            if (detail.author != null) {
                avatarLayout.setVisibility(View.VISIBLE);
                ArrayList<String> avatars = new ArrayList<>();
                avatars.add(detail.author.avatar);
                // A record shows only its author's avatar, in the 30 dp item layout. Task details
                // use the 25 dp layout for participants.
                avatarLayout.setImages(mContext, avatars, R.layout.item_avatar_30);
                currentCountText.setText(getString(R.string.task_record_finish_count,
                        detail.author.user_name, detail.task_progress));
            } else {
                avatarLayout.setVisibility(View.GONE);
                currentCountText.setText(getString(R.string.task_record_finish_count,
                        "", detail.task_progress));
            }
            participateText.setVisibility(View.GONE);
            taskTimeText.setVisibility(View.GONE);

            if (detail.content != null) {
                taskStateLayout.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(detail.content.text)) {
                    taskStateText.setVisibility(View.VISIBLE);
                    // A record shows its full text, while task descriptions below are limited to 2
                    // lines.
                    taskStateText.setMaxLines(Integer.MAX_VALUE);
                    taskStateText.setMText(detail.content.text);
                    taskStateText.requestLayout();
                } else {
                    taskStateText.setVisibility(View.GONE);
                }
                // The pictures inside a record are the only place this header shows the picture
                // grid. bindTaskDetail always hides it.
                if (ListUtils.size(detail.content.pics) > 0) {
                    picsStub.setVisibility(View.VISIBLE);
                    showPics(headView, detail.content.pics);
                } else {
                    picsStub.setVisibility(View.GONE);
                }
            } else {
                taskStateLayout.setVisibility(View.GONE);
            }
            // A personal record never shows the personal progress block.
            myProgressLayout.setVisibility(View.GONE);
        }
    }

    private void bindTaskDetail(TaskDetailResult.TaskDetail detail) {
        if (detail != null) {

            noContentLayout.setVisibility(View.GONE);
            taskTitle = detail.task_title;
            ImageLoaderUtil.displayImage(backgroundImage, detail.task_backdrop,
                    ImageOptionsFactory.getInstance().getResourceOptions(R.drawable.task_bg_default_2_1));
            // Homework uses a separate title view and hides the participant row at the bottom.
            // Other types show title, avatars and participant count.
            if (taskType == 2) {
                bottomLayout.setVisibility(View.GONE);
                taskTitleText.setVisibility(View.GONE);
                taskTitleWorkText.setVisibility(View.VISIBLE);
                taskTitleWorkText.setMaxWidth(DensityUtil2.getScreenWidth(mContext) - DensityUtil2.dip2px(mContext, 117.0F));
                taskTitleWorkText.setText(TextUtils.isEmpty(detail.task_title) ? "" : detail.task_title);
            } else {
                bottomLayout.setVisibility(View.VISIBLE);
                taskTitleText.setVisibility(View.VISIBLE);
                taskTitleWorkText.setVisibility(View.GONE);
                taskTitleText.setMaxWidth(DensityUtil2.getScreenWidth(mContext) - DensityUtil2.dip2px(mContext, 117.0F));
                taskTitleText.setText(TextUtils.isEmpty(detail.task_title) ? "" : detail.task_title);
                if (ListUtils.size(detail.user_avatar) > 0) {
                    avatarLayout.setVisibility(View.VISIBLE);
                    avatarLayout.setImages(mContext, detail.user_avatar, R.layout.item_avatar_25);
                } else {
                    avatarLayout.setVisibility(View.GONE);
                }
                if (detail.psn_num > 0) {
                    participateText.setVisibility(View.VISIBLE);
                    // Template tasks use the "all participants" wording, while other types use the
                    // plain participant wording.
                    if (taskType == 0 || taskType == 1) {
                        participateText.setText(getString(R.string.task_participate_all, detail.psn_num));
                    } else {
                        participateText.setText(getString(R.string.task_participate, detail.psn_num));
                    }
                } else {
                    participateText.setVisibility(View.GONE);
                }
                currentCountText.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(detail.task_status)) {
                // The time line appears only for types 1 and 2. When past_due is true, the server
                // text is shown as-is, without the status template.
                if (taskType == 2 || taskType == 1) {
                    taskTimeText.setVisibility(View.VISIBLE);
                    if (detail.past_due) {
                        taskTimeText.setText(detail.task_status);
                    } else {
                        taskTimeText.setText(getString(R.string.task_status, detail.task_status));
                    }
                } else {
                    taskTimeText.setVisibility(View.GONE);
                }
            } else {
                taskTimeText.setVisibility(View.GONE);
            }

            if (detail.task_desc != null) {
                taskStateLayout.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(detail.task_desc.content)) {
                    taskStateText.setVisibility(View.VISIBLE);
                    taskStateText.setMaxLines(2);
                    taskStateText.setMText(detail.task_desc.content);
                    taskStateText.requestLayout();
                } else {
                    taskStateText.setVisibility(View.GONE);
                }
                picsStub.setVisibility(View.GONE);
            } else {
                taskStateLayout.setVisibility(View.GONE);
                taskStateText.setVisibility(View.GONE);
            }
            // The submitted and not-submitted counts are a teacher-side view of homework only.
            if (App.getAppType() != 1 && taskType == 2) {
                submitStatusLayout.setVisibility(View.VISIBLE);
                subCaseText.setText(getString(R.string.task_sub_psm, detail.submit_psn_num));
                notSubCaseText.setText(getString(R.string.task_not_sub_psm, detail.not_submit_psn_num));
            } else {
                submitStatusLayout.setVisibility(View.GONE);
            }
            // A single-run task shows a finished or unfinished badge instead of the step bar. The
            // text is "已完成", or done/total such as "0/1".
            if (detail.task_complete == 1) {
                taskProgressBar.setVisibility(View.GONE);
                if (detail.task_done == detail.task_complete) {
                    myProgressLayout.setVisibility(View.VISIBLE);
                    taskProgressBar.setVisibility(View.GONE);
                    finishedLayout.setVisibility(View.VISIBLE);
                    myProgressText.setText("已完成");
                    finishText.setTextColor(getResources().getColor(R.color.color_28d19d));
                    finishImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_task_finished));
                    finishText.setText(getString(R.string.task_finished));
                } else {
                    myProgressLayout.setVisibility(View.VISIBLE);
                    taskProgressBar.setVisibility(View.GONE);
                    finishedLayout.setVisibility(View.VISIBLE);
                    myProgressText.setText(Html.fromHtml(getString(R.string.task_my_progress, ""
                            + detail.task_done, "/" + detail.task_complete)));
                    finishText.setTextColor(getResources().getColor(R.color.color_cccccc));
                    finishImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_task_unfinish));
                    finishText.setText(getString(R.string.task_not_finished));
                }

            } else if (detail.task_complete > 1) {
                if (detail.task_complete == detail.task_done) {
                    myProgressText.setText("已完成");
                } else {
                    myProgressText.setText(Html.fromHtml(getString(R.string.task_my_progress,
                            "" + detail.task_done,
                            "/" + detail.task_complete)));
                }

                myProgressLayout.setVisibility(View.VISIBLE);
                finishedLayout.setVisibility(View.GONE);
                taskProgressBar.setVisibility(View.VISIBLE);
                taskProgressBar.setTotalStep(detail.task_complete);
                taskProgressBar.setCurrentStep(detail.task_done);
                // Caps how many steps the bar draws at once at 7.
                taskProgressBar.setMaxStep(7);
            } else {
                myProgressLayout.setVisibility(View.GONE);
            }
        }
    }

    // 完成刷新
    private void finishRefresh() {
        // The title bar is made visible on every completion, so it cannot stay hidden after the
        // first response.
        if (titleBar.getVisibility() == View.GONE) {
            titleBar.setVisibility(View.VISIBLE);
        }
        // Both headers are reset, whichever one started the refresh.
        pullRefreshView.onHeaderRefreshComplete(refreshTime);
        pullRefreshView.onFooterRefreshComplete();
    }

    // 显示加载视图
    private void showLoading() {
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.VISIBLE);
            // The loading image is looked up from the header that holds the loading layout.
            // Resetting the background resource gives a fresh AnimationDrawable to start or stop.
            ImageView loadingImage = (ImageView) headView.findViewById(R.id.iv_base_loading);
            loadingImage.setBackgroundResource(R.drawable.loading_anim);
            ((AnimationDrawable) loadingImage.getBackground()).start();
        }
    }

    // 隐藏加载视图
    private void hideLoading() {
        if (loadingLayout != null) {
            ImageView loadingImage = (ImageView) headView.findViewById(R.id.iv_base_loading);
            loadingImage.setBackgroundResource(R.drawable.loading_anim);
            ((AnimationDrawable) loadingImage.getBackground()).stop();
            loadingLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            // 100 is the publish flow. Once a task is published, this page closes and passes
            // RESULT_OK to its own caller.
            if (requestCode == 100) {
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            } else if (requestCode == 101) {// 完成任务返回
                // 101 returns from the completion page, and the page reloads silently to show the
                // new progress.
                loadData(false);
            } else if (requestCode == 192) {
                // 192 is the media picker started in publishTask. The selection under "map" is
                // forwarded with the current task to the completion page, whose result comes back
                // as 101.
                if (data != null) {
                    ArrayList arrayList = (ArrayList) data
                            .getSerializableExtra("map");
                    BundleParamsBean params = new BundleParamsBean();
                    params.addParam("task_detail", taskDetail);
                    // task_standard_id is filled with taskId here, while publishTask fills the
                    // same key with taskDetail.standard_task_id. Receivers get whichever value the
                    // flow set.
                    params.addParam("task_standard_id", taskId);
                    params.addParam("task_circle_id", circleId);
                    params.addParam("task_type", taskType);
                    params.addParam("task_pic_map", arrayList);
                    ActivityNavigator.startActivityForResultWithParams(mContext,
                            TaskCompleteFrg.class, params, 101);
                }
            }
        }
    }

    /**
     * Opens a history record as a new page of this type without the history flag, so that page
     * does not load its own history list. position must already be adjusted for list headers.
     */
    private void openRecordAt(int position) {
        if (statusAdapter != null) {
            TaskStatusInfo statusInfo = statusAdapter.getItem(position);
            BundleParamsBean params = new BundleParamsBean();
            TaskDetailCommenParams commenParams = new TaskDetailCommenParams();
            // statusInfo is used without a null check, so the adapter item at position must exist
            // and be non-null.
            commenParams.record_id = statusInfo.record_id;
            commenParams.type = 3;
            commenParams.record_type = taskType;
            commenParams.isRecordHistory = false;
            params.addParam("task_page_param", commenParams);
            ActivityNavigator.startActivityWithParams(mContext, TaskDetailFrg.class, params);
        }
    }

    @Override
    public void onItemAction(View view, int position, int type) {
        switch (type) {
            case 1:
                openRecordAt(position);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // ListView positions include the header that holds the whole detail page. Subtracting the
        // header count maps a tap to the adapter index, and taps on the header give a negative
        // index and are ignored.
        int index = position - listView.getHeaderViewsCount();
        if (index >= 0) {
            if (taskType == 3) {
                if (recordType == 2) {
                    SCHelperUtil.getInstance().track_click(mContext,
                            SCHelperUtil.EventType.element_click.toString(),
                            "查看历史记录", "个人作业详情");
                } else if (recordType == 1) {
                    SCHelperUtil.getInstance().track_click(mContext,
                            SCHelperUtil.EventType.element_click.toString(),
                            "查看历史记录", "个人模板任务详情");
                }
            }
            openRecordAt(index);
        }
    }

    /**
     * View holder for one completion record in the class and country preview lists. It is an inner
     * class because clicks go through the fragment's openRecordDetail.
     */
    public class TaskStatusHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public AvatarView avatarView; // 头像
        public MTextView nameText; // 姓名
        public TextView statusText; // 任务状态显示
        public ViewStub picsStub;
        public TextView longTagText;
        public View dividerView; // 文本下的分割线
        public MTextView contentText; // 文字内容
        public TextView showMoreText; // 显示更多文字

        // 关于图片的高宽
        public View picGridContainer;
        public LinearLayout picGridLayout;
        public InternalGridView picGrid; // 多张图片
        public ImageView singlePicView; // 单图图片IV
        public RelativeLayout singlePicLayout;
        public ItemActionListener itemListener;
        private ArrayList<TaskStatusInfo> statusList;
        /**
         * Expansion state is kept per adapter position, holding 9 when collapsed and
         * Integer.MAX_VALUE when expanded. It lives in the holder, so it is only as stable as the
         * holder's reuse.
         */
        public HashMap<Integer, Integer> expandedStates = new HashMap<>();    //记录列表中展开或者缩进状态的item
        int position;

        public TaskStatusHolder(View parent) {
            super(parent);
            avatarView = (AvatarView) parent.findViewById(R.id.avatar);
            nameText = (MTextView) parent.findViewById(R.id.tv_name);
            statusText = (TextView) parent.findViewById(R.id.tv_task_status);
            contentText = (MTextView) parent.findViewById(R.id.tv_weibo);
            picsStub = (ViewStub) parent.findViewById(R.id.vs_pics);
            // The picture stub is inflated at construction so the grid and single-image views
            // below can be looked up once.
            picsStub.inflate();
            showMoreText = (TextView) parent.findViewById(R.id.tv_show_all_weibo);
            dividerView = parent.findViewById(R.id.v_split_line);

            picGrid = (InternalGridView) parent.findViewById(R.id.gv_image);
            singlePicView = (ImageView) parent.findViewById(R.id.iv_single);
            longTagText = (TextView) parent.findViewById(R.id.tv_long_tag);

            singlePicLayout = (RelativeLayout) parent.findViewById(R.id.rl_single);
            picGridContainer = parent.findViewById(R.id.v_gv);
            picGridLayout = (LinearLayout) parent.findViewById(R.id.ll_gv);

            // A tap on the whole row opens the record at the position bound last.
            parent.setOnClickListener(this);
        }

        // 数据绑定
        public void bind(final ArrayList<TaskStatusInfo> statusList, final int position,
                         int listSize, ItemActionListener listener, final int viewType) {
            this.statusList = statusList;
            this.itemListener = listener;
            this.position = position;
            // Rows whose info or content is null bind nothing and keep whatever the reused holder
            // showed before.
            if (ListUtils.size(statusList) > 0) {
                final TaskStatusInfo statusInfo = statusList.get(position);
                if (statusInfo != null && statusInfo.content != null) {
                    bindAvatar(statusInfo);
                    bindName(statusInfo);
                    bindPics(viewType, statusInfo);
                    if (!TextUtils.isEmpty(statusInfo.task_progress)) {
                        statusText.setVisibility(View.VISIBLE);
                        statusText.setText(statusInfo.task_progress);
                    } else {
                        statusText.setVisibility(View.GONE);
                    }
                    bindContent(position, statusInfo.content);
                    // The last row hides its divider but keeps its space (INVISIBLE), so all rows
                    // keep the same height.
                    if (position == listSize - 1) {
                        dividerView.setVisibility(View.INVISIBLE);
                    } else {
                        dividerView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        @Override
        public void onClick(View view) {
            openStatus(position);
        }

        private void openStatus(int position) {
            // Reads from the list captured in bind, which is the adapter's current list at bind
            // time.
            TaskStatusInfo statusInfo = statusList.get(position);
            openRecordDetail(statusInfo);
        }

        private void bindPics(int viewType, final TaskStatusInfo statusInfo) {
            // Only rows with pictures (view type 1) lay out images. Rows of type 0 leave the
            // picture views as they were.
            if (viewType == 1) {
                int size = ListUtils.size(statusInfo.content.pics);
                // A single picture is sized from the size info that ImageUtils parses from
                // url_with_px. Index 0 is the URL to load, 1 is the size type, and 2 to 5 are the
                // two width and height pairs as integers. Integer.parseInt throws if any of these
                // is not a number.
                if (size == 1) {
                    picGridLayout.setVisibility(View.GONE);
                    singlePicLayout.setVisibility(View.VISIBLE);
                    int default_image_resource = R.drawable.circle_bg_default_1_1;
                    ArrayList<String> sizeInfo = ImageUtils.getSizeInfo(statusInfo.content.pics.get(0).url_with_px, mContext);
                    String sizeType = sizeInfo.get(1);
                    int gOneWidth = Integer.parseInt(sizeInfo.get(2));
                    int gOneHeight = Integer.parseInt(sizeInfo.get(3));
                    int gTwoWidth = Integer.parseInt(sizeInfo.get(4));
                    int gTwoHeight = Integer.parseInt(sizeInfo.get(5));
                    RelativeLayout.LayoutParams singleImageViewParams = (RelativeLayout.LayoutParams) singlePicView.getLayoutParams();
                    // Each size type picks a box from the parsed dimensions and a placeholder with
                    // a matching aspect ratio. For a type that matches none of them, the existing
                    // layout params are kept.
                    if (sizeType.equals(ImageUtils.SIZE_TYPES[0])) {
                        singleImageViewParams.width = gOneWidth;
                        singleImageViewParams.height = gOneWidth;
                        default_image_resource = R.drawable.circle_bg_default_1_1;
                    } else if (sizeType.equals(ImageUtils.SIZE_TYPES[1])
                            || sizeType.equals(ImageUtils.SIZE_TYPES[2])) {
                        singleImageViewParams.width = gOneHeight;
                        singleImageViewParams.height = gOneWidth;
                        default_image_resource = R.drawable.circle_bg_default_3_4;
                    } else if (sizeType.equals(ImageUtils.SIZE_TYPES[3])) {
                        singleImageViewParams.width = gTwoHeight;
                        singleImageViewParams.height = gOneWidth;
                        default_image_resource = R.drawable.circle_bg_default_3_4;
                    } else if (sizeType.equals(ImageUtils.SIZE_TYPES[4])
                            || sizeType.equals(ImageUtils.SIZE_TYPES[5])) {
                        singleImageViewParams.width = gOneWidth;
                        singleImageViewParams.height = gOneHeight;
                        default_image_resource = R.drawable.circle_bg_default_4_3;
                    } else if (sizeType.equals(ImageUtils.SIZE_TYPES[6])) {
                        singleImageViewParams.width = gOneWidth;
                        singleImageViewParams.height = gTwoWidth;
                        default_image_resource = R.drawable.circle_bg_default_4_3;
                    }
                    singlePicView.setLayoutParams(singleImageViewParams);
                    // When the parsed URL is empty, the thumbnail is loaded instead. The tag is
                    // set only in the first branch.
                    if (!TextUtils.isEmpty(sizeInfo.get(0))) {
                        ImageLoaderUtil.displayImage(singlePicView, sizeInfo.get(0),
                                ImageOptionsFactory.getInstance().getResourceOptions(
                                        default_image_resource));
                        singlePicView.setTag(sizeInfo.get(0));
                    } else {
                        ImageLoaderUtil.displayImage(singlePicView, statusInfo.content.pics.get(0).thumb,
                                ImageOptionsFactory.getInstance().getResourceOptions(
                                        default_image_resource));
                    }
                    // Size types 1 and 4 mark a long image, and the tag label is shown on top of
                    // it.
                    if (sizeType.equals(ImageUtils.SIZE_TYPES[1])
                            || sizeType.equals(ImageUtils.SIZE_TYPES[4])) {
                        longTagText.setVisibility(View.VISIBLE);
                    } else {
                        longTagText.setVisibility(View.GONE);
                    }
                    singlePicView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            Intent intent = new Intent(mContext, CircleV7PhotoBrowserAct.class);
                            intent.putExtra("pic_list", statusInfo.content.pics);
                            intent.putExtra("position", 0);
                            intent.putExtra("show_action", true);
                            mContext.startActivity(intent);
                        }
                    });
                    // 设置容器区域
                    RelativeLayout.LayoutParams picParams = (RelativeLayout.LayoutParams) singlePicView.getLayoutParams();
                    FrameLayout.LayoutParams singleParams = (FrameLayout.LayoutParams) singlePicLayout.getLayoutParams();
                    singleParams.width = picParams.width;
                    singleParams.height = picParams.height;
                    singlePicLayout.setLayoutParams(singleParams);
                } else {
                    singlePicLayout.setVisibility(View.GONE);
                    picGridLayout.setVisibility(View.VISIBLE);
                    // Four pictures use a 2-column grid with the spacer shown. Any other count
                    // uses 3 columns.
                    if (size == 4) {
                        picGridContainer.setVisibility(View.VISIBLE);
                        picGrid.setNumColumns(2);
                    } else {
                        picGridContainer.setVisibility(View.GONE);
                        picGrid.setNumColumns(3);
                    }
                    // The grid adapter is reused when the holder is recycled. The overlay is
                    // switched off again on reuse to match the new-adapter case.
                    if (picGrid.getAdapter() == null) {
                        picGrid.setAdapter(new TimelinePicGridAdapter(mContext,
                                statusInfo.content.pics, 0, false));
                    } else {
                        ((TimelinePicGridAdapter) picGrid.getAdapter()).setOverlayEnabled(false);
                        ((TimelinePicGridAdapter) picGrid.getAdapter()).setPics(statusInfo.content.pics);
                        ((TimelinePicGridAdapter) picGrid.getAdapter()).notifyDataSetChanged();
                        picGrid.requestLayout();
                    }
                    // The listener for taps on empty grid space is empty, so those taps are
                    // consumed and nothing opens.
                    picGrid.setOnNoItemClickListener(new InternalGridView.OnNoItemClickListener() {
                        @Override
                        public void onNoItemClick() {
                        }
                    });
                    picGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position,
                                                long id) {
                            Intent intent = new Intent(mContext, CircleV7PhotoBrowserAct.class);
                            intent.putExtra("pic_list", statusInfo.content.pics);
                            intent.putExtra("position", position);
                            intent.putExtra("show_action", true);
                            mContext.startActivity(intent);
                        }
                    });
                }
            }
        }

        private void bindAvatar(TaskStatusInfo statusInfo) {
            if (avatarView != null) {
                int resource_id = R.drawable.icon_parent_default;
                String avatar = "";
                if (statusInfo.author != null) {
                    avatar = statusInfo.author.avatar;
                }
                // Member status is shown only for authors of type 0. Everyone else is set to
                // non-member.
                if (statusInfo.author != null && statusInfo.author.type == 0) {
                    avatarView.setIsMember(statusInfo.author.is_vip);
                } else {
                    avatarView.setIsMember(0);
                }
                // The avatar is reloaded only when the tag differs from the new URL, so recycled
                // holders do not re-request the same image. The tag is assumed to be a
                // CharSequence.
                Object tag = avatarView.getTag();
                if (tag == null || !TextUtils.equals((CharSequence) tag, avatar)) {
                    AvatarLoader.displayAvatar(avatar, avatarView, resource_id);
                    avatarView.setTag(avatar);
                }
            }
        }

        private void bindName(TaskStatusInfo statusInfo) {
            if (nameText != null) {
                // With no author, the name stays empty and the name view keeps its previous
                // visibility.
                String name = "";
                if (statusInfo.author != null) {
                    name = statusInfo.author.user_name;
                    if (TextUtils.isEmpty(name)) {
                        nameText.setVisibility(View.GONE);
                    } else {
                        nameText.setVisibility(View.VISIBLE);
                        nameText.setMaxLines(1);
                    }
                }
                // VIP authors of type 0 get the highlighted name colour and the VIP status icon.
                // The else branch resets both so recycled rows do not keep them.
                if (statusInfo.author != null && statusInfo.author.type == 0
                        && statusInfo.author.is_vip == 1) {
                    nameText.setTextColor(mContext.getResources().getColor(R.color.color_ff6666));
                    statusText.setTextColor(mContext.getResources().getColor(R.color.color_ffbe16));
                    statusText.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.icon_task_status_vip), null, null, null);
                } else {
                    nameText.setTextColor(mContext.getResources().getColor(R.color.color_333333));
                    statusText.setTextColor(mContext.getResources().getColor(R.color.color_28d19d));
                    statusText.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.icon_task_status), null, null, null);
                }
                nameText.setMText(name);
            }
        }

        private void bindContent(final int position, CircleV7Article.Content content) {
            String text = "";
            if (content != null) {
                text = content.text;
            }
            if (!TextUtils.isEmpty(text)) {
                contentText.setLineSpacingDP(6);
                contentText.setVisibility(View.VISIBLE);
                // A tap on the text opens the record through action type 1, the same as a row tap.
                contentText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (itemListener != null) {
                            itemListener.onItemAction(view, position, 1);
                        }
                    }
                });
                if (showMoreText != null) {
                    showMoreText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Toggles between collapsed (9 lines) and expanded. A position with no
                            // stored state counts as collapsed, so the first tap expands it.
                            if (expandedStates.containsKey(position)) {
                                if (expandedStates.get(position) == Integer.MAX_VALUE) {
                                    contentText.setMaxLines(9);
                                    expandedStates.put(position, 9);
                                    showMoreText.setText(mContext.getString(R.string.look_all_weibo));
                                } else {
                                    expandedStates.put(position, Integer.MAX_VALUE);
                                    contentText.setMaxLines(Integer.MAX_VALUE);
                                    showMoreText.setText(mContext.getString(R.string.up_weibo));
                                }
                            } else {
                                expandedStates.put(position, Integer.MAX_VALUE);
                                contentText.setMaxLines(Integer.MAX_VALUE);
                                showMoreText.setText(mContext.getString(R.string.up_weibo));
                            }
                            contentText.requestLayout();
                        }
                    });
                    // 根据存在集合中的数据特征显示
                    if (expandedStates.containsKey(position)) {
                        if (expandedStates.get(position) == 9) {
                            contentText.setMaxLines(9);
                            showMoreText.setText(mContext.getString(R.string.look_all_weibo));
                        } else {
                            showMoreText.setText(mContext.getString(R.string.up_weibo));
                            contentText.setMaxLines(Integer.MAX_VALUE);
                        }
                    } else {
                        contentText.setMaxLines(9);
                    }
                }
                // Literal backslash-n and backslash-r sequences from the server become real line
                // breaks, and carriage returns are turned into newlines. For example, "a\\nb"
                // becomes two lines.
                text = text.replace("\\n", "\n").replace("\\r", "\r")
                        .replace("\r", "\n");
                SpannableStringBuilder builder = new SpannableStringBuilder();
                float textSize = contentText.getTextSize();
                builder.append(text);
                contentText.setMText(SpanUtil.toEmojiSpannableFromSpanned(mContext, builder,
                        textSize), new MTextView.OnTextLayoutListener() {
                    @Override
                    public void onTextLayout(MTextView contentText) {
                        // The "show more" control appears when collapsed text is cut at 9 lines,
                        // or when expanded text runs past 8 lines so it can be collapsed again.
                        // Shorter text hides it.
                        boolean mayBeContentEllipsized = contentText.isEllipsized();
                        if (showMoreText != null) {
                            if (mayBeContentEllipsized && (contentText.getMaxLines() == 9)) {
                                expandedStates.put(position, 9);
                                showMoreText.setVisibility(View.VISIBLE);
                            } else if (contentText.getCurTextLines() > 8) {
                                expandedStates.put(position, Integer.MAX_VALUE);
                                showMoreText.setVisibility(View.VISIBLE);
                            } else {
                                showMoreText.setVisibility(View.GONE);
                            }
                        }
                    }
                }, false);
                // The tag holds the cleaned text, which a long press copies to the clipboard.
                contentText.setTag(text);
                contentText.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        String textSign = (String) view.getTag();
                        ClipboardUtils.getInstance().copyText(textSign, mContext);
                        Toast.makeText(mContext, mContext.getString(R.string.text_has_copy),
                                Toast.LENGTH_SHORT).show();
                        return true;
                    }
                });
            } else {
                contentText.setVisibility(View.GONE);
                if (showMoreText != null) {
                    showMoreText.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Adapter for the three-item completion previews. setItems replaces the list reference, so a
     * later change to the list that was passed in shows up here.
     */
    public class TaskStatusAdapter extends RecyclerView.Adapter {
        ArrayList<TaskStatusInfo> items;
        ItemActionListener itemListener;

        public TaskStatusAdapter(ItemActionListener listener) {
            this.items = new ArrayList<>();
            this.itemListener = listener;
            // Stable ids are the positions themselves, so an item keeps its id only while the list
            // order does not change.
            setHasStableIds(true);
        }

        void setItems(ArrayList<TaskStatusInfo> list) {
            // A null list is allowed for the count, because ListUtils.size is used, but getItem
            // would then throw.
            this.items = list;
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((TaskStatusHolder) holder, position);
        }

        public TaskStatusInfo getItem(int index) {
            return items.get(index);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public TaskStatusHolder createItemHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity())
                    .inflate(R.layout.item_task_status, parent, false);
            return new TaskStatusHolder(view);
        }

        public void bindItem(TaskStatusHolder holder, int position) {
            holder.bind(items, position, ListUtils.size(items), itemListener, getItemViewType(position));
        }

        @Override
        public int getItemCount() {
            return ListUtils.size(items);
        }

        /**
         * Rows whose content has at least one picture are type 1 and all others type 0. bindPics
         * relies on this to decide whether to lay out images.
         */
        @Override
        public int getItemViewType(int position) {
            // 有图片的条目为1，其余为0
            TaskStatusInfo itemBean = getItem(position);
            if (itemBean != null && itemBean.content != null) {
                if (ListUtils.size(itemBean.content.pics) > 0) {
                    return 1;
                } else {
                    return 0;
                }
            } else {
                return 0;
            }
        }
    }
}
