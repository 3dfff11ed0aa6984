package net.torritra.wisdomtree.core.frg;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.transition.TransitionManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import net.torritra.utils.DateUtils;
import net.torritra.utils.DateUtils2;
import net.torritra.utils.ListUtils;
import net.torritra.utils.image2.AvatarLoader;
import net.torritra.utils.image2.ImageLoaderUtil;
import net.torritra.widget.InternalListView;
import net.torritra.widget.xlistview.PullToRefreshView;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.act.OrderPayWisdomPeasAdequateAct;
import net.torritra.wisdomtree.core.act.OrderPayWisdomPeasLackAct;
import net.torritra.wisdomtree.core.act.SlqmActivity;
import net.torritra.wisdomtree.core.act.VipWebViewAct;
import net.torritra.wisdomtree.core.act.WebViewCoreAct;
import net.torritra.wisdomtree.core.act.WisdomPayMoneyAct;
import net.torritra.wisdomtree.core.adpater.GiftBagAdapter;
import net.torritra.wisdomtree.core.adpater.VipOpenedAdapter;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil;
import net.torritra.wisdomtree.core.stat.TabStatManager;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.utils.EventDispatcher;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.core.view.AvatarView;
import net.torritra.wisdomtree.core.view.MyVipScrollView;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.GenerateOrderRequest;
import net.torritra.wisdomtree.net.bean.GenerateOrderResult;
import net.torritra.wisdomtree.net.bean.MyViprequest2;
import net.torritra.wisdomtree.net.bean.VipGiftBagRequest;
import net.torritra.wisdomtree.net.bean.VipGiftBagResult;
import net.torritra.wisdomtree.net.bean.VipOpenedResult2;
import net.torritra.wisdomtree.net.security.CacheUtils;

public class VipNotOpenedFrg extends BaseFrg implements AdapterView.OnItemClickListener, PullToRefreshView.OnHeaderRefreshListener {
	private Button openVipButton;
	private MyVipScrollView scrollView;
	public String type;
	private int year = -1;
	private int month = -1;
	private String h5Url;
	private boolean active = true;
	private int memberState;// 会员状态
	private int productId;
	private int menuType = 1;
	private int packNum;
	private String updateTime;
	private RelativeLayout mciRoot;
	private TextView mciDesc, mciGo;
	private TextView groupName;
	private View upMenus;
	private FrameLayout upFrame1, upFrame2, upFrame3;
	private ImageView upIcon1, upIcon2, upIcon3;
	private TextView upTitle1, upTitle2, upTitle3;
	private LinearLayout downMenus;
	private RelativeLayout downLayout1, downLayout2, downLayout3, downLayout4, downLayout5;
	private ImageView downIcon1, downIcon2, downIcon3, downIcon4, downIcon5;
	private TextView downTitle1, downTitle2, downTitle3, downTitle4, downTitle5;
	private VipOpenedResult2.MenuInfo menuInfo;
	private LinearLayout headLayout;
	private int headerHeight, spacerHeight, giftListHeight, headRelHeight, bottomHeight;
	private InternalListView vipListView;
	private ArrayList<VipOpenedResult2.Item> items;
	private VipOpenedAdapter itemAdapter;

	private AvatarView avatarView;
	private TextView nameView, expireView;
	private Button payButton;// 会员支付
	private View tipsLayout, tipsCloseView;
	private TextView tipsContent;
	private InternalListView giftListView;
	private GiftBagAdapter giftAdapter;
	private TextView giftBagText;// 礼包名
	private TextView amountText;// 限量多少份
	private TextView specialPriceText;// 总的特价
	private TextView originalPriceText;// 原价
	private TextView provinceMoneyText;// 立省多少钱？
	private Button robButton;// 马上抢
	private RelativeLayout headRelLayout;
	private RelativeLayout bottomLayout;
	private ArrayList<VipGiftBagResult.Recharge> rechargeList = new ArrayList<>();

