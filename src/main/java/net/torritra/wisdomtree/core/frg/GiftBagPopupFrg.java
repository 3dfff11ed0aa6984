package net.torritra.wisdomtree.core.frg;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import net.torritra.utils.ClassUtils;
import net.torritra.widget.InternalGridView;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.act.OrderPayWisdomPeasAdequateAct;
import net.torritra.wisdomtree.core.act.OrderPayWisdomPeasLackAct;
import net.torritra.wisdomtree.core.act.WebViewDetailAct;
import net.torritra.wisdomtree.core.act.WisdomPayMoneyAct;
import net.torritra.wisdomtree.core.adpater.VipRechargeAdapter;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.dialog.DialogFragment;
import net.torritra.wisdomtree.core.dialog.LoadingDialog;
import net.torritra.wisdomtree.core.dialog.OnlyYesDialog;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil;
import net.torritra.wisdomtree.core.stat.TabStatManager;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.BuyOrRenewalsRequest;
import net.torritra.wisdomtree.net.bean.BuyOrRenewalsResult;
import net.torritra.wisdomtree.net.bean.GenerateOrderRequest;
import net.torritra.wisdomtree.net.bean.GenerateOrderResult;
import net.torritra.wisdomtree.net.bean.VipGiftBagRequest;
import net.torritra.wisdomtree.net.bean.VipGiftBagResult;
import net.torritra.wisdomtree.net.security.CacheUtils;

/**
 * Bottom dialog for buying a gift bag: an item is either a product (type 1) or a membership, and
 * payment is only allowed once the clause checkbox is ticked.
 */
@SuppressLint("ValidFragment")
public class GiftBagPopupFrg extends DialogFragment implements View.OnClickListener {
	private View rootView;
	private RelativeLayout popupRoot;
	private InternalGridView rechargeGrid;
	private CheckBox clauseCheckBox;
	private Button payButton;
	private VipRechargeAdapter adapter;
	private TextView totalMoneyText, realPriceText;
	private VipGiftBagResult.Recharge selectedRecharge;
	private Context context;
	private ArrayList<VipGiftBagResult.Recharge> rechargeList;
	private int initialIndex;
	private PayStateListener payStateListener;
	private MemberChangeListener memberListener;
	private int price;
	private int calType;// 会员类型
	private int calNum;// 购买数量
	private int buyType;//购买商品还是会员 1 商品，其他为会员
	private int productId;//商品id
	
