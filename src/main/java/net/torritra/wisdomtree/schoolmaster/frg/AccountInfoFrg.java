package net.torritra.wisdomtree.schoolmaster.frg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torritra.wisdomtreebroomall.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

import net.torritra.utils.DateUtils2;
import net.torritra.utils.ListUtils;
import net.torritra.utils.ValidationUtils;
import net.torritra.utils.media.album.PictureBean;
import net.torritra.widget.xlistview.PullToRefreshView;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.act.PhotoBrowserAct;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.dialog.LoadingDialog;
import net.torritra.wisdomtree.core.utils.WebUrlHelper;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.AccountInfoRequest;
import net.torritra.wisdomtree.net.bean.AccountInfoResult;
import net.torritra.wisdomtree.net.security.CacheUtils;
import net.torritra.wisdomtree.schoolmaster.act.EnterPaytuitionAct;

public class AccountInfoFrg extends BaseFrg implements PullToRefreshView.OnHeaderRefreshListener {
	private LoadingDialog loadingDialog;
	private PullToRefreshView refreshView;
	private AccountInfoResult.AccountInfoData accountInfo;
	private TextView financeAccountView;
	private TextView shBankAccountView;
	private TextView nameView;
	private TextView idCardView;
	private TextView bankCardView;
	private TextView kindergartenNameView;
	private TextView openFinanceView;
	private ImageView identificationPhotoView;
	private ImageView collectionProtocolView;
	private ImageView cardPositiveView;
	private ImageView cardBehindView;
	private TextView phoneNumberView;
	private int certificateType;
	private int financeType;
	private ImageView kindergartenAllowView;
	private ImageView privateAllowView;
	private ImageView preSchoolAllowView;
	private ImageView notOfficalView;
	private String lastRefreshTime;
	private ImageView businessLicenseView;
	private LinearLayout bankNumberLayout;
	private LinearLayout orgCodeLayout;
	private ImageView orgCodeView;
	private LinearLayout taxRecordLayout;
	private ImageView taxRecordView;

	private LinearLayout balanceFinanceLayout;

	private LinearLayout jdOpenPrivateLayout;

	private LinearLayout jdOpenPublicLayout;

	private TextView companyNameView;

	private TextView publicPhoneView;

	private ImageView companyAssociateView;
	private int openPwdState;
	private MyReceiver receiver;

	@Override
	public int contentView() {
		return R.layout.frg_account_info;
	}

