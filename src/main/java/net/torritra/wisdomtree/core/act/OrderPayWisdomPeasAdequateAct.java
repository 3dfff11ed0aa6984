package net.torritra.wisdomtree.core.act;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import net.torritra.utils.DeviceUtils;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.base.BaseFragAct;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.callback.StateListener;
import net.torritra.wisdomtree.core.dialog.YesNoDialogV2;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.GenerateOrderResult;
import net.torritra.wisdomtree.net.bean.OrderPayPeasResult;
import net.torritra.wisdomtree.net.bean.OrderPayWeChatRequest;

/**
 * 智慧豆支付
 */
public class OrderPayWisdomPeasAdequateAct extends BaseFragAct {

    private Button payButton;
    private TextView payPeasText;
    private TextView currentPeasText;
    private double payMoney;
    private int goldAmount;
    private String outTradeNo;
    private String payTitle;
    private String returnPage;
    private String returnUrl;
    private String upperTitle;

    @Override
    public int getLayoutId() {
        return R.layout.frg_adequate_wisdom_pay;
    }

    @Override
    public boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyTitleResWithLeftIcon(R.string.wisdom_pay, R.drawable.icon_back);
        Bundle bundle = this.getIntent().getExtras();
        GenerateOrderResult generateOrderResult = (GenerateOrderResult) bundle.getSerializable("orderResult");
        payPeasText = (TextView) this.findViewById(R.id.tv_pay_wisdom_peas);
        currentPeasText = (TextView) this.findViewById(R.id.tv_current_wisdom_peas);
        payButton = (Button) this.findViewById(R.id.btn_pay);
        payButton.setOnClickListener(this);
        // Values come from the "orderResult" extra; a missing extra fails here with a null bundle
        // or result.
        payMoney = generateOrderResult.pay_money;
        goldAmount = generateOrderResult.gold;
        outTradeNo = generateOrderResult.out_trade_no;
        // pay_money is a double, so it shows with a decimal point, e.g. 12.0.
        payPeasText.setText("" + payMoney);
        currentPeasText.setText("" + goldAmount);
        returnUrl = generateOrderResult.return_url;
        upperTitle = generateOrderResult.upper_title;
        payTitle = generateOrderResult.title;
        returnPage = generateOrderResult.return_page;
    }

    /**
     * Despite its name, this submits the bean payment; it is called only from the pay button.
     */
    public void onTapExit() {
        if (UserSessionManager.getInstance().isLoggedIn(context)) {
            setLoadingState(contentState);
            OrderPayWeChatRequest request = new OrderPayWeChatRequest();
            request.pay_desc = payTitle;
            request.pay_money = payMoney;
            request.user_id = App.getUserInfo().user_id;
            // The device MAC is sent with the order.
            request.mac = DeviceUtils.getMacAddress(context);
            request.out_trade_no = outTradeNo;
            RequestManager.getInstance().request(context, ApiUrls.ORDER_PAY_PEAS, request, OrderPayPeasResult.class, new ResponseCallback<OrderPayPeasResult>() {
                @Override
                public void onSuccess(OrderPayPeasResult result) {
                    dismissLoading();
                    // Only code 1 leaves the screen, opening returnPage; other codes keep the user
                    // here with no message.
                    if (result.code == 1) {
                        BundleParamsBean bundleParamsBean = new BundleParamsBean();
                        bundleParamsBean.addParam("web_url", returnPage).addParam("web_title", "支付成功");
                        ActivityNavigator.startActivityWithParams(context, WebViewDetailAct.class, bundleParamsBean);
                        Toast.makeText(context, result.msg, Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }

                @Override
                public void onError(int errorCode, Object obj) {
                    dismissLoading();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_left) {
            // The dialog's onHide is the abandon path: it opens returnUrl and closes this screen.
            YesNoDialogV2.newInstance(getString(R.string.noti_title), getString(R.string.abandon_pay_hint), getString(R.string.abandon_pay), getString(R.string.continue_pay), new StateListener() {
                @Override
                public void onShow() {
                }

                @Override
                public void onHide() {
                    BundleParamsBean bundleParamsBean = new BundleParamsBean();
                    bundleParamsBean.addParam("web_url", returnUrl);
                    ActivityNavigator.startActivityWithParams(context, WebViewDetailAct.class, bundleParamsBean);
                    finish();
                }
            }).showDialog(getSupportFragmentManager(), "");
        } else if (v.getId() == R.id.btn_pay) {
            onTapExit();
        }
    }

    /**
     * Every key press, not only back, opens the abandon dialog, and returning true consumes all
     * keys.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            YesNoDialogV2.newInstance(getString(R.string.noti_title), getString(R.string.abandon_pay_hint), getString(R.string.abandon_pay), getString(R.string.continue_pay), new StateListener() {
                @Override
                public void onShow() {

                }

                @Override
                public void onHide() {
                    BundleParamsBean bundleParamsBean = new BundleParamsBean();
                    bundleParamsBean.addParam("web_url", returnUrl);
                    ActivityNavigator.startActivityWithParams(context, WebViewDetailAct.class, bundleParamsBean);
                    finish();
                }
            }).showDialog(getSupportFragmentManager(), "");
        }
        return true;
    }

}
