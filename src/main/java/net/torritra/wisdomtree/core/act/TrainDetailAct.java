package net.torritra.wisdomtree.core.act;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import net.torritra.utils.DateUtils2;
import net.torritra.utils.LogUtils2;
import net.torritra.widget.xlistview.PullToRefreshView;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.base.BaseFragAct;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.bean.TrainDetailRequest;
import net.torritra.wisdomtree.core.bean.TrainDetailResult;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;

/**
 * 课程订单详情页面
 */
public class TrainDetailAct extends BaseFragAct implements PullToRefreshView.OnHeaderRefreshListener {

    private PullToRefreshView refreshView;
    private String lastRefreshTime;

    private TextView titleView;//训练标题
    private TextView nameView;//订单姓名
    private TextView phoneView;//订单手机号
    private TextView sexView;//课程性别
    private TextView priceView;//课程价格
    private TextView accountView;//购买数量
    private TextView payTypeView;//支付类型

    /**
     * -1 means no videoId was passed in the intent; it is still sent to the server as it is.
     */
    private int videoId = -1;
    private String orderId = "";
    private int page = 1;


    @Override
    public int getLayoutId() {
        return R.layout.frg_train_detail;
    }

    @Override
    public boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyTitleResWithBack(R.string.my_train_detail_title, true);
        onTapExit();
    }

    private void onTapExit() {
        refreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setFooterViewVisibility(View.GONE);
        refreshView.setRefreshFooterState(false);

        titleView = (TextView) findViewById(R.id.tv_train_title);
        nameView = (TextView) findViewById(R.id.tv_real_name);
        phoneView = (TextView) findViewById(R.id.tv_phone_num);
        sexView = (TextView) findViewById(R.id.tv_sex);
        priceView = (TextView) findViewById(R.id.tv_price);
        accountView = (TextView) findViewById(R.id.tv_account);
        payTypeView = (TextView) findViewById(R.id.tv_pay_type);

        videoId = getIntent().getIntExtra("videoId", -1);
        orderId = getIntent().getStringExtra("orderId");
        LogUtils2.info("train", "videoID=" + videoId);

    }

    /**
     * Loads on every resume, so a payment done in the web page shows up on return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadDetail(true);
    }

    private void loadDetail(boolean showLoading) {
        if (showLoading) {
            setLoadingState(loadingState);
        }
        TrainDetailRequest request = new TrainDetailRequest();
        request.userId = App.getUserInfo().user_id;
        request.id = videoId;
        request.orderId = orderId;
        RequestManager.getInstance().request(context, ApiUrls.TRAIN_DETAIL, request, TrainDetailResult.class, new ResponseCallback<TrainDetailResult>() {
            @Override
            public void onSuccess(final TrainDetailResult detail) throws Exception {
                dismissLoading();
                // The header shows the time of the previous successful load; the new time is
                // stored after it.
                refreshView.onHeaderRefreshComplete(lastRefreshTime);
                lastRefreshTime = DateUtils2.formatNow("HH:mm");
                showDetail(detail);
            }

            @Override
            public void onError(int errorCode, Object error) {
                dismissLoading();
                refreshView.onHeaderRefreshComplete(lastRefreshTime);
            }
        });
    }

    private void showDetail(final TrainDetailResult detail) {
        if (detail != null) {
            // data.data is used without null checks; only detail itself is checked.
            titleView.setText(detail.data.data.title);
            nameView.setText(detail.data.data.realName);
            phoneView.setText(detail.data.data.mobile);
            // 0 is shown as male; any other value as female.
            sexView.setText(detail.data.data.sex == 0 ? "男" : "女");
            priceView.setText("总价:  ¥" + detail.data.data.videoPrice);
            accountView.setText("数量:  " + detail.data.data.enrollNum);
            // Free courses show a grey, inert label. Otherwise payType 1 shows "not paid" and
            // links to payUrl, 2 shows "paid", and any other value hides the label.
            if (detail.data.data.isfree == 0) {
                payTypeView.setVisibility(View.VISIBLE);
                payTypeView.setText(R.string.str_free);
                payTypeView.setTextColor(context.getResources().getColor(R.color.color_999999));
                payTypeView.setBackgroundResource(R.drawable.bg_pay_not);
                // The empty listener replaces the pay link left on this view by an earlier bind.
                payTypeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            } else {
                if (detail.data.data.payType == 1) {
                    payTypeView.setVisibility(View.VISIBLE);
                    payTypeView.setText(R.string.pay_not);
                    payTypeView.setTextColor(context.getResources().getColor(R.color.color_ffbe16));
                    payTypeView.setBackgroundResource(R.drawable.bg_pay_not);
                    payTypeView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // An empty payUrl makes the tap do nothing.
                            if (!TextUtils.isEmpty(detail.data.data.payUrl)) {
                                BundleParamsBean bundleParamsBean = new BundleParamsBean();
                                bundleParamsBean.addParam("web_url", detail.data.data.payUrl);
                                ActivityNavigator.startActivityWithParams(TrainDetailAct.this, WebViewDetailAct.class, bundleParamsBean);
                            }
                        }
                    });
                } else if (detail.data.data.payType == 2) {
                    payTypeView.setVisibility(View.VISIBLE);
                    payTypeView.setText(R.string.pay_over);
                    payTypeView.setTextColor(context.getResources().getColor(R.color.color_999999));
                    payTypeView.setBackgroundResource(R.drawable.bg_pay_over);
                    payTypeView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                } else {
                    payTypeView.setVisibility(View.GONE);
                }
            }


        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        loadDetail(false);
    }
}
