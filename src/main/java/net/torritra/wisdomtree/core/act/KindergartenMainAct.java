package net.torritra.wisdomtree.core.act;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;

import com.torvetia.plugin.sharelibrary.ShareManager;
import com.torvetia.plugin.sharelibrary.bean.ShareBean;

import net.torritra.utils.NetworkUtils;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.dialog.ShareTetradDialog;
import net.torritra.wisdomtree.core.stat.TabStatManager;
import net.torritra.wisdomtree.core.utils.ClickGuard;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.KindergartenShareRp;
import net.torritra.wisdomtree.net.bean.KindergartenShareRq;

/**
 * 幼儿园官网（微官网）
 */

public class KindergartenMainAct extends BaseWebViewDetailAct {

	private String schoolName;
	private String sharePic;
	private String shareUrl;
	private String shareContent;

	@Override
	public boolean shouldInterceptUrl(String url) {
		// "tel" links open the dialer instead of loading in the WebView. Returning true marks the
		// URL as handled.
		if (url.startsWith("tel")) {
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
			mContext.startActivity(intent);
			return true;
		}

		return super.shouldInterceptUrl(url);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		applyTitleWithIcons(webTitle, R.drawable.icon_back, R.drawable.icon_share_school);
		// App type 1 takes the share data from the page parameters. Other types fetch it from the
		// server when the share button is tapped.
		if (App.getAppType() == 1) {
			schoolName = paramsBean.getStrParam("school_name");
			shareUrl = paramsBean.getStrParam("share_url");
			sharePic = paramsBean.getStrParam("share_pic");
			shareContent = paramsBean.getStrParam("share_content");
		}
		// When offline, the cached copy is used first and the network only if nothing is cached.
		if (NetworkUtils.isConnected(mContext)) {
			webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		} else {
			webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}

		// Software rendering is applied only above API 19.
		if (Build.VERSION.SDK_INT > 19) {
			webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}

		// --统计埋点 YouErYuan-YouErYuanZhuYe-GuanWang-P 幼儿园首页-官网-P
		if (App.getAppType() == 2) {
			TabStatManager.getInstance().logEvent("YouErYuan-YouErYuanZhuYe-GuanWang-P", "load");
		} else if (App.getAppType() == 3) {
			// --统计埋点 YuanWu-YouErYuanZhuYe-YouErYuanGuanWang-P tab
			// 园务-幼儿园首页-幼儿园官网-P
			TabStatManager.getInstance().logEvent("YuanWu-YouErYuanZhuYe-YouErYuanGuanWang-P", "load");
		}
	}

	@Override
	public void onUrlStarted(String title) {

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_left) {
			onBackPressed();
		} else if (id == R.id.btn_right) {
			if (App.getAppType() == 1) {
				// The stat event is logged even for taps that the fast-click guard drops below.
				TabStatManager.getInstance().checkEventId("gP_1.2.1.1");// --统计埋点
				// gP_1.2.1.1 园所信息-官网-分享按钮
			}
			if (!ClickGuard.isFastClick()) {
				if (App.getAppType() == 1) {
					saveImage();
				} else {
					showVipDialog();
				}
			}
		} else {
			super.onClick(v);
		}
	}

	protected void showVipDialog() {
		KindergartenShareRq param = new KindergartenShareRq();
		param.user_id = App.getUserInfo().user_id;
		param.school_id = App.getUserInfo().school_id;
		param.style = 1;
		RequestManager.getInstance().request(mContext, ApiUrls.KINDERGARTEN_SHARE, param, KindergartenShareRp.class, new ResponseCallback<KindergartenShareRp>() {

			@Override
			public void onSuccess(KindergartenShareRp d) {
				KindergartenShareRp.DataInfo data = d.data;
				// share=1 is appended as an extra query parameter, modifying the response object
				// before its fields are copied.
				data.share_url = data.share_url + "&share=1";
				schoolName = d.data.school_name;
				shareUrl = d.data.share_url;
				sharePic = d.data.share_pic;
				shareContent = d.data.share_content;
				saveImage();
			}

			// On failure no dialog opens and nothing is shown.
			@Override
			public void onError(int errorCode, Object error) {
			}

		}, false);
	}

	private void saveImage() {
		// The listener reads the fields when a platform is picked, so it uses whatever values are
		// current then.
		ShareTetradDialog dialog = new ShareTetradDialog(mContext, new ShareTetradDialog.ShareListener() {

			@Override
			public void onShare(String platform) {
				ShareBean bean = new ShareBean();
				bean.platform = platform;
				bean.title = schoolName;
				bean.content = shareContent;
				bean.thumb_pic = sharePic;
				bean.share_url = shareUrl;
				ShareManager.getInstance(mContext).share(mContext, bean);
			}
		});
		if (!dialog.isVisible())
			dialog.showDialog(getSupportFragmentManager(), "");

	}
}
