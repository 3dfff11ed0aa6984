/*
 * Lets the user pay for a training product by WeChat or Alipay, then confirms the pay with the
 * server and returns the product info to the caller. onCreate reads productId, price and busiType
 * from the intent. The two radio rows set payTool, and the pay button disables itself and asks
 * TRAINING_PAY for pay info; the payTool in that reply picks which payment UI launches. The pay
 * number from that reply is kept in payNo, and onPayFinished uses it to query TRAINING_PAY_QUERY.
 * Result 0 ends with RESULT_OK and productInfo, while each failure path re-enables the button.
 */
package net.torritra.wisdomtree.core.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import torvetia.com.pay.callback.PayCallback;

import com.torritra.wisdomtree_pay.PayActivity;
import com.torritra.wisdomtree_pay.WXPayEntryBaseActivity;
import com.torritra.wisdomtree_pay.zhifubao.PayDemoActivity;

import java.util.HashMap;

import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.base.BaseFragAct;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.TrainingPayQueryRequest;
import net.torritra.wisdomtree.net.bean.TrainingPayQueryResult;
import net.torritra.wisdomtree.net.bean.TrainingPayRequest;
import net.torritra.wisdomtree.net.bean.TrainingPayResult;
import net.torritra.wisdomtree.net.bean.WXPayResult;

/**
 * 进修培训支付中间页
 */
public class PaySelectActivity extends BaseFragAct implements PayCallback {

    /**
     * Business type from the intent (-1 if absent), sent with both the pay request and the query
     * request.
     */
    private int busiType;

    private int productId;
    private String price;
    /**
     * Set from the pay reply in requestPay and read by onPayFinished for the confirm query. It is
     * null until a reply with payInfo arrives.
     */
    private String payNo;

    private TextView payMoneyView;
    private RelativeLayout wxLayout;
    private RelativeLayout zfbLayout;
    private TextView payButton;

    private ImageView wxIcon;
    private ImageView zfbIcon;

    /**
     * Codes shared by the local selection, the payTool request field and the payTool in the reply.
     */
    private final int wxPayType = 1;
    private final int zfbPayType = 2;

