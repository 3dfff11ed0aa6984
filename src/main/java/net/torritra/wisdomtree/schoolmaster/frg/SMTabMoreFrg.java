package net.torritra.wisdomtree.schoolmaster.frg;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.torritra.wisdomtreebroomall.R;

import java.util.ArrayList;
import java.util.List;

import net.torritra.utils.DateUtils;
import net.torritra.utils.DateUtils2;
import net.torritra.utils.ListUtils;
import net.torritra.utils.image2.AvatarLoader;
import net.torritra.widget.InternalGridView;
import net.torritra.widget.xlistview.PullToRefreshView;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.act.AttentionActivity;
import net.torritra.wisdomtree.core.act.CommonUseHelpAct;
import net.torritra.wisdomtree.core.act.ContactCustomServiceAct;
import net.torritra.wisdomtree.core.act.WebViewDetailAct;
import net.torritra.wisdomtree.core.adpater.FunctionGridAdapter;
import net.torritra.wisdomtree.core.a.ImageUploader;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.bean.CircleV7Article;
import net.torritra.wisdomtree.core.callback.ResultListener;
import net.torritra.wisdomtree.core.circle_common.PersonalHomePageFrg;
import net.torritra.wisdomtree.core.dialog.SmSiginDialog;
import net.torritra.wisdomtree.core.frg.FeedBackFrg;
import net.torritra.wisdomtree.core.frg.GeMyFavoritesFrg;
import net.torritra.wisdomtree.core.frg.MyCommentFrg;
import net.torritra.wisdomtree.core.frg.MyTrainFrg;
import net.torritra.wisdomtree.core.frg.SettingsNotifyFrg;
import net.torritra.wisdomtree.core.frg.TabMoreV3Frg;
import net.torritra.wisdomtree.core.net.error.AnnouncementManager;
import net.torritra.wisdomtree.core.net.error.DataRequestErrorDialogView;
import net.torritra.wisdomtree.core.net.error.DataRequestErrorFloatView;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil;
import net.torritra.wisdomtree.core.stat.TabStatManager;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.utils.CallbackRegistry;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.core.view.AvatarView;
import net.torritra.wisdomtree.core.view.TorveTiaLevelView;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.SmInfoUpdateRequest;
import net.torritra.wisdomtree.net.bean.SmSiginRequest;
import net.torritra.wisdomtree.net.bean.SmSiginResult;
import net.torritra.wisdomtree.net.bean.TabMoreResult;
import net.torritra.wisdomtree.net.bean.TeacherTabMoreRequest;
import net.torritra.wisdomtree.net.bean.UserInfo;
import net.torritra.wisdomtree.net.security.CacheUtils;
import net.torritra.wisdomtree.schoolmaster.act.SuperMasterListAct;

/**
 * "Me" tab fragment for the schoolmaster role: a header with the avatar, level, red flowers and
 * sign-in, a hot-function grid, and grouped entry rows built from the tab result or its cache.
 */