	public void loadRechargeList() {
		VipGiftBagRequest request = new VipGiftBagRequest();
		request.user_id = App.getUserInfo().user_id;
		RequestManager.getInstance().request(context, ApiUrls.VIP_GIFT_BAG, request, VipGiftBagResult.class,
				new ResponseCallback<VipGiftBagResult>() {
					@Override
					public void onSuccess(VipGiftBagResult result) {
						// A null result or null recharge list is not checked here.
						rechargeList = result.recharge;
						adapter.setRecharges(rechargeList);
						adapter.notifyDataSetChanged();
						// 延迟选中当前项
						new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
							@Override
							public void run() {
								selectRecharge(adapter.getSelectedPosition());
							}
						}, 10);
					}

					@Override
					public void onError(int errorCode, Object body) {

					}
				});
	}

	/**
	 * initialIndex is stored but never used in the code shown; the first selection comes from the
	 * adapter.
	 */
	public GiftBagPopupFrg() {
	}

	public GiftBagPopupFrg(Context context, ArrayList<VipGiftBagResult.Recharge> rechargeList, int initialIndex,
	                       PayStateListener payStateListener) {
		this.context = context;
		this.rechargeList = rechargeList;
		this.initialIndex = initialIndex;
		this.payStateListener = payStateListener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (context == null) {
			context = getActivity();
		}
		rootView = inflater.inflate(R.layout.gift_bag_popup_frg, container, false);
		popupRoot = (RelativeLayout) rootView.findViewById(R.id.rl_popup);
		rechargeGrid = (InternalGridView) rootView.findViewById(R.id.listview);
		payButton = (Button) rootView.findViewById(R.id.btn_to_pay);
		clauseCheckBox = (CheckBox) rootView.findViewById(R.id.tv_clause);
		totalMoneyText = (TextView) rootView.findViewById(R.id.tv_total_money);
		realPriceText = (TextView) rootView.findViewById(R.id.real_price);
		adapter = new VipRechargeAdapter(context);
		rechargeGrid.setAdapter(adapter);
		popupRoot.setOnClickListener(this);
		payButton.setOnClickListener(this);
		rootView.findViewById(R.id.clause_content).setOnClickListener(this);

		// Starts activated even though the checkbox starts unchecked; from then on it follows the
		// checkbox. onClick checks the checkbox itself, not this state.
		payButton.setActivated(true);
		clauseCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				payButton.setActivated(isChecked);
			}
		});
		// A list passed in at creation is shown as is; only when it is null or empty is the list
		// fetched from the server.
		if (rechargeList != null && rechargeList.size() > 0) {
			adapter.setRecharges(rechargeList);
			adapter.notifyDataSetChanged();
			// 延迟选中当前项
			new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
				@Override
				public void run() {
					selectRecharge(adapter.getSelectedPosition());
				}
			}, 10);
		} else {
			loadRechargeList();
		}
		rechargeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectRecharge(position);
			}
		});

		return rootView;
	}

	private void selectRecharge(int position) {
		adapter.selectItem(position);
		selectedRecharge = (VipGiftBagResult.Recharge) adapter.getItem(position);
		VipGiftBagResult.Recharge bag = (VipGiftBagResult.Recharge) adapter.getItem(position);
		// Type 1 is a product, priced by salesPrice and bought by productId; any other type is a
		// membership, priced by price and bought by cal_type and cal_num.
		buyType = bag.type;
		if (buyType == 1){//商品
			price = bag.salesPrice;
			productId = bag.productId;
		}else {//会员
			price = bag.price;
			calType = bag.cal_type;
			calNum = bag.cal_num;
			// cal_type maps to the period named in the tracking label: 1 means 12 months, 2 means
			// 1 month, 3 means 6 months; other values send no event.
			if (calType == 1) {
				SCHelperUtil.getInstance().track_click(context,
						SCHelperUtil.EventType.element_click.toString(), "开通会员-12" + "个月会员", "开通会员");
			} else if (calType == 2) {
				SCHelperUtil.getInstance().track_click(context,
						SCHelperUtil.EventType.element_click.toString(), "开通会员-1" + "个月会员", "开通会员");
			} else if (calType == 3) {
				SCHelperUtil.getInstance().track_click(context,
						SCHelperUtil.EventType.element_click.toString(), "开通会员-6" + "个月会员", "开通会员");
			}
		}
		totalMoneyText.setText(price + "");
		// The struck-through original price depends on bag.price even for products, whose shown
		// price is salesPrice. A price of 120 shows an original 360, 90 shows 180, and any other
		// price hides the line.
		if (120 == bag.price) {
			realPriceText.setVisibility(View.VISIBLE);
			realPriceText.setText("原价360元");
			// setFlags replaces every paint flag with strike-through alone.
			realPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		} else if (90 == bag.price) {
			realPriceText.setVisibility(View.VISIBLE);
			realPriceText.setText("原价180元");
			realPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		} else {
			realPriceText.setVisibility(View.GONE);
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Applies the bottom-sheet style before the dialog is built by the superclass.
		setStyle(STYLE_NORMAL, R.style.gift_bottom_dialog);
		setCancelable(true);
		return super.onCreateDialog(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
		// 更改对话框的宽
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		@SuppressWarnings("deprecation")
		int width = wm.getDefaultDisplay().getWidth();
		// Stretches the dialog to the full display width and keeps its current height.
		getDialog().getWindow().setLayout(width, getDialog().getWindow().getAttributes().height);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_to_pay) {
			if (clauseCheckBox.isChecked()) {
				// A price of 0 means nothing is selected yet, since price is only set by
				// selectRecharge.
				if (price == 0) {
					Toast.makeText(context,"请选择再支付",Toast.LENGTH_SHORT).show();
				}else {
					if (buyType == 1){
						//商品
						GenerateOrderRequest request = new GenerateOrderRequest();
						ArrayList<GenerateOrderRequest.Products> products = new ArrayList<>();
						// Products is an inner class, so a second request object exists only to
						// construct it.
						GenerateOrderRequest productsT = new GenerateOrderRequest();
						GenerateOrderRequest.Products product = productsT.new Products();
						request.user_id = App.getUserInfo().user_id;
						request.token = "";
						request.business_id = 0;
						request.express_amount = "";
						request.remark = "";
						request.urid = 0;
						product.productId = productId;
						// A gift-bag product is always ordered as a single unit.
						product.productTotal = 1;
						products.add(product);
						request.products = products;
						createOrder(request);
					}else {
						//会员
						TabStatManager.getInstance().logPageExit("JZ_HuiYuanZhiFu_ZhiFu", "click");
						SCHelperUtil.getInstance().track_click(context,
								SCHelperUtil.EventType.element_click.toString(), "开通会员-去支付", "开通会员");
						buyVip(calType,calNum);
					}
				}
			}
		} else if (id == R.id.clause_content) {
			BundleParamsBean paramsBean = new BundleParamsBean();
			paramsBean.addParam("web_url", ApiUrls.MEMBER_AGREEMENT);
			paramsBean.addParam("web_title", getString(R.string.torvetia_memble_argeement));
			ActivityNavigator.startActivityWithParams(getActivity(), WebViewDetailAct.class, paramsBean);
		} else if (id == R.id.rl_popup) {
			if (payStateListener != null) {
				// Tapping the backdrop reports failure to the listener before dismissing.
				payStateListener.onPayResult(false);
			}
			dismiss();
		}
	}

	/**
	 * 创建订单
	 */
	public void createOrder(GenerateOrderRequest request) {
		if (UserSessionManager.getInstance().isLoggedIn(context)) {
			final LoadingDialog loadingDialog = LoadingDialog.newInstance();
			loadingDialog.show(getFragmentManager(), "loading");
			RequestManager.getInstance().request(context, ApiUrls.GENERATE_ORDER, request, GenerateOrderResult.class, new ResponseCallback<GenerateOrderResult>() {
				@Override
				public void onSuccess(GenerateOrderResult object) {
					try {
						loadingDialog.dismiss();
					} catch (Exception e) {
						e.printStackTrace();
					}
					// pay_type chooses the next screen: 1 goes to money payment, 2 means enough
					// beans, 3 means not enough beans. Any other value opens nothing but still
					// dismisses the dialog.
					if (object.pay_type == 1) {
						Intent intent = new Intent(context, WisdomPayMoneyAct.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("orderResult", object);
						intent.putExtras(bundle);
						context.startActivity(intent);
					} else if (object.pay_type == 2) {
						Intent intent = new Intent(context, OrderPayWisdomPeasAdequateAct.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("orderResult", object);
						intent.putExtras(bundle);
						context.startActivity(intent);
					} else if (object.pay_type == 3) {
						//智慧豆不足
						Intent intent = new Intent(context, OrderPayWisdomPeasLackAct.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("orderResult", object);
						intent.putExtras(bundle);
						context.startActivity(intent);
					}
					GiftBagPopupFrg.this.dismiss();
				}

				@Override
				public void onError(int errorCode, Object body) {
					try {
						loadingDialog.dismiss();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	public void buyVip(final int buy_type, final int buy_number) {
		// Removes the cached membership result before a new purchase.
		CacheUtils.remove(context, "vipOpenResult");
		if (UserSessionManager.getInstance().isLoggedIn(context)) {
			final LoadingDialog loadingDialog = LoadingDialog.newInstance();
			loadingDialog.show(getFragmentManager(), "vp_loading");
			BuyOrRenewalsRequest request = new BuyOrRenewalsRequest();
			request.user_id = App.getUserInfo().user_id;
			request.buy_number = buy_number;
			request.buy_type = buy_type;
			RequestManager.getInstance().request(context, ApiUrls.BUY_OR_RENEWALS, request, BuyOrRenewalsResult.class,
					new ResponseCallback<BuyOrRenewalsResult>() {

						@Override
						public void onSuccess(BuyOrRenewalsResult resultObj) {
							loadingDialog.dismiss();
							if (resultObj != null) {
								if (resultObj.payed == 1) {
									// Whether this is a new membership or a renewal is read before
									// is_member is updated below, so it picks the right message.
									if (App.getUserInfo().is_member == 0) {
										OnlyYesDialog.createSimple("",
												getString(R.string.torvetia_to_member, resultObj.end_date)).show(
												getFragmentManager(), getString(R.string.to_buy_desc0));
									} else {
										OnlyYesDialog.createSimple("",
												getString(R.string.torvetia_renewal_member, resultObj.end_date)).show(
												getFragmentManager(), getString(R.string.to_buy_desc3));
									}
									// The local user is only promoted on a first purchase;
									// renewals leave is_member unchanged.
									if (App.getUserInfo().is_member == 0) {
										App.getUserInfo().is_member = 1;
										UserSessionManager.getInstance().saveUserInfo(context, App.getUserInfo());
										if (memberListener != null) {
											memberListener.onMemberChanged(true);
										}
									}
									if (payStateListener != null) {
										payStateListener.onPayResult(true);
									}
									GiftBagPopupFrg.this.dismiss();
								} else if (resultObj.payed == 0) {
									BundleParamsBean bundle = new BundleParamsBean();
									bundle.addParam("gold", resultObj.owe + "");
									bundle.addParam("is_member", App.getUserInfo().is_member);
									bundle.addParam("params", "my_member");
									try {
										Class<?> aClass = ClassUtils.loadClass("net.torritra.wisdomtree.parent.me.CardBuyFrg");
										ActivityNavigator.startFragmentForResultWithParams(GiftBagPopupFrg.this,
												aClass, bundle, 999);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}
						}

						@Override
						public void onError(int errorCode, Object body) {
							loadingDialog.dismiss();
						}
					});
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				// When the bean purchase finishes, the membership purchase is retried with the
				// same cal_type and cal_num.
				case 999:
					buyVip(calType, calNum);
					break;
				default:
					break;
			}
		}
	}

	public interface PayStateListener {
		void onPayResult(boolean isSuccess);
	}

	public interface MemberChangeListener {
		void onMemberChanged(boolean isMember);
	}
}
