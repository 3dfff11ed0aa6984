/*
 * A broadcast receiver that, each time it fires, creates a WeChat API object and registers
 * WXPayEntryBaseActivity.APP_ID with WeChat.
 */
package com.torritra.wisdomtree_pay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		final IWXAPI api = WXAPIFactory.createWXAPI(context, null);

		// 将应用的appId注册到微信
		api.registerApp(WXPayEntryBaseActivity.APP_ID);
	}

}
