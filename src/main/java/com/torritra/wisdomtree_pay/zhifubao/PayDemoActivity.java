/*
 * Runs Alipay payments through static state. payWithParams copies order fields and the signing key
 * into static fields, builds a quoted key=value order string, signs it with RsaSigner, appends the
 * URL-encoded signature and sign type, and calls PayTask.pay on a new thread. payWithOrder skips
 * building and signing and sends a string already made by the server. Both paths post the SDK
 * result to mHandler, which shows a toast and reports success or failure to payCallback. The
 * stored context must be an Activity, because PayTask is built from it.
 */
package com.torritra.wisdomtree_pay.zhifubao;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.torritra.wisdomtreepay.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import torvetia.com.pay.callback.PayCallback;

public class PayDemoActivity extends Activity {
	// 商户PID
	public static String PARTNER = "";
	// 商户收款账号
	public static String SELLER = "";
	// 商户私钥
	public static String RSA_PRIVATE = "";
	/**
	 * Set by both entry points and cast to Activity on the worker thread; it also provides the
	 * context for the toasts in mHandler.
	 */
	private static Context context;
	public static  String notifyUrl = "";

	//商品详情
	private static String body;

	//商品名称
	private static String subject;

	//收款金额
	private static  String totalFee;

	//商户订单号
	private static String outTradeNo;

	/**
	 * Receives true for status 9000 and false for any status other than 9000 or 8000; status 8000
	 * shows a toast but does not call it.
	 */
	public static PayCallback payCallback;

	private static final int SDK_PAY_FLAG = 1;

