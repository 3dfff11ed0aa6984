package net.torritra.wisdomtree.core.frg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;

import net.torritra.utils.DateUtils2;
import net.torritra.utils.ListUtils;
import net.torritra.widget.xlistview.PullToRefreshView;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.act.SmPublishNotiAndCookAct;
import net.torritra.wisdomtree.core.adpater.TimeLineAdapter;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.bean.TimeLineResult;
import net.torritra.wisdomtree.core.bean.TimeLineResult.Condition;
import net.torritra.wisdomtree.core.callback.ProgressListener;
import net.torritra.wisdomtree.core.callback.StateListener;
import net.torritra.wisdomtree.core.dialog.YesNoDialogV2;
import net.torritra.wisdomtree.core.net.ads.TimelineManager;
import net.torritra.wisdomtree.core.stat.TabStatManager;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.utils.CallbackRegistry;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.GetRecipesRequest;

/**
 * Deprecated list of recipe posts; shows only timeline entries of type 8, with pull-down refresh
 * and pull-up paging.
 */
@Deprecated
public class CookListFrg extends BaseFrg
        implements PullToRefreshView.OnFooterRefreshListener,
        PullToRefreshView.OnHeaderRefreshListener, TimeLineAdapter.OnDeleteListener,
        ProgressListener, CallbackRegistry.ResultCallback {

    protected PullToRefreshView refreshView;
    protected ListView listView;
    private TimeLineAdapter adapter;
    private int page;
    private View noContentView;
    private String lastRefreshTime;

    public ProgressBar progressBar;
    public View footerView;
    /**
     * Request codes for the publish screen and the detail screen; onActivityResult reloads on any
     * RESULT_OK without checking which one returned.
     */
    private final int requestCodePublish = 99, requestCodeDetail = 98;

    @Override
    public int contentView() {
        return R.layout.frg_cook_list;
    }

    @Override
    public boolean titleBarVisible() {
        return true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Client type 3 gets an add button and registers under "sm_cook_view" so onResult can
        // insert a newly published recipe at the top.
        if (App.getAppType() == 3) {
            initTitleBar(R.string.sm_cook, true, R.drawable.icon_add);
            CallbackRegistry.getInstance().registerCallback("sm_cook_view", this);
        } else {
            initTitleBar(R.string.sm_cook, true);
        }

        // 内容
        adapter = new TimeLineAdapter(mContext, this);
        listView = (ListView) findViewById(R.id.lv_time);
        listView.setDividerHeight(0);
        listView.setAdapter(adapter);

        noContentView = findViewById(R.id.no_content_show);

        refreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);

        footerView = LayoutInflater.from(mContext).inflate(R.layout.weibo_details_frg_footer, null);
        progressBar = (ProgressBar) footerView.findViewById(R.id.progressBar);

        // Runs before the item click listener is attached; the listener only matters once rows
        // exist.
        loadData(true);

        listView.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View v, int position,
                                            long arg3) {

                        // Position is passed straight to the adapter; any header added to this
                        // list would shift it by one.
                        Condition weibo = adapter.getCondition(position);
                        BundleParamsBean paramsBean = new BundleParamsBean();
                        paramsBean.addParam("user_id", App.getUserInfo().user_id);
                        paramsBean.addParam("weibo", weibo);
                        paramsBean.addParam("class_id", 0);
                        ActivityNavigator.startFragmentForResultWithParams(CookListFrg.this, WeiboDetailsFrg.class, paramsBean, requestCodeDetail);

                        if (App.getAppType() == 2) {
                            TabStatManager.getInstance().logEvent("YouErYuan-MeiZhouShiPu-YuanSuoShiPu-SPLBXiang", "click");
                        } else if (App.getAppType() == 3) {
                            TabStatManager.getInstance().logEvent("YuanWu-BenZhouShiPu-BenZhouShiPu-SPXiang", "click");
                        }
                    }
                });
        if (App.getAppType() == 2) {
            TabStatManager.getInstance().logEvent("YouErYuan-MeiZhouShiPu-YuanSuoShiPu-P", "load");
        } else if (App.getAppType() == 1) {
            TabStatManager.getInstance().logEvent("YouEryuan_YuanSuoShiPu_YuanSuoShiPu_P", "load");
        }
    }

    /**
     * Page 1 on refresh, otherwise the next page. The counter moves before the request, so a
     * failed page is skipped on the next pull-up. Not logged in: nothing is requested and no
     * refresh indicator is closed.
     */
    protected void loadData(boolean isRefresh) {
        if (!UserSessionManager.getInstance().isLoggedIn(mContext)) {
            return;
        }
        if (isRefresh) {
            this.page = 1;
        } else {
            this.page++;
        }

        // The full-screen loader appears only while the list is empty; paging and later refreshes
        // rely on the pull indicator.
        if (adapter.getCount() == 0) {
            showLoadingFrame(LOADING_FRAME_LOADING);
        }
        GetRecipesRequest getRecipesRequest = new GetRecipesRequest();
        getRecipesRequest.user_id = App.getUserInfo().user_id;
        getRecipesRequest.myuser_id = App.getUserInfo().user_id;
        getRecipesRequest.page = page;

        RequestManager.getInstance().request(getActivity(), ApiUrls.GET_RECIPES, getRecipesRequest, TimeLineResult.class,
                new ResponseCallback<TimeLineResult>() {

                    @Override
                    public void onSuccess(TimeLineResult result) {
                        dismissLoadingFrame();

                        // The refresh time is recorded only for page 1, so a pull-up keeps the
                        // header's last refresh time.
                        if (CookListFrg.this.page == 1) {
                            lastRefreshTime = DateUtils2.formatNow("HH:mm");
                        }
                        finishRefresh();
                        if (result != null && TextUtils.isEmpty(result.error)) {
                            // Defaults to visible; the branches below hide it once there is
                            // content.
                            noContentView.setVisibility(View.VISIBLE);
                            ArrayList<Condition> conditionList = new ArrayList<>();
                            if (ListUtils.size(result.statuses) > 0) {
                                for (Condition timeLineCondition : result.statuses) {
                                    // 只保留类型为8（食谱）的条目
                                    if(timeLineCondition.type == 8){
                                        conditionList.add(timeLineCondition);
                                    }
                                }
                            }
                            // Page 1 replaces the list. An empty page 1 shows the empty view but
                            // keeps the old rows in the adapter.
                            if (page == 1) {
                                if (ListUtils.size(conditionList) > 0) {
                                    noContentView.setVisibility(View.GONE);
                                    adapter.setConditions(conditionList);
                                } else {
                                    noContentView.setVisibility(View.VISIBLE);
                                }
                            } else {
                                noContentView.setVisibility(View.GONE);
                                List<Condition> oldConditions = adapter.getConditions();
                                // Later pages are appended only when the adapter already holds
                                // rows; if page 1 was empty, later pages are dropped.
                                if (oldConditions != null && oldConditions.size() > 0) {
                                    oldConditions.addAll(conditionList);
                                }
                            }
                            adapter.notifyDataSetChanged();
                        }else{
                            noContentView.setVisibility(View.VISIBLE);
                        }
                    }

                    // On failure the page counter is not rolled back; only the loader and refresh
                    // indicators close.
                    @Override
                    public void onError(int code, Object obj) {
                        dismissLoadingFrame();
                        finishRefresh();
                    }
                });
    }

    /**
     * Both indicators are closed because the result does not say whether a header or footer pull
     * started the load.
     */
    private void finishRefresh() {
        refreshView.onFooterRefreshComplete();
        refreshView.onHeaderRefreshComplete(lastRefreshTime);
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
     * Any progress report reloads from page 1.
     */
    @Override
    public void onProgress(int progress) {
        loadData(true);
    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onDelete(final Condition condition) {
        // Deletion runs in onShow of the confirm dialog, with this fragment as the progress
        // listener, which reloads page 1.
        YesNoDialogV2.newInstance(null, getString(R.string.delete_this_weibo), new StateListener() {

            @Override
            public void onShow() {
                TimelineManager.getInstance().deleteTimeline(mContext, condition, CookListFrg.this);
            }

            @Override
            public void onHide() {

            }
        }).showDialog(getActivity().getSupportFragmentManager(), "delete_weibo");

        TabStatManager.getInstance().logEvent("YuanWu-BenZhouShiPu-BenZhouShiPu-ShanChu", "click");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            loadData(true);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_right) {
            // Opens the publish screen with modes 2 and 5 and the title string given as escapes.
            SmPublishNotiAndCookAct.startFromActivity(2, 5, "\u53d1\u98df\u8c31", getActivity());

            TabStatManager.getInstance().logPageExit("YZ_YuanWu_Recipe_Sending", "click");
        }
    }

    /**
     * Type 8 results from the publish screen put the first returned status at the top without a
     * server reload. A null result gets only a redraw.
     */
    @Override
    public void onResult(int type, Object result) {
        if (type == 8) {
            TimeLineResult timeLineResult = (TimeLineResult) result;
            if (timeLineResult != null && ListUtils.size(timeLineResult.statuses) > 0) {
                // Assumes the adapter already holds a list; if getConditions returns null this
                // line throws.
                adapter.getConditions().add(0, timeLineResult.statuses.get(0));
            }
            adapter.notifyDataSetChanged();
        }
    }
}
