package net.torritra.wisdomtree.schoolmaster.workstate.frg;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.torritra.wisdomtreebroomall.R;

import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.security.CacheUtils;
import net.torritra.wisdomtree.schoolmaster.workstate.adapter.EditFunctionAdapter;
import net.torritra.wisdomtree.schoolmaster.workstate.bean.WorkStateMenuEditRequest;
import net.torritra.wisdomtree.schoolmaster.workstate.bean.WorkStateMenuEditResult;
import net.torritra.wisdomtree.schoolmaster.workstate.bean.WorkStateMenuListRequest;
import net.torritra.wisdomtree.schoolmaster.workstate.bean.WorkStateMenuListResult;
import net.torritra.wisdomtree.schoolmaster.workstate.ui.WorkStateCacheKeys;
import net.torritra.wisdomtree.schoolmaster.workstate.widget.DragGridView;

/**
 * Edit screen for the home menu set. The top grid can be dragged and removes items on tap; the
 * bottom grid adds items. Finish posts the chosen ids, and only on server success is the cache
 * updated and RESULT_OK returned.
 */
public class WorkStateEditFrg extends BaseFrg implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    private TextView cancelView;
    private TextView finishView;
    private DragGridView dragGridView;
    private GridView otherGridView;
    private EditFunctionAdapter selectedAdapter;
    private EditFunctionAdapter unselectedAdapter;

    private WorkStateMenuListResult.WorkStateMenuData menuData;

    @Override
    public int contentView() {
        return R.layout.frg_workstate_edit;
    }

    @Override
    public boolean titleBarVisible() {
        return false;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // 取消按钮
        cancelView = (TextView) findViewById(R.id.tv_cancel);
        cancelView.setOnClickListener(this);
        // 完成按钮
        finishView = (TextView) findViewById(R.id.tv_finish);
        finishView.setOnClickListener(this);

        dragGridView = (DragGridView) findViewById(R.id.dgv_home);
        selectedAdapter = new EditFunctionAdapter(mContext);
        // Mode 1 marks the selected (draggable) adapter and mode 2 the unselected one. onItemClick
        // switches on these values.
        selectedAdapter.setEditMode(1);
        dragGridView.setAdapter(selectedAdapter);
        dragGridView.setOnItemClickListener(this);
        dragGridView.setOnItemLongClickListener(this);

        otherGridView = (GridView) findViewById(R.id.gv_other);
        unselectedAdapter = new EditFunctionAdapter(mContext);
        unselectedAdapter.setEditMode(2);
        otherGridView.setAdapter(unselectedAdapter);
        otherGridView.setOnItemClickListener(this);

        menuData = CacheUtils
                .getCache(mContext, WorkStateCacheKeys.functionCacheKey(), WorkStateMenuListResult.WorkStateMenuData.class);
        // Both lists must be non-null to use the cache; otherwise the server is queried.
        if (menuData != null && menuData.favoriteList != null && menuData.unFavoriteList != null) {
            selectedAdapter.setItems(menuData.favoriteList);
            unselectedAdapter.setItems(menuData.unFavoriteList);
        } else {
            fetchMenuList();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int mode = ((EditFunctionAdapter) parent.getAdapter()).getEditMode();
        if (1 == mode) {
            // Taps that end a drag are ignored, so dropping an item does not also remove it.
            if (!dragGridView.getIsClick()) return;

            // At least 4 items must remain before one can be removed, which keeps the home set at
            // three or more.
            if(selectedAdapter.getCount() <= 3){
                Toast.makeText(mContext, R.string.workstate_delete_tips, Toast.LENGTH_SHORT).show();
            }else {
                WorkStateMenuListResult.WorkStateMenuItem menuItem = selectedAdapter.getItem(position);
                selectedAdapter.removeItem(position);
                unselectedAdapter.addItem(menuItem);
                SCHelperUtil.getInstance().track_click(getContext(), SCHelperUtil.EventType.element_click.toString(), "移除", "更多编辑页");

            }
            // Runs whether or not the removal happened, so the drag grid's click state is reset
            // either way.
            dragGridView.onItemDropped(position);
        } else if (2 == mode) {
            int maxCount = 7; // 后台未给出上限时默认最多7个
            // The server's maxFavoriteNum is used only when it is above zero. Example: 0 or no
            // data keeps the limit at 7, so a list already holding 7 refuses another add.
            if (menuData != null && menuData.maxFavoriteNum > 0)
                maxCount = menuData.maxFavoriteNum;
            if (selectedAdapter.getCount() >= maxCount) {
                Toast.makeText(mContext, R.string.workstate_add_tips, Toast.LENGTH_SHORT).show();
            } else {
                WorkStateMenuListResult.WorkStateMenuItem menuItem = unselectedAdapter.getItem(position);
                selectedAdapter.addItem(menuItem);
                unselectedAdapter.removeItem(position);
                SCHelperUtil.getInstance().track_click(getContext(), SCHelperUtil.EventType.element_click.toString(), "添加", "更多编辑页");

            }
        }

    }

    private void fetchMenuList() {
        WorkStateMenuListRequest request = new WorkStateMenuListRequest();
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
                                // Unlike the main screen, a reply without a favoriteList is
                                // dropped here entirely.
                                if (result != null && result.data != null && result.data.favoriteList != null) {
                                    menuData = result.data;
                                    if (menuData.favoriteList != null) {
                                        selectedAdapter.setItems(menuData.favoriteList);
                                    }

                                    if (menuData.unFavoriteList != null) {
                                        unselectedAdapter.setItems(menuData.unFavoriteList);
                                    }

                                    CacheUtils.saveCache(mContext, WorkStateCacheKeys.functionCacheKey(), result.data);
                                }
                            }

                            @Override
                            public void onError(int errorCode, Object error) {
                                dismissLoadingFrame();
                                // Without the menu list the edit screen cannot be used, so it closes
                                // instead of letting an empty set be saved.
                                Toast.makeText(mContext, R.string.loading_fail, Toast.LENGTH_SHORT).show();
                                if (getActivity() != null) {
                                    getActivity().finish();
                                    getActivity().overridePendingTransition(0, 0);
                                }
                            }

                        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_cancel:
                getActivity().finish();
                getActivity().overridePendingTransition(0, 0);
                break;
            case R.id.tv_finish:
                // The activity stays open until the save request succeeds. The transition override
                // only affects that later finish.
                saveMenuList();
                getActivity().overridePendingTransition(0, 0);
                SCHelperUtil.getInstance().track_click(getContext(), SCHelperUtil.EventType.element_click.toString(), "完成", "更多编辑页");

                break;
            default:
                break;
        }
    }

    // 移除或增加工作模块的首页功能菜单项，返回到功能界面时刷新菜单项
    private void saveMenuList() {
        if (menuData == null) {
            // Built with the inner-class syntax, so a fresh holder can take the edited lists even
            // when nothing was loaded.
            menuData = new WorkStateMenuListResult().new WorkStateMenuData();
        }
        // The adapter order, which may have been changed by dragging, becomes the saved favorite
        // order.
        menuData.favoriteList = selectedAdapter.getData();
        menuData.unFavoriteList = unselectedAdapter.getData();

        showLoadingFrame(LOADING_FRAME_POST);
        WorkStateMenuEditRequest request = new WorkStateMenuEditRequest();
        if (App.getUserInfo() != null) {
            request.client_type = App.getAppType();
            request.schoolId = App.getUserInfo().school_id;
            request.userId = App.getUserInfo().user_id;
        }
        // Joins the favorite menuIds with commas in display order. Example: ids a, b, c become
        // "a,b,c"; an empty list sends "".
        String menuIds = "";
        for (int i = 0; i < menuData.favoriteList.size(); i++) {
            if (i == 0) {
                menuIds = menuData.favoriteList.get(0).menuId;
            } else {
                menuIds = menuIds + "," + menuData.favoriteList.get(i).menuId;
            }
        }
        request.menuIds = menuIds;
        RequestManager.getInstance()
                .request(mContext, ApiUrls.WORK_STATE_MENU_EDIT, request, WorkStateMenuEditResult.class,
                        new ResponseCallback<WorkStateMenuEditResult>() {
                            @Override
                            public void onSuccess(WorkStateMenuEditResult result) throws Exception {
                                // The cache is written only after the server accepts the edit. On
                                // error the loading frame is dismissed and the screen stays open.
                                CacheUtils.saveCache(mContext, WorkStateCacheKeys.functionCacheKey(), menuData);
                                getActivity().setResult(Activity.RESULT_OK);
                                getActivity().finish();
                            }

                            @Override
                            public void onError(int errorCode, Object error) {
                                dismissLoadingFrame();
                            }

                        });
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        dragGridView.startDrag(position);
        // Returns false so the grid's normal click handling still runs after the drag starts.
        return false;
    }

}