	@Override
	public boolean titleBarVisible() {
		return true;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		initTitleBar(R.string.account_info, net.torritra.utils.R.drawable.icon_back);

		// 1-京东财务系统
		financeType = CacheUtils.getInt(mContext, "smFinanceType");

		String type = CacheUtils.getString(mContext, "smCertificateType");
		if (TextUtils.isEmpty(type)) {
			certificateType = 0;
		} else {
			// A non-numeric cached value leaves certificateType at its previous value, which is 0
			// on first creation, so no certificate stub is inflated.
			try {
				certificateType = Integer.parseInt(type);
			} catch (Exception e) {
				// 非数字时保持原值
			}
		}

		loadingDialog = LoadingDialog.newInstance();

		refreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		refreshView.setRefreshHeaderState(true);
		refreshView.setRefreshFooterState(false);
		refreshView.setOnHeaderRefreshListener(this);

		financeAccountView = (TextView) findViewById(R.id.tv_finance_account);
		shBankAccountView = (TextView) findViewById(R.id.tv_sh_bank_account);
		nameView = (TextView) findViewById(R.id.tv_name);
		idCardView = (TextView) findViewById(R.id.tv_id_card);
		bankCardView = (TextView) findViewById(R.id.tv_bank_card);
		phoneNumberView = (TextView) findViewById(R.id.tv_phone_number);
		kindergartenNameView = (TextView) findViewById(R.id.tv_kindergarten);

		identificationPhotoView = (ImageView) findViewById(R.id.iv_identification_photo);
		collectionProtocolView = (ImageView) findViewById(R.id.iv_collection_protocol);
		cardPositiveView = (ImageView) findViewById(R.id.iv_card_positive);
		cardBehindView = (ImageView) findViewById(R.id.iv_card_behind);
		balanceFinanceLayout = (LinearLayout) findViewById(R.id.ll_balance_finance);
		jdOpenPrivateLayout = (LinearLayout) findViewById(R.id.ll_jd_open_private);
		jdOpenPublicLayout = (LinearLayout) findViewById(R.id.ll_jd_open_public);
		companyNameView = (TextView) findViewById(R.id.tv_company_name);
		publicPhoneView = (TextView) findViewById(R.id.tv_public_phone_number);

		companyAssociateView = (ImageView) findViewById(R.id.iv_company_associate);

		// certificateType picks exactly one ViewStub to inflate, and only the views inside that
		// stub get assigned. The matching branches in onSuccess rely on this, so both places must
		// keep the same type numbers or those views will be null when their images are set.
		if (certificateType == 1) {
			// 经营许可证
			ViewStub stub1 = (ViewStub) findViewById(R.id.vs_one);
			stub1.inflate();
			kindergartenAllowView = (ImageView) findViewById(R.id.iv_kindergarten_allow);
			notOfficalView = (ImageView) findViewById(R.id.iv_not_offical);
			kindergartenAllowView.setOnClickListener(this);
			notOfficalView.setOnClickListener(this);
		} else if (certificateType == 2) {
			ViewStub stub2 = (ViewStub) findViewById(R.id.vs_two);
			stub2.inflate();
			privateAllowView = (ImageView) findViewById(R.id.iv_private_allow);
			notOfficalView = (ImageView) findViewById(R.id.iv_not_offical);
			privateAllowView.setOnClickListener(this);
			notOfficalView.setOnClickListener(this);
		} else if (certificateType == 3) {
			ViewStub stub3 = (ViewStub) findViewById(R.id.vs_three);
			stub3.inflate();
			preSchoolAllowView = (ImageView) findViewById(R.id.iv_pre_allow);
			notOfficalView = (ImageView) findViewById(R.id.iv_not_offical);
			preSchoolAllowView.setOnClickListener(this);
			notOfficalView.setOnClickListener(this);
		} else if (certificateType == 4) {
			// 营业执照
			ViewStub stub4 = (ViewStub) findViewById(R.id.vs_four);
			stub4.inflate();
			businessLicenseView = (ImageView) findViewById(R.id.iv_business_license);

			orgCodeLayout = (LinearLayout) findViewById(R.id.ll_org_code);
			orgCodeView = (ImageView) findViewById(R.id.iv_org_code);
			taxRecordLayout = (LinearLayout) findViewById(R.id.ll_tax_record);
			taxRecordView = (ImageView) findViewById(R.id.iv_tax_record);

			businessLicenseView.setOnClickListener(this);
			orgCodeView.setOnClickListener(this);
			taxRecordView.setOnClickListener(this);
		}

		bankNumberLayout = (LinearLayout) findViewById(R.id.ll_bank_number);
		openFinanceView = (TextView) findViewById(R.id.tv_open);
		// financeType 1 switches the account label and hides the balance and bank-card rows. Any
		// other value keeps the default bank account layout.
		if (financeType == 1) {
			financeAccountView.setText(getString(R.string.jd_qb_account));
			// 京东财务不显示银行卡开户证明
			balanceFinanceLayout.setVisibility(View.GONE);
			bankNumberLayout.setVisibility(View.GONE);
		} else {
			financeAccountView.setText(getString(R.string.sh_bank_account));
		}

		identificationPhotoView.setOnClickListener(this);
		collectionProtocolView.setOnClickListener(this);
		cardPositiveView.setOnClickListener(this);
		cardBehindView.setOnClickListener(this);
		companyAssociateView.setOnClickListener(this);
		
		loadAccountInfo();

		// 增加一个广播接收暂停的关闭事件
		receiver = new MyReceiver();
		IntentFilter filter = new IntentFilter("close");
		getActivity().registerReceiver(receiver, filter);
	}

