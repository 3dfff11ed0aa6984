/*
 * Starts a WeChat payment from a map of server-issued order fields. A caller passes the map to
 * start or startWithCash, which stores it in a static field and launches this activity. onCreate
 * checks that the installed WeChat supports payment, registers the app, builds a PayReq from the
 * map, sends it, and then always finishes at once, so the screen only passes the request on.
 */
package com.torritra.wisdomtree_pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.torritra.wisdomtreepay.R;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;

public class PayActivity extends Activity{

	/**
	 * Handed over through a static field rather than the Intent, so a later start call overwrites
	 * the map for any launch still pending.
	 */
	private static HashMap params;
	private IWXAPI wxApi;
	private String cash;
	
	public static void start(Context context , HashMap params){
		// start is startWithCash with an empty cash string.
		PayActivity.startWithCash("", context, params);
	}

    public static void startWithCash(String cash,Context context , HashMap params){
        PayActivity.params = params;
        Intent intent = new Intent(context,PayActivity.class);
        intent.putExtra("cash",cash);
        context.startActivity(intent);
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay);

		wxApi = WXAPIFactory.createWXAPI(this,WXPayEntryBaseActivity.APP_ID);

		cash = getIntent().getStringExtra("cash");
		
		// 微信支付所需的最低 SDK 版本
		boolean isPaySupported = wxApi.getWXAppSupportAPI() >= 570425345;

		// The threshold is the minimum supported API level named in the comment above, compared
		// against what the installed WeChat reports.
		if(isPaySupported){
			wxApi.registerApp(WXPayEntryBaseActivity.APP_ID);
			sendPayRequest(params);
		}else{
			Toast.makeText(this, "请安装微信后再使用微信支付", Toast.LENGTH_SHORT).show();
		}
		// Reached on both branches, so the activity closes whether or not a request was sent.
		finish();
	}
	
	private void sendPayRequest(HashMap<String,String> params){
		// With a null map nothing is sent and no message is shown.
		if(params!=null){
			PayReq req = new PayReq();

			// A missing key is only logged; the matching PayReq field stays unset and the request
			// is still sent. Values must be Strings, because the raw map is read as
			// HashMap<String,String>.
			if(params.containsKey("appid")){
				req.appId			= params.get("appid");
			}else{
				Log.e("PayActivity:","请查appid值");
			}
			if(params.containsKey("parterid")){
				req.partnerId		= params.get("parterid");
			}else{
				Log.e("PayActivity:","请查parterid值");
			}
			if(params.containsKey("prepayid")){
				req.prepayId		= params.get("prepayid");
			}else{
				Log.e("PayActivity:","请查prepayid值");
			}
			if(params.containsKey("noncestr")){
				req.nonceStr		= params.get("noncestr");
			}else{
				Log.e("PayActivity:","请查noncestr值");
			}
			if(params.containsKey("timestamp")){
				req.timeStamp		= params.get("timestamp");
			}else{
				Log.e("PayActivity:","请查timestamp值");
			}
			if(params.containsKey("sign")){
				req.sign			= params.get("sign");
			}else{
				Log.e("PayActivity:","请查sign值");
			}

			// The package value is fixed rather than read from the map.
			req.packageValue = "Sign=WXPay";

			wxApi.sendReq(req);
		}
	}
}
