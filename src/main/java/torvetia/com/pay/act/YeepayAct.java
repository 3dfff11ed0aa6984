/*
 * Opens a page in a WebView by POSTing the order data to it. When the user presses back, it posts
 * the same data to a result address and reports the outcome. The static start methods store the
 * callback in a static field and pass the data and both addresses through the Intent. onCreate
 * keeps the data and result address in fields for onBackPressed, which runs the query once and
 * closes the page only after the answer arrives.
 */
package torvetia.com.pay.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.torritra.wisdomtreepay.R;

import torvetia.com.pay.bean.CardPayResult;
import torvetia.com.pay.callback.PayCallback;
import torvetia.com.pay.net.HttpClientHelper;
import torvetia.com.pay.net.ResponseParser;
import torvetia.com.pay.task.BaseTask;

/**
 * 易宝支付：把已加密的订单数据 POST 到支付页面，在网页里完成付款；
 * 返回时把同一份订单数据发到结果查询地址，服务器确认 pay_result 为 1 才算支付成功。
 */
public class YeepayAct extends Activity {
    /**
     * Static so that the running activity can reach the callback given to start. Every start sets
     * it, so a second start before the first finishes replaces it.
     */
    private static PayCallback payCallback;

    private String data;
    private String resultUrl;
    /**
     * Set on the first back press and never cleared, so further presses while the query runs are
     * ignored.
     */
    private boolean checking;

    public static void startYeepay(Context context, String datas, String businessType, String stateCodeUrl, String title, PayCallback callback) {
        // businessType becomes the page that is POSTed to, and stateCodeUrl becomes the address
        // queried for the result.
        start(context, datas, businessType, stateCodeUrl, title, callback);
    }

    public static void startPay(Context context, String json, String ent, String url, String title, PayCallback callback) {
        // The arguments are reordered: url becomes the page POSTed to and ent becomes the result
        // address.
        start(context, json, url, ent, title, callback);
    }

    private static void start(Context context, String data, String payUrl, String resultUrl, String title, PayCallback callback) {
        payCallback = callback;
        Intent intent = new Intent(context, YeepayAct.class);
        intent.putExtra("data", data);
        intent.putExtra("payUrl", payUrl);
        intent.putExtra("resultUrl", resultUrl);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_yeepay);
        data = getIntent().getStringExtra("data");
        resultUrl = getIntent().getStringExtra("resultUrl");
        ((TextView) findViewById(R.id.yeepay_title)).setText(getIntent().getStringExtra("title"));

        WebView webView = (WebView) findViewById(R.id.yeepay_web);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        try {
            // Null data posts an empty body. getBytes with a named charset can throw, and that
            // exception is only logged.
            webView.postUrl(getIntent().getStringExtra("payUrl"), data == null ? new byte[0] : data.getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so back does not close the page directly; only the
        // finish in onSuccess does.
        if (checking) {
            return;
        }
        checking = true;
        // 离开支付页面时向服务器查询这笔订单是否已付款
        new BaseTask<Void, Void, Object>(this, "正在查询支付结果") {
            @Override
            protected Object runInBackground(Void[] params) {
                try {
                    // Sends again the same data that opened the page. Any network or parse
                    // exception is logged and gives null.
                    return ResponseParser.parse(new HttpClientHelper().post(resultUrl, data).getContent(), 2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onSuccess(Object result) {
                // A null result, or any type other than CardPayResult, counts as not paid; only a
                // pay_result of 1 counts as paid.
                boolean paid = result instanceof CardPayResult && ((CardPayResult) result).pay_result == 1;
                if (payCallback != null) {
                    payCallback.onPayResult(paid);
                    // Cleared after delivery so the result reaches the callback at most once per
                    // start.
                    payCallback = null;
                }
                finish();
            }
        }.execute();
    }
}
