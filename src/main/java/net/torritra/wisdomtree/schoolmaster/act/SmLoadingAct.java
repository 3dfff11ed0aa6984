/*
 * Decides where the app goes once the launch screen's ad is dismissed. It uses the cached login
 * values, the in-memory and saved user info, and an optional bbtreem link that opened the app. The
 * link is URL-decoded and split by the inherited parse helpers into either a web URL or a view id.
 * Users with a usable session go to the main page, possibly followed by a page named in the link,
 * or to the list page when saved user info exists. Everyone else, and any routing that throws,
 * goes to the login page.
 */
package net.torritra.wisdomtree.schoolmaster.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.torritra.wisdomtreepay.R;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

import net.torritra.utils.LogUtils2;
import net.torritra.widget.statusbar.StatusBarUtils;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.act.LoadingAct;
import net.torritra.wisdomtree.core.act.WebViewDetailAct;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.dialog.LoadingDialog;
import net.torritra.wisdomtree.core.frg.CookListFragNew;
import net.torritra.wisdomtree.core.frg.GardenNoticeDetailFrg;
import net.torritra.wisdomtree.core.notice.frg.NoticeTrackFrg;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.net.JsonHelper;
import net.torritra.wisdomtree.net.security.CacheUtils;
import net.torritra.wisdomtree.schoolmaster.frg.SchoolContactFrg;
import net.torritra.wisdomtree.schoolmaster.zhifubaofee.account.ZfbAccountRouter;

/**
 * 启动页：根据登录缓存和唤醒链接决定跳转登录页、园长选择页或主页
 */
public class SmLoadingAct extends LoadingAct {

