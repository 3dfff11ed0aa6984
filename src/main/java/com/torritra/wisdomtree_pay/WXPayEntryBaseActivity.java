/*
 * Activity that the WeChat SDK launches with a result. onCreate and onNewIntent hand the intent to
 * IWXAPI.handleIntent, which calls back onResp. Pay responses show a toast on failure and are
 * reported to the static payCallback, and the activity always finishes.
 */
package com.torritra.wisdomtree_pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import torvetia.com.pay.callback.PayCallback;

/**
 * 微信支付结果页：各 app 在自己的 wxapi 包里放一个空的 WXPayEntryActivity 继承它。
 * 微信返回 ERR_OK 才通知 payCallback 支付成功，其余（失败、取消）都是 false。
 */
public class WXPayEntryBaseActivity extends Activity implements IWXAPIEventHandler {
	// 微信开放平台的 appid，发布时填入
	public static String APP_ID = "WX_APP_ID_PLACEHOLDER";

	/**
	 * Static, so it must be set before payment starts, and it stays set beyond any single activity
	 * instance.
	 */
	public static PayCallback payCallback;

	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, APP_ID);
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Updates getIntent so later reads see this intent instead of the launch one.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			boolean success = resp.errCode == BaseResp.ErrCode.ERR_OK;
			if (!success) {
				Toast.makeText(this, resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? "支付已取消" : "支付失败", Toast.LENGTH_SHORT).show();
			}
			if (payCallback != null) {
				payCallback.onPayResult(success);
			}
		}
		// Runs for every response type, so non-pay responses also close the screen without calling
		// payCallback.
		finish();
	}
}
