/*
 * Shows an order whose cost is only partly covered by the already-used amount (gold) and lets the
 * user pay the rest through one of the pay ways the server lists. onCreate reads a serialized
 * GenerateOrderResult from the intent extras and derives the remaining amount as pay_money minus
 * gold. It then loads the pay-way list. Tapping a row routes by its pid to the Yeepay flow (pid 1
 * or 2), WeChat (4) or Alipay (5). Each flow hands this activity to the payment module as its
 * PayCallback, so onPayFinished is the single return point: on success it opens returnUrl in
 * WebViewDetailAct and closes. Leaving by the title button or a key goes through a confirmation
 * dialog first.
 */
package net.torritra.wisdomtree.core.act;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import torvetia.com.pay.act.YeepayAct;
import torvetia.com.pay.callback.PayCallback;

import com.google.gson.Gson;
import com.torritra.wisdomtree_pay.PayActivity;
import com.torritra.wisdomtree_pay.WXPayEntryBaseActivity;
import com.torritra.wisdomtree_pay.zhifubao.PayDemoActivity;

import java.util.HashMap;

import net.torritra.utils.DeviceUtils;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.adpater.OrderPayAdapter;
import net.torritra.wisdomtree.core.base.BaseFragAct;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.callback.StateListener;
import net.torritra.wisdomtree.core.dialog.YesNoDialogV2;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.BaseRequestBuilder;
import net.torritra.wisdomtree.net.bean.GenerateOrderResult;
import net.torritra.wisdomtree.net.bean.OrderPayListRequest;
import net.torritra.wisdomtree.net.bean.OrderPayListResult;
import net.torritra.wisdomtree.net.bean.OrderPayWeChatRequest;
import net.torritra.wisdomtree.net.bean.OrderPayYeePayRequest;
import net.torritra.wisdomtree.net.bean.WXPayResult;
import net.torritra.wisdomtree.net.bean.ZhiFuBaoPayResult;

/**
 * 微豆不够支付
 */

public class OrderPayWisdomPeasLackAct extends BaseFragAct implements PayCallback {


    private ListView payWayList; // 支付方式

    private TextView payPeasView; // 支付微豆数
    private TextView currentPeasView; // 已使用微豆数
    private TextView needPeasView; // 还需微豆数

    private OrderPayAdapter payWayAdapter;
    /**
     * Page opened in WebViewDetailAct after a successful pay or after leaving through the
     * confirmation dialog; copied from the order result in onCreate.
     */
    private String returnUrl;
    private double payMoney; // 支付总额
    private double goldAmount; // 已使用微豆数
    /**
     * Amount still to pay, payMoney minus goldAmount. Every pay way sends it, but the Yeepay
     * request multiplies it by 100 first.
     */
    private double needMoney; // 还差金额
    private String upperTitle;
    private String payDesc;
    private String outTradeNo;
    /**
     * Order type from the order result, sent as the request's type field by every pay way.
     */
    private int payType;
    private String returnPage;

    // 获取布局id
    @Override
    public int getLayoutId() {
        return R.layout.wisdom_pay_peas_lack;
    }

    @Override
    public boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyTitleResWithLeftIcon(R.string.wisdom_pay, R.drawable.icon_back);

        payPeasView = (TextView) findViewById(R.id.tv_pay_wisdom_peas);
        currentPeasView = (TextView) findViewById(R.id.tv_current_wisdom_peas);
        needPeasView = (TextView) findViewById(R.id.tv_need_wisdom_peas);
        payWayList = (ListView) findViewById(R.id.lv_pay_way);
        payWayAdapter = new OrderPayAdapter(context);
        payWayList.setAdapter(payWayAdapter);
        // Registers this activity in a static field that the WeChat pay entry reports to, so it
        // must be set before any WeChat pay starts. Any later activity that assigns the same field
        // replaces it.
        WXPayEntryBaseActivity.payCallback = this;
        Bundle bundle = getIntent().getExtras();
        // Requires an extras bundle holding a GenerateOrderResult under the key orderResult; if
        // either is missing, the reads below throw.
        GenerateOrderResult msg = (GenerateOrderResult) bundle.getSerializable("orderResult");
        payMoney = msg.pay_money;
        goldAmount = msg.gold;
        // Example: pay_money 30.0 and gold 12.5 give needMoney 17.5, which the view below shows as
        // ￥17.5.
        needMoney = payMoney - goldAmount;
        returnUrl = msg.return_url;
        upperTitle = msg.upper_title;
        payDesc = msg.title;
        outTradeNo = msg.out_trade_no;
        returnPage = msg.return_page;
        payType = msg.pay_type;
        // Amounts use Double's default string form, so a value of 30 is shown as 30.0.
        payPeasView.setText(payMoney + "");
        currentPeasView.setText(goldAmount + "");
        needPeasView.setText("￥" + needMoney + "");

