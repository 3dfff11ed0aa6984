package net.torritra.wisdomtree.schoolmaster.frg;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.torritra.wisdomtreebroomall.R;

import java.util.List;

import net.torritra.utils.DateUtils2;
import net.torritra.utils.ListUtils;
import net.torritra.utils.NumberFormatUtils;
import net.torritra.widget.xlistview.PullToRefreshView;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.callback.StateListener;
import net.torritra.wisdomtree.core.dialog.LoadingDialog;
import net.torritra.wisdomtree.core.dialog.OkOrCancelDialog;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil;
import net.torritra.wisdomtree.core.stat.TabStatManager;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.PaymentNoticeRequest;
import net.torritra.wisdomtree.net.bean.PaymentNoticeResult;
import net.torritra.wisdomtree.net.bean.TuitionNoPayListRequest;
import net.torritra.wisdomtree.net.bean.zfb.ZfbTuitionNoPayListResult;
import net.torritra.wisdomtree.schoolmaster.zhifubaofee.adapter.ZfbTuitionNoPayListAdapter;
import net.torritra.wisdomtree.schoolmaster.zhifubaofee.frg.CommonSearchFrg;

public class TuitionNoPayListFrg extends BaseFrg implements AdapterView.OnItemClickListener,
    PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

    public ListView listView;
    private PullToRefreshView refreshView;
    private int pageIndex = 1;
    private ZfbTuitionNoPayListAdapter adapter;
    public boolean isFirstLoad;
    public Button paymentNoticeButton;
    private TextView totalMoneyText, payPersonCountText, emptyTipView;
    private String lastRefreshTime;
    private MyReceiver closeReceiver;
    private String searchKeyword = null;

    public LinearLayout headerLayout;

    private ImageView rightButton;
    private int listMode;

    @Override
    public int contentView() {
        return R.layout.tuition_no_pay_list_frg;
    }

    @Override
    public boolean titleBarVisible() {
        return true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        initTitleBar("欠费列表", true, net.torritra.wisdomtree.core.R.drawable.icon_kanban_search);
        listMode = 3;
        refreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);
        refreshView.setRefreshHeaderState(true);
        refreshView.setRefreshFooterState(true);
        listView = (ListView) findViewById(R.id.listView);
        emptyTipView = (TextView) findViewById(com.torvetia.alioss.R.id.tv_no_content);
        headerLayout = (LinearLayout) LayoutInflater.from(mContext)
                .inflate(R.layout.tuition_no_pay_list_head_new, null);
        totalMoneyText = (TextView) headerLayout.findViewById(R.id.tv_total_money);
        payPersonCountText = (TextView) headerLayout.findViewById(R.id.tv_no_pay_person_num);
        listView.addHeaderView(headerLayout);
        listView.setOnItemClickListener(this);
        adapter = new ZfbTuitionNoPayListAdapter(mContext);
        adapter.setListener(urgeListener);
        listView.setAdapter(adapter);
        isFirstLoad = true;
        paymentNoticeButton = (Button) findViewById(R.id.btn_payment_notice);
        paymentNoticeButton.setOnClickListener(this);

        //********************** 统计数据 start *********************//
        TabStatManager.getInstance().logEvent("YZ-YuanWu-ShouFeiGuanLi-QianFeiLieBiao-P", "load");
        //********************** 统计数据 end *********************//

        closeReceiver = new MyReceiver();
        IntentFilter intentFilter = new IntentFilter("close");
        getActivity().registerReceiver(closeReceiver, intentFilter);

        SCHelperUtil.getInstance().track_app_browse(mContext, "欠费列表", "", "", "", "");

        if (titleBarVisible()) {
            rightButton = (ImageView) findViewById(com.torvetia.alioss.R.id.btn_right);
        }
        showTopBarBottomLine(false);
    }

    /**
     * isWarn 1 means every notice was already sent, and the button is locked; any other value
     * enables it.
     */
    public void setPaymentButtonState(int isWarn) {
        paymentNoticeButton.setVisibility(View.VISIBLE);
        if (isWarn == 1) {
            // 全部发送完毕
            paymentNoticeButton.setEnabled(false);
            paymentNoticeButton.setClickable(false);
            paymentNoticeButton.setBackgroundResource(net.torritra.wisdomtree.core.R.drawable.icon_title_bar_title_selected);
        } else {
            // 全部没有发送
            paymentNoticeButton.setEnabled(true);
            paymentNoticeButton.setClickable(true);
            paymentNoticeButton.setBackgroundResource(R.drawable.bg_urge_charge);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume shows the loading frame; later resumes reload page 1 silently with the
        // stored keyword.
        if (isFirstLoad) {
            doPost(true, true, searchKeyword);
        } else {
            doPost(true, false, searchKeyword);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering can throw if registration did not happen, so the exception is caught and
        // printed.
        try {
            if (closeReceiver != null) {
                getActivity().unregisterReceiver(closeReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty search string keeps the previous searchKeyword, because doPost ignores empty
     * searches.
     */
    public void loadData(boolean isRefresh, boolean isLoadingFrame) {
        doPost(isRefresh, isLoadingFrame, "");
    }

    @Override
    public void doPost(boolean isLoadMoreMode, boolean needLoadingFrame, String search) {
        if (mContext == null) {
            return;
        }
        // pageIndex is changed before the request is sent; a further page is rolled back in onError.
        if (isLoadMoreMode) {
            pageIndex = 1;
        } else {
            pageIndex++;
        }

        if (needLoadingFrame) {
            showLoadingFrame(LOADING_FRAME_LOADING);
        }
        TuitionNoPayListRequest mTuitionNoPayListRequest = new TuitionNoPayListRequest();
        if (App.getUserInfo() != null) {
            mTuitionNoPayListRequest.schoolId = App.getUserInfo().school_id;
            mTuitionNoPayListRequest.classId = 0;
            // An empty search leaves searchKeyword untouched, so an earlier keyword keeps being
            // reused by onResume and the refresh callbacks.
            if (!TextUtils.isEmpty(search)) {
                mTuitionNoPayListRequest.name = search;
                searchKeyword = search;
            }
        }
        mTuitionNoPayListRequest.curPage = pageIndex;
        mTuitionNoPayListRequest.pageSize = 10;
        RequestManager.getInstance().request(mContext, ApiUrls.TUITION_NO_PAY_LIST,
            mTuitionNoPayListRequest, ZfbTuitionNoPayListResult.class,
            new ResponseCallback<ZfbTuitionNoPayListResult>() {
                @Override
                public void onSuccess(ZfbTuitionNoPayListResult result) throws Exception {
                    dismissLoadingFrame();
                    finishRefresh();
                    refreshView.setRefreshFooterState(true);
                    isFirstLoad = false;
                    if (result == null) {
                        if (noContentCallBack != null) {
                            noContentCallBack.onNoSearchContent();
                        }
                        return;
                    }
                    if (result.data == null) {
                        if (noContentCallBack != null) {
                            noContentCallBack.onNoSearchContent();
                        }
                        return;
                    }

                    if (result.data.list == null || result.data.list.size() == 0) {// 没有数据，加入没有数据的提示tips
                        // An empty page only switches to the empty tip on a reset request; an
                        // empty further page leaves the list as it is.
                        if (isLoadMoreMode) {
                            emptyTipView.setVisibility(View.VISIBLE);
                            emptyTipView.setText("没有欠费账单！");
                            refreshView.setVisibility(View.GONE);
                            if (titleBarVisible()) {
                                rightButton.setVisibility(View.GONE);
                            }
                            if (noContentCallBack != null) {
                                noContentCallBack.onNoSearchContent();
                            }
                        }
                    }else{
                        emptyTipView.setVisibility(View.GONE);
                        refreshView.setVisibility(View.VISIBLE);
                        if (noContentCallBack != null) {
                            noContentCallBack.onShowSearchData();
                        }

                        setPaymentButtonState(result.data.isWarn);

                        // The refresh time is only stamped for page 1, so finishRefresh shows the
                        // time of the last full reload.
                        if (pageIndex == 1) {
                            lastRefreshTime = DateUtils2.formatCurrentTime("HH:mm");
                        }

                        if (pageIndex == 1) {
                            // 全部催缴按钮显示，全部已发送，按钮不可点击
                            if (ListUtils.size(result.data.list) == 0) {
                                setPaymentButtonState(result.data.isWarn);
                            }
                            adapter.setItems(result.data.list);
                        } else {
                            List<ZfbTuitionNoPayListResult.ZfbTuitionNoPayListData.ZfbNoPayData> items = adapter.getItems();
                            // Further pages are appended to the adapter's own list in place; if it
                            // is empty the page replaces it and footer loading is turned off.
                            if (items != null && items.size() > 0) {
                                items.addAll(result.data.list);
                            } else {
                                adapter.setItems(result.data.list);
                                refreshView.setRefreshFooterState(false);
                            }
                        }
                        adapter.notifyDataSetChanged();
                        // Totals come from the latest response, whichever page it was.
                        totalMoneyText.setText(NumberFormatUtils.formatAmount(result.data.oweMoney));
                        payPersonCountText.setText("欠费人数" + result.data.count + "人");
                    }
                }

                @Override
                public void onError(int errorCode, Object errorMsg) {
                    dismissLoadingFrame();
                    finishRefresh();
                    if (!isLoadMoreMode) {
                        pageIndex--;
                    }
                    if (noContentCallBack != null) {
                        noContentCallBack.onNoSearchContent();
                    }
                }
            });
    }

    @Override
    public void noSearchContent() {
        listView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showSearchData() {
        listView.setVisibility(View.VISIBLE);
    }

    /**
     * mId is not used; an empty id always goes to showUrgeDialog, which means urge everything.
     */
    public void urgeAll(final String mId) {
        showUrgeDialog("", 0);

    }

    /**
     * An empty mId sends a request for all bills with no chargeId. Otherwise only that bill is
     * urged, and position marks its row as warned.
     */
    public void showUrgeDialog(final String mId, final int position) {
        OkOrCancelDialog.newInstanceWithButtons("提示",
                TextUtils.isEmpty(mId) ? "确定对全部账单进行催缴吗?" : "确定对这笔账单进行催缴吗?",
                "取消", "确定", new StateListener() {
                    @Override
                    public void onShow() {
                        // The loading dialog is dismissed in both callbacks. Exceptions from
                        // dismissing are swallowed so the result handling still runs.
                        final LoadingDialog dialog = LoadingDialog.newInstance();
                        dialog.showDialog(getFragmentManager(), "loading");
                        PaymentNoticeRequest mPaymentNoticeRequest = new PaymentNoticeRequest();
                        mPaymentNoticeRequest.schoolId = App.getUserInfo().school_id;
                        String url = ApiUrls.PAYMENT_NOTICE;
                        mPaymentNoticeRequest.classId = 0;
                        if (!TextUtils.isEmpty(mId)) {
                            mPaymentNoticeRequest.chargeId = mId;
                        }
                        RequestManager.getInstance().request(mContext, url,
                                mPaymentNoticeRequest, PaymentNoticeResult.class,
                                new ResponseCallback<PaymentNoticeResult>() {

                                    @Override
                                    public void onSuccess(PaymentNoticeResult result) throws Exception {
                                        try {
                                            dialog.dismissDialog();
                                        } catch (Exception e) {
                                        }
                                        if (result == null || result.data == null) {
                                            return;
                                        }
                                        // On success the button is locked and the whole list is
                                        // reloaded from page 1 without the loading frame.
                                        if (result.data.result == 1 && TextUtils.isEmpty(mId)) {
                                            // 一键催缴
                                            paymentNoticeButton
                                                    .setBackgroundResource(net.torritra.wisdomtree.core.R.drawable.icon_title_bar_title_selected);
                                            paymentNoticeButton.setEnabled(false);
                                            paymentNoticeButton.setClickable(false);
                                            loadData(true, false);
                                            Toast.makeText(mContext, "催费成功", Toast.LENGTH_SHORT).show();
                                        } else if (result.data.result == 1 && !TextUtils.isEmpty(mId)) {
                                            // 单个催缴 ：刷新数据并置为已提醒状态
                                            adapter.getItems().get(position).isWarn = 1;
                                            adapter.setItems(adapter.getItems());
                                            adapter.notifyDataSetChanged();
                                            Toast.makeText(mContext, "催费成功", Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(mContext, result.data.error, Toast.LENGTH_SHORT)
                                                    .show();
                                        }
                                    }

                                    @Override
                                    public void onError(int errorCode, Object reasons) {
                                        try {
                                            dialog.dismissDialog();
                                        } catch (Exception e) {
                                        }
                                    }
                                });
                    }

                    @Override
                    public void onHide() {
                    }
                }).showDialog(getFragmentManager(), "notice");
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(final View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_payment_notice: // 一键提醒按钮
                TabStatManager.getInstance().logEvent("YZ-YuanWu-ShouFeiGuanLi-QianFeiLieBiao-QuanBuCuiFei", "click");
                SCHelperUtil.getInstance().track_click(mContext, SCHelperUtil.EventType.element_click.toString(), "全部催缴", "欠费列表");
                // The urge-all dialog is only offered when the adapter holds rows.
                if (adapter.getCount() > 0) {
                    urgeAll("");
                }
                break;
            case com.torvetia.alioss.R.id.btn_right:// 点击搜索按钮
                SCHelperUtil.getInstance().track_click(mContext, SCHelperUtil.EventType.element_click.toString(), "搜索", "欠费列表");
                BundleParamsBean paramsBean = new BundleParamsBean();
                paramsBean.put("type", CommonSearchFrg.noPayType);
                ActivityNavigator.startActivityWithParams(mContext,
                        CommonSearchFrg.class, paramsBean);
                // Passing 0 and 0 removes the transition animation when the search screen opens.
                getActivity().overridePendingTransition(0, 0);
                break;
            default:
                break;
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        doPost(true, false, searchKeyword);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        doPost(false, false, searchKeyword);
    }

    /**
     * lastRefreshTime may still be null before the first successful page-1 load.
     */
    private void finishRefresh() {
        refreshView.onRefreshComplete();
        refreshView.setLastUpdated(lastRefreshTime);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position counts the header row (added even when hidden), so the first data item is at
        // 1 and is shifted to 0 here. A click on the header itself gives -1 and is ignored.
        int pos = position - listView.getHeaderViewsCount();
        if (pos >= 0) {
            TabStatManager.getInstance().logEvent(
                    "YZ-YuanWu-ShouFeiGuanLi-QianFeiLieBiao-ChaKanYouErShouFeiXiangQing", "click");
            ZfbTuitionNoPayListResult.ZfbTuitionNoPayListData.ZfbNoPayData data = adapter.getListItem(pos);
            PayMentChildDetailNewFrg.open(mContext, "TYPE_ARREAY_DETAIL", data.feeId);
        }
    }

    public interface UrgeCallback {
        void onUrge(int position, ZfbTuitionNoPayListResult.ZfbTuitionNoPayListData.ZfbNoPayData data);
    }

    private UrgeCallback urgeListener = new UrgeCallback() {

        @Override
        public void onUrge(final int position, ZfbTuitionNoPayListResult.ZfbTuitionNoPayListData.ZfbNoPayData data) {
            SCHelperUtil.getInstance().track_click(mContext, SCHelperUtil.EventType.element_click.toString(), "欠费列表", "催缴");
            String mId = data.feeId;
            showUrgeDialog(mId, position);
        }
    };

    /**
     * Any broadcast with action "close", registered in initView, finishes the hosting activity.
     */
    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            getActivity().finish();
        }
    }
}
