package net.torritra.wisdomtree.schoolmaster.frg;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torritra.wisdomtreebroomall.R;

import java.util.ArrayList;

import net.torritra.utils.ListUtils;
import net.torritra.utils.NumberFormatUtils;
import net.torritra.widget.xlistview.PullToRefreshView;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil;
import net.torritra.wisdomtree.core.stat.TabStatManager;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.zfb.ZfbMasterPayDetailRequest;
import net.torritra.wisdomtree.net.bean.zfb.ZfbMasterPayDetailResult;
import net.torritra.wisdomtree.schoolmaster.zhifubaofee.adapter.PaymentDetailAdapter;
import net.torritra.wisdomtree.schoolmaster.zhifubaofee.frg.PaymentDetailSearchFrg;

public class PaymentDetailFrg extends BaseFrg implements AdapterView.OnItemClickListener, PullToRefreshView.OnHeaderRefreshListener {
    private PullToRefreshView pullRefreshView;
    private ListView listView;
    private LinearLayout headView;
    private TextView monthPaymentText;
    private TextView classNameText;
    private TextView timeText;
    private TextView onlinePersonText;
    private TextView offlinePersonText;
    private TextView totalPersonText;
    private TextView actualPersonText;
    private TextView totalMoneyText;
    private TextView onlineMoneyText;
    private TextView offlineMoneyText;
    private TextView actualMoneyText;
    private PaymentDetailAdapter feeAdapter;
    private ZfbMasterPayDetailResult.ZfbMasterPayDetailBase payDetail;
    private String chargeId;
    private String createTime;
    private View rightButton;

    @Override
    public int contentView() {
        return R.layout.payment_detail_frg;
    }


    @Override
    public boolean titleBarVisible() {
        return true;
    }

