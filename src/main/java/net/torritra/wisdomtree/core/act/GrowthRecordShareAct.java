package net.torritra.wisdomtree.core.act;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvetia.plugin.sharelibrary.ShareManager;
import com.torvetia.plugin.sharelibrary.bean.ShareBean;

import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.callback.StateListener;
import net.torritra.wisdomtree.core.dialog.YesNoDialogV2;
import net.torritra.wisdomtree.core.frg.VipNotOpenedFrg;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil;
import net.torritra.wisdomtree.core.stat.TabStatManager;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.GrowthRecordShareRequest;
import net.torritra.wisdomtree.net.bean.GrowthRecordShareResult;

public class GrowthRecordShareAct extends BaseWebViewDetailAct
{
	private TextView wechatText;// 微信分享
	private TextView wechatMomentsText;// 微信朋友圈
	private TextView qqText;
	private TextView qqZoneText;
	private LinearLayout shareLayout;

	private String shareTitle;
	private String shareContent;
	private String shareImage;
	private String shareUrl;

	@Override
	public int getLayoutId() {
		return R.layout.growth_record_share_main;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		shareLayout = findViewById(R.id.ll_share);
		wechatText = findViewById(R.id.tv_webchat);
		wechatMomentsText = findViewById(R.id.tv_webchat_friend);
		qqText = findViewById(R.id.tv_qq);
		qqZoneText = findViewById(R.id.tv_qq_space);

		wechatText.setOnClickListener(this);
		wechatMomentsText.setOnClickListener(this);
		qqText.setOnClickListener(this);
		qqZoneText.setOnClickListener(this);
		showVipDialog();

		if (App.getAppType() == 1) {
			//统计 - 成长-晒宝宝
			TabStatManager.getInstance().logEvent("ChengZhang_ChengZhang_ShaiBaoBao_P", "load");
		}
	}

	/**
	 * Fetches the share title, text, image and link for the logged-in user. An error leaves the
	 * fields empty, and showActivityTips then fetches again on the next share tap.
	 */
	public void showVipDialog(){
		if(UserSessionManager.getInstance().isLoggedIn(context)){
			GrowthRecordShareRequest request = new GrowthRecordShareRequest();
			request.user_id = App.getUserInfo().user_id;
			RequestManager.getInstance().request(context, ApiUrls.GROWTH_RECORD_SHARE, request, GrowthRecordShareResult.class,
					new ResponseCallback<GrowthRecordShareResult>() {
						@Override
						public void onSuccess(GrowthRecordShareResult growthRecordShareResult) {
							shareTitle = growthRecordShareResult.data.title;
							shareContent = growthRecordShareResult.data.share_info;
							shareImage = growthRecordShareResult.data.image;
							shareUrl = growthRecordShareResult.data.share_url;
						}

						@Override
						public void onError(int errorCode, Object errorMessage) {
						}
					});
		}
	}

	@Override
	public void onLoadProgress(int newProgress) {
		super.onLoadProgress(newProgress);
		// The share buttons stay hidden until the page has finished loading.
		if (newProgress == 100)
		{
			shareLayout.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onClick(View paramView) {
		super.onClick(paramView);
		int id = paramView.getId();
		if (id == R.id.tv_webchat) {
			if (App.getAppType() == 1) {
				TabStatManager.getInstance().logEvent(
						"ChengZhang_ChengZhang_ShaiBaoBao_WXHY", "click");
			}
			showActivityTips("Wechat");
		} else if (id == R.id.tv_webchat_friend) {
			if (App.getAppType() == 1) {
				TabStatManager.getInstance().logEvent(
						"ChengZhang_ChengZhang_ShaiBaoBao_PYQ", "click");
			}
			showActivityTips("WechatMoments");
		} else if (id == R.id.tv_qq) {
			if (App.getAppType() == 1) {
				TabStatManager.getInstance().logEvent("ChengZhang_ChengZhang_ShaiBaoBao_QQHY",
						"click");
			}
			showActivityTips("QQ");
		} else if (id == R.id.tv_qq_space) {
			if (App.getAppType() == 1) {
				TabStatManager.getInstance().logEvent(
						"ChengZhang_ChengZhang_ShaiBaoBao_QQKJ",
						"click");
			}
			showActivityTips("QZone");
		}
	}

	@Override
	public void onUrlStarted(String url) {
	}

	public void showActivityTips(String platform) {
		// Only members may share; other users get a dialog whose confirm button opens the
		// membership page.
		if (App.getUserInfo().is_member == 1) {
			// Sharing needs both title and image. If either is missing, the share data is
			// requested again instead, and the user must tap once more after it arrives.
			if(!TextUtils.isEmpty(shareTitle) && !TextUtils.isEmpty(shareImage)){
				ShareBean shareBean = new ShareBean();
				// The platform names Wechat, WechatMoments, QQ and QZone are the values passed
				// from onClick.
				shareBean.platform = platform;
				shareBean.title = shareTitle;
				shareBean.content = shareContent;
				shareBean.thumb_pic = shareImage;
				shareBean.share_url = shareUrl;
				shareBean.addPoint("share_classfication", "晒宝宝");
				ShareManager.getInstance(context).share(context, shareBean);
			} else {
				showVipDialog();
			}
		} else {
			YesNoDialogV2.newInstance(getString(R.string.noti_title), getString(R.string.no_members_hint),
					getString(R.string.in_think), getString(R.string.become_members),
					new StateListener() {
						@Override
						public void onShow() {

							// 统计 - 成为VIP动作
							TabStatManager.getInstance().logPageExit(
									"JZ_ChengZhang_ShaiBaoBao_KTHY", "click");

							SCHelperUtil.getInstance().track_click(
									context,
									SCHelperUtil.EventType.element_click.toString(),
									"成长-晒宝宝-成为会员",
									"我");

							ActivityNavigator.startActivity(context, VipNotOpenedFrg.class);
						}

						@Override
						public void onHide() {
						}
					}).showDialog(getSupportFragmentManager(), "");
		}
	}
}
