package net.torritra.wisdomtree.schoolmaster.zhifubaofee.frg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.torritra.wisdomtreebroomall.R;

import java.util.ArrayList;

import net.torritra.widget.xlistview.PullToRefreshView;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.zfb.ZfbBankListRequest;
import net.torritra.wisdomtree.net.bean.zfb.ZfbBankListResult;
import net.torritra.wisdomtree.schoolmaster.zhifubaofee.adapter.BankListAdapter;

/**
 * 开通支付宝 银行卡列表
 */

public class ZfbBankListFrg extends BaseFrg implements AdapterView.OnItemClickListener, PullToRefreshView.OnHeaderRefreshListener {
    /**
     * Lets the user pick a bank and returns its code and name to the calling activity.
     */
    private ListView listView;
    private String bankType;
    private BankListAdapter bankListAdapter;
    private ArrayList<ZfbBankListResult.ZfbBankBean> bankList;
    private PullToRefreshView refreshView;

    @Override
    public int contentView() {
        return R.layout.frg_zfb_bank_list;
    }

    @Override
    public boolean titleBarVisible() {
        return true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        this.initTitleBar(this.mContext.getString(R.string.open_bank), true);

        // A preselected bank code may come in as "bank_type"; without it no row starts selected.
        bankType = null;
        BundleParamsBean bundleParamsBean = BundleParamsBean.getParamsBean(this.getArguments());
        if (bundleParamsBean != null) {
            bankType = bundleParamsBean.getStrParam("bank_type");
        }

        listView = (ListView) this.findViewById(R.id.listView);
        refreshView = (PullToRefreshView) this.findViewById(R.id.main_pull_refresh_view);
        // Only pull-down refresh is enabled; the list is loaded in one request with no paging.
        refreshView.setRefreshHeaderState(true);
        refreshView.setRefreshFooterState(false);
        refreshView.setOnHeaderRefreshListener(this);
        bankListAdapter = new BankListAdapter(this.mContext);
        listView.setAdapter(bankListAdapter);
        listView.setOnItemClickListener(this);

        this.loadBankList(true);
    }

    // 获取银行列表
    private void loadBankList (boolean isShowLoadingImg) {
        // Loads the bank list; the loading frame is shown only on the first load, since
        // pull-to-refresh has its own indicator.
        ZfbBankListRequest bankListRequest = new ZfbBankListRequest();
        if (isShowLoadingImg) {
            this.showLoadingFrame(LOADING_FRAME_LOADING);
        }

        RequestManager.getInstance().request(mContext, ApiUrls.ZFB_BANK_LIST, bankListRequest, ZfbBankListResult.class, new ResponseCallback<ZfbBankListResult>() {
            @Override
            public void onSuccess(ZfbBankListResult result) throws Exception {
                // Loading and refresh indicators are cleared before the result checks, so they
                // also stop on an empty reply.
                dismissLoadingFrame();
                stopRefreshing();

                // On a null result the previous list stays in place.
                if (result == null || result.data == null) {
                    return;
                }

                // Marks every row whose code matches the passed-in bank type; duplicate codes
                // would all appear selected.
                if (!TextUtils.isEmpty(bankType)) {
                    for (int i = 0; i < result.data.size(); i ++ ) {
                        if (bankType.equals(result.data.get(i).code)) {
                            result.data.get(i).isSelect = 1;
                        }
                    }
                }

                // Kept so row clicks can change the same objects the adapter shows.
                bankList = result.data;
                bankListAdapter.setBankList(bankList);
                bankListAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int code, Object error) {
                dismissLoadingFrame();
                stopRefreshing();
            }
        });

    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        this.loadBankList(false);
    }

    // 停止刷新
    private void stopRefreshing () {
        refreshView.onHeaderRefreshComplete();
        // Clears the header's "last updated" text after each refresh.
        refreshView.setLastUpdated("");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 银行卡信息
        ZfbBankListResult.ZfbBankBean bankBean = bankListAdapter.getBankBean(position);

        // 设置选中状态
        for (int i = 0; i < bankListAdapter.getCount(); i ++) {
            if (i == position) {
                bankList.get(i).isSelect = 1;
            } else {
                bankList.get(i).isSelect = 0;
            }
        }
        bankListAdapter.notifyDataSetChanged();

        // The caller reads "bank_type" and "bank_name" from this result; the screen closes right
        // after sending it.
        Intent intent = new Intent();
        intent.putExtra("bank_type", bankBean.code);    // 银行卡code
        intent.putExtra("bank_name", bankBean.name);    // 银行卡名字
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

}