	@Override
	public void onResume() {
		// openPwdState is read here so onPause saves the exit time under the same setting that was
		// checked on resume.
		openPwdState = CacheUtils.getInt(mContext, "smIsOpenPwd");
		if (openPwdState == 1) {
			// When the password option is on and the time since the last pause has passed the
			// limit, the stored exit time is cleared before the password screen opens. This stops
			// the same stale timestamp from triggering again on the next resume.
			if (WebUrlHelper.isSmExitTimeout(mContext, AccountInfoFrg.class.getSimpleName())) {
				CacheUtils.remove(mContext, "smexitTime");
				Intent intent = new Intent(mContext, EnterPaytuitionAct.class);
				intent.putExtra("type", 1);
				startActivity(intent);
			}
		}
		// The check runs before super.onResume, so the password activity is started before the
		// fragment finishes resuming.
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		// The exit time is recorded only when the password option was on at the last resume;
		// onResume compares against this value.
		if (openPwdState == 1) {
			WebUrlHelper.saveSmExitTime(mContext, AccountInfoFrg.class.getSimpleName());
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clearing the exit time on destroy means the next time this screen is created, the
		// timeout check starts fresh.
		CacheUtils.remove(mContext, "smexitTime");
		try {
			// The receiver is registered on the hosting activity in initView, so it is
			// unregistered from that same activity. The exception is swallowed in case it was
			// never registered or is already gone.
			if (receiver != null) {
				getActivity().unregisterReceiver(receiver);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 加载账户信息 */
	public void loadAccountInfo() {
		// 加载网络数据
		loadingDialog.showDialog(getFragmentManager(), "Loading");
		AccountInfoRequest request = new AccountInfoRequest();
		// Without user info, the request goes out with schoolId left at its default.
		if (App.getUserInfo() != null) {
			request.schoolId = App.getUserInfo().school_id;
		}
		// onSuccess and onError both dismiss the loading dialog and end the header refresh, so a
		// pull-to-refresh never stays spinning.
		RequestManager.getInstance().request(mContext, ApiUrls.ACCOUNT_INFO, request, AccountInfoResult.class,
				new ResponseCallback<AccountInfoResult>() {

					@Override
					public void onSuccess(AccountInfoResult result) throws Exception {
						loadingDialog.dismissDialog();
						// The refresh time is stamped before the null check, so the header shows a
						// new time even when the response has no data.
						lastRefreshTime = DateUtils2.formatNow("HH:mm");
						finishRefresh();
						// A null result or null data leaves the previously shown values in place.
						if (result == null || result.data == null) {
							return;
						}
						accountInfo = result.data;

						// accountType 1 shows the personal section and hides the company one;
						// every other value, including 0, is treated as a company account.
						if (accountInfo.accountType == 1) {
							// 个人
							jdOpenPublicLayout.setVisibility(View.GONE);
							jdOpenPrivateLayout.setVisibility(View.VISIBLE);
						} else {
							// 单位
							jdOpenPublicLayout.setVisibility(View.VISIBLE);
							jdOpenPrivateLayout.setVisibility(View.GONE);
						}

						shBankAccountView.setText(ValidationUtils.formatGroupedByFourCopy(accountInfo.financeAccount));

						nameView.setText(accountInfo.name == null ? "" : accountInfo.name);

						idCardView.setText(accountInfo.idCard == null ? "" : accountInfo.idCard);
						bankCardView.setText(ValidationUtils.formatGroupedByFourCopy(accountInfo.bankCard));
						if (App.getUserInfo() != null) {
							kindergartenNameView.setText(App.getUserInfo().school_name);
						}
						// Personal accounts fill in the ID and protocol images, while company
						// accounts fill in only the association image and company fields. Views
						// for the other type are left untouched.
						if (accountInfo.accountType == 1) {

							if (accountInfo.idImage != null) {
								// Each image is loaded only when its name is non-null, so a
								// missing field keeps whatever the view already displayed.
								ImageLoader.getInstance().displayImage(accountInfo.filePrefix + accountInfo.idImage + "@304w_234h_1e_1c", identificationPhotoView, createDisplayOptions());
							}
							if (accountInfo.collectionProtocol != null) {
								ImageLoader.getInstance().displayImage(accountInfo.filePrefix + accountInfo.collectionProtocol + "@304w_234h_1e_1c", collectionProtocolView, createDisplayOptions());

							}
							if (accountInfo.idCardAimage != null) {
								ImageLoader.getInstance().displayImage(accountInfo.filePrefix + accountInfo.idCardAimage + "@304w_234h_1e_1c", cardPositiveView, createDisplayOptions());

							}
							if (accountInfo.idCardBimage != null) {
								ImageLoader.getInstance().displayImage(accountInfo.filePrefix + accountInfo.idCardBimage + "@304w_234h_1e_1c", cardBehindView, createDisplayOptions());
							}
							// The phone number is shown masked in the middle, not in full.
							phoneNumberView.setText(ValidationUtils.maskMiddle(accountInfo.mobile));
						} else {
							// 企业关联状态
							if (accountInfo.associateState != null) {
								ImageLoader.getInstance().displayImage(accountInfo.filePrefix + accountInfo.associateState + "@304w_234h_1e_1c", companyAssociateView, createDisplayOptions());
							}
							companyNameView.setText(TextUtils.isEmpty(accountInfo.companyName) ? "" : accountInfo.companyName);
							// 预留手机号
							publicPhoneView.setText(ValidationUtils.maskMiddle(accountInfo.mobile));
						}

						// 设置图片
						if (certificateType == 1) {
							if (accountInfo.certificateInfo != null) {
								if (accountInfo.certificateInfo.operationLicence != null) {
									ImageLoader.getInstance().displayImage(accountInfo.filePrefix + accountInfo.certificateInfo.operationLicence + "@304w_234h_1e_1c",
											kindergartenAllowView, createDisplayOptions());
								}
								if (accountInfo.certificateInfo.registerLicence != null) {
									ImageLoader.getInstance().displayImage(accountInfo.filePrefix + accountInfo.certificateInfo.registerLicence + "@304w_234h_1e_1c", notOfficalView,
											createDisplayOptions());
								}
							}
						} else if (certificateType == 2) {
							if (accountInfo.certificateInfo != null) {
								if (accountInfo.certificateInfo.schoolLicence != null) {
									ImageLoader.getInstance().displayImage(accountInfo.filePrefix + accountInfo.certificateInfo.schoolLicence + "@304w_234h_1e_1c", privateAllowView,
											createDisplayOptions());
								}
								if (accountInfo.certificateInfo.registerLicence != null) {
									ImageLoader.getInstance().displayImage(accountInfo.filePrefix + accountInfo.certificateInfo.registerLicence + "@304w_234h_1e_1c", notOfficalView,
											createDisplayOptions());
								}
							}
						} else if (certificateType == 3) {
							if (accountInfo.certificateInfo != null) {
								if (accountInfo.certificateInfo.schoolOrganizationLicence != null) {
									ImageLoader.getInstance().displayImage(accountInfo.filePrefix + accountInfo.certificateInfo.schoolOrganizationLicence + "@304w_234h_1e_1c", preSchoolAllowView,
											createDisplayOptions());
								}
								if (accountInfo.certificateInfo.registerLicence != null) {
									ImageLoader.getInstance().displayImage(accountInfo.filePrefix + accountInfo.certificateInfo.registerLicence + "@304w_234h_1e_1c", notOfficalView,
											createDisplayOptions());
								}
							}
						} else if (certificateType == 4) {
							// The org code row is updated only when certificateInfo is present,
							// but the tax record below is handled either way.
							if (accountInfo.certificateInfo != null) {
								if (accountInfo.certificateInfo.bussinessLicense != null) {
									ImageLoader.getInstance().displayImage(accountInfo.filePrefix + accountInfo.certificateInfo.bussinessLicense + "@304w_234h_1e_1c", businessLicenseView,
											createDisplayOptions());
								}

								// The org code and tax record rows are hidden when their value is
								// null or empty, and shown again after a later refresh that
								// returns a value.
								if (TextUtils.isEmpty(accountInfo.orgCode)) {
									orgCodeLayout.setVisibility(View.GONE);
								} else {
									orgCodeLayout.setVisibility(View.VISIBLE);
									ImageLoader.getInstance().displayImage(accountInfo.filePrefix + accountInfo.orgCode + "@304w_234h_1e_1c", orgCodeView,
											createDisplayOptions());
								}

							}

							if (TextUtils.isEmpty(accountInfo.taxCard)) {
								taxRecordLayout.setVisibility(View.GONE);
							} else {
								taxRecordLayout.setVisibility(View.VISIBLE);
								ImageLoader.getInstance().displayImage(accountInfo.filePrefix + accountInfo.taxCard + "@304w_234h_1e_1c", taxRecordView, createDisplayOptions());
							}

						}

						// Only openFinance == 1 shows "是"; any other value shows "否".
						openFinanceView.setText(accountInfo.openFinance == 1 ? "是" : "否");
					}

					@Override
					public void onError(int errorCode, Object obj) {

						// dismissLoading is wrapped in a try block because the dialog may already
						// be gone when an error arrives.
						try {
							loadingDialog.dismissDialog();
						} catch (Exception e) {
							// 对话框可能已关闭
						}
						finishRefresh();

					}
				});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			// The back button id comes from another module's resources; tapping it finishes the
			// whole activity.
			case com.torvetia.alioss.R.id.btn_left:
				getActivity().finish();
				break;
			case R.id.iv_identification_photo:
				openPhotoBrowser("head");
				break;
			case R.id.iv_business_license:
				// 营业执照
				openPhotoBrowser("business");
				break;
//			企业权证图标可点击
			case R.id.iv_company_associate:
				openPhotoBrowser("commpany_associate");
				break;
			case R.id.iv_org_code:
				openPhotoBrowser("org");
				break;
			case R.id.iv_tax_record:
				openPhotoBrowser("tax");
				break;
			case R.id.iv_collection_protocol:
				openPhotoBrowser("commission");
				break;
			case R.id.iv_kindergarten_allow:
				openPhotoBrowser("kindergarten_allow");
				break;
			case R.id.iv_private_allow:
				openPhotoBrowser("private_allow");
				break;
			case R.id.iv_pre_allow:
				openPhotoBrowser("pre_school");
				break;
			case R.id.iv_not_offical:
				openPhotoBrowser("not_offical");
				break;
			case R.id.iv_card_positive:
				openPhotoBrowser("idcarda");
				break;
			case R.id.iv_card_behind:
				openPhotoBrowser("idcardb");
				break;
			default:
				break;
		}

	}


	public ArrayList<PictureBean> pictureList = new ArrayList<>();

	public void openPhotoBrowser(String type) {
		PictureBean picture = new PictureBean();
		Intent intent = new Intent(mContext, PhotoBrowserAct.class);
		// Each type key matches a case in onClick. If accountInfo has not loaded yet, or
		// certificateInfo is null for certificate-backed keys, original_pic is left unset and the
		// browser still opens with that empty picture.
		if (type.equals("head")) {
			// 头像
			if (accountInfo != null) {
				// The full image is the file prefix plus the stored name with no size suffix,
				// while the thumbnails loaded in loadAccountInfo carry the "@304w_234h_1e_1c"
				// suffix.
				picture.original_pic = accountInfo.filePrefix + accountInfo.idImage;
			}
		} else if (type.equals("business")) {
			// 营业执照
			if (accountInfo != null) {
				if (accountInfo.certificateInfo != null) {
					picture.original_pic = accountInfo.filePrefix + accountInfo.certificateInfo.bussinessLicense;
				}
			}
		} else if (type.equals("org")) {
			// 组织机构代码证
			if (accountInfo != null) {
				picture.original_pic = accountInfo.filePrefix + accountInfo.orgCode;
			}
		} else if (type.equals("tax")) {
			// 税务登记证
			if (accountInfo != null) {
				picture.original_pic = accountInfo.filePrefix + accountInfo.taxCard;
			}
		} else if (type.equals("commission")) {
			// 授权书
			if (accountInfo != null) {
				picture.original_pic = accountInfo.filePrefix + accountInfo.collectionProtocol;
			}
		} else if (type.equals("kindergarten_allow")) {
			// 学校证件
			if (accountInfo != null) {
				if (accountInfo.certificateInfo != null) {
					picture.original_pic = accountInfo.filePrefix + accountInfo.certificateInfo.operationLicence;
				}
			}
		} else if (type.equals("private_allow")) {
			// 学校证件
			if (accountInfo != null) {
				if (accountInfo.certificateInfo != null) {
					picture.original_pic = accountInfo.filePrefix + accountInfo.certificateInfo.schoolLicence;
				}
			}
		} else if (type.equals("pre_school")) {
			// 学校证件
			if (accountInfo != null) {
				if (accountInfo.certificateInfo != null) {
					picture.original_pic = accountInfo.filePrefix + accountInfo.certificateInfo.schoolOrganizationLicence;
				}
			}
		} else if (type.equals("not_offical")) {
			// 学校证件
			if (accountInfo != null) {
				if (accountInfo.certificateInfo != null) {
					picture.original_pic = accountInfo.filePrefix + accountInfo.certificateInfo.registerLicence;
				}
			}
		} else if (type.equals("idcarda")) {
			// 身份证正面
			if (accountInfo != null) {
				picture.original_pic = accountInfo.filePrefix + accountInfo.idCardAimage;
			}
		} else if (type.equals("idcardb")) {
			// 身份证背面
			if (accountInfo != null) {
				picture.original_pic = accountInfo.filePrefix + accountInfo.idCardBimage;
			}
		}else if (type.equals("commpany_associate")) {
			// 企业关联状态
			if (accountInfo != null) {
				picture.original_pic = accountInfo.filePrefix + accountInfo.associateState;
			}
		}
		// The list is reused across clicks and always holds exactly one entry, so the browser
		// opens on position 0 with the tapped picture; slot 0 is replaced rather than added to,
		// which keeps the list from growing.
		if (ListUtils.size(pictureList) > 0) {
			pictureList.set(0, picture);
		} else {
			pictureList.add(0, picture);
		}
		intent.putExtra("mPosition", 0);
		intent.putExtra("pic_list", pictureList);
		intent.putExtra("show_action", false);
		mContext.startActivity(intent);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView v) {
		loadAccountInfo();
	}

	/**
	 * The header shows lastRefreshTime, which is null until the first successful response.
	 */
	private void finishRefresh() {
		refreshView.onHeaderRefreshComplete();
		refreshView.setLastUpdated(lastRefreshTime);
	}

	private DisplayImageOptions createDisplayOptions() {
		// Images are decoded with RGB_565 (no alpha, half the memory of ARGB_8888) and scaled
		// exactly to the view size.
		return new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	// 内部BroadcastReceiver类（接收器）
	private class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			getActivity().finish();
		}
	}

}
