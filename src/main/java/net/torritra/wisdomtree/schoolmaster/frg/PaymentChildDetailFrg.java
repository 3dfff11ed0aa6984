package net.torritra.wisdomtree.schoolmaster.frg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torritra.wisdomtreebroomall.R;

import java.util.ArrayList;

import net.torritra.utils.ListUtils;
import net.torritra.widget.xlistview.PullToRefreshView;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.callback.StateListener;
import net.torritra.wisdomtree.core.dialog.LoadingDialog;
import net.torritra.wisdomtree.core.dialog.OkOrCancelDialog;
import net.torritra.wisdomtree.core.stat.TabStatManager;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.ChangePayStatusRequest;
import net.torritra.wisdomtree.net.bean.ChangeStatusPayResult;
import net.torritra.wisdomtree.net.bean.MasterPayChildDetailRequest;
import net.torritra.wisdomtree.net.bean.MasterPayChildDetailResult;
import net.torritra.wisdomtree.net.bean.zfb.ZfbChangePayStatusRequest;
import net.torritra.wisdomtree.net.bean.zfb.ZfbChangeStatusPayResult;
import net.torritra.wisdomtree.net.bean.zfb.ZfbMasterPayChildDetailRequest;
import net.torritra.wisdomtree.net.bean.zfb.ZfbMasterPayChildDetailResult;
import net.torritra.wisdomtree.net.security.CacheUtils;
import net.torritra.wisdomtree.schoolmaster.adapter.PaymentDetailAdapter;
import net.torritra.wisdomtree.schoolmaster.zhifubaofee.adapter.ZfbMasterPayChildDetailAdapter;

/**
 * Screen for one child's fee record. It has two data paths chosen by the cached "smFinanceType": 3
 * uses the Zfb request, adapter and String fee id, and any other value uses the master request,
 * adapter and int fee id.
 */
public class PaymentChildDetailFrg extends BaseFrg implements PullToRefreshView.OnHeaderRefreshListener {

	private PullToRefreshView refreshView;
	private LinearLayout headerView;
	private TextView monthPaymentText;
	private TextView classNameText;
	private TextView timeText;
	private ListView detailListView;

	//bottom part
	private LinearLayout bottomLayout;
	private Button deleteButton;
	private Button offlinePayButton;
	private View bottomLine;
	private ImageView finishImage;

	//if payStatus == 0 not pay yet, 1 have pay
	private int payStatus;
	private int feeId;
	private String zfbFeeId;
	private String createTime;
	private PaymentDetailAdapter masterAdapter;
	private ZfbMasterPayChildDetailAdapter zfbAdapter;
	private int financeType;

	private MasterPayChildDetailResult.MasterPayChildDetailBase masterDetail;
	private ZfbMasterPayChildDetailResult.ZfbMasterPayChildDetailBase zfbDetail;
	private MyReceiver receiver;

	@Override
	public int contentView() {
		return R.layout.payment_child_detail_frg;
	}

	@Override
	public boolean titleBarVisible() {
		return true;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		initTitleBar("幼儿收费详情", true);
		BundleParamsBean bundleParamsBean = BundleParamsBean.getParamsBean(getArguments());
		// When the arguments carry no params bean, no view is bound and no receiver is registered.
		// Every later method here reads these fields and expects them to be set.
		if (bundleParamsBean != null) {
			// financeType is read from the cache and not from the arguments, so "chargeId" is read
			// as a String or an int depending on it. If a caller passes the other type, the read
			// value will not match.
			financeType = CacheUtils.getInt(mContext, "smFinanceType");
			if (financeType == 3) {
				zfbFeeId = bundleParamsBean.getStrParam("chargeId");
			} else {
				feeId = bundleParamsBean.getIntParam("chargeId");
			}
			createTime = bundleParamsBean.getStrParam("createTime");
			payStatus = bundleParamsBean.getIntParam("payStatus");

			refreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
			refreshView.setRefreshHeaderState(true);
			refreshView.setRefreshFooterState(false);
			refreshView.setOnHeaderRefreshListener(this);
			headerView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout
					.payment_child_detail_header, null);
			monthPaymentText = headerView.findViewById(R.id.tv_month_payment);
			classNameText = headerView.findViewById(R.id.tv_class_name);
			timeText = headerView.findViewById(com.torvetia.alioss.R.id.tv_time);
			detailListView = (ListView) findViewById(R.id.lv_pay_detail);
			masterAdapter = new PaymentDetailAdapter(mContext);
			zfbAdapter = new ZfbMasterPayChildDetailAdapter(mContext);
			// The header is added before setAdapter. The whole header row, with name, class and
			// date, scrolls with the list.
			detailListView.addHeaderView(headerView);
			if (financeType==3){
				detailListView.setAdapter(zfbAdapter);
			} else {
				detailListView.setAdapter(masterAdapter);
			}
			bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);
			deleteButton = (Button) findViewById(R.id.btn_delete);
			offlinePayButton = (Button) findViewById(R.id.btn_offline_payment);
			bottomLine = findViewById(com.torvetia.alioss.R.id.view_line);
			finishImage = (ImageView) findViewById(R.id.iv_finish);
			deleteButton.setOnClickListener(this);
			offlinePayButton.setOnClickListener(this);