	private LoadingDialog loadingDialog5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadingDialog5 = LoadingDialog.newInstance();
	}

	@Override
	protected void applyStatusBar() {
		StatusBarUtils.setStatusBarDarkMode(this, false);
	}

	@Override
	public void onAdDismissed(Context mContext) {
		String webUrl = null;
		String viewId = null;

		// The login page is shown when both the password and the token are empty, or when the
		// account name is empty, before any link is read.
		String account = CacheUtils.getString(mContext,"uname");
		String password = CacheUtils.getString(mContext,"upass");
		String tokenId = CacheUtils.getString(mContext,"token_id");

		// 没有登录信息跳转登录页
		if (TextUtils.isEmpty(password) && TextUtils.isEmpty(tokenId)) {
			startActivity(new Intent(mContext, SmLoginAct.class));

		} else if (TextUtils.isEmpty(account)) {// 没有用户登录信息跳转登录页
			startActivity(new Intent(mContext, SmLoginAct.class));
		} else {
			try {
				Intent intent = this.getIntent();
				String scheme = intent.getScheme();
				// Only links with the bbtreem scheme are read. The decoded URL yields a web URL
				// for webPage, a view id for nativePage, and neither for any other value. A
				// decoding failure is logged, and routing continues without a target.
				if (scheme != null && scheme.equals("bbtreem")) {
					String curUrl = intent.getDataString();
					try {
						curUrl = URLDecoder.decode(curUrl, "UTF-8");
						LogUtils2.debug("h5唤醒回调：", curUrl);
						String param = parseParamValue(curUrl);
						if (param.equals("webPage")) {
							webUrl = parseUrlValue(curUrl);
						} else if (param.equals("nativePage")) {
							viewId = parseViewIdValue(curUrl);
						}
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}

				// Because && binds tighter than ||, this passes in two cases. The first is current
				// user info that is single-group, has a user id other than -1, is active and needs
				// no password reset. The second is saved user info that is multi-group, active and
				// needs no reset.
				if (App.getUserInfo() != null && App.getUserInfo().isMultiGroup != 1 && App.getUserInfo().user_id != -1
						&& App.getUserInfo().is_active && App.getUserInfo().is_resetpwd == 0
						|| App.getSavedUserInfo() != null && App.getSavedUserInfo().isMultiGroup == 1
						&& App.getSavedUserInfo().is_active && App.getSavedUserInfo().is_resetpwd == 0) {
					try {
						// The crash report user id is the mobile number, or the user id as text
						// when mobile is empty. Failures here are caught, so they cannot stop
						// navigation.
						String mobile = App.getUserInfo().mobile;
						CrashReport.setUserId(TextUtils.isEmpty(mobile) ? ""
								+ App.getUserInfo().user_id : mobile);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Saved user info alone picks the list page, even when the current user info
					// passed the check. Only the web URL is passed on, so a view id is dropped
					// here.
					if (App.getSavedUserInfo() != null) {// 跳转超多园长选择页
						intent = new Intent(mContext, SuperMasterListAct.class);
						intent.putExtra("key_web_url", webUrl);
						startActivity(intent);
					} else {// 跳转主页
						intent = new Intent(mContext, SmMainActivity.class);
						// In every branch below, the main page is started before the target page,
						// so the target opens on top of it.
						if (!TextUtils.isEmpty(webUrl)) {	// 带webUrl参数
							startActivity(intent);
							BundleParamsBean paramsBean = new BundleParamsBean();
							paramsBean.addParam("web_url", webUrl);
							ActivityNavigator.startActivityWithParams(context,
									WebViewDetailAct.class, paramsBean);
						} else if (!TextUtils.isEmpty(viewId)) {
							// The order of tests matters: 301 and notice_detail are checked before
							// the tab codes. Anything unmatched falls to the last branch, which
							// parses the code&key=json form.
							if ("301".equals(viewId)) {	// 支付宝收费账户
								startActivity(intent);
								ZfbAccountRouter.loadAccountWithDialog(context, getSupportFragmentManager());
							}else if(viewId.contains("notice_detail")){	// 跳通知详情
								startActivity(intent);
								// Takes the text after the first & and then the text after the
								// first =. For notice_detail&noticeId=42 this gives noticeId=42,
								// then 42. Without an &, the whole view id is used.
								String noticeidStr =viewId.substring(viewId.indexOf("&")+1);
								String noticeResult = noticeidStr.substring(noticeidStr.indexOf("=")+1);
								int noticeId = 0;	// 解析失败则只停留在主页
								try {
									noticeId = Integer.valueOf(noticeResult);
								}catch (Exception e){}
								if(noticeId > 0){
									BundleParamsBean bundleParamsBean = new BundleParamsBean();
									bundleParamsBean.addParam("noticeId",noticeId);
									ActivityNavigator.startActivityWithParams(context, GardenNoticeDetailFrg.class, bundleParamsBean);
								}
							}else if ("2000".equals(viewId)) { // 跳转到园务
								// The jump_where extra tells the main page which tab to open. Each
								// tab code also records a QR-content view event with the school
								// id, school name and tab label.
								intent.putExtra("jump_where", "jump_main_yw");
								startActivity(intent);
								SCHelperUtil.getInstance().content_QR_view(context, App.getUserInfo().school_id,
										App.getUserInfo().school_name, "园务");
							}else if ("4000".equals(viewId)) { // 跳转到消息
								intent.putExtra("jump_where", "jump_main_xx");
								startActivity(intent);
								SCHelperUtil.getInstance().content_QR_view(context, App.getUserInfo().school_id,
										App.getUserInfo().school_name, "消息");
							} else if ("1000".equals(viewId)) { // 跳转到班级圈
								intent.putExtra("jump_where", "jump_main_bjq");
								startActivity(intent);
								SCHelperUtil.getInstance().content_QR_view(context, App.getUserInfo().school_id,
										App.getUserInfo().school_name, "班级圈");
							} else if ("3000".equals(viewId)) { // 跳转到发现
								intent.putExtra("jump_where", "jump_main_fx");
								startActivity(intent);
								SCHelperUtil.getInstance().content_QR_view(context, App.getUserInfo().school_id,
										App.getUserInfo().school_name, "发现");
							} else if ("5000".equals(viewId)) { // 跳转到我
								intent.putExtra("jump_where", "jump_main_w");
								startActivity(intent);
								SCHelperUtil.getInstance().content_QR_view(context, App.getUserInfo().school_id,
										App.getUserInfo().school_name, "我");
							} else if ("4100".equals(viewId)) { // 跳转到通讯录
								startActivity(intent);
								ActivityNavigator.startActivity(context, SchoolContactFrg.class);
								SCHelperUtil.getInstance().content_QR_view(context, App.getUserInfo().school_id,
										App.getUserInfo().school_name, "通讯录");
							} else { // h5唤醒带参数的
								startActivity(intent);
								LogUtils2.debug("h5唤醒回调：", viewId);
								// Expects code&key=json, for example 2100&p={"notice_id":"7"}. The
								// part after the first = in the second piece is parsed as a map.
								// Codes 2100, 2200 and 2300 then open notice detail, notice
								// tracking or the recipe page when the needed key exists. Other
								// codes, or a link with no second piece or no =, stay on the main
								// page.
								String[] tmpStrings = viewId.split("&");
								if (tmpStrings.length > 1) {
									String hashMapString = "";
									int idx = tmpStrings[1].indexOf("=");
									if (idx != -1) {
										hashMapString = tmpStrings[1].substring(idx + 1);
										HashMap<String, Object> hashMap = JsonHelper.getInstance().parseResult(context, hashMapString, HashMap.class, false);
										if (TextUtils.equals(tmpStrings[0], "2100")) { // 跳转到通知详情页面
											if (hashMap.containsKey("notice_id")) {
												String id = (String) hashMap.get("notice_id");
												BundleParamsBean mBundleParamsBean = new BundleParamsBean();
												mBundleParamsBean.addParam("noticeId", id);
												ActivityNavigator.startActivityWithParams(context, GardenNoticeDetailFrg.class, mBundleParamsBean);
												SCHelperUtil.getInstance().content_QR_view(context, App.getUserInfo().school_id,
														App.getUserInfo().school_name, "通知详情");
											}
										} else if (TextUtils.equals(tmpStrings[0], "2200")) { // 跳转到通知跟踪页
											if (hashMap.containsKey("notice_id")) {
												String id = (String) hashMap.get("notice_id");
												BundleParamsBean mBundleParamsBean = new BundleParamsBean();
												mBundleParamsBean.addParam("noticeId", id);
												ActivityNavigator.startActivityWithParams(context, NoticeTrackFrg.class, mBundleParamsBean);
												SCHelperUtil.getInstance().content_QR_view(context, App.getUserInfo().school_id,
														App.getUserInfo().school_name, "通知跟踪页");
											}
										} else if (TextUtils.equals(tmpStrings[0], "2300")) { // 跳转到食谱页
											if (hashMap.containsKey("date")) {
												String date = (String) hashMap.get("date");
												// The recipe page is started with a plain Intent
												// that carries the date in a Bundle, unlike the
												// other targets, which go through ActivityNavigator.
												Intent intent2 = new Intent(context, CookListFragNew.class);
												Bundle bundle = new Bundle();
												bundle.putString("date", date);
												intent2.putExtras(bundle);
												context.startActivity(intent2);
												SCHelperUtil.getInstance().content_QR_view(context, App.getUserInfo().school_id,
														App.getUserInfo().school_name, "园所食谱");
											}
										}
									}
								}
							}
						} else {	// 无webUrl及viewId参数，直接进入主页
							startActivity(intent);
						}
					}
				} else {
					// Users without a usable session log in again. A pending web URL is passed
					// under key_web_url so that SmLoginAct can open it after login.
					Intent intent3 = new Intent(mContext, SmLoginAct.class);
					if (!TextUtils.isEmpty(webUrl)) {
						intent3.putExtra("key_web_url", webUrl);
					}
					startActivity(intent3);
				}

			} catch (Exception e) {
				// Any exception while reading the link or routing sends the user to the login page
				// without the link.
				startActivity(new Intent(mContext, SmLoginAct.class));
			}
		}
	}

	@Override
	public String onTapExit() {
		// Returns a name tied to the current user, for example MasterLoadingAct_15 for user id 15,
		// or just MasterLoadingAct when no user info is loaded.
		return App.getUserInfo() == null ? "MasterLoadingAct" : "MasterLoadingAct" + "_"
				+ App.getUserInfo().user_id;
	}

	@Override
	public int getLogoResId() {
		return R.drawable.ic_launcher;
	}
}