public class SMTabMoreFrg extends TabMoreV3Frg implements AdapterView.OnItemClickListener,
		ImageUploader.UploadListener, ResultListener, PullToRefreshView.OnHeaderRefreshListener {
	private LinearLayout headerLayout;
	private AvatarView avatarView;
	private TextView nameText;
	private TextView callText;
	private TorveTiaLevelView levelView;
	private RelativeLayout redFlowerLayout;
	private RelativeLayout signLayout;
	private TextView signText;
	private ProgressBar levelProgress;
	private TextView levelText;
	private TextView redFlowerText;
	private InternalGridView hotFunctionGrid;
	private FunctionGridAdapter functionAdapter;
	private CountDownTimer countDownTimer;
	private int shieldValue = 0;
	private String flowerRuleUrl;
	/**
	 * Set while an avatar upload is pending so that onResume skips the reload until onUploadResult
	 * clears it.
	 */
	private boolean isWaitingResult = false;// 正在等待传图操作结果

	@Override
	public boolean titleBarVisible() {
		return false;
	}

	@Override
	public View createHeaderView() {
		View headerView = null;
		try {
			headerView = View.inflate(mContext, R.layout.tab_more_head, null);
		} catch (Exception e) {
		}
		return headerView;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		initViews();
		refreshView.setRefreshFooterState(false);
		refreshView.setRefreshHeaderState(true);
		refreshView.setOnHeaderRefreshListener(this);
		// 读取缓存数据
		loadTabCache();
	}

	public void initViews() {
		headerLayout = (LinearLayout) findViewById(R.id.ll_header);
		avatarView = (AvatarView) findViewById(R.id.av_head);
		nameText = (TextView) findViewById(R.id.tv_username);
		callText = (TextView) findViewById(R.id.tv_usercall);
		redFlowerText = (TextView) findViewById(R.id.tv_red_flower);
		redFlowerLayout = (RelativeLayout) findViewById(R.id.rl_red_flower);
		signLayout = (RelativeLayout) findViewById(net.torritra.wisdomtree.core.R.id.rl_sign);
		signText = (TextView) findViewById(R.id.tv_sign);
		levelProgress = (ProgressBar) findViewById(R.id.pb_level_progress);
		levelText = (TextView) findViewById(R.id.tv_level);
		hotFunctionGrid = (InternalGridView) findViewById(R.id.igv_hot_function);
		levelView = (TorveTiaLevelView) findViewById(R.id.ll_grade_star);

		functionAdapter = new FunctionGridAdapter(mContext);
		hotFunctionGrid.setAdapter(functionAdapter);
		hotFunctionGrid.setOnItemClickListener(this);

		headerLayout.setOnClickListener(this);
		avatarView.setClick_target(1);
		avatarView.setFragmentManager(getFragmentManager());
		avatarView.setParentFrg(this);
		avatarView.enableClick();
		redFlowerLayout.setOnClickListener(this);
		signLayout.setOnClickListener(this);
	}

	/**
	 * 显示头部基础信息
	 * 
	 * @param topInfo
	 */
	public void showTopInfo(TabMoreResult.Top2 topInfo) {
		flowerRuleUrl = topInfo.flower_rule;
		// 显示等级
		float percent = (float) (topInfo.score - topInfo.begin_score)
				/ (float) ((topInfo.next_score - topInfo.begin_score) * 1.0);
		// 显示UI
		int maxHeight = levelProgress.getMax();
		// The fraction is scaled to the bar's max, so 0.5 on a max of 100 gives a progress of 50.
		int newHeight = (int) (percent * maxHeight);
		levelProgress.setProgress(newHeight);
		nameText.setText(topInfo.name);
		callText.setText(topInfo.call);
		levelText.setText("LV " + topInfo.level);
		redFlowerText.setText(String.format(
				mContext.getString(net.torritra.wisdomtree.core.R.string.my_small_red_flower), topInfo.flower + ""));

		if(App.getUserInfo()!=null&& App.getUserInfo().sex == 2) {
			AvatarLoader.displayAvatar(topInfo.avatar, avatarView,
					R.drawable.icon_default_feman_head);
		} else {
			AvatarLoader.displayAvatar(topInfo.avatar, avatarView,
					com.torritra.wangyilibrary.R.drawable.icon_default_man_head);
		}

		levelView.setRatingData(topInfo.level_icon);
		// The tag keeps the current avatar URL so a failed or cancelled upload can restore it.
		avatarView.setTag(topInfo.avatar);
		// Once signed in, the sign row stops taking clicks until the countdown ends; otherwise
		// signIn is called straight away, so every unsigned load tries to sign in automatically.
		if (topInfo.sign_status == 1) {
			signLayout.setOnClickListener(null);
			// 显示已经签到
			startSignCountDown(topInfo.sign_time);
		} else {

			signIn();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == com.torvetia.alioss.R.id.btn_right) {
			ActivityNavigator.startActivity(mContext, SMSettingFrg.class);
		} else if (v.getId() == R.id.rl_red_flower) {// 小红花
			BundleParamsBean params = new BundleParamsBean();
			params.addParam("web_url", flowerRuleUrl);
			params.addParam("web_title", getResources().getString(R.string.flower_rule));
			ActivityNavigator.startActivityWithParams(mContext, WebViewDetailAct.class, params);

			SCHelperUtil.getInstance().trackClickWithTitleType(mContext, "我", "小红花", "我");

		} else if (v.getId() == net.torritra.wisdomtree.core.R.id.rl_sign) {// 签到
			TabStatManager.getInstance().checkEventValue("V5.1_Wo_Sign", 1);
			signIn();
		} else if (v.getId() == R.id.ll_header) {
			if (App.getUserInfo() == null) {
				return;
			}
			BundleParamsBean bundleParams = new BundleParamsBean();
			CircleV7Article.Author user = new CircleV7Article.Author();
			user.id = App.getUserInfo().user_id;
			user.nick = App.getUserInfo().name + App.getUserInfo().call;
			user.sex = App.getUserInfo().sex;
			bundleParams.addParam("user_info", user);
			bundleParams.addParam("no_content_tips",
					getString(net.torritra.wisdomtree.core.R.string.circle_content_null_tips));
			bundleParams.addParam("from_my_module",true);
			ActivityNavigator.startActivityWithParams(mContext, PersonalHomePageFrg.class,
					bundleParams);
			SCHelperUtil.getInstance().trackClickWithTitleType(mContext, "我", "头部-个人主页",
					"我");

		}
		super.onClick(v);
	}

	@Override
	public void onDestroy() {
		// The timer holds the fragment through its callbacks, so it is cancelled here.
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
		super.onDestroy();
	}

	/**
	 * 开始签到倒计时
	 * 
	 * @param time
	 */
	public void startSignCountDown(int time) {
		// Only one countdown runs at a time; a second call while one is active is ignored even if
		// the time differs, because loadTabMore after a sign-in calls this again.
		if (countDownTimer == null) {
			// The time is in seconds; the L suffix keeps the multiplication in long so large
			// values do not overflow int.
			countDownTimer = new CountDownTimer(time * 1000L, 1000L) {

				@Override
				public void onFinish() {
					// The timer can fire after the fragment is detached, so views and resources
					// are touched only while it is added.
					if (isAdded()) {
						signLayout.setOnClickListener(SMTabMoreFrg.this);
						signText.setText(getString(net.torritra.wisdomtree.core.R.string.sign));
						signText.setTextColor(
								mContext.getResources().getColor(net.torritra.utils.R.color.color_28d19d));
						setSignDrawable(net.torritra.wisdomtree.core.R.drawable.icon_my_sign);
						// Cleared only on finish while added, so a new countdown can start; if it
						// finishes while detached the field stays set until onDestroy.
						countDownTimer = null;
					}

				}

				@Override
				public void onTick(long millisUntilFinished) {
					if (isAdded()) {
						signText.setText("已签到 " + DateUtils.formatClock(millisUntilFinished));
						signText.setTextColor(
								mContext.getResources().getColor(com.torvetia.alioss.R.color.color_999999));
						setSignDrawable(net.torritra.wisdomtree.core.R.drawable.icon_my_signed);
					}
				}
			};
			countDownTimer.start();
		}
	}

	public void setSignDrawable(int imgId) {
		Drawable drawable = mContext.getResources().getDrawable(imgId);
		// setCompoundDrawables needs explicit bounds, unlike the WithIntrinsicBounds variant;
		// without them the icon is not drawn.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		signText.setCompoundDrawables(null, drawable, null, null);
	}

	/**
	 * 签到
	 */
	public void signIn() {

		if (!UserSessionManager.getInstance().isLoggedIn(mContext)) {
			return;
		}
		showLoadingFrame(LOADING_FRAME_POST);
		SmSiginRequest request = new SmSiginRequest();
		request.user_id = App.getUserInfo().user_id;
		RequestManager.getInstance().request(mContext, ApiUrls.SM_SIGN_IN, request,
				SmSiginResult.class, new ResponseCallback<SmSiginResult>() {

					@Override
					public void onSuccess(SmSiginResult result) {
						dismissLoadingFrame();
						// Any status other than 1 only closes the loading frame and leaves the row
						// clickable.
						if (result.status == 1) {
							signLayout.setOnClickListener(null);
							startSignCountDown(result.time);
							SmSiginDialog sddDialog = new SmSiginDialog(mContext,
									result.growth, result.score);
							sddDialog.showDialog(getFragmentManager(), "");
							// Reloads so the score, level and flowers reflect the reward from
							// signing in.
							loadTabMore(false);
						}

					}

					@Override
					public void onError(int errorCode, Object error) {
						dismissLoadingFrame();
					}
				}, false);

	}

	/**
	 * 加载数据
	 */
	public void loadTabMore(boolean isLoadMore) {
		if (!UserSessionManager.getInstance().isLoggedIn(mContext)) {
			return;
		}
		// The full loading frame is shown only on the first load; later refreshes keep the drawn
		// groups on screen.
		if (contentLayout.getChildCount() == 0) {
			showLoadingFrame(LOADING_FRAME_LOADING);
		}

		UserInfo userInfo = App.getUserInfo();
		// App.getUserInfo is checked rather than userInfo, but the result is the same since both
		// come from the same call.
		String userName = (App.getUserInfo() != null ? userInfo.username : "");
		final DataRequestErrorFloatView errorFloatView = (DataRequestErrorFloatView) findViewById(R.id.error_service_floatview);
		final DataRequestErrorDialogView errorDialogView = (DataRequestErrorDialogView) findViewById(R.id.error_service_dialog);
		TeacherTabMoreRequest request = new TeacherTabMoreRequest();
		request.user_id = App.getUserInfo().user_id;
		request.userName = userName;
		RequestManager.getInstance().request(mContext, ApiUrls.TAB_MORE, request,
				TabMoreResult.class, new ResponseCallback<TabMoreResult>() {

					@Override
					public void onError(int errorCode, Object error) {
						dismissLoadingFrame();
						refreshView.onRefreshComplete();
						if(isAdded()){
							AnnouncementManager manager = AnnouncementManager.getInstance(getContext(),getChildFragmentManager());
							// Tab 6 selects the announcement slot this screen shares with the
							// floating view and dialog view found by id.
							manager.loadAnnouncement(errorFloatView, errorDialogView, 6);
						}
					}

					@Override
					public void onSuccess(final TabMoreResult result) {
						dismissLoadingFrame();
						refreshView.onHeaderRefreshComplete(DateUtils2.formatNow("HH:mm"));
						// 显示此人的个人信息
						TabMoreResult.Top2 topInfo = result.info;
						// 显示基础信息
						showTopInfo(topInfo);
						// 显示活动操作按钮
						if (ListUtils.size(result.transverse) == 0) {
							hotFunctionGrid.setVisibility(View.GONE);
						} else {
							hotFunctionGrid.setVisibility(View.VISIBLE);
							functionAdapter.setItems(result.transverse);
						}

						// 标记此人还特殊权限
						shieldValue = result.shield;

						// Counts every entry in all groups whose is_new is not 0, then pushes the
						// count as the badge on tab 4.
						int total = 0;
						// An empty list leaves the cache and the drawn groups as they were, but
						// the badge is still reset to 0.
						if (ListUtils.size(result.list) > 0) {
							saveTabCache(result.list);
							for (int i = 0; i < result.list.size(); i++) {
								for (int j = 0; j < result.list.get(i).size(); j++) {
									if (result.list.get(i).get(j).is_new != 0) {
										total++;
									}
								}
								// Existing group views are reused by index and fillGroup creates
								// one when given null; groups left over from a longer earlier list
								// are removed below.
								LinearLayout groupLayout = null;
								if (contentLayout.getChildCount() > i) {
									groupLayout = (LinearLayout) contentLayout.getChildAt(i);
								}
								fillGroup(groupLayout, result.list.get(i), 4);
							}
							if (contentLayout.getChildCount() > ListUtils.size(result.list)) {
								contentLayout.removeViews(ListUtils.size(result.list),
										contentLayout.getChildCount()
												- ListUtils.size(result.list));
							}
						}
						if (CallbackRegistry.getInstance().getMainCallback() != null) {
							CallbackRegistry.getInstance().getMainCallback().onResult(4,
									total);
						}

						// The announcement manager needs the child fragment manager, which cannot
						// be used once the fragment is detached.
						if(isAdded()){
							AnnouncementManager manager = AnnouncementManager.getInstance(getContext(),getChildFragmentManager());
							manager.clearAnnouncement(errorFloatView, errorDialogView, 6);
						}

						
					}
				}, false);
	}

	/**
	 * 保存个人首页那部分数据
	 */
	private void saveTabCache(ArrayList<ArrayList<TabMoreResult.BaseInfo>> result) {
		// The cache key is fixed and not tied to the user id; it is only written while a user is
		// present.
		if (App.getUserInfo() != null) {
			CacheUtils.saveCache(mContext, "ms_my_tab", result);
		}

	}

	/**
	 * 加载缓存数据
	 */
	private void loadTabCache() {
		// Fills the groups from the last saved list before the network load, using the same reuse
		// and trim rules as loadTabMore.
		ArrayList<ArrayList<TabMoreResult.BaseInfo>> cache = (ArrayList<ArrayList<TabMoreResult.BaseInfo>>) CacheUtils
				.readCache(mContext, "ms_my_tab",
						new TypeToken<ArrayList<ArrayList<TabMoreResult.BaseInfo>>>() {
						}.getType());
		if (ListUtils.size(cache) > 0) {
			for (int i = 0; i < cache.size(); i++) {
				LinearLayout groupLayout = null;
				if (contentLayout.getChildCount() > i) {
					groupLayout = (LinearLayout) contentLayout.getChildAt(i);
				}
				fillGroup(groupLayout, cache.get(i), 4);
			}

			if (contentLayout.getChildCount() > ListUtils.size(cache) ) {
				contentLayout.removeViews(ListUtils.size(cache),
						contentLayout.getChildCount() - ListUtils.size(cache));
			}
		}

	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		loadTabMore(false);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		TabMoreResult.BaseInfo info = functionAdapter.getInfo(position);
		// Clearing is_new locally hides the red dot at once; the server value comes back on the
		// next load.
		if (info.is_new == 1) {
			info.is_new = 0;
			functionAdapter.notifyDataSetChanged();
		}
		handleItemAction(info);
	}

	@Override
	public void onItemClick(View v) {
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.red_layout);
		if (layout != null) {
			layout.setVisibility(View.GONE);
		}
		TabMoreResult.BaseInfo info = (TabMoreResult.BaseInfo) v.getTag();
		handleItemAction(info);
	}

	/**
	 * 处理某个条目的动作
	 * 
	 * @param info
	 */
	public void handleItemAction(TabMoreResult.BaseInfo info) {

		BundleParamsBean params;
		// Type values come from the server; an unknown type opens nothing but the click is still
		// tracked below.
		switch (info.type) {
			case 1:
				// With no user the method returns early, so this type is not tracked.
				if (App.getUserInfo() == null) {
					return;
				}
				params = new BundleParamsBean();
				CircleV7Article.Author user = new CircleV7Article.Author();
				user.id = App.getUserInfo().user_id;
				user.nick = App.getUserInfo().name + App.getUserInfo().call;
				user.sex = App.getUserInfo().sex;
				params.addParam("user_info", user);
				params.addParam("no_content_tips", getString(net.torritra.wisdomtree.core.R.string.circle_content_null_tips));
				params.addParam("from_my_module",true);
				ActivityNavigator.startActivityWithParams(mContext, PersonalHomePageFrg.class,
						params);
				break;
			case 13:// 超级育儿导师
				Intent intentSuperMasterListAct = new Intent(getActivity(),
						SuperMasterListAct.class);
				intentSuperMasterListAct.putExtra("fromUser", true);
				mContext.startActivity(intentSuperMasterListAct);
				break;
			case 3:// 重写session
				ActivityNavigator.startActivity(mContext, OverrideSessionFrg.class);
				break;
			case 4:// 我的收藏
				ActivityNavigator.startActivity(mContext, GeMyFavoritesFrg.class);
				break;
			case 5:// 通知设置
				ActivityNavigator.startActivity(mContext, SettingsNotifyFrg.class);
				break;

			case 6:// 意见反馈
				ActivityNavigator.startActivity(mContext, FeedBackFrg.class);
				break;
			case 7:// 设置
				ActivityNavigator.startActivity(mContext, SMSettingFrg.class);
				break;
			case 8:// 我的培训
				ActivityNavigator.startActivity(mContext, MyTrainFrg.class);
				break;
			case 9:
				ActivityNavigator.startActivity(mContext, MyCommentFrg.class);
				break;
			case 32:
				Intent intent = new Intent(mContext, AttentionActivity.class);
				mContext.startActivity(intent);
				break;
			case 2:// 浏览器
				params = new BundleParamsBean();
				params.addParam("web_url", info.url);
				params.addParam("web_title", info.title);
				ActivityNavigator.startActivityWithParams(mContext, WebViewDetailAct.class,
						params);
				break;
			case 11: // 联系客服
				params = new BundleParamsBean();
				params.addParam("web_url", info.url);
				params.addParam("web_title", info.title);
				ActivityNavigator.startActivityWithParams(mContext,
						ContactCustomServiceAct.class, params);
				break;
			case 12: // 帮助与反馈
				ActivityNavigator.startActivity(mContext, CommonUseHelpAct.class);
				break;
		}

		SCHelperUtil.getInstance().trackClickWithTitleType(mContext, "我", info.title, "我");
		
	}

	@Override
	public void onResume() {
		super.onResume();
		// Returning from the album or camera resumes the fragment; reloading here while an upload
		// is pending would redraw the header from the server and overwrite the newly picked
		// avatar.
		if (!isWaitingResult) {
			loadTabMore(false);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {
		super.onActivityResult(requestCode, resultCode, resultIntent);
		// 头像部分：对相册和相机结果传进来的数据，去裁减
		avatarView.handleActivityResult(requestCode, resultCode, resultIntent, this);
	}

	@Override
	public void onResult(int requestCode, String result) {
		// Set before the upload starts so the onResume that follows the crop does not trigger
		// loadTabMore.
		isWaitingResult = true;
		// 上传储存在缓存的头像
		List<String> bitmaps = null;
		// An empty crop result leaves the list null and the uploader is still started, so
		// onUploadResult decides what the avatar shows.
		if (!TextUtils.isEmpty(result)) {
			bitmaps = new ArrayList<String>();
			bitmaps.add(result);
		}
		ImageUploader uploader = new ImageUploader(this, bitmaps, ApiUrls.UPLOAD_IMAGE, getActivity(),
				getActivity().getSupportFragmentManager());
		uploader.start();
	}

	@Override
	public void onUploadResult(String avatarUrl) {
		isWaitingResult = false;
		// An empty URL means nothing was uploaded, so the avatar saved in the tag by showTopInfo
		// is shown again.
		if (TextUtils.isEmpty(avatarUrl)) {
			Object avatarUrlObj = avatarView.getTag();
			if (avatarUrlObj != null) {
				AvatarLoader.displayAvatar((String) avatarUrlObj, avatarView, 0);
			}
		} else {
			SmInfoUpdateRequest request = new SmInfoUpdateRequest();
			request.user_id = App.getUserInfo().user_id;
			request.avatar = avatarUrl;
			RequestManager.getInstance().request(getActivity(), ApiUrls.SM_INFO_UPDATE, request, UserInfo.class,
					new ResponseCallback<net.torritra.wisdomtree.net.bean.UserInfo>() {

						@Override
						public void onError(int errorCode, Object error) {
							// A failed profile update puts back the previous avatar from the tag,
							// so the view does not keep a picture the server never stored.
							Object avatarUrlObj = avatarView.getTag();
							if (avatarUrlObj != null) {
								AvatarLoader.displayAvatar((String) avatarUrlObj, avatarView, 0);
							}
						}

						@Override
						public void onSuccess(net.torritra.wisdomtree.net.bean.UserInfo result) {
							Toast.makeText(mContext, R.string.edit_user_info_success,
									Toast.LENGTH_SHORT).show();
							UserSessionManager.getInstance().saveUserInfo(mContext, result);
						}
					});
		}
	}
}
