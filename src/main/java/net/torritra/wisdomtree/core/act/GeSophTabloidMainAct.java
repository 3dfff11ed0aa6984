package net.torritra.wisdomtree.core.act;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.torvetia.plugin.sharelibrary.ShareManager;
import com.torvetia.plugin.sharelibrary.bean.ShareBean;
import com.google.gson.Gson;

import net.torritra.utils.DeviceUtils;
import net.torritra.utils.ListUtils;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.bean.CollectAndPraiseCommenResult;
import net.torritra.wisdomtree.core.bean.CollectAndPraiseRequest;
import net.torritra.wisdomtree.core.bean.CollectAndPraiseResult;
import net.torritra.wisdomtree.core.stat.TabStatManager;
import net.torritra.wisdomtree.core.net.ads.AdManager;
import net.torritra.wisdomtree.core.utils.TagConfig;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.BannerADsResult;
import net.torritra.wisdomtree.net.bean.SophTabloidCommentRequest;
import net.torritra.wisdomtree.net.bean.SophTabloidCommentResult;
import net.torritra.wisdomtree.net.bean.WisdomTabloidPraiseCancelResult;
import net.torritra.wisdomtree.net.bean.WisdomTabloidPraiseCancleRequest;
import net.torritra.wisdomtree.net.bean.WisdomTabloidPraiseRequest;
import net.torritra.wisdomtree.net.bean.WisdomTabloidPraiseResult;

public class GeSophTabloidMainAct extends BaseWebViewDetailAct {
	private final int flagOn = 1;
	private final int flagOff = 0;
	private final int MSG_HIDE_FOOT = 1001;
	private final int MSG_SHOW_FOOT = 1002;
	private String praiseId; // 点赞id
	private String collectStatus; // 0 未收藏  1 收藏
	private CheckedTextView tvPraise,tvCollect;
	private LinearLayout llCollect,llPraise,llShare,llRoot,llFoot;
	private View divider;
	private String shareTitle,shareSummary,shareCover,contentUrl,shareUrl;
	private int timelineId,praiseNum;

