package net.torritra.wisdomtree.schoolmaster.workstate.frg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.torritra.wisdomtreebroomall.R;

import net.torritra.widget.InternalGridView;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.utils.CallbackRegistry;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.security.CacheUtils;
import net.torritra.wisdomtree.schoolmaster.workstate.adapter.FunctionMenuAdapter;
import net.torritra.wisdomtree.schoolmaster.workstate.bean.NewFunctionBean;
import net.torritra.wisdomtree.schoolmaster.workstate.bean.WorkStateMenuListRequest;
import net.torritra.wisdomtree.schoolmaster.workstate.bean.WorkStateMenuListResult;
import net.torritra.wisdomtree.schoolmaster.workstate.ui.WorkStateCacheKeys;
import net.torritra.wisdomtree.schoolmaster.workstate.ui.WorkStateMenuHelper;

/**
 * 工作模块界面
 */

public class WorkStateAllFrg extends BaseFrg implements AdapterView.OnItemClickListener, FunctionMenuAdapter.BadgeChangeListener, WorkStateMenuHelper.MenuActionCallback  {
    /**
     * Menu page of the work module: shows the home (favorite) grid and the other grid. Menus come
     * from cache when present, else from the server; every exit path flags RESULT_OK so the caller
     * refreshes.
     */
    private ImageView backView;
    private TextView searchView;
    private TextView editView;
    private InternalGridView homeGridView;
    private InternalGridView otherGridView;
    private FunctionMenuAdapter homeAdapter;
    private FunctionMenuAdapter otherAdapter;
    private String schoolName; // 学校名称

    private WorkStateMenuListResult.WorkStateMenuData menuData;
    /**
     * Number of items carrying a "new" or count badge. Only onBadgeChanged decrements it, so it
     * can go below zero if more change events arrive than were counted.
     */
    private int newItemCount;

    /**
     * The search and edit screens are both started with this code, so onActivityResult cannot tell
     * which of them returned.
     */
    private int requestCode = 1001;

    @Override
    public int contentView() {
        return R.layout.frg_workstate_all;
    }

    @Override
    public boolean titleBarVisible() {
        return false;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        loadSchoolName();

        // 返回按钮
        backView = (ImageView) findViewById(R.id.iv_back);
        backView.setOnClickListener(this);

        // 搜索
        searchView = (TextView) findViewById(R.id.tv_search);
        searchView.setOnClickListener(this);

        // 编辑
        editView = (TextView) findViewById(R.id.tv_edit);
        editView.setOnClickListener(this);

        homeGridView = (InternalGridView) findViewById(R.id.gv_home);
        otherGridView = (InternalGridView) findViewById(R.id.gv_other);
        homeAdapter = new FunctionMenuAdapter(mContext);
        otherAdapter = new FunctionMenuAdapter(mContext);
        homeAdapter.setChangeListener(this);
        otherAdapter.setChangeListener(this);
        homeGridView.setAdapter(homeAdapter);
        otherGridView.setAdapter(otherAdapter);

        // Set up front so that leaving by back or the back arrow still gives the caller RESULT_OK,
        // and the caller refreshes even when nothing was edited here.
        getActivity().setResult(Activity.RESULT_OK);//返回上一级也刷新

        homeGridView.setOnItemClickListener(this);
        otherGridView.setOnItemClickListener(this);

        loadMenuData();
    }

    // 显示首页菜单和其他（非首页）菜单
    public void loadMenuData() {
        // A cached copy wins over the network. The server is queried only when no cache exists, or
        // after a menu action completes (onCompleted).
        menuData = CacheUtils
                .getCache(mContext, WorkStateCacheKeys.functionCacheKey(), WorkStateMenuListResult.WorkStateMenuData.class);
        if (menuData == null) {
            fetchMenuList();
        } else {
            // Must run before the adapters are filled, so the badge count matches what the grids
            // show.
            countNewItems(menuData);

            if (menuData.favoriteList != null) {
                // A null list leaves that adapter holding its earlier items rather than clearing
                // them.
                homeAdapter.setMenuItems(menuData.favoriteList, null);
            }

            if (menuData.unFavoriteList != null) {
                otherAdapter.setMenuItems(menuData.unFavoriteList, null);
            }
        }
    }

    /**
     * Counts an item when any one holds: it is flagged displayNew and its menuCode is missing from
     * the locally stored NewFunctionBean; its number is above zero; or isNew is non-zero. Example:
     * three favorites, one with number 2 and one with isNew 1, give a count of 2.
     */
    private void countNewItems(WorkStateMenuListResult.WorkStateMenuData menuData) {
        // Reset first because the method runs again on every cache load or fetch; without the
        // reset the count would add up across reloads.
        newItemCount = 0;
        NewFunctionBean localBean = CacheUtils.getCache(mContext, WorkStateCacheKeys.newFunctionCacheKey(), NewFunctionBean.class);
        if (menuData.favoriteList != null) {
            for (int i = 0; i < menuData.favoriteList.size(); i++) {
                // Each item is counted at most once, even if several conditions are true for it.
                if ((menuData.favoriteList.get(i).displayNew != 0 && WorkStateCacheKeys.isMenuCodeMissing(localBean, menuData.favoriteList.get(i).menuCode)) || menuData.favoriteList.get(i).number > 0 || (menuData.favoriteList.get(i).isNew != 0)) {
                    newItemCount++;
                }
            }
        }
        if (menuData.unFavoriteList != null) {
            for (int i = 0; i < menuData.unFavoriteList.size(); i++) {
                if ((menuData.unFavoriteList.get(i).displayNew != 0 && WorkStateCacheKeys.isMenuCodeMissing(localBean, menuData.unFavoriteList.get(i).menuCode)) || menuData.unFavoriteList.get(i).number > 0 || (menuData.unFavoriteList.get(i).isNew != 0)) {
                    newItemCount++;
                }
            }
        }
    }

