package net.torritra.wisdomtree.core.act;

import android.view.View;
import android.widget.ImageView;

import com.torvetia.plugin.sharelibrary.ShareManager;
import com.torvetia.plugin.sharelibrary.bean.ShareBean;

import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.dialog.ShareTetradDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 幼儿园服务网页，根据网页事件切换标题栏
 */

public class KindergartenServiceWebAct extends BaseWebViewDetailAct {

	/**
	 * mode holds one of these three values. It starts as the common title bar, and every page
	 * start resets it to that.
	 */
	private final static int SHOW_COMMON_TITLE = 3;// 普通标题
	private final static int SHOW_OTHER_TITLE = 1;// 显示其他类型
	private final static int SHOW_SHARE = 2;// 显示分享按钮
	private String shareTitle;// 分享title
	private String shareImage;// 分享图标
	private String shareContent;// 分享内容
	private String shareUrl;// 分享链接
	private String pushUrl;// 跳转链接
	private ShareTetradDialog shareDialog;
	private int mode = SHOW_COMMON_TITLE;// 公共标题栏

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_right_btn) {
			if (mode == SHOW_OTHER_TITLE) {
				if (App.getUserInfo() != null) {
					// In pushUrl mode the text button loads pushUrl with the user id appended.
					// Nothing happens without user info.
					webView.loadUrl(pushUrl + "?user_id=" + App.getUserInfo().user_id);
				}
			} else {
				super.onClick(v);
			}
		} else if (id == R.id.btn_right) {
			if (mode == SHOW_SHARE) {
				showVipDialog();
			} else {
				super.onClick(v);
			}
		} else {
			super.onClick(v);
		}
	}

	@Override
	public void onUrlStarted(String title) {
		// Each new page goes back to the common bar, so share or push buttons from the previous
		// page do not linger.
		mode = SHOW_COMMON_TITLE;
		updateTitleBar(mode);
	}

	/**
	 * A null param is ignored even for "default", and unknown event names change nothing. If a key
	 * is missing, JSONException leaves mode unchanged, but fields already read keep their new
	 * values.
	 */
	public void handleJsEvent(String data, String param) {
		if (param == null) {
			return;
		}
		if ("default".equals(data)) {
			mode = SHOW_COMMON_TITLE;
			updateTitleBar(mode);
		} else {
			try {
				JSONObject json = new JSONObject(param);
				if ("share".equals(data)) {
					shareTitle = json.getString("title");
					shareImage = json.getString("img");
					shareContent = json.getString("content");
					shareUrl = json.getString("shareUrl");
					mode = SHOW_SHARE;
					updateTitleBar(mode);

				} else if ("pushUrl".equals(data)) {
					shareTitle = json.getString("title");
					pushUrl = json.getString("url");
					mode = SHOW_OTHER_TITLE;
					updateTitleBar(mode);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 网页要求在标题栏右边显示文字按钮 text，点它打开 route
	 */
	public void showTitlebarRightBtn(String text, String route) {
		shareTitle = text;
		pushUrl = route;
		mode = SHOW_OTHER_TITLE;
		updateTitleBar(mode);
	}

	/**
	 * 显示分享框
	 */
	public void showVipDialog() {
		shareDialog = new ShareTetradDialog(mContext, new ShareTetradDialog.ShareListener() {

			@Override
			public void onShare(String platform) {
				ShareBean bean = new ShareBean();
				bean.platform = platform;
				bean.title = shareTitle;
				bean.content = shareContent;
				bean.thumb_pic = shareImage;
				bean.share_url = shareUrl;
				ShareManager.getInstance(mContext).share(mContext, bean);
			}
		});

		if (!shareDialog.isVisible()) {
			shareDialog.showDialog(getSupportFragmentManager(), "Share_Dialog");
		}
	}

	/**
	 * 更新标题栏
	 */
	public void updateTitleBar(final int state) {
		// Posting to the UI thread lets this be called from any thread, such as a JavaScript
		// event.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (state == SHOW_SHARE) {
					((ImageView) findViewById(R.id.btn_left)).setImageResource(R.drawable.icon_back);
					((ImageView) findViewById(R.id.btn_right)).setImageResource(R.drawable.icon_share_school);
					findViewById(R.id.btn_right_btn).setVisibility(View.GONE);
					findViewById(R.id.btn_right).setVisibility(View.VISIBLE);
				} else if (state == SHOW_OTHER_TITLE) {

					applyTitleWithLeftIconAndButton(webTitle, R.drawable.icon_back, shareTitle);
					findViewById(R.id.btn_right_btn).setVisibility(View.VISIBLE);
					findViewById(R.id.btn_right).setVisibility(View.GONE);
				} else {
					((ImageView) findViewById(R.id.btn_left)).setImageResource(R.drawable.icon_back);
					((ImageView) findViewById(R.id.btn_right)).setImageResource(R.drawable.icon_cancel);
					findViewById(R.id.btn_right_btn).setVisibility(View.GONE);
					findViewById(R.id.btn_right).setVisibility(View.VISIBLE);
				}
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Tells the page about resume and pause through its window.onPageResume and
		// window.onPagePause functions.
		webView.loadUrl("javascript:window.onPageResume()");
	}

	@Override
	protected void onPause() {
		super.onPause();
		webView.loadUrl("javascript:window.onPagePause()");
	}
}