	// 1001 网页铺满并隐藏底栏，1002 显示底栏
	private Handler footHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1001: {
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) webView.getLayoutParams();
					// -1 is the match-parent value for layout params.
					params.height = -1;
					params.width = -1;
					webView.setLayoutParams(params);
					llFoot.setVisibility(View.GONE);
					divider.setVisibility(View.GONE);
					break;
				}
				case 1002:
					llFoot.setVisibility(View.VISIBLE);
					divider.setVisibility(View.VISIBLE);
					break;
				default:
					break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public void onUrlStarted(String url) {

	}

	@Override
	public int getLayoutId() {
		return R.layout.ge_soph_tabloid_main;
	}

	@Override
	public boolean isTitleUpdatable() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		applyTitleWithIcons(getString(R.string.baby_education), R.drawable.icon_back, -1);
		// The intent's goodNum is only a starting value; the detail response overwrites praiseNum.
		timelineId = paramsBean.getIntParam("id");
		praiseNum = paramsBean.getIntParam("goodNum");

		requestBannerAds();
		showVipDialog();
		saveImage();
		requestCollectStatus();
		if (App.getAppType() == 2) {
			TabStatManager.getInstance().logEvent("LeYuan-ZhiHuiJiaoYu-NeiRongXiangQing-P", "load");
		}
	}

	/**
	 * Only looks up the footer views, despite its name, and must run before any network callback
	 * touches them.
	 */
	public void showVipDialog(){
		llRoot = (LinearLayout) findViewById(R.id.ll_root);
		llPraise = (LinearLayout) findViewById(R.id.ll_praise);
		llShare = (LinearLayout) findViewById(R.id.ll_share);
		llCollect = (LinearLayout) findViewById(R.id.ll_collect);
		tvPraise = (CheckedTextView) findViewById(R.id.tv_praise);
		tvCollect = (CheckedTextView) findViewById(R.id.tv_collect);
		llFoot = (LinearLayout) findViewById(R.id.ll_foot);
		divider = findViewById(R.id.v_line);
	}


	@Override
	public void onLoadProgress(int newProgress) {
		if(newProgress == 100) {
			// At full progress the page is ready for the ad. If the ad script has already arrived
			// it is injected now; otherwise adPending makes the ad callback inject it when it
			// arrives. adLoaded ensures the script is injected once.
			if(!adLoaded) {
				adPending = true;
				if(!TextUtils.isEmpty(adScript)){
					webView.loadUrl("javascript:window.getAdData(" + adScript + ")");
					adPending = false;
					adLoaded = true;
					adScript = "";
				}
			}
		}
		super.onLoadProgress(newProgress);
	}

	// 加载详情并显示网页
	public void saveImage() {
		if (UserSessionManager.getInstance().isLoggedIn(context)) {
			setLoadingState(loadingState);
			SophTabloidCommentRequest request = new SophTabloidCommentRequest();
			request.userId = App.getUserInfo().user_id;
			request.id = timelineId;

			RequestManager.getInstance().request(context, ApiUrls.SOPH_TABLOID_DETAIL, request, SophTabloidCommentResult.class, new ResponseCallback<SophTabloidCommentResult>() {

				@Override
				public void onSuccess(SophTabloidCommentResult result) {
					dismissLoading();
					praiseId = result.praiseId;
					shareTitle = result.title;
					shareSummary = result.summary;
					shareCover = result.cover;
					praiseNum = result.praiseNum;
					if(!TextUtils.isEmpty(result.contentUrl)){
						// Query parameters are appended with "&", which assumes contentUrl already
						// contains a query string.
						contentUrl = result.contentUrl + "&data_ver=55&client_type=" + App.getAppType();
					}else{
						contentUrl = result.contentUrl;
					}
					shareUrl = result.shareUrl;

					if (!TextUtils.isEmpty(praiseId)) {
						tvPraise.setChecked(true);
					} else {
						tvPraise.setChecked(false);
					}

					if (result.praiseNum == 0) {
						tvPraise.setText("赞");
					} else {
						tvPraise.setText(result.praiseNum + "");
					}
					webView.loadUrl(contentUrl);
					// Praise and share clicks are enabled only after the detail arrives, so
					// praiseId and the share fields are filled in.
					llPraise.setOnClickListener(GeSophTabloidMainAct.this);
					llShare.setOnClickListener(GeSophTabloidMainAct.this);
				}

				@Override
				public void onError(int errorCode, Object error) {
					dismissLoading();
				}
			});
		}
	}

	// 查询被收藏状态
	public void requestCollectStatus(){
		if (UserSessionManager.getInstance().isLoggedIn(context)) {
			CollectAndPraiseRequest request = new CollectAndPraiseRequest();
			request.userId = App.getUserInfo().user_id;
			request.timeline_id = timelineId;
			request.type = 1;
			request.maintype = App.getAppType();

			RequestManager.getInstance().request(context,ApiUrls.COLLECT_STATUS,request,CollectAndPraiseCommenResult.class,new ResponseCallback<CollectAndPraiseCommenResult>() {

				@Override
				public void onSuccess(CollectAndPraiseCommenResult collectCommenResult) {
					if(collectCommenResult.data.isCollect == 0){
						tvCollect.setText(getString(R.string.collect));
						tvCollect.setChecked(false);
						collectStatus = "0";
					}else {
						collectStatus = "1";
						tvCollect.setText(getString(R.string.collect_ed));
						tvCollect.setChecked(true);
					}
					// The collect click is enabled only after the status is known, because
					// toggleCollect reads collectStatus.
					llCollect.setOnClickListener(GeSophTabloidMainAct.this);
				}
				@Override
				public void onError(int errorCode, Object error) {
				}
			});
		}
	}

	public void toggleCollect(){
		if (UserSessionManager.getInstance().isLoggedIn(context)) {
			CollectAndPraiseRequest request = new CollectAndPraiseRequest();
			request.user_id = App.getUserInfo().user_id;
			request.school_id = App.getUserInfo().school_id;
			request.timeline_id = timelineId;
			request.type = 1;
			request.maintype = App.getAppType();

			String url = "";
			// collectStatus decides whether this request adds or cancels the collection; it is
			// never null here because the click listener is set only after the status query.
			if(collectStatus.equals("0")){
				url = ApiUrls.COLLECT_ADD;
			}else {
				url = ApiUrls.COLLECT_CANCEL;
			}

			RequestManager.getInstance().request(context,url,request,CollectAndPraiseResult.class,new ResponseCallback<CollectAndPraiseResult>() {
				@Override
				public void onSuccess(CollectAndPraiseResult collectResult) {
					// The UI and collectStatus change only when the server reports result 0; any
					// other result, or an error, leaves them unchanged.
					if(collectResult.data.result == 0){
						//0 为操作成功
						if (collectStatus.equals("0")){
							Toast.makeText(context, getString(R.string.collect_success),Toast.LENGTH_SHORT).show();
							tvCollect.setChecked(true);
							tvCollect.setText(getString(R.string.collect_ed));
							collectStatus = "1";
						}else {
							// This message is shown after a successful cancel.
							Toast.makeText(context, getString(R.string.collect_fail),Toast.LENGTH_SHORT).show();
							tvCollect.setChecked(false);
							tvCollect.setText(getString(R.string.collect));
							collectStatus = "0";
						}
					}
				}
				@Override
				public void onError(int errorCode, Object error) {
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int viewId = v.getId();
		if (viewId == R.id.ll_praise) {
			// An empty praiseId means the user has not praised yet, so this click sends a praise;
			// otherwise it cancels the existing praise by its id.
			if (TextUtils.isEmpty(praiseId)) {

				WisdomTabloidPraiseRequest request = new WisdomTabloidPraiseRequest();
				request.userId = App.getUserInfo().user_id;
				request.targetId = timelineId;
				request.targetType = 0;

				RequestManager.getInstance().request(context, ApiUrls.TABLOID_PRAISE, request, WisdomTabloidPraiseResult.class,
						new ResponseCallback<WisdomTabloidPraiseResult>() {
							@Override
							public void onSuccess(WisdomTabloidPraiseResult result) {
								tvPraise.setText(result.num + "");
								praiseNum = result.num;
								praiseId = result.id;
								tvPraise.setChecked(true);
							}
							@Override
							public void onError(int errorCode, Object error) {
							}
						});

			} else {
				WisdomTabloidPraiseCancleRequest request = new WisdomTabloidPraiseCancleRequest();
				request.userId = App.getUserInfo().user_id;
				request.id = praiseId;

				RequestManager.getInstance().request(context, ApiUrls.TABLOID_PRAISE_CANCEL, request, WisdomTabloidPraiseCancelResult.class,

						new ResponseCallback<WisdomTabloidPraiseCancelResult>() {
							@Override
							public void onSuccess(WisdomTabloidPraiseCancelResult result) {
								// A count of 0 shows the "赞" label instead of the number.
								tvPraise.setText(result.num == 0 ? "赞" : (result.num + ""));
								praiseNum = result.num;
								praiseId = "";
								tvPraise.setChecked(false);
							}
							@Override
							public void onError(int errorCode, Object error) {
							}
						});
			}
			if (App.getAppType() == 2) {
				TabStatManager.getInstance().logEvent("LeYuan-ZhiHuiJiaoYu-NeiRongXiangQing-TaoXin", "click");
			}
		} else if (viewId == R.id.ll_share) {
			ShareBean shareBean = new ShareBean();
			shareBean.title = shareTitle;
			shareBean.content = shareSummary;
			shareBean.thumb_pic = shareCover;
			shareBean.share_url = shareUrl;
			ShareManager.getInstance(context).share(context, shareBean);
			if (App.getAppType() == 2) {
				TabStatManager.getInstance().logEvent("LeYuan-ZhiHuiJiaoYu-NeiRongXiangQing-FenXiang", "click");
			}
		}else if(viewId == R.id.ll_collect) {
			toggleCollect();
			if (App.getAppType() == 2) {
				TabStatManager.getInstance().logEvent("LeYuan-ZhiHuiJiaoYu-NeiRongXiangQing-ShouCang", "click");
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if(webView != null) {
			TagConfig.requestAudioFocus(context);
		}
	}


	// 重写物理返回键
	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		// Sends the latest praise count and collect status back to the caller; collectStatus is
		// null if the status query never succeeded.
		intent.putExtra("goodNum", praiseNum);
		intent.putExtra("collectStatus", collectStatus);
		setResult(RESULT_OK, intent);
		finish();

	}

	private String adScript = "";
	private boolean adPending = false;
	private boolean adLoaded = false;
	/**
	 * 检查是否有广告
	 */
	private void requestBannerAds() {
		if(UserSessionManager.getInstance().isLoggedIn(context)) {
			DisplayMetrics dm = DeviceUtils.getDisplayMetrics(context);
			// The banner height keeps a 720:259 ratio to the screen width, e.g. width 1080 gives
			// 1080x388.
			String size = dm.widthPixels + "x" + dm.widthPixels * 259 / 720;
			AdManager.getInstance().loadBannerAds(context, 20, new ResponseCallback<BannerADsResult>() {
				@Override
				public void onSuccess(BannerADsResult result) {
					if(ListUtils.size(result.pics) > 0){
						Gson jsonParser = new Gson();
						adScript = jsonParser.toJson(result);
						// The JSON is wrapped in single quotes so it is passed as a JavaScript
						// string literal to getAdData.
						adScript = "'" + adScript + "'";
						if(!adLoaded){
							// The script is injected only if the page has already reached full
							// progress; otherwise onLoadProgress injects it later.
							if(adPending){
								webView.loadUrl("javascript:window.getAdData("+ adScript +")");
								adScript = "";
								adPending = false;
								adLoaded = true;
							}
						}
					}
				}
				@Override
				public void onError(int errorCode, Object error) {
				}
			},size);
		}
	}

}