    // 接口获取功能菜单列表
    private void fetchMenuList() {
        WorkStateMenuListRequest request = new WorkStateMenuListRequest();
        // When no user is logged in, schoolId and userId are left at their defaults and the
        // request is still sent.
        if (App.getUserInfo() != null) {
            request.schoolId = App.getUserInfo().school_id;
            request.userId = App.getUserInfo().user_id;
        }
        request.client_type = App.getAppType();

        RequestManager.getInstance()
                .request(mContext, ApiUrls.WORK_STATE_MENU_LIST, request, WorkStateMenuListResult.class,
                        new ResponseCallback<WorkStateMenuListResult>() {
                            @Override
                            public void onSuccess(WorkStateMenuListResult result) throws Exception {
                                dismissLoadingFrame();
                                // A null result or null data keeps the current grids and cache.
                                // Errors are ignored, so nothing is shown to the user on failure.
                                if (result != null && result.data != null) {
                                    menuData = result.data;
                                    countNewItems(menuData);

                                    if (menuData.favoriteList != null) {
                                        homeAdapter.setMenuItems(menuData.favoriteList, null);
                                    }

                                    if (menuData.unFavoriteList != null) {
                                        otherAdapter.setMenuItems(menuData.unFavoriteList, null);
                                    }

                                    // Stores the server copy so the next loadMenuData and the edit
                                    // screen read it without a network call.
                                    CacheUtils.saveCache(mContext, WorkStateCacheKeys.functionCacheKey(), result.data);
                                }
                            }

                            @Override
                            public void onError(int errorCode, Object error) {
                            }
                        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves the in-memory copy, which may hold badge changes made by the adapters, so they
        // survive a reload from cache.
        if (menuData != null)
            CacheUtils.saveCache(mContext, WorkStateCacheKeys.functionCacheKey(), menuData);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                getActivity().finish();
                break;
            case R.id.tv_search:
                ActivityNavigator.startActivityForResult(getActivity(), WorkStateSearchFrg.class, requestCode);
                // Zero animations make the switch to search or edit appear instant.
                getActivity().overridePendingTransition(0, 0);
                SCHelperUtil.getInstance().track_click(getContext(), SCHelperUtil.EventType.element_click.toString(), "搜索", "更多页");

                break;
            case R.id.tv_edit:
                ActivityNavigator.startActivityForResult(getActivity(), WorkStateEditFrg.class, requestCode);
                getActivity().overridePendingTransition(0, 0);
                SCHelperUtil.getInstance().track_click(getContext(), SCHelperUtil.EventType.element_click.toString(), "编辑", "更多页");

                break;
            default:
                break;
        }
    }

    private void loadSchoolName() {
        if (App.getUserInfo() != null && !TextUtils.isEmpty(App.getUserInfo().school_name)) {
            schoolName = App.getUserInfo().school_name;
        } else {
            schoolName = mContext.getString(R.string.school);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 从搜索或编辑界面返回且结果为成功时重新加载菜单项
        if (resultCode == Activity.RESULT_OK && requestCode == this.requestCode)
            loadMenuData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        WorkStateMenuListResult.WorkStateMenuItem menuItem;
        // Both grids share this listener, so the adapter identity tells which list the position
        // belongs to.
        if (parent.getAdapter() == homeAdapter) {
            menuItem = homeAdapter.getItem(position);
            // Lets the adapter update the item's badge state first. That change can call
            // onBadgeChanged before the navigation below.
            homeAdapter.onItemClick(position);
        } else if (parent.getAdapter() == otherAdapter) {
            menuItem = otherAdapter.getItem(position);
            otherAdapter.onItemClick(position);
        } else {
            return;
        }
        // 处理菜单点击跳转 新增菜单角标展示的逻辑
        WorkStateMenuHelper.handleMenuClick(mContext, this, menuItem, this);
        SCHelperUtil.getInstance().track_click(getContext(), SCHelperUtil.EventType.element_click.toString(), menuItem.title, "更多页");
    }

    @Override
    public void onBadgeChanged() {
        // Takes one off per change event and pushes the new total to the main screen's badge slot
        // 1, if a main callback is registered.
        newItemCount--;
        if (CallbackRegistry.getInstance().getMainCallback() != null)
            CallbackRegistry.getInstance().getMainCallback().onResult(1, newItemCount);
    }

    @Override
    public void onCompleted() {
        // Called when a menu action finishes. It refetches so server-side badges and numbers are
        // shown again.
        fetchMenuList();
    }

}
