package net.torritra.wisdomtree.core.frg;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import java.util.ArrayList;

import net.torritra.utils.DateUtils2;
import net.torritra.widget.xlistview.PullToRefreshView;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.adpater.CategoryAdapter;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.stat.TabStatManager;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.CategoryBean;
import net.torritra.wisdomtree.net.bean.LearningCategoryRequest;
import net.torritra.wisdomtree.net.bean.LearningCategoryResult;

/**
 * Paged grid of child categories under the cat_id from the arguments; pull down reloads, pull up
 * appends.
 */
public class BabyListeningMainFrg extends BaseFrg implements AdapterView.OnItemClickListener,
        PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

    private PullToRefreshView refreshView;
    private CategoryAdapter adapter;
    private GridView gridView;
    /**
     * One-based page number; 1 means the first page and a full replace.
     */
    private int pageIndex = 1;
    private int catId;
    /**
     * Time of the last first-page load, shown by the pull-to-refresh view.
     */
    private String refreshTime;

    @Override
    public int contentView() {
        return R.layout.frg_baby_listening_main;
    }

    @Override
    public boolean titleBarVisible() {
        return false;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        refreshView = (PullToRefreshView) findViewById(R.id.pv_contribution_pull_refresh_view);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);

        BundleParamsBean bundle = BundleParamsBean.getParamsBean(getArguments());
        // cat_id is sent as parent_id, so the grid lists the children of that category.
        catId = bundle.getIntParam("cat_id");

        adapter = new CategoryAdapter(mContext);
        gridView = (GridView) findViewById(R.id.gv_list);
        // A transparent selector hides the grid's default press highlight.
        gridView.setSelector(new ColorDrawable(0));
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        loadData(true, true);
    }

    /**
     * isRefresh resets to page 1; otherwise the next page is asked for. isFrameLoading only picks
     * the full-screen loader over the pull indicator.
     */
    private void loadData(boolean isRefresh, boolean isFrameLoading) {
        if (isRefresh) {
            pageIndex = 1;
        } else {
            // The page advances before the request is sent, so the callback reads the page that
            // was requested.
            pageIndex++;
        }
        if (isFrameLoading) {
            showLoadingFrame(LOADING_FRAME_LOADING);
        }
        LearningCategoryRequest categoryRequest = new LearningCategoryRequest();
        categoryRequest.user_id = App.getUserInfo().user_id;
        categoryRequest.page = pageIndex;
        categoryRequest.parent_id = catId;
        // Twenty items per page; page 3 asks for items 41 to 60.
        categoryRequest.size = 20;
        RequestManager.getInstance().request(mContext, ApiUrls.LEARNING_CATEGORY, categoryRequest, LearningCategoryResult.class, new ResponseCallback<LearningCategoryResult>() {
            @Override
            public void onSuccess(LearningCategoryResult result) {
                dismissLoadingFrame();
                // Runs before refreshTime is updated, so the view shows the previous load's time
                // on this pass.
                refreshComplete();
                if (pageIndex == 1) {
                    refreshTime = DateUtils2.getCurrentTime("HH:mm");
                }
                // Page 1 replaces the whole list; later pages append to the adapter's own list.
                if (pageIndex == 1) {
                    adapter.setCategories((ArrayList<CategoryBean>) result.result);
                } else {
                    ArrayList<CategoryBean> datas = adapter.getCategories();
                    // If no list is held yet, a later page is set as the whole list instead of
                    // being appended.
                    if (datas != null && datas.size() > 0) {
                        datas.addAll(result.result);
                    } else {
                        adapter.setCategories((ArrayList<CategoryBean>) result.result);
                    }
                }
                // Needed after addAll, because the append path changes the list without telling
                // the adapter.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int errorNo, Object obj) {
                dismissLoadingFrame();
                refreshComplete();
                if (pageIndex > 1) {
                    pageIndex--;
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opens the chosen category's detail screen with the bean attached, then logs the click
        // with its cat_id.
        CategoryBean bean = (CategoryBean) adapter.getItem(position);
        BundleParamsBean bundle = new BundleParamsBean();
        bundle.addParam("jsonStr", bean);
        ActivityNavigator.startActivityWithParams(mContext, LearnInfoAVFrg.class, bundle);
        //事件统计
        TabStatManager.getInstance().logEventWithLabel("JZ_ChengZhang_BBTT_ZhuanJi", "click", bean.cat_id + "");
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        loadData(true, false);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        loadData(false, false);
    }

    /**
     * Stops the pull animation and shows the last first-page load time.
     */
    private void refreshComplete() {
        refreshView.onRefreshComplete();
        refreshView.setLastUpdated(refreshTime);
    }
}