	protected PullToRefreshView refreshView;// 下拉刷新控件

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		VipOpenedResult2.Item item = items.get(position);
		if (item != null) {
			if (item.isWeb == 1) {
				BundleParamsBean bundleParamsBean = new BundleParamsBean();
				bundleParamsBean.addParam("web_url", item.url).addParam("is_member", memberState).addParam("year", year)
						.addParam("month", month).addParam("num", item.type + "").addParam("viptype", "privilege")
						.addParam("rechargeList", rechargeList).addParam("itemType", item.type).addParam("menuType", menuType);
				ActivityNavigator.startActivityWithParams(mContext, VipWebViewAct.class, bundleParamsBean);
			} else if (item.type == 5) {
				EventDispatcher.getInstance().dispatch(mContext, 13, null);
			}
			trackTitleClick(item.title);
		}
	}

	@Override
	public int contentView() {
		return R.layout.frg_vip_notopened;
	}

	@Override
	public boolean titleBarVisible() {
		return true;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		initTitleBar(getString(R.string.vip_title), true);
		BundleParamsBean bundleParamsBean = BundleParamsBean.getParamsBean(getArguments());
		if (bundleParamsBean != null) {
			type = bundleParamsBean.getStrParam("type");
			// Without a menuType argument the page behaves as type 1; type 2 changes the button
			// wording, hides the member card row and opens a web page instead of the gift popup.
			menuType = bundleParamsBean.getIntParam("menuType", 1);// 如果没有传menuType，则为1.
		}

		openVipButton = (Button) findViewById(R.id.open_vip);
		openVipButton.setOnClickListener(VipNotOpenedFrg.this);
		scrollView = (MyVipScrollView) findViewById(R.id.scrollView);

		refreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		refreshView.setRefreshHeaderState(true);
		refreshView.setRefreshFooterState(false);
		refreshView.setOnHeaderRefreshListener(this);

		headLayout = (LinearLayout) findViewById(R.id.ll_head);
		avatarView = (AvatarView) findViewById(R.id.iv_avatar);
		nameView = (TextView) findViewById(R.id.tv_name);
		expireView = (TextView) findViewById(R.id.tv_expire_time);
		payButton = (Button) findViewById(R.id.btn_pay);
		payButton.setOnClickListener(VipNotOpenedFrg.this);
		mciRoot = (RelativeLayout) findViewById(R.id.rl_mci_root);
		mciDesc = (TextView) findViewById(R.id.tv_mci_desc);
		mciGo = (TextView) findViewById(R.id.tv_mci_go);
		mciGo.setOnClickListener(VipNotOpenedFrg.this);
		groupName = (TextView) findViewById(R.id.tv_group_name);
		upMenus = findViewById(R.id.ll_up_menus);
		upTitle1 = (TextView) findViewById(R.id.tv_up_01);// 标题1
		upTitle2 = (TextView) findViewById(R.id.tv_up_02);// 标题2
		upTitle3 = (TextView) findViewById(R.id.tv_up_03);// 标题3
		upIcon1 = (ImageView) findViewById(R.id.iv_up_01);// 图标1
		upIcon2 = (ImageView) findViewById(R.id.iv_up_02);// 图标2
		upIcon3 = (ImageView) findViewById(R.id.iv_up_03);// 图标3
		upFrame1 = (FrameLayout) findViewById(R.id.fl_up_01);// 点击事件框1
		upFrame2 = (FrameLayout) findViewById(R.id.fl_up_02);// 点击事件框2
		upFrame3 = (FrameLayout) findViewById(R.id.fl_up_03);// 点击事件框3
		upFrame1.setOnClickListener(VipNotOpenedFrg.this);
		upFrame2.setOnClickListener(VipNotOpenedFrg.this);
		upFrame3.setOnClickListener(VipNotOpenedFrg.this);
		downMenus = (LinearLayout) findViewById(R.id.ll_down_menus);
		downTitle1 = (TextView) findViewById(R.id.tv_down_01);// 标题1
		downTitle2 = (TextView) findViewById(R.id.tv_down_02);// 标题2
		downTitle3 = (TextView) findViewById(R.id.tv_down_03);// 标题3
		downTitle4 = (TextView) findViewById(R.id.tv_down_04);// 标题4
		downTitle5 = (TextView) findViewById(R.id.tv_down_05);// 标题5
		downIcon1 = (ImageView) findViewById(R.id.iv_down_01);// 图标1
		downIcon2 = (ImageView) findViewById(R.id.iv_down_02);// 图标2
		downIcon3 = (ImageView) findViewById(R.id.iv_down_03);// 图标3
		downIcon4 = (ImageView) findViewById(R.id.iv_down_04);// 图标4
		downIcon5 = (ImageView) findViewById(R.id.iv_down_05);// 图标5
		downLayout1 = (RelativeLayout) findViewById(R.id.rl_down_01); // 外层点击事件区域1
		downLayout2 = (RelativeLayout) findViewById(R.id.rl_down_02); // 外层点击事件区域2
		downLayout3 = (RelativeLayout) findViewById(R.id.rl_down_03); // 外层点击事件区域3
		downLayout4 = (RelativeLayout) findViewById(R.id.rl_down_04); // 外层点击事件区域4
		downLayout5 = (RelativeLayout) findViewById(R.id.rl_down_05); // 外层点击事件区域5
		downLayout1.setOnClickListener(VipNotOpenedFrg.this);
		downLayout2.setOnClickListener(VipNotOpenedFrg.this);
		downLayout3.setOnClickListener(VipNotOpenedFrg.this);
		downLayout4.setOnClickListener(VipNotOpenedFrg.this);
		downLayout5.setOnClickListener(VipNotOpenedFrg.this);

		giftListView = (InternalListView) findViewById(R.id.lv_gift_bag);// 礼包列表
		giftBagText = (TextView) findViewById(R.id.iv_gift_bag_text); // 礼包名
		amountText = (TextView) findViewById(R.id.tv_amount); // 限量0份
		specialPriceText = (TextView) findViewById(R.id.tv_special_price); // 特价
		originalPriceText = (TextView) findViewById(R.id.tv_final_original_price); // 原价
		provinceMoneyText = (TextView) findViewById(R.id.tv_province_money); // 立省多少钱？
		robButton = (Button) findViewById(R.id.btn_now_rob); // 马上抢
		headRelLayout = (RelativeLayout) findViewById(R.id.rl_head);
		bottomLayout = (RelativeLayout) findViewById(R.id.rl_bottom);
		robButton.setOnClickListener(VipNotOpenedFrg.this);
		giftAdapter = new GiftBagAdapter(mContext);
		giftListView.setAdapter(giftAdapter);
		giftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				VipGiftBagResult.MyPackage.GiftBagItem giftBagItem = (VipGiftBagResult.MyPackage.GiftBagItem) giftAdapter.getItem(position);
				int type = giftBagItem.type;
				if (4 != type) {
					BundleParamsBean bundleParamsBean = new BundleParamsBean();
					bundleParamsBean.addParam("web_url", giftBagItem.url);
					bundleParamsBean.addParam("productId", productId).addParam("viptype", "gift");
					ActivityNavigator.startActivityWithParams(mContext, VipWebViewAct.class, bundleParamsBean);
				} else {
					Handler handler = new Handler();
					handler.post(new Runnable() {
						@Override
						public void run() {
							// The offset sums the four measured heights, so it is only correct
							// after each global-layout listener has fired once; before that the
							// fields still hold 0 or stale values and the scroll lands too high.
							// Posting to a Handler defers the scroll past the current click
							// dispatch.
							scrollView.scrollTo(0, headerHeight + spacerHeight + giftListHeight + headRelHeight + bottomHeight);
						}
					});
				}
			}
		});
		vipListView = (InternalListView) findViewById(R.id.vip_listview);
		vipListView.setOnItemClickListener(this);
		tipsLayout = findViewById(R.id.layout_tips);
		tipsCloseView = findViewById(R.id.tips_iv_close);
		tipsContent = (TextView) findViewById(R.id.tv_tips_content);
		tipsCloseView.setOnClickListener(this);

		SCHelperUtil.getInstance().track_app_browse(mContext, "我的会员", "", "", "", "");
	}

	@Override
	public void onResume() {
		// Both requests run on every resume, so returning from payment or other screens always
		// refreshes the page.
		super.onResume();
		loadVipInfo(true);
		loadGiftBag();
	}

	public void loadGiftBag() {
		VipGiftBagRequest request = new VipGiftBagRequest();
		request.user_id = App.getUserInfo().user_id;

		RequestManager.getInstance().request(mContext, ApiUrls.VIP_GIFT_BAG, request, VipGiftBagResult.class, new ResponseCallback<VipGiftBagResult>() {
			@Override
			public void onError(int errorCode, Object error) {
			}

			@Override
			public void onSuccess(VipGiftBagResult result) {
				packNum = result.pack_num;
				h5Url = result.h5url;
				// This replaces the list handed to the popup and web pages; if the response
				// carries no recharge list it becomes null, and the open button then does nothing
				// for menuType other than 2.
				rechargeList = result.recharge;
				if (null != result.gift) {
					productId = result.gift.productId;
					if (!TextUtils.isEmpty(result.gift.packageName)) {
						giftBagText.setText(result.gift.packageName);
					}
					// Appending "" turns any value, even null, into a non-empty string, so these
					// checks always pass and the text is always set.
					if (!TextUtils.isEmpty(result.gift.packageTotal + "")) {
						amountText.setText("[ 限量" + result.gift.packageTotal + "份 ]");
					}
					if (!TextUtils.isEmpty(result.gift.salesPrice + "")) {
						specialPriceText.setText(result.gift.salesPrice + "");
					}
					if (!TextUtils.isEmpty(result.gift.originalPrice + "")) {
						originalPriceText.setText("原价：￥" + result.gift.originalPrice);
					}
					if (!TextUtils.isEmpty(result.gift.originalPrice + "") && !TextUtils.isEmpty(result.gift.salesPrice + "")) {
						// The saving is original minus sale price, for example 99 - 69 shows "立省
						// ￥30".
						provinceMoneyText.setText("立省  ￥" + (result.gift.originalPrice - result.gift.salesPrice));
					}
					// The header and footer of the gift section are shown only when the gift has
					// items, and heights are measured only then, because the scroll target in the
					// gift click depends on them.
					if (null != result.gift.items && result.gift.items.size() > 0) {
						headRelLayout.setVisibility(View.VISIBLE);
						bottomLayout.setVisibility(View.VISIBLE);
						giftAdapter.setGiftItems(result.gift.items);
						giftAdapter.notifyDataSetChanged();
						registerHeightListeners();
					} else {
						headRelLayout.setVisibility(View.GONE);
						bottomLayout.setVisibility(View.GONE);
					}

				}
			}
		}, false);
	}

	public void submitOrder(GenerateOrderRequest request) {
		if (UserSessionManager.getInstance().isLoggedIn(mContext)) {
			showLoadingFrame(LOADING_FRAME_POST);
			RequestManager.getInstance().request(mContext, ApiUrls.GENERATE_ORDER, request,
					GenerateOrderResult.class, new ResponseCallback<GenerateOrderResult>() {
						@Override
						public void onError(int arg0, Object arg1) {
							dismissLoadingFrame();
						}

						@Override
						public void onSuccess(GenerateOrderResult result) {
							dismissLoadingFrame();
							// Pay type 1 opens cash payment, 2 payment with enough beans and 3 the
							// screen for too few beans; any other value only closes the loading
							// frame.
							if (result.pay_type == 1) {// 现金支付
								Intent intent = new Intent(mContext, WisdomPayMoneyAct.class);

								Bundle bundle = new Bundle();
								bundle.putSerializable("orderResult", result);
								intent.putExtras(bundle);
								mContext.startActivity(intent);

							} else if (result.pay_type == 2) {// 智慧豆足够
								Intent intent = new Intent(mContext, OrderPayWisdomPeasAdequateAct.class);
								Bundle bundle = new Bundle();
								bundle.putSerializable("orderResult", result);
								intent.putExtras(bundle);
								mContext.startActivity(intent);
							} else if (result.pay_type == 3) {// 智慧豆不足
								Intent intent = new Intent(mContext, OrderPayWisdomPeasLackAct.class);
								Bundle bundle = new Bundle();
								bundle.putSerializable("orderResult", result);
								intent.putExtras(bundle);
								mContext.startActivity(intent);
							}
						}
					});
		}
	}

	/**
	 * 请求数据
	 *
	 * @param show 是否展示loading动画
	 */
	public void loadVipInfo(final boolean show) {
		if (!UserSessionManager.getInstance().isLoggedIn(mContext)) {
			return;
		}
		if (show) {
			// Pull-to-refresh passes false so the refresh header is the only progress indicator;
			// both callbacks dismiss the loading frame and finish the refresh either way.
			showLoadingFrame(LOADING_FRAME_LOADING);
		}
		MyViprequest2 viprequest = new MyViprequest2();
		viprequest.schoolId = App.getUserInfo().school_id;
		viprequest.userId = App.getUserInfo().user_id;
		viprequest.childId = App.getUserInfo().child_id;
		viprequest.menuType = menuType;
		RequestManager.getInstance().request(mContext, ApiUrls.MY_VIP_V2, viprequest, VipOpenedResult2.class, new ResponseCallback<VipOpenedResult2>() {
			@Override
			public void onSuccess(VipOpenedResult2 result) throws Exception {
				dismissLoadingFrame();
				finishRefresh();
				if (result != null) {
					// Only code "000" updates the page; any other code shows the server message,
					// and a null data block leaves the previous content in place.
					if (TextUtils.equals(result.code, "000")) {
						if (result.data != null) {
							// update时间
							updateTime = DateUtils2.formatNow("HH:mm");

							menuInfo = result.data.privilege;
							items = result.data.items;
							// A new adapter is built on every load, so the item list used by
							// onItemClick always matches the adapter that was set.
							itemAdapter = new VipOpenedAdapter(items, getFragmentManager(), mContext);

							vipListView.setAdapter(itemAdapter);

							bindUserInfo(result.data.childInfo);
							showMciDesc(result.data.memberCardInfo);
							bindMenus(result.data.privilege);
							registerHeightListeners();
							showTips(result.data.vipRemindText);
						}
					} else {
						Toast.makeText(mContext, result.msg, Toast.LENGTH_SHORT).show();
					}
				}
			}

			@Override
			public void onError(final int errorCode, final Object error) {
				dismissLoadingFrame();
				finishRefresh();
			}
		});
	}

	/**
	 * The key includes user and child ids so that closing the tips for one child does not hide
	 * them for another; logged-out sessions share a single key.
	 */
	private String tipsKey() {
		return UserSessionManager.getInstance().isLoggedIn(mContext)
				? "vip_not_opened_tips" + App.getUserInfo().user_id + "_" + App.getUserInfo().child_id
				: "vip_not_opened_tips";
	}

	private void showTips(String tips) {
		if (!TextUtils.isEmpty(tips)) {
			// Tips show by default and stay hidden only after the close button stored false under
			// the same key.
			boolean show = CacheUtils.getBoolean(mContext, tipsKey(), true);
			tipsContent.setText(tips);
			tipsLayout.setVisibility(show ? View.VISIBLE : View.GONE);
		} else {
			tipsLayout.setVisibility(View.GONE);
		}
	}

	public void bindUserInfo(VipOpenedResult2.TopUserInfo childInfo) {
		if (childInfo != null) {
			memberState = childInfo.isMember;
			year = childInfo.year;
			month = childInfo.month;
			AvatarLoader.displayAvatar(childInfo.avatar, avatarView, R.drawable.icon_default_baby_head);
			avatarView.setIsMember(childInfo.isMember);
			nameView.setText(TextUtils.isEmpty(childInfo.childName) ? "" : childInfo.childName);
			expireView.setText(TextUtils.isEmpty(childInfo.desc) ? "" : childInfo.desc);

			// A state of 2 hides both purchase buttons; any other value shows them, and only 0
			// gets the "open" wording below while all others read as renewal.
			if (childInfo.isMember == 2) {
				payButton.setVisibility(View.GONE);
				openVipButton.setVisibility(View.GONE);
			} else {
				payButton.setVisibility(View.VISIBLE);
				openVipButton.setVisibility(View.VISIBLE);
			}

			if (childInfo.isMember == 0) {
				if (menuType == 2) {
					payButton.setText(getString(R.string.open_membler_desc));
				} else {
					payButton.setText(getString(R.string.open));
				}
				openVipButton.setText(getString(R.string.open));
				nameView.setTextColor(getResources().getColor(R.color.color_333333));
			} else {
				payButton.setText(getString(R.string.renewals));
				openVipButton.setText(getString(R.string.renewals));
				nameView.setTextColor(getResources().getColor(R.color.color_ff6666));
			}

			if (App.getUserInfo() != null) {
				if (App.getUserInfo().is_member != memberState) { // 刷新is_member值
					// Values of 2 or more are stored as 1, so the saved user only ever holds 0 or
					// 1 while memberState keeps the raw value; with a raw 2 this comparison stays
					// unequal and the user is saved again on every load.
					App.getUserInfo().is_member = (memberState < 2) ? memberState : 1;
					UserSessionManager.getInstance().saveUserInfo(mContext, App.getUserInfo());
				}
			}
		}
	}

	public void showMciDesc(VipOpenedResult2.Item memberCardInfo) {
		// The member card row is never shown when menuType is 2, and it is never hidden again once
		// shown.
		if (memberCardInfo != null && menuType != 2) {
			mciRoot.setVisibility(View.VISIBLE);
			mciDesc.setText(TextUtils.isEmpty(memberCardInfo.desc) ? "" : memberCardInfo.desc);
		}
	}

	public void bindMenus(VipOpenedResult2.MenuInfo privilege) {
		if (privilege != null) {
			// group name
			groupName.setText(TextUtils.isEmpty(privilege.group) ? "" : privilege.group);

			// up menus
			int upSize = ListUtils.size(privilege.upMenus);
			if (upSize == 0) {
				upMenus.setVisibility(View.GONE);
			} else {
				// Only the first three up menus have views; extra entries are skipped by the
				// switch.
				for (int i = 0; i < upSize; i++) {
					String iconUrl = privilege.upMenus.get(i).icon;
					String title = privilege.upMenus.get(i).title;
					switch (i) {
						case 0:
							upTitle1.setText(TextUtils.isEmpty(title) ? "" : title);
							if (!TextUtils.isEmpty(iconUrl)) {
								ImageLoaderUtil.displayImage(upIcon1, iconUrl);
							}
							break;
						case 1:
							upTitle2.setText(TextUtils.isEmpty(title) ? "" : title);
							if (!TextUtils.isEmpty(iconUrl)) {
								ImageLoaderUtil.displayImage(upIcon2, iconUrl);
							}
							break;
						case 2:
							upTitle3.setText(TextUtils.isEmpty(title) ? "" : title);
							if (!TextUtils.isEmpty(iconUrl)) {
								ImageLoaderUtil.displayImage(upIcon3, iconUrl);
							}
							break;
					}
				}
				upMenus.setVisibility(View.VISIBLE);
			}

			// down menus
			int downSize = ListUtils.size(privilege.downMenus);
			// The weight sum follows the number of down menus, so each visible entry takes an
			// equal share. Entries past the fifth are ignored by the switch, and layouts shown by
			// an earlier load are never hidden again when the list shrinks.
			downMenus.setWeightSum(downSize);
			for (int i = 0; i < downSize; i++) {
				String iconUrl = privilege.downMenus.get(i).icon;
				String title = privilege.downMenus.get(i).title;
				switch (i) {
					case 0:
						downLayout1.setVisibility(View.VISIBLE);
						downTitle1.setText(TextUtils.isEmpty(title) ? "" : title);
						if (!TextUtils.isEmpty(iconUrl)) {
							ImageLoaderUtil.displayImage(downIcon1, iconUrl);
						}
						break;
					case 1:
						downLayout2.setVisibility(View.VISIBLE);
						downTitle2.setText(TextUtils.isEmpty(title) ? "" : title);
						if (!TextUtils.isEmpty(iconUrl)) {
							ImageLoaderUtil.displayImage(downIcon2, iconUrl);
						}
						break;
					case 2:
						downLayout3.setVisibility(View.VISIBLE);
						downTitle3.setText(TextUtils.isEmpty(title) ? "" : title);
						if (!TextUtils.isEmpty(iconUrl)) {
							ImageLoaderUtil.displayImage(downIcon3, iconUrl);
						}
						break;
					case 3:
						downLayout4.setVisibility(View.VISIBLE);
						downTitle4.setText(TextUtils.isEmpty(title) ? "" : title);
						if (!TextUtils.isEmpty(iconUrl)) {
							ImageLoaderUtil.displayImage(downIcon4, iconUrl);
						}
						break;
					case 4:
						downLayout5.setVisibility(View.VISIBLE);
						downTitle5.setText(TextUtils.isEmpty(title) ? "" : title);
						if (!TextUtils.isEmpty(iconUrl)) {
							ImageLoaderUtil.displayImage(downIcon5, iconUrl);
						}
						break;
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		// Both purchase buttons share the flow below; only the tracking label differs, and it is
		// sent only for client type 1 when opened from "wo".
		if (id == R.id.btn_pay || id == R.id.open_vip) {
			if (id == R.id.btn_pay) {
				if (App.getAppType() == 1) {
					if (type != null && type.equals("wo")) {
						SCHelperUtil.getInstance().track_click(mContext, net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil.EventType.element_click.toString(),
								"我的会员-头部-开通会员", "我");
					}
				}
			} else if (id == R.id.open_vip) {
				if (App.getAppType() == 1) {
					if (type != null && type.equals("wo")) {
						SCHelperUtil.getInstance().track_click(mContext,
								net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil.EventType.element_click.toString(),
								"我的会员-底部-开通会员", "我");
					}
				}
			}

			if (UserSessionManager.getInstance().isLoggedIn(mContext)) {
				if (menuType == 2) {
					BundleParamsBean bundleParamsBean = new BundleParamsBean();
					bundleParamsBean.addParam("web_url", "https://s.partner.example/Home/Wisdom/index.html" + buildWebParams());
					ActivityNavigator.startActivityWithParams(mContext, WebViewCoreAct.class, bundleParamsBean);

				} else {
					if (rechargeList != null && rechargeList.size() > 0) {
						GiftBagPopupFrg giftBagPopupFrg = new GiftBagPopupFrg(mContext, rechargeList, memberState, new GiftBagPopupFrg.PayStateListener() {
							@Override
							public void onPayResult(boolean isSuccess) {
								if (isSuccess) {
									loadVipInfo(true);
								}
							}
						});
						// The popup is created fresh on each click, so this check is always
						// passed.
						if (!giftBagPopupFrg.isVisible()) {
							giftBagPopupFrg.showDialog(getFragmentManager(), "");
						}
					}
				}
			}
		} else if (id == R.id.btn_now_rob) {
			// A productId of 0 means no gift was loaded, so no order is placed, but the click is
			// still counted.
			if (0 != productId) {
				GenerateOrderRequest request = new GenerateOrderRequest();
				ArrayList<GenerateOrderRequest.Products> products = new ArrayList<>();
				// Products is an inner class, so it needs an enclosing GenerateOrderRequest
				// instance; a throwaway one is used here.
				GenerateOrderRequest.Products product = new GenerateOrderRequest().new Products();
				request.user_id = App.getUserInfo().user_id;
				request.token = "";
				request.business_id = 0;
				request.express_amount = "";
				request.remark = "";
				request.urid = 0;
				product.productId = productId;
				product.productTotal = 1;
				products.add(product);
				request.products = products;

				submitOrder(request);
			}
			TabStatManager.getInstance().checkEventId("P(and)_MyPay_qiang");// 打点统计
		} else if (id == R.id.tv_mci_go) {
			ActivityNavigator.startActivityForResult(mContext, ExchangeVipFrg.class, 9999);
		} else if (id == R.id.fl_up_01 || id == R.id.fl_up_02 || id == R.id.fl_up_03
				|| id == R.id.rl_down_01 || id == R.id.rl_down_02 || id == R.id.rl_down_03
				|| id == R.id.rl_down_04 || id == R.id.rl_down_05) {
			VipOpenedResult2.Item item = getMenuItemByView(v);
			handleItemClick(item);
		} else if (id == R.id.tips_iv_close) {
			if (tipsLayout != null) {
				// The animated hide needs API 21; older devices hide the tips at once.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					ViewGroup parent = (ViewGroup) tipsLayout.getParent();
					TransitionManager.beginDelayedTransition(parent);
				}

				// 以下隐藏View
				tipsLayout.setVisibility(View.GONE);
				// Storing false keeps the tips hidden for this user and child on later loads.
				CacheUtils.putBoolean(mContext, tipsKey(), false);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 9999 matches the request code used when opening the exchange screen, and the result code
		// is not checked, so any return reloads the member info.
		if (requestCode == 9999) {
			loadVipInfo(true);
		}
	}

	/**
	 * Each listener removes itself after the first layout pass, so the heights are captured once
	 * per call. Calling this again after new data re-measures; views that are GONE report a height
	 * of 0.
	 */
	public void registerHeightListeners() {
		headLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
			@Override
			public void onGlobalLayout() {
				// removeGlobalOnLayoutListener is the only removal method below API 16; the newer
				// name is used from API 16 on, which is why the callback carries @TargetApi.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
					headLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				} else {
					headLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				}
				headerHeight = headLayout.getHeight();
			}
		});
		giftListView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
			@Override
			public void onGlobalLayout() {
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
					giftListView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				} else {
					giftListView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				}
				giftListHeight = giftListView.getHeight();
			}
		});
		headRelLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
			@Override
			public void onGlobalLayout() {
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
					headRelLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				} else {
					headRelLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				}
				headRelHeight = headRelLayout.getHeight();
			}
		});
		bottomLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
			@Override
			public void onGlobalLayout() {
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
					bottomLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				} else {
					bottomLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				}
				bottomHeight = bottomLayout.getHeight();
			}
		});
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		loadVipInfo(false);
		loadGiftBag();
	}

	public void finishRefresh() {
		refreshView.setLastUpdated(updateTime);
		refreshView.onRefreshComplete();
	}

	private VipOpenedResult2.Item getMenuItemByView(View v) {
		try {
			if (v.getTag() == null) return null;
			// Tags on the menu views are expected to be 1-based numeric strings. A non-numeric tag
			// throws and is swallowed below, so the click does nothing.
			int index = Integer.parseInt((String) v.getTag());
			if (v instanceof FrameLayout) {
				// The index is 1-based, so index - 1 selects the list entry; a tag of "3" needs at
				// least three up menus. A null menuInfo, before the first successful load, also
				// ends in the catch and returns null.
				if (ListUtils.size(menuInfo.upMenus) > index - 1) {
					return menuInfo.upMenus.get(index - 1);
				}
			} else if (v instanceof RelativeLayout) {
				if (ListUtils.size(menuInfo.downMenus) > index - 1) {
					return menuInfo.downMenus.get(index - 1);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	private void handleItemClick(VipOpenedResult2.Item item) {
		if (item != null) {
			// Type 22 opens its own activity with a different URL key, while other web items go to
			// the member web page with membership and recharge data.
			if (item.isWeb == 1) {// isWeb = 1表示跳转web地址，否则跳转原生
				if (item.type == 22) {
					BundleParamsBean paramsBean = new BundleParamsBean();
					paramsBean.addParam("key_web_url", item.url);
					ActivityNavigator.startActivityWithParams(mContext, SlqmActivity.class, paramsBean);
				} else {
					BundleParamsBean bundleParamsBean = new BundleParamsBean();
					bundleParamsBean.addParam("web_url", item.url)
							.addParam("is_member", memberState)
							.addParam("year", year)
							.addParam("month", month)
							.addParam("num", item.type + "")
							.addParam("viptype", "privilege")
							.addParam("rechargeList", rechargeList)
							.addParam("itemType", item.type);
					ActivityNavigator.startActivityWithParams(mContext, VipWebViewAct.class, bundleParamsBean);
				}
			} else if (item.type == 5) {
				EventDispatcher.getInstance().dispatch(mContext, 13, null);
			}
			trackTitleClick(item.title);
		}
	}

	private void trackTitleClick(String title) {
		SCHelperUtil.getInstance().trackClickWithTitleType(mContext, "我", title, "我的会员");
	}

	private String buildWebParams() {
		String formatDate = DateUtils.formatMillis(System.currentTimeMillis(), "yyyyMMddHHmmss");
		String userId = "" + App.getUserInfo().user_id;
		String mobile = App.getUserInfo().mobile;
		// The string resource is a format taking user id, mobile and a yyyyMMddHHmmss timestamp in
		// that order, so its placeholders must stay in this order.
		String data = getString(R.string.migu_data, userId, mobile, formatDate);
		return "?" + data;
	}
}