			// The bottom action bar reflects the status passed in by the caller until a
			// mark-offline call succeeds. It is not refreshed from the loaded detail.
			setPayState(payStatus);
			loadChildDetail();
			TabStatManager.getInstance().logEvent("YZ-YuanWu-ShouFeiGuanLi-YouErShouFeiXiangQing-P","load");
			receiver = new MyReceiver();
			// Any broadcast with action "close" finishes the hosting activity while this fragment
			// is registered.
			IntentFilter intentFilterR = new IntentFilter("close");
			getActivity().registerReceiver(receiver, intentFilterR);
		}
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// Unregistering is wrapped in try because the receiver may already be gone or the activity
		// may be detached. A failure is only logged.
		super.onDestroy();
		try {
			if (receiver != null) {
				getActivity().unregisterReceiver(receiver);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Loads the detail for the current finance type. This runs on first open and on every
	 * pull-to-refresh.
	 */
	private void loadChildDetail() {
		final LoadingDialog loadingDialog = LoadingDialog.newInstance();
		if (financeType==3){
			// The blocking loading dialog appears only while the list is still empty. A later
			// refresh shows just the pull header.
			if (zfbAdapter.getCount() == 0) {
				loadingDialog.showDialog(getChildFragmentManager(), "loading");
			}
			ZfbMasterPayChildDetailRequest request = new ZfbMasterPayChildDetailRequest();
			if (App.getUserInfo() != null) {
				request.schoolId =App.getUserInfo().school_id;
				request.feeId = zfbFeeId;
			}
			RequestManager.getInstance().request(
					mContext,
					ApiUrls.ZFB_CHILD_PAY_DETAIL,
					request,
					ZfbMasterPayChildDetailResult.class,
					new ResponseCallback<ZfbMasterPayChildDetailResult>() {

						@Override
						public void onSuccess(ZfbMasterPayChildDetailResult result) throws Exception {
							loadingDialog.dismissDialog();
							stopRefreshing();
							if (result != null && result.data != null) {
								zfbDetail = result.data;
								zfbAdapter.setFirstFee(zfbDetail.babyName);
								bindZfbDetail(zfbDetail);

								ArrayList<ZfbMasterPayChildDetailResult.ZfbMasterPayChildDetailItem> items = new ArrayList<>();
								// When the server sends items, the server's list itself is used
								// and then grown with the two synthetic rows below. When it sends
								// none, a fresh list is used instead.
								if (ListUtils.size(zfbDetail.items) > 0) {
									items = zfbDetail.items;
								} else {
									items = new ArrayList<>();
								}
								// A synthetic first row whose money "-999" acts as the header-row
								// marker for the adapter. Each load builds a new list, so the rows
								// are not added twice.
								ZfbMasterPayChildDetailResult.ZfbMasterPayChildDetailItem head = new ZfbMasterPayChildDetailResult().new ZfbMasterPayChildDetailItem();
								head.name = "姓名";
								head.money = "-999";
								ZfbMasterPayChildDetailResult.ZfbMasterPayChildDetailItem needToPay = new ZfbMasterPayChildDetailResult().new ZfbMasterPayChildDetailItem();
								needToPay.name = "本次应收金额";
								needToPay.money = zfbDetail.money;
								// Order matters. The total row is appended first and then the head
								// row is inserted at index 0. For example, 2 server items give
								// [head, item1, item2, total].
								items.add(needToPay);
								items.add(0, head);
								zfbAdapter.setItems(items);
								zfbAdapter.notifyDataSetChanged();
							}
						}

						@Override
						public void onError(final int errorCode, final Object errorObj) {
							loadingDialog.dismissDialog();
							stopRefreshing();
						}
					});
		}else {
			if (masterAdapter.getCount() == 0) {
				loadingDialog.showDialog(getChildFragmentManager(), "loading");
			}
			MasterPayChildDetailRequest request = new MasterPayChildDetailRequest();
			if (App.getUserInfo() != null) {
				request.schoolId =App.getUserInfo().school_id;
				request.feeId = feeId;
			}
			RequestManager.getInstance().request(
					mContext,
					ApiUrls.CHILD_PAY_DETAIL,
					request,
					MasterPayChildDetailResult.class,
					new ResponseCallback<MasterPayChildDetailResult>() {

						@Override
						public void onSuccess(MasterPayChildDetailResult result) throws Exception {
							loadingDialog.dismissDialog();
							stopRefreshing();
							if (result != null && result.data != null) {
								masterDetail = result.data;
								// This adapter gets the child's name through setTotalFee, while
								// the Zfb path uses setFirstFee. Both receive babyName.
								masterAdapter.setTotalFee(masterDetail.babyName);
								bindMasterDetail(masterDetail);


								ArrayList<MasterPayChildDetailResult.MasterPayChildDetailItem> items = new ArrayList<>();
								if (ListUtils.size(masterDetail.items) > 0) {
									items = masterDetail.items;
								} else {
									items = new ArrayList<>();
								}
								MasterPayChildDetailResult.MasterPayChildDetailItem head = new MasterPayChildDetailResult().new MasterPayChildDetailItem();
								head.name = "姓名";
								head.money = "-999";
								MasterPayChildDetailResult.MasterPayChildDetailItem needToPay =  new MasterPayChildDetailResult().new MasterPayChildDetailItem();
								needToPay.name = "本次应收金额";
								needToPay.money = masterDetail.money;
								items.add(needToPay);
								items.add(0, head);
								masterAdapter.setDetails(items);
								masterAdapter.notifyDataSetChanged();
							}
						}

						@Override
						public void onError(final int errorCode, final Object errorObj) {
							loadingDialog.dismissDialog();
							stopRefreshing();
						}
					});
		}
	}

	private void bindMasterDetail(MasterPayChildDetailResult.MasterPayChildDetailBase result) {
		String tempName = "";
		String tempClassName = "";
		String tempTime = "";
		tempName = TextUtils.isEmpty(result.name) ? "" : result.name;
		tempClassName = TextUtils.isEmpty(result.className) ? "" : result.className;
		// Only the date part is shown: everything before the first space, so "2019-03-01 10:20"
		// becomes "2019-03-01". The creation time comes from the arguments, not from the response.
		tempTime = TextUtils.isEmpty(createTime)?"":createTime.split(" ")[0];
		monthPaymentText.setText(tempName);
		classNameText.setText(tempClassName);
		timeText.setText(tempTime);
	}

	private void bindZfbDetail(ZfbMasterPayChildDetailResult.ZfbMasterPayChildDetailBase result) {
		String tempName = "";
		String tempClassName = "";
		String tempTime = "";
		tempName = TextUtils.isEmpty(result.name) ? "" : result.name;
		tempClassName = TextUtils.isEmpty(result.className) ? "" : result.className;
		tempTime = TextUtils.isEmpty(createTime)?"":createTime.split(" ")[0];
		monthPaymentText.setText(tempName);
		classNameText.setText(tempClassName);
		timeText.setText(tempTime);
	}

	/**
	 * State 0 means unpaid and shows the delete and offline buttons. Any other value hides them
	 * and shows the finished image.
	 */
	private void setPayState(int state) {
		if (state == 0) {
			bottomLine.setVisibility(View.VISIBLE);
			bottomLayout.setVisibility(View.VISIBLE);
			finishImage.setVisibility(View.GONE);

		} else {
			bottomLine.setVisibility(View.GONE);
			bottomLayout.setVisibility(View.GONE);
			finishImage.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_delete:
			//删除
			TabStatManager.getInstance().logEvent("YZ-YuanWu-ShouFeiGuanLi-YouErShouFeiXiangQing-ShanChu","click");
			// The confirmation text falls back to an empty name if the detail has not loaded yet.
			OkOrCancelDialog.newInstanceWithButtons("提示", "您确定删除" + (financeType==3
					? (zfbDetail != null ? zfbDetail.babyName : "")
					: (masterDetail != null ? masterDetail.babyName : "")) + "的收费记录?", "取消", "确定",
					new StateListener() {

						@Override
						public void onShow() {
							if (financeType==3){
								ZfbChangePayStatusRequest request = new ZfbChangePayStatusRequest();
								// The Zfb path goes through request() with an explicit URL and
								// result class. The master path uses put() with targetUrl set on
								// the request.
								request.optype = 2;
								if (App.getUserInfo() != null) {
									request.schoolId = App.getUserInfo().school_id;
								}
								request.feeId = zfbFeeId;
								RequestManager.getInstance().request(
										mContext,
										ApiUrls.ZFB_CHANGE_PAY_STATUS,
										request,
										ZfbChangeStatusPayResult.class,
										new ResponseCallback<ZfbChangeStatusPayResult>() {

											@Override
											public void onSuccess(ZfbChangeStatusPayResult result) throws Exception {
												if (result != null && result.data != null && result.data.result == 1 && getActivity() != null) {
													getActivity().finish();
												}
											}

											@Override
											public void onError(final int errorCode, final Object errorObj) {
											}
										});
							}else {
								ChangePayStatusRequest request = new ChangePayStatusRequest();
								request.optype = 2;
								if (App.getUserInfo() != null) {
									request.schoolId = App.getUserInfo().school_id;
								}
								request.feeId = feeId;
								request.targetUrl = ApiUrls.CHANGE_PAY_STATUS;
								RequestManager.getInstance().put(
										mContext,
										request,
										new ResponseCallback<ChangeStatusPayResult>() {

											@Override
											public void onSuccess(ChangeStatusPayResult result) throws Exception {
												if (result != null && result.data != null && result.data.result == 1 && getActivity() != null) {
													getActivity().finish();
												}
											}

											@Override
											public void onError(final int errorCode, final Object errorObj) {
											}
										});
							}
						}

						@Override
						public void onHide() {
						}
					}).showDialog(getFragmentManager(), "delete");
			break;
		case R.id.btn_offline_payment:
			//线下交费
			TabStatManager.getInstance().logEvent("YZ-YuanWu-ShouFeiGuanLi-YouErShouFeiXiangQing-XianXiaShouFei","click");
			String name = "";
			if (financeType==3){
				if (zfbDetail!=null)
					name = zfbDetail.babyName;
			} else {
				if (masterDetail!=null)
					name = masterDetail.babyName;
			}
			OkOrCancelDialog.newInstanceWithButtons("提示", "您确定将" + name + "标记为线下收费吗?",
					"取消", "确定", new StateListener() {

						@Override
						public void onShow() {
							// optype 1 marks the fee as paid offline. On result == 1 only the
							// local view switches to the paid state, and nothing is reloaded.
							final LoadingDialog loadingDialog = LoadingDialog.newInstance();
							loadingDialog.showDialog(getFragmentManager(), "offline");
							if (financeType==3){
								ZfbChangePayStatusRequest request = new ZfbChangePayStatusRequest();
								request.optype = 1;
								if (App.getUserInfo() != null) {
									request.schoolId = App.getUserInfo().school_id;
								}
								request.feeId = zfbFeeId;
								RequestManager.getInstance().request(
										mContext,
										ApiUrls.ZFB_CHANGE_PAY_STATUS,
										request,
										ZfbChangeStatusPayResult.class,
										new ResponseCallback<ZfbChangeStatusPayResult>() {

											@Override
											public void onSuccess(ZfbChangeStatusPayResult result) throws Exception {
												// The dialog is dismissed before the result is
												// checked, so a rejected call or an error both just
												// close it.
												loadingDialog.dismissDialog();
												if (result != null && result.data != null && result.data.result == 1) {
													setPayState(1);
												}
											}

											@Override
											public void onError(int errorCode, Object errorObj) {
												loadingDialog.dismissDialog();
											}
										});
							} else {
								ChangePayStatusRequest request = new ChangePayStatusRequest();
								request.optype = 1;
								if (App.getUserInfo() != null) {
									request.schoolId = App.getUserInfo().school_id;
								}
								request.feeId = feeId;
								request.targetUrl = ApiUrls.CHANGE_PAY_STATUS;
								RequestManager.getInstance().put(
										mContext,
										request,
										new ResponseCallback<ChangeStatusPayResult>() {

											@Override
											public void onSuccess(ChangeStatusPayResult result) throws Exception {
												loadingDialog.dismissDialog();
												if (result != null && result.data != null && result.data.result == 1) {
													setPayState(1);
												}
											}

											@Override
											public void onError(int errorCode, Object errorObj) {
												loadingDialog.dismissDialog();
											}
										});
							}
						}

						@Override
						public void onHide() {
						}
					}).showDialog(getFragmentManager(), "change");
			break;
		}
	}
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		loadChildDetail();
	}

	private void stopRefreshing() {
		// Must be called on every response path, success or error, or the pull header keeps
		// spinning.
		refreshView.onHeaderRefreshComplete(" ");
	}

	/**
	 * Finishes the host activity when a "close" broadcast arrives.
	 */
	private class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			getActivity().finish();
		}
	}
}
