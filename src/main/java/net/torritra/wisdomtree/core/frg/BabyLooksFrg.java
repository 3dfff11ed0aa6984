package net.torritra.wisdomtree.core.frg;

import android.os.Bundle;
import android.text.TextUtils;

import net.torritra.utils.DeviceUtils;
import net.torritra.widget.InternalListView;
import net.torritra.widget.xlistview.PullToRefreshView;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.adpater.BabyLookAdapter;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.dialog.OnlyYesDialog;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.BabyLookRequest;
import net.torritra.wisdomtree.net.bean.BabyLookResult;
import net.torritra.wisdomtree.net.bean.DirectionalFlowRequest;
import net.torritra.wisdomtree.net.bean.DirectionalFlowResult;

/**
 * Description : 宝宝看看
 */
public class BabyLooksFrg extends BaseFrg implements PullToRefreshView.OnHeaderRefreshListener {

    /**
     * Shows the "宝宝看看" list with pull-down refresh only, and may warn about mobile data use.
     */
    private PullToRefreshView refreshView;
    private InternalListView listView;
    private BabyLookAdapter adapter;
    /**
     * Starts empty and is never changed here, so the last-update label stays blank.
     */
    private String refreshTime = "";

    @Override
    public int contentView() {
        return R.layout.frg_baby_looks;
    }

    @Override
    public boolean titleBarVisible() {
        return true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        initTitleBar("宝宝看看", true);

        refreshView = (PullToRefreshView) findViewById(R.id.pv_pulltorefreshview);
        // Pull-up loading is turned off; the list is loaded as one whole page.
        refreshView.setRefreshFooterState(false);
        refreshView.setOnHeaderRefreshListener(this);
        listView = (InternalListView) findViewById(R.id.lv_internallistView);
        adapter = new BabyLookAdapter(mContext);
        listView.setAdapter(adapter);

        loadLooks(true);
        // Runs alongside the list load; the two requests do not depend on each other.
        loadFlowTips();
    }

    /**
     * Does nothing for a logged-out user, so neither the loader nor a refresh callback runs.
     */
    private void loadLooks(boolean isFrameLoading) {
        if (!UserSessionManager.getInstance().isLoggedIn(mContext)) {
            return;
        }
        if (isFrameLoading) {
            showLoadingFrame(LOADING_FRAME_LOADING);
        }
        BabyLookRequest request = new BabyLookRequest();
        request.user_id = App.getUserInfo().user_id;
        RequestManager.getInstance().request(mContext, ApiUrls.BABY_LOOK, request, BabyLookResult.class, new ResponseCallback<BabyLookResult>() {
            @Override
            public void onSuccess(BabyLookResult result) {
                dismissLoadingFrame();
                refreshComplete();
                adapter.setLooks(result.result);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int errorNo, Object obj) {
                dismissLoadingFrame();
                refreshComplete();
            }
        });
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // A pull-down also brings up the full-screen loading frame, since true is passed.
        loadLooks(true);
    }

    private void refreshComplete() {
        refreshView.onRefreshComplete();
        refreshView.setLastUpdated(refreshTime);
    }

    /**
     * 加载定向流量弹框提示
     */
    private void loadFlowTips() {
        if (!UserSessionManager.getInstance().isLoggedIn(mContext)) {
            return;
        }
        // The network type is compared with the exact text "WIFI".
        if (TextUtils.equals("WIFI", DeviceUtils.getNetworkType(mContext))) {
            return;
        }

        DirectionalFlowRequest request = new DirectionalFlowRequest();
        request.pageType = "kankan";
        RequestManager.getInstance().request(mContext, ApiUrls.DIRECTIONAL_FLOW, request, DirectionalFlowResult.class, new ResponseCallback<DirectionalFlowResult>() {
            @Override
            public void onError(int errorNo, Object obj) {
            }

            @Override
            public void onSuccess(DirectionalFlowResult result) {
                // The dialog appears only for code 200 with a non-empty message, which becomes its
                // body text.
                if (result.code == 200 && !TextUtils.isEmpty(result.msg)) {
                    OnlyYesDialog.createWithYesText("流量消耗提醒", result.msg, "我知道了")
                            .showDialog(getFragmentManager(), "tips_dialog");
                }
            }
        }, false);
    }
}