        payWayList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Rows come from the list loaded by loadPayWays. pid selects the flow, and any pid
                // other than 1, 2, 4 or 5 does nothing.
                final OrderPayListResult.OrderPay order = payWayAdapter.getPay(i);
                if (order.pid == 1 || order.pid == 2) {
                    // pid 1 and 2 both use the Yeepay flow and differ only in the text pay_type
                    // they send, "1" or "2".
                    String  mWay = "";
                    if (order.pid == 1) {
                        mWay = "1";
                    } else if (order.pid == 2) {
                        mWay = "2";
                    }
                    String strJson = "";
                    try {
                        BaseRequestBuilder params = new BaseRequestBuilder();
                        params.initUUID(context);

                        OrderPayYeePayRequest orderPayWeChatRequest = new OrderPayYeePayRequest();
                        orderPayWeChatRequest.user_id = App.getUserInfo().user_id;
                        // Unlike the WeChat and Alipay requests, this amount is multiplied by 100:
                        // a needMoney of 17.5 is sent as 1750.0.
                        orderPayWeChatRequest.pay_money = needMoney * 100;
                        orderPayWeChatRequest.pay_desc = payDesc;
                        orderPayWeChatRequest.mac = DeviceUtils.getMacAddress(context);
                        orderPayWeChatRequest.out_trade_no = outTradeNo;
                        orderPayWeChatRequest.pay_type = mWay;
                        orderPayWeChatRequest.type = payType;
                        // The request is serialized to JSON and wrapped by BaseRequestBuilder,
                        // which carries the UUID set by initUUID. The wrapper is then serialized
                        // again to form the body handed to YeepayAct.
                        params.buildData(context, new Gson().toJson(orderPayWeChatRequest));
                        strJson = new Gson().toJson(params);
                    } catch (Exception e) {
                        // If building fails, strJson keeps its initial empty value and the pay
                        // below still starts with that body.
                        e.printStackTrace();
                    }

                    String _ent = ApiUrls.YEEPAY_ENT;
                    String yeepay_url = ApiUrls.YEEPAY_URL;
                    // This activity is passed as the PayCallback, so the Yeepay outcome arrives in
                    // onPayFinished.
                    YeepayAct.startPay(context, strJson, _ent, yeepay_url, " ", OrderPayWisdomPeasLackAct.this);

                } else if (order.pid == 4) {
                    startWeChatPay();
                } else if (order.pid == 5) {
                    startAliPay();
                }
            }
        });
        loadPayWays();
    }

    /**
     * Fetches the pay ways for the logged-in user and fills the adapter. When the user is not
     * logged in, nothing is requested and the list stays empty. On error the loading view is only
     * dismissed.
     */
    public void loadPayWays() {
        if (UserSessionManager.getInstance().isLoggedIn(context)) {
            setLoadingState(loadingState);
            OrderPayListRequest request = new OrderPayListRequest();
            request.user_id = App.getUserInfo().user_id;
            RequestManager.getInstance().request(context, ApiUrls.ORDER_PAY_LIST, request,
                    OrderPayListResult.class, new ResponseCallback<OrderPayListResult>() {
                        @Override
                        public void onSuccess(OrderPayListResult result) {
                            dismissLoading();
                            payWayAdapter.setPays(result.items);
                            payWayAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onError(int status, Object request) {
                            dismissLoading();
                        }
                    });
        }
    }

    // 微信支付
    public void startWeChatPay() {
        if (UserSessionManager.getInstance().isLoggedIn(context)) {
            setLoadingState(contentState);
            // 微信支付手机需求请求订单号
            OrderPayWeChatRequest orderPayWeChatRequest = new OrderPayWeChatRequest();
            orderPayWeChatRequest.pay_desc = payDesc;
            // Sends needMoney unscaled, unlike the Yeepay flow.
            orderPayWeChatRequest.pay_money = needMoney;
            orderPayWeChatRequest.user_id = App.getUserInfo().user_id;
            orderPayWeChatRequest.mac = DeviceUtils.getMacAddress(context);
            orderPayWeChatRequest.out_trade_no = outTradeNo;
            orderPayWeChatRequest.type = payType;

            RequestManager.getInstance().request(context, ApiUrls.ORDER_PAY_WECHAT,
                    orderPayWeChatRequest, WXPayResult.class, new ResponseCallback<WXPayResult>() {
                        @Override
                        public void onSuccess(WXPayResult result) {
                            dismissLoading();
                            // retcode 0 means the server returned a prepay order. Its fields are
                            // copied into the map passed to PayActivity; any other code shows
                            // retmsg instead.
                            if (result.retcode == 0) {
                                HashMap payParams = new HashMap<>();
                                payParams.put("appid", result.appid);
                                payParams.put("noncestr", result.noncestr);
                                payParams.put("Package", result.Package);
                                payParams.put("timestamp", result.timestamp);
                                payParams.put("prepayid", result.prepayid);
                                payParams.put("parterid", result.parterid);
                                payParams.put("sign", result.sign);
                                // The outcome returns through WXPayEntryBaseActivity.payCallback,
                                // set in onCreate, to onPayFinished.
                                PayActivity.startWithCash("" + needMoney, OrderPayWisdomPeasLackAct.this.context, payParams);
                            } else {
                                Toast.makeText(OrderPayWisdomPeasLackAct.this.context, result.retmsg, Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onError(int status, Object request) {
                            dismissLoading();
                        }
                    });
        }
    }

    // 支付宝支付
    public void startAliPay() {
        if (UserSessionManager.getInstance().isLoggedIn(context)) {
            setLoadingState(contentState);
            // The Alipay module reports through PayDemoActivity.payCallback, so that field is
            // pointed at this activity before the order request is sent.
            PayDemoActivity.payCallback = OrderPayWisdomPeasLackAct.this;
            // 支付宝支付获取订单号
            OrderPayWeChatRequest requestWXPay = new OrderPayWeChatRequest();
            requestWXPay.pay_desc = payDesc;
            // Same unscaled needMoney as the WeChat request; both use the OrderPayWeChatRequest
            // shape.
            requestWXPay.pay_money = needMoney;
            requestWXPay.user_id = App.getUserInfo().user_id;
            requestWXPay.mac = DeviceUtils.getMacAddress(context);
            requestWXPay.out_trade_no = outTradeNo;
            requestWXPay.type = payType;

            RequestManager.getInstance().request(context, ApiUrls.ORDER_PAY_ALIPAY,
                    requestWXPay, ZhiFuBaoPayResult.class, new ResponseCallback<ZhiFuBaoPayResult>() {
                        @Override
                        public void onSuccess(ZhiFuBaoPayResult result) {
                            dismissLoading();
                            // Replaces whatever notify_url the server sent with the client
                            // constant ALIPAY_NOTIFY_URL before the parameters are built.
                            result.notify_url = ApiUrls.ALIPAY_NOTIFY_URL;
                            if (result != null) {
                                HashMap<String, String> payParams = new HashMap<>();
                                payParams.put("partner", result.partner);
                                payParams.put("seller_id", result.seller_id);
                                payParams.put("out_trade_no", result.out_trade_no);
                                payParams.put("body", result.body);
                                payParams.put("subject", result.subject);
                                payParams.put("total_fee", result.total_fee);
                                payParams.put("notify_url", result.notify_url);
                                payParams.put("private_key", result.private_key);
                                // The field map and this activity as callback are handed to the
                                // Alipay module; the outcome reaches onPayFinished.
                                PayDemoActivity.payWithParams(payParams, OrderPayWisdomPeasLackAct.this.context, OrderPayWisdomPeasLackAct.this);
                            }
                        }

                        @Override
                        public void onError(int status, Object request) {
                            dismissLoading();
                        }
                    });
        }
    }

    @Override
    public void onPayFinished(boolean isSuccess) {
        if (isSuccess) {
            BundleParamsBean paramsBean = new BundleParamsBean();
            paramsBean.addParam("web_url", returnUrl);
            paramsBean.addParam("web_title", "订单成功");
            ActivityNavigator.startActivityWithParams(context, WebViewDetailAct.class, paramsBean);
            finish();
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the title bar's left button is handled here; it asks for confirmation before
        // leaving.
        if (v.getId() == R.id.btn_left) {
            YesNoDialogV2.newInstance(getString(R.string.noti_title), getString(R.string.abandon_pay_hint),
                    getString(R.string.abandon_pay), getString(R.string.continue_pay), new StateListener() {
                        @Override
                        public void onShow() {
                        }

                        @Override
                        public void onHide() {
                            BundleParamsBean paramsBean = new BundleParamsBean();
                            paramsBean.addParam("web_url", returnUrl);
                            ActivityNavigator.startActivityWithParams(context, WebViewDetailAct.class, paramsBean);
                            finish();
                        }
                    })
                    .showDialog(getSupportFragmentManager(), "");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key is handled here, not only back. Any ACTION_DOWN shows the same dialog as the
        // left title button, and returning true stops the default key handling, so back alone
        // never finishes the page.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            YesNoDialogV2.newInstance(getString(R.string.noti_title), getString(R.string.abandon_pay_hint),
                    getString(R.string.abandon_pay), getString(R.string.continue_pay), new StateListener() {
                        @Override
                        public void onShow() {
                        }

                        @Override
                        public void onHide() {
                            BundleParamsBean paramsBean = new BundleParamsBean();
                            paramsBean.addParam("web_url", returnUrl);
                            ActivityNavigator.startActivityWithParams(context, WebViewDetailAct.class, paramsBean);
                            finish();
                        }
                    })
                    .showDialog(getSupportFragmentManager(), "");
        }
        return true;
    }
}
