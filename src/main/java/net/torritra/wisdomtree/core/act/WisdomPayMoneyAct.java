/*
 * Shows the amount of an order passed in the launching intent, loads the available payment methods
 * from the server and starts the matching payment flow when one is tapped. onCreate copies the
 * order fields into instance state that every flow reuses, registers this activity as the static
 * callback of WXPayEntryBaseActivity, then calls loadPayWays to fill the adapter. Pay ids 1 and 2
 * go to YeepayAct directly; ids 4 and 5 first ask the server for signed parameters, then open
 * PayActivity or PayDemoActivity. Every handler reports back through onPayResult, which opens the
 * order's return page on success. Leaving through the title-bar button or a key press asks for
 * confirmation, then opens the return URL.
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
 * Implements PayCallback so the payment handlers can hand the outcome back; only onPayResult
 * reacts, and only to a successful result.
 */
public class WisdomPayMoneyAct extends BaseFragAct implements PayCallback {
    private TextView moneyText;
    private ListView payWayList;
    private OrderPayAdapter payWayAdapter;
    /**
     * Order amount as received; the Yeepay request multiplies it by 100, while the other two
     * requests send it unchanged.
     */
    private double payMoney;
    /**
     * Trade number from the generated order, sent with every payment request so the server can
     * match the payment to that order.
     */
    private String outTradeNo;
    /**
     * Page opened when the user confirms abandoning the payment.
     */
    private String returnUrl;
    private String orderTitle;
    private String payDesc;
    /**
     * Page opened after a successful payment.
     */
    private String returnPage;
    /**
     * Copied from the order and sent as the type field of every payment request; it is separate
     * from the per-method pid chosen in the list.
     */
    private int payType;

    @Override
    public boolean hasTitleBar() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.wisdom_pay_money_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyTitleResWithLeftIcon(R.string.confirm_payment, R.drawable.icon_back);
        // The launching intent must carry a serializable GenerateOrderResult under "orderResult";
        // if the extras or that key are missing, the field reads below throw.
        GenerateOrderResult orderResult = (GenerateOrderResult) this.getIntent().getExtras().getSerializable("orderResult");
        moneyText = (TextView) findViewById(R.id.tv_pay_money);
        payWayList = (ListView) findViewById(R.id.lv_pay_way);
        payWayAdapter = new OrderPayAdapter(context);
        payWayList.setAdapter(payWayAdapter);
        // This is a static field, so the result entry activity has no direct reference to this
        // screen and reaches onPayResult through it; it is set before any flow can start.
        WXPayEntryBaseActivity.payCallback = this;
        //参数
        payMoney = orderResult.pay_money;
        outTradeNo = orderResult.out_trade_no;
        payDesc = orderResult.title;

