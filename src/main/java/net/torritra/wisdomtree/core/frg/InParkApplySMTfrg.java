package net.torritra.wisdomtree.core.frg;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import net.torritra.utils.DateUtils2;
import net.torritra.utils.ListUtils;
import net.torritra.widget.xlistview.PullToRefreshView;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.adpater.InParkApplyAdapter;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.callback.ParkApplyListener;
import net.torritra.wisdomtree.core.callback.StateListener;
import net.torritra.wisdomtree.core.dialog.EdittextDialog;
import net.torritra.wisdomtree.core.dialog.YesNoDialogV2;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.InParkAcceptResult;
import net.torritra.wisdomtree.net.bean.InParkApplyResult;
import net.torritra.wisdomtree.net.bean.InParkRequest;

/**
 * Admission-application list for the school; pages are one-based, 20 per page, and accepting or
 * rejecting an item reloads from page 1.
 */
public class InParkApplySMTfrg extends BaseFrg implements PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {
    private PullToRefreshView pullRefreshView;
    public int pageNo = 0;
    public int pageSize = 20;
    private String lastRefreshTime = "";
    private ListView listView;
    private InParkApplyAdapter adapter;
    private FrameLayout emptyView;

    @Override
    public int contentView() {
        return R.layout.frg_in_park_smt;
    }

    @Override
    public boolean titleBarVisible() {
        return true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        initTitleBar("入园申请", true);
        initViews();
        loadApplies(true);
    }

    private void initViews() {
        emptyView = (FrameLayout) findViewById(R.id.fl_park_nothing);
        adapter = new InParkApplyAdapter(mContext);
        adapter.setListener(applyListener);
        listView = (ListView) findViewById(R.id.lv_in_park_smt);
        listView.setAdapter(adapter);
        pullRefreshView = (PullToRefreshView) findViewById(R.id.pull_refresh_view_in_park);
        pullRefreshView.setOnHeaderRefreshListener(this);
        pullRefreshView.setOnFooterRefreshListener(this);
    }

    /**
     * The parameter is true for the next page and false to restart at page 1. initView passes true
     * while pageNo is 0, which also asks for page 1.
     */
    private void loadApplies(final boolean loadMore) {
        if (UserSessionManager.getInstance().isLoggedIn(mContext)) {
            if (loadMore) {
                pageNo++;
            } else {
                pageNo = 1;
            }
            // The full loading frame is shown only while the list is empty; later loads rely on
            // the pull spinner.
            if (ListUtils.size(adapter.getParkApplies()) < 1) {
                showLoadingFrame(LOADING_FRAME_LOADING);
            }
            InParkRequest inParkRequest = new InParkRequest();
            inParkRequest.schoolId = App.getUserInfo().school_id;
            inParkRequest.userId = App.getUserInfo().user_id;
            // Client type 2 is sent as role 2, and every other client type as role 3. handleApply
            // builds the same mapping the other way round.
            inParkRequest.role = App.getAppType() == 2 ? 2 : 3;
            inParkRequest.classId = App.getUserInfo().class_id;
            inParkRequest.pageNo = pageNo;
            inParkRequest.pageSize = pageSize;
            RequestManager.getInstance().request(mContext, ApiUrls.IN_PARK_APPLY_LIST, inParkRequest, InParkApplyResult.class, new ResponseCallback<InParkApplyResult>() {
                @Override
                public void onSuccess(InParkApplyResult data) throws Exception {
                    finishRefresh();
                    dismissLoadingFrame();
                    if (data.code == 0 && data.data != null) {
                        if (pageNo == 1) {
                            // The header's last-update time changes only when page 1 loads.
                            lastRefreshTime = DateUtils2.formatCurrentTime("HH:mm");
                        }
                        List<InParkApplyResult.ParkApply> list = data.data.list;
                        // Page 1 replaces the old items; an empty page 1 clears them and shows the
                        // empty view.
                        if (pageNo == 1) {
                            adapter.setParkApplies(list != null ? list : new ArrayList<InParkApplyResult.ParkApply>());
                            emptyView.setVisibility(ListUtils.size(list) > 0 ? View.GONE : View.VISIBLE);
                        } else {
                            List<InParkApplyResult.ParkApply> items = adapter.getParkApplies();
                            // Later pages are appended only when rows are already shown; a later
                            // page that arrives while the list is empty is dropped.
                            if (ListUtils.size(list) > 0 && ListUtils.size(items) > 0) {
                                items.addAll(list);
                                adapter.setParkApplies(items);
                            }
                        }
                    }
                }

                @Override
                public void onError(int errorType, Object object) {
                    finishRefresh();
                    dismissLoadingFrame();
                }
            });
        }
    }


    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        loadApplies(false);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        loadApplies(true);
    }

    private void finishRefresh() {
        pullRefreshView.onRefreshComplete();
        pullRefreshView.setLastUpdated(lastRefreshTime);
    }

    private ParkApplyListener applyListener = new ParkApplyListener() {
        @Override
        public void onApply(final int position, final InParkApplyResult.ParkApply parkApply) {
            SCHelperUtil.getInstance().track_click(mContext, SCHelperUtil.EventType.element_click.toString(), "接受", "入园申请");
            YesNoDialogV2.newInstance("提示", "确定要接收该幼儿的申请?", "取消", "确认", new StateListener() {
                @Override
                public void onShow() {
                    handleApply(parkApply.applyId, null, true);
                }

                @Override
                public void onHide() {

                }
            }).showDialog(getFragmentManager(), "accept");
        }


        @Override
        public void onReject(int position, final InParkApplyResult.ParkApply parkApply) {
            SCHelperUtil.getInstance().track_click(mContext, SCHelperUtil.EventType.element_click.toString(), "拒绝", "入园申请");
            EdittextDialog.newInstance(null, new EdittextDialog.OnInputListener() {
                @Override
                public void onOkClick(String text) {
                    handleApply(parkApply.applyId, text, false);
                }

                @Override
                public void onCancelClick() {

                }
            }).showDialog(getFragmentManager(), "refresh");
        }
    };

    private void handleApply(long applyID, String text, boolean isAccept) {
        showLoadingFrame(LOADING_FRAME_POST);
        InParkRequest request = new InParkRequest();
        request.schoolId = App.getUserInfo().school_id;
        request.userId = App.getUserInfo().user_id;
        request.role = App.getAppType() != 2 ? 3 : 2;
        request.applyId = applyID;
        request.classId = App.getUserInfo().class_id;
        request.name = App.getUserInfo().name;
        // A reject with empty text sends no reason field.
        if (!TextUtils.isEmpty(text)) {
            request.refuseReason = text;
        }
        String url = isAccept ? ApiUrls.IN_PARK_ACCEPT : ApiUrls.IN_PARK_REFUSE;
        RequestManager.getInstance().request(mContext, url, request, InParkAcceptResult.class, new ResponseCallback<InParkAcceptResult>() {
            @Override
            public void onSuccess(InParkAcceptResult data) throws Exception {
                dismissLoadingFrame();
                if (data.code == 0) {
                    loadApplies(false);
                } else if (data.code == 50001 || data.code == 50002) {
                    Toast.makeText(mContext, data.msg, Toast.LENGTH_SHORT).show();
                    loadApplies(false);
                }
            }

            @Override
            public void onError(int errorType, Object object) {
                dismissLoadingFrame();
            }
        });
    }
}
