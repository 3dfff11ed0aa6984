package net.torritra.wisdomtree.core.circle_common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.torritra.utils.ListUtils;
import net.torritra.utils.DateUtils2;
import net.torritra.widget.xlistview.PullToRefreshView;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.act.WebViewCoreAct;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.circle_common.adapter.GoodsChooseAdapter;
import net.torritra.wisdomtree.core.circle_common.bean.DelGoodsReuqest;
import net.torritra.wisdomtree.core.circle_common.bean.GoodsInfoBean;
import net.torritra.wisdomtree.core.circle_common.bean.GoodsListRequest;
import net.torritra.wisdomtree.core.circle_common.bean.GoodsListResult;
import net.torritra.wisdomtree.core.callback.StateListener;
import net.torritra.wisdomtree.core.dialog.YesNoDialogV2;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.utils.CallbackRegistry;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.BaseResultV2;

/**
 * Goods grid with single selection. Choose returns the selected goods to the caller, delete
 * removes it on the server, and the title button opens GoodsAddFrg.
 */
public class GoodsChooseFrg extends BaseFrg implements AdapterView.OnItemClickListener, PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener, CallbackRegistry.ResultCallback {

    private GridView gridView;
    private PullToRefreshView refreshView;
    private GoodsChooseAdapter goodsAdapter;
    /**
     * Static and reset on every initView, so it holds only the ids deleted since this screen was
     * last built; other screens may read it after this one finishes.
     */
    public static ArrayList<String> deletedGoodsIds;

    private View emptyView;
    private TextView chooseButton;
    private TextView deleteButton;
    private int pageNum = 1;
    /**
     * -1 means nothing is selected; choose and delete do nothing in that state.
     */
    private int selectedIndex = -1;


    @Override
    public int contentView() {
        return R.layout.frg_choose_goods;
    }