    /**
     * Defaults to WeChat until a row is tapped.
     */
    private int payTool = wxPayType;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_select;
    }

    @Override
    public boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyTitleWithBack("支付", true);

        Intent intent = getIntent();
        if (intent != null) {
            // When the intent is null the fields keep their Java defaults: productId 0, price
            // null, busiType 0.
            productId = intent.getIntExtra("productId", -1);
            price = intent.getStringExtra("price");
            busiType = intent.getIntExtra("busiType", -1);
        }

        initViews();
    }

    @Override
    public void onPayFinished(boolean isSuccess) {
        if (isSuccess) {
            if (UserSessionManager.getInstance().isLoggedIn(context)) {
                setLoadingState(contentState);
                TrainingPayQueryRequest request = new TrainingPayQueryRequest();
                request.userId = App.getUserInfo().user_id;
                request.busiType = busiType;
                request.clientType = App.getAppType();
                request.payNo = payNo;
                RequestManager.getInstance().request(context, ApiUrls.TRAINING_PAY_QUERY, request,
                        TrainingPayQueryResult.class, new ResponseCallback<TrainingPayQueryResult>() {
                            @Override
                            public void onSuccess(TrainingPayQueryResult result) throws Exception {
                                dismissLoading();
                                if (result != null && result.data != null) {
                                    // result 0 means the server confirmed the pay. The message is
                                    // shown, productInfo goes back to the caller with RESULT_OK
                                    // and the page closes. Any other result shows the message and
                                    // re-enables the button so the user can try again.
                                    if (result.data.result == 0) {
                                        Toast.makeText(context, result.data.message, Toast.LENGTH_SHORT).show();
                                        Intent intent = new Intent();
                                        intent.putExtra("productInfo", result.data.productInfo);
                                        setResult(Activity.RESULT_OK, intent);
                                        finish();
                                    } else {
                                        setPayButtonEnabled(true);
                                        Toast.makeText(context, result.data.message, Toast.LENGTH_SHORT).show();
                                    }
                                } else setPayButtonEnabled(true);
                            }

                            @Override
                            public void onError(int status, Object request) {
                                dismissLoading();
                                setPayButtonEnabled(true);
                            }
                        });
            }
        } else setPayButtonEnabled(true);
    }

    /**
     * Toggles both enabled and clickable, so the click listener set in initViews gets no taps
     * while a pay is in progress.
     */
    private void setPayButtonEnabled(boolean enabled) {
        payButton.setEnabled(enabled);
        payButton.setClickable(enabled);
    }

    private void initViews() {
        payMoneyView = (TextView) findViewById(R.id.tv_pay_money);
        wxLayout = (RelativeLayout) findViewById(R.id.rl_pay_wx);
        zfbLayout = (RelativeLayout) findViewById(R.id.rl_pay_zfb);
        payButton = (TextView) findViewById(R.id.tv_pay);
        wxIcon = (ImageView) findViewById(R.id.iv_wx);
        zfbIcon = (ImageView) findViewById(R.id.iv_zfb);

        wxLayout.setOnClickListener(this);
        zfbLayout.setOnClickListener(this);
        payButton.setOnClickListener(this);

        // price is inserted as text, so the caller's string appears unchanged; for example "99.00"
        // shows as ¥99.00.
        payButton.setText(this.getString(R.string.school_train_pay_sure_pay, "￥" + price));
        payMoneyView.setText("¥" + price);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int clickId = view.getId();
        if (clickId == R.id.rl_pay_wx) {
            selectPayTool(wxPayType);
        } else if (clickId == R.id.rl_pay_zfb) {
            selectPayTool(zfbPayType);
        } else if (clickId == R.id.tv_pay) {
            // Disabled before the request so repeated taps cannot send several pay requests. If
            // the user is not logged in, requestPay sends nothing and the button stays disabled
            // until onStart enables it again.
            setPayButtonEnabled(false);
            requestPay(productId);
        }
    }

    private void selectPayTool(int tool) {
        if (tool == wxPayType) {
            wxIcon.setBackgroundResource(R.drawable.icon_radio_y);
            zfbIcon.setBackgroundResource(R.drawable.icon_radio_n);
            payTool = wxPayType;
        } else if (tool == zfbPayType) {
            wxIcon.setBackgroundResource(R.drawable.icon_radio_n);
            zfbIcon.setBackgroundResource(R.drawable.icon_radio_y);
            payTool = zfbPayType;
        }
    }

    /**
     * The payment UI is chosen by the payTool in the reply, not by the local selection. A reply
     * carrying neither code launches nothing and leaves the button disabled. A reply without data
     * or payInfo re-enables it.
     */
    private void requestPay(int productId) {
        if (UserSessionManager.getInstance().isLoggedIn(context)) {
            setLoadingState(contentState);
            TrainingPayRequest request = new TrainingPayRequest();
            request.userId = App.getUserInfo().user_id;
            request.schoolId = App.getUserInfo().school_id;
            request.busiType = busiType;
            request.productId = productId;
            request.payTool = payTool;
            request.clientType = App.getAppType();
            RequestManager.getInstance().request(context, ApiUrls.TRAINING_PAY, request,
                    TrainingPayResult.class, new ResponseCallback<TrainingPayResult>() {
                        @Override
                        public void onSuccess(TrainingPayResult result) throws Exception {
                            dismissLoading();
                            if (result != null && result.data != null && result.data.payInfo != null) {
                                setPayButtonEnabled(false);
                                payNo = result.data.payInfo.payNo;
                                if (result.data.payTool == wxPayType) {
                                    WXPayResult wxPayResult = new WXPayResult();
                                    wxPayResult.appid = result.data.payInfo.appid;
                                    wxPayResult.noncestr = result.data.payInfo.noncestr;
                                    wxPayResult.Package = result.data.payInfo.Package;
                                    wxPayResult.timestamp = result.data.payInfo.timestamp;
                                    wxPayResult.prepayid = result.data.payInfo.prepayid;
                                    wxPayResult.parterid = result.data.payInfo.parterid;
                                    wxPayResult.sign = result.data.payInfo.sign;
                                    HashMap payParams = new HashMap<>();
                                    payParams.put("appid", result.data.payInfo.appid);
                                    payParams.put("noncestr", result.data.payInfo.noncestr);
                                    payParams.put("Package", result.data.payInfo.Package);
                                    payParams.put("timestamp", result.data.payInfo.timestamp);
                                    payParams.put("prepayid", result.data.payInfo.prepayid);
                                    payParams.put("parterid", result.data.payInfo.parterid);
                                    payParams.put("sign", result.data.payInfo.sign);
                                    // The WeChat entry reports through the static
                                    // WXPayEntryBaseActivity.payCallback, so it is pointed at this
                                    // page just before launch.
                                    WXPayEntryBaseActivity.payCallback = PaySelectActivity.this;
                                    PayActivity.start(context, payParams);
                                } else if (result.data.payTool == zfbPayType) {
                                    // Alipay takes the prebuilt order string sdkURL and this
                                    // activity as callback; the outcome arrives in onPayFinished.
                                    PayDemoActivity.payWithOrder(result.data.payInfo.sdkURL, PaySelectActivity.this.context, PaySelectActivity.this);
                                }
                            } else setPayButtonEnabled(true);
                        }

                        @Override
                        public void onError(int status, Object request) {
                            dismissLoading();
                            setPayButtonEnabled(true);
                        }
                    });
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        setPayButtonEnabled(true);
    }
}
