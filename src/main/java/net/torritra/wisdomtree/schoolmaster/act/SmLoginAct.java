/*
 * Master-side login screen that builds on the shared login activity and decides where a successful
 * login leads. The web URL handed over by the launch screen is kept from onCreate. After login it
 * is opened when the account goes straight to the main page, or passed on to the list page for
 * multi-group accounts. Only user type 3 is let in; other types get an unauthorized toast.
 */
package net.torritra.wisdomtree.schoolmaster.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.bugly.crashreport.CrashReport;

import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.act.GardenerLoginAct;
import net.torritra.wisdomtree.core.act.WebViewDetailAct;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.im.WYHelper;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.utils.alipush.AliPushManager;
import net.torritra.wisdomtree.net.bean.UserInfo;
import net.torritra.wisdomtree.net.security.CacheUtils;
import net.torritra.wisdomtree.schoolmaster.frg.ForceEditPWDFrg;

/**
 * 园长版登录页面
 */
public class SmLoginAct extends GardenerLoginAct {
	protected String webUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if(intent!=null){
			// This may be null when the launch screen had no web link; later code checks it with
			// isEmpty or passes it through.
			webUrl = intent.getStringExtra("key_web_url");
		}
	}

	@Override
	public boolean onTapExit() {
		// Opens the forced password edit page and returns false to the base class.
		ActivityNavigator.startActivity(context, ForceEditPWDFrg.class);
		return false;
	}

	@Override
	public boolean shouldFinishAfterLogin(final UserInfo result,
			final Context mContext) {

		boolean isFinished = false;

		try {
			String account = result.mobile;
			CrashReport.setUserId(TextUtils.isEmpty(account) ? ""
					+ result.user_id : account);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Within type 3, jump2page 8 is tested first, then is_resetpwd chooses between normal
		// entry and the password-setting page. Both reset pages show the code view only when the
		// cached LOGIN_CODE equals the empty string.
		switch (result.type) {
		case 3:
			if (result.jump2page == 8) { // 跳转重设密码页
				if ("".equals(CacheUtils.getString(context,
						"LOGIN_CODE"))) {
					Intent intent = new Intent(context,
							SmResetPassActivity.class);
					intent.putExtra("showProvision", true);
					intent.putExtra("showCodeView", true);
					startActivity(intent);
				} else {
					Intent intent = new Intent(context,
							SmResetPassActivity.class);
					intent.putExtra("showProvision", true);
					intent.putExtra("showCodeView", false);
					startActivity(intent);
				}
			} else if (result.is_resetpwd != 1) {// 未强制修改密码的情况跳转正常页面
				if (result.isMultiGroup == 0) {
	                Intent intent = new Intent(mContext, SmMainActivity.class);
	                startActivity(intent);
	                // Only this case and the multi-group case return true. For example, a
	                // single-group user without a web URL returns false.
	                if (!TextUtils.isEmpty(webUrl)) {
	                    isFinished = true;
	                    BundleParamsBean paramsBean = new BundleParamsBean();
	                    paramsBean.addParam("web_url", webUrl);
	                    ActivityNavigator.startActivityWithParams(context, WebViewDetailAct.class, paramsBean);
	                }
	            } else {
	                Intent intent = new Intent(mContext, SuperMasterListAct.class);
	                intent.putExtra("key_web_url", webUrl);
	                startActivity(intent);
	                isFinished = true;
	            }
			} else { // 跳转到设密码页面
				if ("".equals(CacheUtils.getString(context,
						"LOGIN_CODE"))) {
					Intent intent = new Intent(context,
							SmResetPassActivity.class);
					intent.putExtra("showProvision", false);
					intent.putExtra("showCodeView", true);
					startActivity(intent);
				} else {
					Intent intent = new Intent(context,
							SmResetPassActivity.class);
					intent.putExtra("showProvision", false);
					intent.putExtra("showCodeView", false);
					startActivity(intent);
				}
			}
			// This runs for every type-3 outcome, including the reset pages. It covers the
			// analytics login and profile, the IM login with the current user info's id, and the
			// push configuration fetch.
			SCHelperUtil.getInstance().login(context,
					result.user_id + "");
			SCHelperUtil.getInstance().profileSet(context, result);
			WYHelper.getInstance().login(App.getUserInfo().user_id);
			AliPushManager.getInstance().fetchConfigSwitch(this);
			break;
		default:
			Toast.makeText(mContext, R.string.unAuthUser, Toast.LENGTH_SHORT)
					.show();
			break;
		}
		return isFinished;
	}
}