    @Override
    public boolean titleBarVisible() {
        return true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        initTitleBar(R.string.publish_circle_more_fun_goods_title, true, getString(R.string.choose_goods_add));
        deletedGoodsIds = new ArrayList<>();
        emptyView = findViewById(R.id.no_content_show);
        gridView = (GridView) findViewById(R.id.gv_content);
        refreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);
        chooseButton = (TextView) findViewById(R.id.tv_goods_choose);
        deleteButton = (TextView) findViewById(R.id.tv_goods_del);
        chooseButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);

        goodsAdapter = new GoodsChooseAdapter(mContext, this);
        gridView.setAdapter(goodsAdapter);
        gridView.setOnItemClickListener(this);
        loadGoods();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_goods_del) {
            if (selectedIndex == -1) {
                return;
            }
            // The confirm action runs from StateListener.onShow, which this dialog calls when the
            // "删除" button is pressed.
            YesNoDialogV2.newInstance("", "确定要删除该商品吗？", "取消", "删除", new StateListener() {
                @Override
                public void onShow() {
                    deleteGoods();
                }

                @Override
                public void onHide() {

                }
            }).showDialog(getFragmentManager(), "del_goods");
        } else if (id == R.id.tv_goods_choose) {
            if (selectedIndex == -1) {
                return;
            }
            Intent intent = new Intent();
            // The selected index refers to the adapter's current order, so any insert or remove
            // must keep it valid.
            intent.putExtra("goods", goodsAdapter.getItem(selectedIndex));
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        } else if (id == R.id.btn_right_btn) {
            // The request code 1001 must match the case in onActivityResult that inserts the new
            // goods.
            ActivityNavigator.startFragmentForResult(this, GoodsAddFrg.class, 1001);
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {

            case 1001:
                GoodsInfoBean goods = (GoodsInfoBean) data.getSerializableExtra("goods");
                // A new goods item goes to the top. Items below it shift by one, and so does
                // selectedIndex.
                goodsAdapter.insertItem(0, goods);
                if (selectedIndex != -1) {
                    selectedIndex++;
                }

                // Refreshes once now and again after 300 ms, so the grid redraws the inserted item
                // a second time once layout has settled.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        goodsAdapter.notifyDataSetChanged();
                    }
                }, 300);

                goodsAdapter.notifyDataSetChanged();
                if (emptyView.getVisibility() == View.VISIBLE)
                    emptyView.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Increments before loading; onError rolls it back so a failed page can be retried.
        pageNum++;
        loadGoods();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        pageNum = 1;
        loadGoods();
    }

    public void loadGoods() {
        if (!UserSessionManager.getInstance().isLoggedIn(mContext)) {
            return;
        }
        // The full-screen loader shows only while the grid is empty; pull refreshes rely on the
        // pull indicator.
        boolean showLoading = goodsAdapter.getCount() <= 0;
        if (showLoading) {
            showLoadingFrame(LOADING_FRAME_LOADING);
        }
        GoodsListRequest request = new GoodsListRequest();
        request.targetUrl = ApiUrls.GOODS_LIST;
        request.cur_num = pageNum;
        // The page size is fixed at 20; an empty page is what disables further footer loading.
        request.page_size = 20;

        RequestManager.getInstance().post(mContext, request, new ResponseCallback<GoodsListResult>() {
            @Override
            public void onSuccess(GoodsListResult result) throws Exception {
                dismissLoadingFrame();
                // Page 1 replaces the whole list and re-enables the footer; later pages append to
                // it.
                if (pageNum == 1) {
                    String time = DateUtils2.getCurrentTime("HH:mm");
                    refreshView.setLastUpdated(time);
                }
                ArrayList<GoodsInfoBean> tempList = result.data.goods_list;

                if (pageNum == 1) {
                    refreshView.setRefreshFooterState(true);
                    if (ListUtils.size(tempList) > 0) {
                        emptyView.setVisibility(View.GONE);
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                    }

                    selectedIndex = -1;
                    goodsAdapter.setItems(tempList);
                } else {
                    if (ListUtils.size(tempList) == 0) {
                        refreshView.setRefreshFooterState(false);
                    }
                    // Appends into the adapter's own list in place, so notifyDataSetChanged below
                    // is required for the grid to show it.
                    List oldList = goodsAdapter.getData();
                    if (oldList != null && oldList.size() > 0) {
                        oldList.addAll(tempList);
                    } else {
                        goodsAdapter.setItems(tempList);
                    }
                }
                goodsAdapter.notifyDataSetChanged();
                finishRefresh();
            }

            @Override
            public void onError(int responseCode, Object errorDetail) {
                dismissLoadingFrame();
                // Undoes the increment from onFooterRefresh, but never drops below page 1.
                if (pageNum > 1) {
                    pageNum--;
                }
                finishRefresh();
            }
        });
    }

    private void finishRefresh() {
        refreshView.onHeaderRefreshComplete();
        refreshView.onFooterRefreshComplete();
    }

    private void deleteGoods() {
        if (!UserSessionManager.getInstance().isLoggedIn(mContext)) {
            return;
        }
        showLoadingFrame(LOADING_FRAME_POST);
        DelGoodsReuqest request = new DelGoodsReuqest();
        request.targetUrl = ApiUrls.DELETE_GOODS;
        // The id is read when the request is built; onSuccess reads the item at selectedIndex
        // again, so the selection must not change while the request is in flight.
        request.goods_id = goodsAdapter.getItem(selectedIndex).goods_id;
        RequestManager.getInstance().post(mContext, request, new ResponseCallback<BaseResultV2>() {
            @Override
            public void onSuccess(BaseResultV2 result) throws Exception {
                dismissLoadingFrame();
                // Only result code "000" counts as a successful delete; any other code leaves the
                // list and selection untouched.
                if (result != null && TextUtils.equals(result.code, "000")) {
                    deletedGoodsIds.add(goodsAdapter.getItem(selectedIndex).goods_id);
                    goodsAdapter.removeItem(selectedIndex);
                    // Clears the selection because the removed item owned it.
                    selectedIndex = -1;
                    if (goodsAdapter.getCount() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onError(int responseCode, Object errorDetail) {
                dismissLoadingFrame();
            }
        });
    }

    /**
     * Selection callback from the adapter, where data is the tapped position. It flips the old
     * item's flag and then the new one, so tapping the selected item again flips it twice and
     * leaves it unselected while selectedIndex still points at it.
     */
    @Override
    public void onResult(int requestCode, Object data) {
        if (data == null) {
            return;
        }
        // Deselect the previous item, then toggle the tapped one
        if (selectedIndex != -1) {
            goodsAdapter.getItem(selectedIndex).isSelect = !goodsAdapter.getItem(selectedIndex).isSelect;
        }
        selectedIndex = (Integer) data;
        goodsAdapter.getItem(selectedIndex).isSelect = !goodsAdapter.getItem(selectedIndex).isSelect;
        goodsAdapter.notifyDataSetChanged();
    }

    /**
     * A tap on the grid cell itself opens the goods link in a web view rather than selecting it.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        GoodsInfoBean item = goodsAdapter.getItem(i);
        BundleParamsBean bean = new BundleParamsBean();
        bean.addParam("web_url", item.goods_url);
        ActivityNavigator.startActivityWithParams(mContext, WebViewCoreAct.class, bean);
    }
}