    @Override
    public void initView(Bundle b) {
        initTitleBar("账单明细", net.torritra.utils.R.drawable.icon_back, net.torritra.wisdomtree.core.R.drawable.icon_kanban_search);

        // The search button stays invisible until a load returns at least one fee item; onSuccess
        // toggles it to match whether the list has rows.
        rightButton = findViewById(R.id.btn_right);
        if (rightButton != null) {
            rightButton.setVisibility(View.INVISIBLE);
        }
        showTopBarBottomLine(false);
        BundleParamsBean bundleParamsBean = BundleParamsBean.getParamsBean(getArguments());
        if (bundleParamsBean != null) {
            chargeId = bundleParamsBean.getStrParam("chargeId");
            createTime = bundleParamsBean.getStrParam("createTime");
            pullRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
            pullRefreshView.setRefreshHeaderState(true);
            pullRefreshView.setRefreshFooterState(false);
            pullRefreshView.setOnHeaderRefreshListener(this);
            listView = (ListView) findViewById(R.id.listView);

            // Inflated without a parent because ListView supplies the layout params when the view
            // is added as a header.
            headView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.payment_detail_head, null);
            monthPaymentText = headView.findViewById(R.id.tv_month_payment);//月缴费
            classNameText = headView.findViewById(R.id.tv_class_name);//班级
            timeText = headView.findViewById(R.id.tv_time);//创建时间
            totalPersonText = headView.findViewById(R.id.tv_total_person);//应收人数
            actualPersonText = headView.findViewById(R.id.tv_actual_person);//实收人数
            onlinePersonText = headView.findViewById(R.id.tv_online_person);
            offlinePersonText = headView.findViewById(R.id.tv_offline_person);
            totalMoneyText = headView.findViewById(R.id.tv_total_money);
            actualMoneyText = headView.findViewById(R.id.tv_actual_money);
            onlineMoneyText = headView.findViewById(R.id.tv_online_money);
            offlineMoneyText = headView.findViewById(R.id.tv_offline_money);
            // The header is added before setAdapter, so it scrolls with the list and takes
            // position 0; onItemClick relies on this offset.
            listView.addHeaderView(headView);

            feeAdapter = new PaymentDetailAdapter(mContext);
            feeAdapter.setFragment(this);
            // Confirming or cancelling a row changes the bill on the server, so the whole detail
            // is reloaded, not just the row.
            feeAdapter.setListener(new PaymentDetailAdapter.DetailActionListener() {
                @Override
                public void onConfirm() {
                    loadData(true);
                }

                @Override
                public void onCancel() {
                    loadData(true);
                }
            });
            listView.setAdapter(feeAdapter);

            listView.setOnItemClickListener(this);
            TabStatManager.getInstance().logEvent("YZ-YuanWu-ShouFeiGuanLi-ShouFeiMingXi-P", "load");
            SCHelperUtil.getInstance().track_app_browse(mContext, "账单明细", "", "", "", "");

        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_left:
                getActivity().finish();
                break;
            case R.id.btn_right:
                SCHelperUtil.getInstance().track_click(mContext, SCHelperUtil.EventType.element_click.toString(), "搜索", "账单明细");
                // Search needs the loaded detail, because it is passed along as "pdlist"; a tap
                // before the first successful load does nothing.
                if (payDetail != null){
                    BundleParamsBean paramsBean = new BundleParamsBean();
                    if (this.payDetail != null) {
                        paramsBean.addParam("pdlist", this.payDetail);
                        paramsBean.addParam("chargeId", chargeId);
                    }
                    ActivityNavigator.startActivityWithParams(mContext, PaymentDetailSearchFrg.class, paramsBean);
                    // Passing 0 and 0 turns off the transition animation so the search screen
                    // appears in place.
                    getActivity().overridePendingTransition(0,0);
                }

                break;
        }
    }



    @Override
    public void onResume() {
        super.onResume();
        if (getArguments() != null) {
            // Reloads on every resume, so the totals and rows are fresh again after returning from
            // the search or child detail screens.
            loadData(true);
        }
    }

    public void loadData(boolean showProgress) {
        // The full-screen loading frame is shown only while the list is still empty; later reloads
        // rely on the pull-to-refresh header instead, so existing rows stay visible.
        if (feeAdapter.getCount() == 0) {
            showLoadingFrame(LOADING_FRAME_LOADING);
        }

        ZfbMasterPayDetailRequest request = new ZfbMasterPayDetailRequest();
        if (App.getUserInfo() != null) {
            request.schoolId = App.getUserInfo().school_id;
            request.chargeId = chargeId;
        }

        RequestManager.getInstance().request(mContext, ApiUrls.ZFB_MASTER_PAY_DETAIL, request, ZfbMasterPayDetailResult.class,
                new ResponseCallback<ZfbMasterPayDetailResult>() {
                    @Override
                    public void onSuccess(ZfbMasterPayDetailResult result) throws Exception {
                        dismissLoadingFrame();
                        stopRefresh();
                        if (result != null && result.data != null) {
                            // A null result or null data leaves the previously shown header and
                            // rows in place; only the loading frame and refresh indicator are
                            // cleared.
                            payDetail = result.data;
                            fillHeader(payDetail);

                            ArrayList<ZfbMasterPayDetailResult.ZfbMasterPayDetailItem> info = payDetail.feeList;

                            if (ListUtils.size(info) > 0) {
                                feeAdapter.setItems(info);
                                if (rightButton != null) {
                                    rightButton.setVisibility(View.VISIBLE);
                                }
                            } else {
                                // An empty or missing feeList clears the rows from a previous
                                // load, so removed fees don't linger on screen.
                                feeAdapter.getItems().clear();
                                feeAdapter.notifyDataSetChanged();
                                if (rightButton != null) {
                                    rightButton.setVisibility(View.INVISIBLE);
                                }
                            }
                            feeAdapter.notifyDataSetChanged();

                        }
                    }

                    @Override
                    public void onError(int errCode, Object error) {
                        // Both callbacks end the loading frame and the pull-to-refresh state;
                        // otherwise the spinner would stay up after a failed request.
                        dismissLoadingFrame();
                        stopRefresh();
                    }
                });
    }

    /**
     * Fills the header from the loaded detail; it must run after initView has bound the text
     * views.
     */
    private void fillHeader(ZfbMasterPayDetailResult.ZfbMasterPayDetailBase payDetail) {
        // An empty name or class name shows as blank; a class name is wrapped in parentheses, e.g.
        // "Class A" becomes "(Class A)".
        monthPaymentText.setText(TextUtils.isEmpty(payDetail.name) ? "" : payDetail.name);
        classNameText.setText(TextUtils.isEmpty(payDetail.className) ? "" :
                "(" + payDetail.className + ")");
        timeText.setText("创建时间：" + payDetail.releaseTime);
        // Counts are placed straight into the label, e.g. totalNumber 30 shows as "应收(30人)".
        totalPersonText.setText("应收(" + payDetail.totalNumber + "人)");
        onlinePersonText.setText("线上(" + payDetail.onlineNumber + "人)");
        offlinePersonText.setText("线下(" + payDetail.offlineNumber + "人)");
        actualPersonText.setText("实收(" + payDetail.receiveNumber + "人)");

        // Amounts go through NumberFormatUtils.formatAmount and then get the "元" suffix.
        totalMoneyText.setText(NumberFormatUtils.formatAmount(payDetail.totalMoney) + "元");
        onlineMoneyText.setText(NumberFormatUtils.formatAmount(payDetail.onlineMoney) + "元");
        offlineMoneyText.setText(NumberFormatUtils.formatAmount(payDetail.offlineMoney) + "元");
        actualMoneyText.setText(NumberFormatUtils.formatAmount(payDetail.receiveMoney) + "元");
    }

    private void stopRefresh() {
        pullRefreshView.onHeaderRefreshComplete(" ");
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        loadData(true);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the header view, so taps on it are ignored.
        if (position > 0) {
            TabStatManager.getInstance().logEvent("YZ-YuanWu-ShouFeiGuanLi-ShouFeiMingXi-ChaKanYouErShouFeiXiangQing", "click");
            // the list has a header view, so item positions are shifted by one
            position = position - 1;
            if (position >= 0 && position < feeAdapter.getCount()) {
                String feeId = feeAdapter.getItems().get(position).feeId;
                PayMentChildDetailNewFrg.open(mContext, "TYPE_ORDER_DETAIL", feeId);
            }
        }
    }
}