	private static final int SDK_CHECK_FLAG = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_demo);
	}

	/**
	 * Created at class initialization without a Looper argument, so results are handled on the
	 * thread that first loads this class.
	 */
	private static Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// msg.obj is the raw result string returned by PayTask.pay, parsed here by PayResult.
			case SDK_PAY_FLAG: {
				PayResult payResult = new PayResult((String) msg.obj);
				String resultStatus = payResult.resultStatus;
				// resultStatus 为“9000”则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
					if (payCallback != null) {
						payCallback.onPayResult(true);
					}
				} else {
					// “8000”代表支付结果还在等待确认
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(context, "支付结果确认中", Toast.LENGTH_SHORT)
								.show();
					} else {
						// 其他值判断为支付失败
						if (payCallback != null) {
							payCallback.onPayResult(false);
						}
						Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			}
			// Shows whatever msg.obj holds in a toast; no callback is made.
			case SDK_CHECK_FLAG: {
				Toast.makeText(context, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT)
						.show();
				break;
			}
			default:
				break;
			}
		};
	};

	/**
	 * call alipay sdk pay. 调用SDK支付
	 * 
	 */
	private static void pay(String subject,String body,String price) {
		// 订单
		String orderInfo = buildOrderInfo(subject,body,price);

		// 对订单做RSA 签名
		String sign = sign(orderInfo);
		// UTF-8 must be supported by every Java platform, so this catch is not expected to run.
		try {
			// 仅需对sign 做URL编码
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// 完整的符合支付宝参数规范的订单信息
		final String payInfo = orderInfo + "&sign=\"" + sign + "\"&"
				+ getSignType();

		// PayTask.pay is called with true and runs on a new thread; the result comes back to the
		// handler thread through mHandler.
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask((Activity)context);
				// 调用支付接口
				String result = alipay.pay(payInfo,true);

				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};

		// 在子线程中调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * create the order info. 创建订单信息
	 *
	 */
	public static String buildOrderInfo(String subject,String body,String price) {
		// Each value is wrapped in double quotes and pairs are joined with &, giving
		// partner="P"&seller_id="S"&... followed by the fixed service, charset, timeout and return
		// settings.
		StringBuilder orderInfo = new StringBuilder();
				orderInfo.append("partner=\"" + PARTNER + "\"");
				orderInfo.append("&seller_id=\"" + SELLER + "\"");
				// The order number comes from the static field set by payWithParams, not from a
				// parameter.
				orderInfo.append("&out_trade_no=\"" + outTradeNo + "\"");
				orderInfo.append("&subject=\"" + subject + "\"");
				orderInfo.append("&body=\"" + body + "\"");
				orderInfo.append("&total_fee=\"" + price + "\"");
				orderInfo.append("&notify_url=\"" + notifyUrl + "\"");
				// 接口名称， 固定值
				orderInfo.append("&service=\"mobile.securitypay.pay\"");
				// 支付类型， 固定值
				orderInfo.append("&payment_type=\"1\"");
				// 参数编码， 固定值
				orderInfo.append("&_input_charset=\"utf-8\"");
				// 未付款交易的超时时间
				orderInfo.append("&it_b_pay=\"30m\"");
				// 支付完成后跳转的页面
				orderInfo.append("&return_url=\"m.alipay.com\"");

		return orderInfo.toString();
	}



	/**
	 * sign the order info. 对订单信息进行签名
	 * 
	 * @param content
	 *            待签名订单信息
	 */
	public static String sign(String content) {
		// The key is the one stored by the last payWithParams call.
		return RsaSigner.sign(content, RSA_PRIVATE);
	}

	/**
	 * get the sign type we use. 获取签名方式
	 * 
	 */
	public static String getSignType() {
		return "sign_type=\"RSA\"";
	}

	/**
	 * 提供给外部的调用方法        完整参数
	 */
	public static void payWithParams(HashMap<String, String> params,Context context,PayCallback callback){
		// Fields missing from the map keep the values left by any earlier call, since each branch
		// only logs when a key is absent.
		PayDemoActivity.context = context;
		// A null map does nothing: no payment starts and the callback is neither stored nor
		// called.
		if(params!=null){
			if(params.containsKey("partner")){
				PARTNER = params.get("partner");
			}else{
				Log.e("PayDemoActivity:", "请查partner值");
			}
			if(params.containsKey("seller_id")){
				SELLER = params.get("seller_id");
			}else{
				Log.e("PayDemoActivity:", "请查seller_id值");
			}
			if(params.containsKey("out_trade_no")){
				outTradeNo = params.get("out_trade_no");
			}else{
				Log.e("PayDemoActivity:", "请查out_trade_no值");
			}
			if(params.containsKey("body")){
				body = params.get("body");
			}else{
				Log.e("PayDemoActivity:", "请查body值");
			}
			if(params.containsKey("subject")){
				subject = params.get("subject");
			}else{
				Log.e("PayDemoActivity:", "请查subject值");
			}
			if(params.containsKey("total_fee")){
				totalFee = params.get("total_fee");
			}else{
				Log.e("PayDemoActivity:", "请查total_fee值");
			}
			if(params.containsKey("notify_url")){
				notifyUrl = params.get("notify_url");
			}else{
				Log.e("PayDemoActivity:", "请查notify_url值");
			}
			if(params.containsKey("private_key")){
				RSA_PRIVATE = params.get("private_key");
			}else{
				Log.e("PayDemoActivity:", "请查private_key值");
			}
			// The callback is stored before the payment thread starts, so a result cannot reach
			// the handler before it is set.
			payCallback = callback;
			pay(body,subject,totalFee);
		}
	}

	/**
	 * 提供给外部的调用方法        后台创建好订单信息
	 */
	public static void payWithOrder(String orderInfo,Context context,PayCallback callback){
		// The context and callback replace those of any earlier payment, so only the latest caller
		// is notified.
		PayDemoActivity.context = context;
		payCallback = callback;
		pay(orderInfo);
	}

	private static void pay(final String orderInfo){
		// Same thread-and-handler path as the other pay method, but orderInfo is sent unchanged,
		// with no signing here.
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask((Activity)context);
				// 调用支付接口
				String result = alipay.pay(orderInfo,true);

				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};

		// 在子线程中调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}
}