        // Shown with the currency sign in front of the raw double, so an amount of 12.5 appears as
        // "￥ 12.5".
        moneyText.setText("￥ " + payMoney);
        returnUrl = orderResult.return_url;
        orderTitle = orderResult.title;
        returnPage = orderResult.return_page;
        payType = orderResult.pay_type;
        payWayList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes the items the adapter received in loadPayWays, so taps only
                // reach this code once that list has loaded.
                OrderPayListResult.OrderPay pay = payWayAdapter.getPay(i);
                if (pay.pid == 1 || pay.pid == 2) {
                    //易宝支付
                    String merchantaccount = "";
                    // Ids 1 and 2 take the same path and differ only in the pay_type string sent
                    // to the server.
                    if (pay.pid == 1) {
                        merchantaccount = "1";
                    } else if (pay.pid == 2) {
                        merchantaccount = "2";
                    }
                    String yeepayDatas = "";
                    // Any failure while building the envelope is printed and swallowed, and
                    // YeepayAct is then started with an empty data string.
                    try {
                        BaseRequestBuilder baseRequestBuilder = new BaseRequestBuilder();
                        // The builder wraps the JSON of the inner request together with a device
                        // identifier and is itself serialised, so YeepayAct receives a whole
                        // request envelope rather than the bare order fields.
                        baseRequestBuilder.initUUID(context);
                        OrderPayYeePayRequest yeePayRequest = new OrderPayYeePayRequest();
                        yeePayRequest.user_id = App.getUserInfo().user_id;
                        // Example: a payMoney of 12.5 is sent as 1250.0.
                        yeePayRequest.pay_money = payMoney * 100;  //以分为单位
                        yeePayRequest.pay_desc = payDesc;
                        yeePayRequest.mac = DeviceUtils.getMacAddress(context);
                        yeePayRequest.out_trade_no = outTradeNo;
                        yeePayRequest.pay_type = merchantaccount;
                        yeePayRequest.type = payType;
                        baseRequestBuilder.buildData(context, new Gson().toJson(yeePayRequest));
                        yeepayDatas = new Gson().toJson(baseRequestBuilder);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String businessType = ApiUrls.YEEPAY_BUSINESS_TYPE;
                    String yeepayStatecodeUrl = ApiUrls.YEEPAY_STATE_CODE_URL;
                    // Passes this activity as the callback, so the Yeepay outcome also arrives in
                    // onPayResult.
                    YeepayAct.startYeepay(context, yeepayDatas, businessType, yeepayStatecodeUrl, " ", WisdomPayMoneyAct.this);
                } else if (pay.pid == 4) {
                    //微信支付
                    startWeChatPay();
                } else if (pay.pid == 5) {
                    //支付宝支付
                    startAliPay();
                }
            }
        });
        // Runs last, so the adapter and the click listener are already in place when the items
        // arrive.
        loadPayWays();
    }

    /**
     * Does nothing when no user is logged in, which leaves the list empty and the screen without
     * payment options. On success the server items replace the adapter's data and the list
     * redraws. On error only the loading state is dismissed, and the list keeps whatever it showed
     * before.
     */
    public void loadPayWays() {
        if (UserSessionManager.getInstance().isLoggedIn(context)) {
            setLoadingState(loadingState);
            OrderPayListRequest orderPayListRequest = new OrderPayListRequest();
            orderPayListRequest.user_id = App.getUserInfo().user_id;
            RequestManager.getInstance().request(context, ApiUrls.ORDER_PAY_LIST, orderPayListRequest, OrderPayListResult.class, new ResponseCallback<OrderPayListResult>() {
                @Override
                public void onSuccess(OrderPayListResult orderPayListResult) {
                    dismissLoading();
                    payWayAdapter.setPays(orderPayListResult.items);
                    payWayAdapter.notifyDataSetChanged();

                }

                @Override
                public void onError(int errorCode, Object errorMsg) {
                    dismissLoading();

                }
            });
        }
    }

    public void startWeChatPay() {
        if (UserSessionManager.getInstance().isLoggedIn(context)) {
            // Uses contentState here, unlike loadPayWays, and both callbacks below call
            // dismissLoading.
            setLoadingState(contentState);
            OrderPayWeChatRequest orderPayWeChatRequest = new OrderPayWeChatRequest();
            orderPayWeChatRequest.pay_desc = payDesc;
            orderPayWeChatRequest.pay_money = payMoney;
            orderPayWeChatRequest.user_id = App.getUserInfo().user_id;
            orderPayWeChatRequest.mac = DeviceUtils.getMacAddress(context);
            orderPayWeChatRequest.out_trade_no = outTradeNo;
            orderPayWeChatRequest.type = payType;
            RequestManager.getInstance().request(context, ApiUrls.ORDER_PAY_WECHAT, orderPayWeChatRequest, WXPayResult.class, new ResponseCallback<WXPayResult>() {
                @Override
                public void onSuccess(WXPayResult wxPayResult) {
                    dismissLoading();
                    //成功
                    if (wxPayResult.retcode == 0) {
                        // Keys are copied exactly as spelled here, including the capitalised
                        // "Package"; PayActivity receives only this map and the amount label.
                        HashMap<String, String> params = new HashMap<>();
                        params.put("appid", wxPayResult.appid);
                        params.put("noncestr", wxPayResult.noncestr);
                        params.put("Package", wxPayResult.Package);
                        params.put("timestamp", wxPayResult.timestamp);
                        params.put("prepayid", wxPayResult.prepayid);
                        params.put("parterid", wxPayResult.parterid);
                        params.put("sign", wxPayResult.sign);
                        // The amount label is the double followed by a space, for example "12.5 ".
                        PayActivity.startWithCash(payMoney + " ", context, params);
                    } else {
                        Toast.makeText(context, wxPayResult.retmsg, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onError(int errorCode, Object errorObj) {
                    dismissLoading();
                }
            });
        }
    }

    public void startAliPay() {
        if (UserSessionManager.getInstance().isLoggedIn(context)) {
            setLoadingState(contentState);
            // Registered before the request is sent, so the Alipay handler can reach onPayResult
            // through its static field as well as through the argument to payWithParams.
            PayDemoActivity.payCallback = this;
            // Reuses the WeChat request type, so the Alipay endpoint gets the same fields, with
            // payMoney unscaled.
            OrderPayWeChatRequest orderPayWeChatRequest = new OrderPayWeChatRequest();
            orderPayWeChatRequest.pay_desc = payDesc;
            orderPayWeChatRequest.pay_money = payMoney;
            orderPayWeChatRequest.user_id = App.getUserInfo().user_id;
            orderPayWeChatRequest.mac = DeviceUtils.getMacAddress(context);
            orderPayWeChatRequest.out_trade_no = outTradeNo;
            orderPayWeChatRequest.type = payType;
            RequestManager.getInstance().request(context, ApiUrls.ORDER_PAY_ALIPAY, orderPayWeChatRequest, ZhiFuBaoPayResult.class, new ResponseCallback<ZhiFuBaoPayResult>() {
                @Override
                public void onSuccess(ZhiFuBaoPayResult zhiFuBaoPayResult) {
                    dismissLoading();
                    // Whatever notify URL the server returned is replaced with the app's ApiUrls
                    // value before it goes into the parameter map.
                    zhiFuBaoPayResult.notify_url = ApiUrls.ALIPAY_NOTIFY_URL;
                    if (zhiFuBaoPayResult != null) {
                        java.util.HashMap<String, String> params = new java.util.HashMap<>();
                        params.put("partner", zhiFuBaoPayResult.partner);
                        params.put("seller_id", zhiFuBaoPayResult.seller_id);
                        params.put("out_trade_no", zhiFuBaoPayResult.out_trade_no);
                        params.put("body", zhiFuBaoPayResult.body);
                        params.put("subject", zhiFuBaoPayResult.subject);
                        params.put("total_fee", zhiFuBaoPayResult.total_fee);
                        params.put("notify_url", zhiFuBaoPayResult.notify_url);
                        params.put("private_key", zhiFuBaoPayResult.private_key);
                        PayDemoActivity.payWithParams(params, context, WisdomPayMoneyAct.this);

                    }
                }

                @Override
                public void onError(int errorCode, Object errorObj) {
                    dismissLoading();
                }
            });
        }
    }

    @Override
    public void onPayResult(boolean flag) {
        // A false result is ignored, which leaves the user on this screen to pick another method.
        if (flag) {
            BundleParamsBean paramsBean = new BundleParamsBean();
            paramsBean.addParam("web_url", returnPage);
            paramsBean.addParam("web_title", "订单成功");
            // The web page is started before finish, so this screen leaves the back stack and Back
            // from the result page does not return to the payment screen.
            ActivityNavigator.startActivityWithParams(context, WebViewDetailAct.class, paramsBean);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_left) {
            // The confirmation dialog acts only in onHide, which opens returnUrl and closes this
            // screen; onShow does nothing.
            YesNoDialogV2.newInstance(getString(R.string.noti_title), getString(R.string.abandon_pay_hint), getString(R.string.abandon_pay), getString(R.string.continue_pay), new StateListener() {
                @Override
                public void onShow() {

                }

                @Override
                public void onHide() {
                    BundleParamsBean paramsBean = new BundleParamsBean();
                    paramsBean.addParam("web_url", returnUrl);
                    ActivityNavigator.startActivityWithParams(context, WebViewDetailAct.class, paramsBean);
                    WisdomPayMoneyAct.this.finish();
                }
            }).showDialog(this.getSupportFragmentManager(), "");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key-down shows the same abandon dialog as the title-bar button, and returning true
        // consumes the event, so the default Back handling never closes the screen directly.
        if (event.getAction() == android.view.KeyEvent.ACTION_DOWN) {
            YesNoDialogV2.newInstance(getString(R.string.noti_title), getString(R.string.abandon_pay_hint), getString(R.string.abandon_pay), getString(R.string.continue_pay), new StateListener() {
                @Override
                public void onShow() {

                }

                @Override
                public void onHide() {
                    BundleParamsBean paramsBean = new BundleParamsBean();
                    paramsBean.addParam("web_url", returnUrl);
                    ActivityNavigator.startActivityWithParams(context, WebViewDetailAct.class, paramsBean);
                    WisdomPayMoneyAct.this.finish();
                }
            }).showDialog(this.getSupportFragmentManager(), "");
        }
        return true;
    }
}
