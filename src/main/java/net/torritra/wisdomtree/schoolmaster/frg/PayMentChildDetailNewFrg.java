package net.torritra.wisdomtree.schoolmaster.frg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sensorsdata.analytics.android.runtime.FragmentAspectj;
import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;

import java.util.List;

import net.torritra.utils.base.BaseListAdapter;
import net.torritra.utils.image2.AvatarLoader;
import net.torritra.widget.xlistview.PullToRefreshView;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.callback.StateListener;
import net.torritra.wisdomtree.core.dialog.LoadingDialog;
import net.torritra.wisdomtree.core.dialog.OkOrCancelDialog;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.utils.DefaultHeadIcon;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.PaymentNoticeRequest;
import net.torritra.wisdomtree.net.bean.PaymentNoticeResult;
import net.torritra.wisdomtree.net.bean.zfb.ZfbChangePayStatusRequest;
import net.torritra.wisdomtree.net.bean.zfb.ZfbChangeStatusPayResult;
import net.torritra.wisdomtree.schoolmaster.zhifubaofee.bean.SmTuitionDetailRequest;
import net.torritra.wisdomtree.schoolmaster.zhifubaofee.bean.SmTuitionDetailResult;
import net.torritra.wisdomtree.schoolmaster.zhifubaofee.bean.SmTuitionDetailResult.Info;
import net.torritra.wisdomtree.schoolmaster.zhifubaofee.bean.SmTuitionDetailResult.Info.ItemInfo;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class PayMentChildDetailNewFrg extends BaseFrg implements PullToRefreshView.OnHeaderRefreshListener {

    private static final JoinPoint.StaticPart onResumeStaticPart;
	private static final JoinPoint.StaticPart onClickStaticPart;

	static {
		// Both static parts describe public void methods of this class. They are created once per
		// class and reused by onResume and onClick for every call.
		Factory factory = new Factory("PayMentChildDetailNewFrg.java", PayMentChildDetailNewFrg.class);
        onResumeStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onResume", "net.torritra.wisdomtree.schoolmaster.frg.PayMentChildDetailNewFrg", "", "", "", "void"), 145);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "net.torritra.wisdomtree.schoolmaster.frg.PayMentChildDetailNewFrg", "android.view.View", "v", "", "void"), 334);
	}

	private PullToRefreshView pullRefreshView;
    private ListView listView;
	private TuitionDetailAdapter adapter;

    private ImageView childPhoto;
    private TextView childName;
    private TextView childClass;
    private ImageView payStateIcon;
    private TextView parentName;
    private TextView parentPhoneView;

    private TextView tuitionMoney;
    private TextView tuitionName;
    private TextView tuitionType;
    private TextView createTimeView;
    private TextView serialNumView;
    private TextView remarkView;
    private String feeId;
    private MyReceiver closeReceiver;
	private String phone;

    private String pageTitle;
    private String detailType;
    private Button deleteButton;
    private Button tuitionButton;
    private Button offlineButton;
    private LinearLayout controlLayout;

	@Override
	public int contentView() {
		return R.layout.act_tm_tuition_detail;
	}

	@Override
	public boolean titleBarVisible() {
		return true;
	}

    public static void open(Context context, String frgType, String tuitionId) {
	    BundleParamsBean bean = new BundleParamsBean();
	    bean.put("frgType", frgType);
	    bean.put("id", tuitionId);
	    ActivityNavigator.startActivityWithParams(context, PayMentChildDetailNewFrg.class, bean);
    }

	@Override
	public void initView(Bundle savedInstanceState) {
        // Order matters. initListView creates listView and attaches the header. initData reads
        // detailType and feeId from the intent and sets the adapter on that listView.
        // initTitleAndButtons then branches on detailType, so it must run after initData.
        initListView();
		initData();
        initTitleAndButtons();
        // The receiver closes the host activity on any broadcast with action "close". It is
        // unregistered in onDestroy.
        closeReceiver = new MyReceiver();
        IntentFilter intentFilter = new IntentFilter("close");
        getActivity().registerReceiver(closeReceiver, intentFilter);
	}


    @Override
    public void onResume() {
		try {
			// The join point is built before super.onResume so the analytics aspect receives it in
			// the finally block. It is reported even if onResume or loadDetail throws. Any
			// Throwable is then passed through by rethrow.
			JoinPoint makeJP = Factory.makeJP(onResumeStaticPart, this, this);
			try {
				super.onResume();
				loadDetail();
			} finally {
				FragmentAspectj.aspectOf().onResumeMethod(makeJP);
			}
		} catch (Throwable th) {
			throw rethrow(th);
		}
    }

	@Override
	public void onDestroy() {
		super.onDestroy();
		// unregisterReceiver throws IllegalArgumentException if the receiver is not registered.
		// The exception is caught and logged so teardown continues.
		try {
			if(closeReceiver!=null)
				getActivity().unregisterReceiver(closeReceiver);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

    private void initTitleAndButtons() {
        controlLayout = (LinearLayout) findViewById(R.id.ll_control);
        tuitionButton = (Button) findViewById(R.id.btn_detail_tuition);
        offlineButton = (Button) findViewById(R.id.btn_detail_tuition_offline);
        deleteButton = (Button) findViewById(R.id.btn_detail_delete);
        // The three type strings select the title and the initial visibility of the control
        // buttons. TYPE_ARREAY_DETAIL shows all controls. TYPE_PAY_DETAIL hides them.
        // TYPE_ORDER_DETAIL shows delete and offline but not the urge-payment button. Any other
        // value leaves pageTitle null and keeps the layout's default visibility.
        if (detailType.equals("TYPE_ARREAY_DETAIL")) {
            pageTitle = "欠费详情";
            initTitleBar("欠费详情", true);
            controlLayout.setVisibility(View.VISIBLE);
        } else if (detailType.equals("TYPE_PAY_DETAIL")) {
            pageTitle = "缴费详情";
            initTitleBar("缴费详情", true);
            controlLayout.setVisibility(View.GONE);
        } else if (detailType.equals("TYPE_ORDER_DETAIL")) {
            pageTitle = "账单详情";
            initTitleBar(pageTitle, true);
            controlLayout.setVisibility(View.VISIBLE);
            tuitionButton.setVisibility(View.GONE);
        }
        deleteButton.setOnClickListener(this);
        offlineButton.setOnClickListener(this);
        tuitionButton.setOnClickListener(this);

		// Records a page-browse event named by pageTitle. This is null when detailType matched
		// none of the known types.
		SCHelperUtil.getInstance().track_app_browse(mContext, pageTitle, "", "", "", "");
    }

    private void initListView() {
        pullRefreshView = (PullToRefreshView) findViewById(R.id.tuition_detail_pull_view);
        listView = (ListView) findViewById(R.id.tuition_detail_list);
        pullRefreshView.setOnHeaderRefreshListener(this);
        // Only pull-down refresh is used. Footer loading stays off because the detail comes back
        // in a single response.
        pullRefreshView.setRefreshFooterState(false);
        initHeaderView();
    }

    private void initHeaderView() {
        View headerView = View.inflate(mContext, com.torritra.wisdomtreebroomall.R.layout.tuition_detail_header_new, null);
        childPhoto = (ImageView) headerView.findViewById(com.torritra.wisdomtreebroomall.R.id.detail_child_photo);
        childName = (TextView) headerView.findViewById(com.torritra.wisdomtreebroomall.R.id.detail_child_name);
        childClass = (TextView) headerView.findViewById(com.torritra.wisdomtreebroomall.R.id.detail_child_class);
        payStateIcon = (ImageView) headerView.findViewById(com.torritra.wisdomtreebroomall.R.id.detail_pay_state);
        parentName = (TextView) headerView.findViewById(com.torritra.wisdomtreebroomall.R.id.detail_parent_name);
        parentPhoneView = (TextView) headerView.findViewById(com.torritra.wisdomtreebroomall.R.id.detail_parent_phone);
        tuitionMoney = (TextView) headerView.findViewById(com.torritra.wisdomtreebroomall.R.id.detail_tuition_num);
        tuitionName = (TextView) headerView.findViewById(com.torritra.wisdomtreebroomall.R.id.detail_tuition_name);
        tuitionType = (TextView) headerView.findViewById(com.torritra.wisdomtreebroomall.R.id.detail_tuition_type);
        createTimeView = (TextView) headerView.findViewById(com.torritra.wisdomtreebroomall.R.id.detail_create_time);
        serialNumView = (TextView) headerView.findViewById(com.torritra.wisdomtreebroomall.R.id.detail_serial_num);
        remarkView = (TextView) headerView.findViewById(com.torritra.wisdomtreebroomall.R.id.tv_remark);
        // The header has to be added before setAdapter in initData, which runs after this.
        listView.addHeaderView(headerView);
    }

    private void initData() {
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                BundleParamsBean param = BundleParamsBean.getParamsBean(bundle);
                detailType = param.getStrParam("frgType");
                feeId = param.getStrParam("id");
            }
        }
		adapter = new TuitionDetailAdapter(mContext);
		listView.setAdapter(adapter);
    }

    /**
     * 详情
     */
    private void loadDetail() {
        // Does nothing when no user is logged in. The request needs the user's school id.
        if (!UserSessionManager.getInstance().isLoggedIn(mContext)) {
            return;
        }
        SmTuitionDetailRequest request = new SmTuitionDetailRequest();
        request.schoolId = App.getUserInfo().school_id;
        request.feeId = feeId;
        // Runs on every onResume and every pull-down refresh, so the page reloads after returning
        // from other screens.
        RequestManager.getInstance().request(mContext, ApiUrls.SM_TUITION_DETAIL, request, SmTuitionDetailResult.class,
                new ResponseCallback<SmTuitionDetailResult>() {
                    @Override
                    public void onSuccess(SmTuitionDetailResult result) throws Exception {
                        // On an empty response the refresh indicator is left running and the views
                        // keep their previous values.
                        if (result == null || result.data == null) {
                            return;
                        }
						Info info = result.data;
						phone = info.phone;
						//只关注第一个子项目
						List<Info.Items> items = info.items;
						// Only the first entry of items fills the amount, name and type fields;
						// later entries are ignored. With a null or empty list those three fields
						// keep whatever they showed before.
						if (items != null && items.size() > 0) {
							Info.Items item = items.get(0);
							tuitionMoney.setText(TextUtils.isEmpty(item.money) ? ""
									: item.money);
							tuitionName.setText(TextUtils.isEmpty(item.name) ? ""
									: item.name);
							tuitionType.setText(TextUtils.isEmpty(item.type) ? ""
									: item.type);
						}

						AvatarLoader.displayAvatar(info.url, childPhoto,
								DefaultHeadIcon.getHeadIconForSex(-1));
						childName.setText(TextUtils.isEmpty(info.babyName) ? ""
								: info.babyName);
						childClass.setText(TextUtils.isEmpty(info.className) ? ""
								: info.className);

						parentName.setText(TextUtils.isEmpty(info.parentName) ? ""
                                : info.parentName);
                        parentPhoneView.setText(TextUtils.isEmpty(info.phone) ? ""
                                : info.phone);
						createTimeView.setText(TextUtils.isEmpty(info.createTime) ? ""
                                : info.createTime);
                        serialNumView.setText(TextUtils.isEmpty(info.serial) ? ""
                                : info.serial);
                        remarkView.setText(TextUtils.isEmpty(info.memo) ? "" : info.memo);

                        // The pay status can hide controlLayout after initTitleAndButtons made it
                        // visible. The status returned by the server decides what is finally
                        // shown.
                        updatePayStatus(info.payStatus);
                        adapter.setItems(info.itemRecords);
                        childName.setText(TextUtils.isEmpty(info.babyName) ? "" : info.babyName);
						pullRefreshView.onHeaderRefreshComplete();
						// Only the arrears view updates the urge-payment button. When isWarn is 1
						// the button is greyed out and disabled; otherwise it is orange and
						// enabled. This state is applied again on every load, so a disabled button
						// stays disabled across refreshes until the server reports otherwise.
						if (detailType.equals("TYPE_ARREAY_DETAIL")) {
							if (info.isWarn == 1) {
								tuitionButton.setBackgroundResource(R.drawable.background_no_border_cccccc_12px);
								tuitionButton.setTextColor(getResources().getColor(com.torritra.wisdomtreebroomall.R.color.color_cccccc));
								tuitionButton.setEnabled(false);
								tuitionButton.setClickable(false);
							} else {
								tuitionButton.setBackgroundResource(R.drawable.background_no_border_ff8840_12px);
								tuitionButton.setTextColor(getResources().getColor(com.torritra.wisdomtreebroomall.R.color.color_ff8840));
								tuitionButton.setEnabled(true);
								tuitionButton.setClickable(true);
							}
						}
					}

                    @Override
                    public void onError(int statusCode, Object error) {
						// Stops the refresh indicator on failure and leaves the current content in
						// place.
						pullRefreshView.onHeaderRefreshComplete();
					}
                });
    }

    /**
     * 更新学费状态;0未缴、1已缴过、2缴费中
     */
    private void updatePayStatus(int payStatus) {
        // Status 0 is unpaid, 1 is paid and 2 is payment in progress. For any other value the icon
        // is shown with its previous image, and the control visibility is left unchanged.
        payStateIcon.setVisibility(View.VISIBLE);
        if (payStatus == 0) {
            payStateIcon.setImageResource(com.torritra.wisdomtreebroomall.R.drawable.unpaid_logo);
            controlLayout.setVisibility(View.VISIBLE);
            // For an unpaid fee the urge-payment button is kept only in the arrears view, so both
            // the bill view and the pay view hide it.
            if (!detailType.equals("TYPE_ARREAY_DETAIL")) {
                tuitionButton.setVisibility(View.GONE);
            }
        } else if (payStatus == 1) {
            payStateIcon.setImageResource(com.torritra.wisdomtreebroomall.R.drawable.paid_logo);
            controlLayout.setVisibility(View.GONE);
        } else if (payStatus == 2) {
            payStateIcon.setImageResource(com.torritra.wisdomtreebroomall.R.drawable.paying_logo);
            controlLayout.setVisibility(View.GONE);
        }
    }

	/**
	 * Lists the item records under the header. An itemStatus of 1 colours both the time and the
	 * type green; every other status uses grey.
	 */
	private class TuitionDetailAdapter extends BaseListAdapter<ItemInfo> {
		public TuitionDetailAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// convertView is reused when the list recycles it. Both colour and text are therefore
			// set on every call, so no stale values remain from an earlier row.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(com.torritra.wisdomtreebroomall.R.layout.item_tuition_detail_new, null);
			}
			TextView timeView = (TextView) convertView.findViewById(com.torritra.wisdomtreebroomall.R.id.tv_detail_time);
			TextView typeView = (TextView) convertView.findViewById(com.torritra.wisdomtreebroomall.R.id.tv_detail_type);
			ItemInfo itemInfo = getItem(position);
			if (itemInfo.itemStatus == 1) {
				timeView.setTextColor(getResources().getColor(
								net.torritra.utils.R.color.color_28d19d));
				typeView.setTextColor(getResources().getColor(
								net.torritra.utils.R.color.color_28d19d));
			} else {
				timeView.setTextColor(getResources().getColor(
								com.torvetia.alioss.R.color.color_666666));
				typeView.setTextColor(getResources().getColor(
								com.torvetia.alioss.R.color.color_666666));
			}
			timeView.setText(TextUtils.isEmpty(itemInfo.itemDatetime) ? "" : itemInfo.itemDatetime);
			typeView.setText(TextUtils.isEmpty(itemInfo.itemType) ? "" : itemInfo.itemType);
			return convertView;
		}
	}

	@Override
    public void onClick(View v) {
		try {
			// The click join point carries the clicked view as its argument, matching the static
			// part declared with one View parameter named v. It is reported in the finally block
			// after the matching action runs, whether or not that action throws.
			JoinPoint makeJP = Factory.makeJP(onClickStaticPart, (Object) this, (Object) this,
					v);
			try {
				// Each button first records a click event, labelled with its own text and the page
				// title, and then opens its confirmation dialog.
				switch (v.getId()) {
					case R.id.btn_detail_delete:
						SCHelperUtil.getInstance().track_click(mContext,
								SCHelperUtil.EventType.element_click.toString(), "删除", pageTitle);
						deleteOrder();
						break;
					case R.id.btn_detail_tuition:
						SCHelperUtil.getInstance().track_click(mContext,
								SCHelperUtil.EventType.element_click.toString(), "催缴", pageTitle);
						urgePayment();
						break;
					case R.id.btn_detail_tuition_offline:
						SCHelperUtil.getInstance().track_click(mContext,
								SCHelperUtil.EventType.element_click.toString(), "线下缴费", pageTitle);
						confirmOfflinePay();
						break;
					default:
						break;
				}
			} finally {
				ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(makeJP);
			}
		} catch (Throwable th) {
			throw rethrow(th);
		}
    }

    /**
     * 确认线下缴费
     */
    private void confirmOfflinePay() {
        OkOrCancelDialog okOrCancelDialog = OkOrCancelDialog.newInstanceWithButtons("提示",
                "确定将" + childName.getText().toString() + "的订单标记为线下收费吗?", "取消", "确定", new StateListener() {
                    @Override
                    public void onShow() {
                        final LoadingDialog loadingDialog = LoadingDialog.newInstance();
                        loadingDialog.showDialog(getFragmentManager(), "offline");

                        ZfbChangePayStatusRequest request = new ZfbChangePayStatusRequest();
                        request.optype = 1;
                        if (App.getUserInfo() != null) {
                            request.schoolId = App.getUserInfo().school_id;
                        }
                        request.feeId = feeId;
                        RequestManager.getInstance().request(mContext, ApiUrls.ZFB_CHANGE_PAY_STATUS, request, ZfbChangeStatusPayResult.class,
                                new ResponseCallback<ZfbChangeStatusPayResult>() {
                                    @Override
                                    public void onSuccess(ZfbChangeStatusPayResult result) throws Exception {
                                        loadingDialog.dismissDialog();
                                        if (result == null || result.data == null) {
                                            return;
                                        }
                                        // A result of 1 hides the controls right away, then
                                        // reloads so the status icon and the list reflect the
                                        // change. Any other result leaves the page as it was,
                                        // without telling the user.
                                        if (result.data.result == 1) {
                                            controlLayout.setVisibility(View.GONE);
                                            loadDetail();
                                        }
                                    }

                                    @Override
                                    public void onError(int statusCode, Object error) {
                                        loadingDialog.dismissDialog();
                                    }
                                });
                    }

                    @Override
                    public void onHide() {
                    }
                });
        okOrCancelDialog.showDialog(getFragmentManager(), "tuitionOffline");
    }

    private void deleteOrder() {
        OkOrCancelDialog okOrCancelDialog = OkOrCancelDialog.newInstanceWithButtons("提示",
                "确定删除" + childName.getText().toString() + "的账单吗?", "取消", "确定", new StateListener() {
                    @Override
                    public void onShow() {
                        // optype 2 deletes the bill. No loading dialog is shown, and failures are
                        // silently ignored.
                        ZfbChangePayStatusRequest request = new ZfbChangePayStatusRequest();
                        request.optype = 2;
                        if (App.getUserInfo() != null) {
                            request.schoolId = App.getUserInfo().school_id;
                        }
                        request.feeId = feeId;
                        RequestManager.getInstance().request(mContext, ApiUrls.ZFB_CHANGE_PAY_STATUS, request, ZfbChangeStatusPayResult.class,
                                new ResponseCallback<ZfbChangeStatusPayResult>() {
                                    @Override
                                    public void onSuccess(ZfbChangeStatusPayResult result) throws Exception {
                                        if (result == null || result.data == null) {
                                            return;
                                        }
                                        if (result.data.result == 1) {
                                            // After a successful delete, the page closes because
                                            // the bill it shows no longer exists.
                                            getActivity().finish();
                                        }
                                    }

                                    @Override
                                    public void onError(int statusCode, Object error) {

                                    }
                                });
                    }

                    @Override
                    public void onHide() {
                    }
                });
        okOrCancelDialog.showDialog(getFragmentManager(), "delete");
    }

    public void urgePayment() {
        //创建对话框
        OkOrCancelDialog okOrCancelDialog = OkOrCancelDialog.newInstanceWithButtons("提示", "确定对这笔账单进行催缴吗?", "取消", "确定", new StateListener() {
            @Override
            public void onShow() {
                final LoadingDialog loadingDialog = LoadingDialog.newInstance();
                loadingDialog.showDialog(getFragmentManager(), "loading");
                PaymentNoticeRequest request = new PaymentNoticeRequest();
                // classId 0 together with chargeId targets this single bill.
                request.schoolId = App.getUserInfo().school_id;
                request.classId = 0;
                request.chargeId = feeId;
                String url = ApiUrls.PAYMENT_NOTICE;
                RequestManager.getInstance().request(mContext, url, request, PaymentNoticeResult.class,
                        new ResponseCallback<PaymentNoticeResult>() {
                            @Override
                            public void onSuccess(PaymentNoticeResult result) throws Exception {
                                // The dismissal is wrapped because it can fail if the fragment's
                                // state has already changed by the time the response arrives. The
                                // response handling below must still run.
                                try {
                                    loadingDialog.dismissDialog();
                                } catch (Exception e) {}
                                if (result == null || result.data == null) {
                                    return;
                                }
                                // On success the button is disabled in the same style loadDetail
                                // uses for isWarn == 1, so it looks the same after the next
                                // refresh. On failure the server's error text is shown.
                                if (result.data.result == 1) {
                                    tuitionButton.setBackgroundResource(R.drawable.background_no_border_cccccc_12px);
                                    tuitionButton.setTextColor(getResources().getColor(com.torritra.wisdomtreebroomall.R.color.color_cccccc));
                                    tuitionButton.setEnabled(false);
                                    tuitionButton.setClickable(false);
                                    Toast.makeText(mContext, "催费成功", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(mContext, result.data.error, Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onError(int statusCode, Object error) {
                                try {
                                    loadingDialog.dismissDialog();
                                } catch (Exception e) {}
                            }
                        });
            }

            @Override
            public void onHide() {
            }
        });
        // An empty tag is passed, unlike the named tags used by the other dialogs.
        okOrCancelDialog.showDialog(getFragmentManager(), "");
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        loadDetail();
    }

    /**
     * Rethrows any Throwable, checked ones included, without wrapping it. The unchecked cast to
     * the type parameter T is erased, so the original exception object propagates unchanged. The
     * declared RuntimeException return exists only so callers can write "throw rethrow(th)" and
     * satisfy definite-return checks; this method never returns normally.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any "close" broadcast ends the host activity while this page is registered.
            getActivity().finish();
        }
    }
}
