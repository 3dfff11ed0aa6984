package net.torritra.wisdomtree.schoolmaster.zhifubaofee.act;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torritra.wisdomtreebroomall.R;

import net.torritra.utils.DateUtils2;
import net.torritra.utils.NumberFormatUtils;
import net.torritra.widget.xlistview.PullToRefreshView;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.base.BaseFragAct;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.dialog.LoadingDialog;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil;
import net.torritra.wisdomtree.core.stat.TabStatManager;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.AccountInfoResult;
import net.torritra.wisdomtree.net.bean.GetProtocolRequest;
import net.torritra.wisdomtree.net.bean.GetProtocolResult;
import net.torritra.wisdomtree.net.bean.PayTuitionHomeRequest;
import net.torritra.wisdomtree.net.bean.zfb.ZfbNoOpenRemindRequest;
import net.torritra.wisdomtree.net.bean.zfb.ZfbNoOpenRemindResult;
import net.torritra.wisdomtree.net.bean.zfb.ZfbPayTuitionHomeResult;
import net.torritra.wisdomtree.net.security.CacheUtils;
import net.torritra.wisdomtree.schoolmaster.act.BalanceManageAct;
import net.torritra.wisdomtree.schoolmaster.act.PayRecordAct;
import net.torritra.wisdomtree.schoolmaster.frg.PaymentListFrg;
import net.torritra.wisdomtree.schoolmaster.frg.TuitionNoPayListFrg;
import net.torritra.wisdomtree.schoolmaster.zhifubaofee.frg.ZfbChooseAccountOrganizationFrg;

/***
 * 支付宝缴费首页
 *
 */
public class ZfbPaytuitionHomeAct extends BaseFragAct implements PullToRefreshView.OnHeaderRefreshListener {
    /**
     * Statuses 4, 7 and 8 are also handled below: 3, 4, 7 and 8 load the home data, and 7 and 8
     * hide the balance area.
     */
    private int financeStatus;// 0、6：未开通；1：审核中；2：审核失败；3：审核成功
    private LoadingDialog loadingDialog;
    private PullToRefreshView refreshView;
    /**
     * True until the first home-data request succeeds; only that first request shows and dismisses
     * the loading dialog.
     */
    private boolean firstLoad;
    private String statusDoc;// 审核状态描述
    private String statusDetail;// 审核状态详情
    private LinearLayout showBalanceLayout;
    private LinearLayout pendingLayout;
    private ImageView pendingIcon;
    private TextView pendingTitle;// 待処理
    private TextView pendingDetail;// 審核中描述
    private LinearLayout payListLayout;// 已缴费列表
    private LinearLayout noPayListLayout;// 欠费列表
    private String payTuitionTitle;
    private LinearLayout accountBalanceLayout;//账户余额
    private TextView unopenText;//未开通提示语
    private LinearLayout unopenLayout;//未开通
    private TextView balanceText;//余额
    private TextView todayOnlineText;//今日在线缴费
    private TextView monthOnlineText;//本月在线缴费
    private TextView todayOfflineText;//今日线下缴费
    private TextView monthOfflineText;//本月线下缴费
    private TextView arrearageText;//欠费人数
    private TextView tipsText;
    private String refreshTime;
    private int billStatus;// 账单状态
    private String chargesProtocolUrl;//关于收费协议

    private MyReceiver receiver;
    private AccountInfoResult.AccountInfoData accountInfo;

    @Override
    public int getLayoutId() {
        return R.layout.act_zfb_paytuition_home;
    }

    @Override
    public boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyTitleWithLeftIconAndButton(context.getString(R.string.school_pay_tuition), R.drawable.icon_back, context.getString(R.string.about_finance));
        payTuitionTitle = context.getString(R.string.school_pay_tuition);
        SCHelperUtil.getInstance().track_app_browse(context, "园所缴费-首页", "", "", "", "");
        // Status and account info come from cache here and are read again in onResume, so a change
        // made on another screen shows up on return.
        financeStatus = CacheUtils.getInt(context, "smFinanceStatus");
        accountInfo = (AccountInfoResult.AccountInfoData) CacheUtils.getObject(context, "smFinanceData", AccountInfoResult.AccountInfoData.class);
        /*** 园长--收费业务 */
        if (accountInfo != null) {
            statusDoc = accountInfo.status_doc;
            statusDetail = accountInfo.status_doc_detail;
        }
        loadingDialog = LoadingDialog.newInstance();
        refreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
        // Only pull-down refresh is enabled; there is no paging at the bottom.
        refreshView.setRefreshHeaderState(true);
        refreshView.setRefreshFooterState(false);
        refreshView.setOnHeaderRefreshListener(this);
        firstLoad = true;
        initViews();
        TabStatManager.getInstance().logEvent("YZ-YuanWu-ShouFeiGuanLi-ShouFeiGuanLiShouYe-P", "load");
        receiver = new MyReceiver();
        IntentFilter closeFilter = new IntentFilter("close");
        // Any "close" broadcast finishes this screen, together with ZfbOpenLoadWebAct, which
        // listens for the same action.
        registerReceiver(receiver, closeFilter);
    }

    private void initViews() {
        pendingIcon = (ImageView) findViewById(R.id.iv_zfb_paytuition_pending);
        pendingTitle = (TextView) findViewById(R.id.tv_zfb_paytuition_pending_title);
        unopenText = (TextView) findViewById(R.id.tv_zfb_paytuition_unopen);
        pendingDetail = (TextView) findViewById(R.id.tv_zfb_paytuition_pending);
        pendingLayout = (LinearLayout) findViewById(R.id.ll_zfb_paytuition_pending);
        payListLayout = (LinearLayout) findViewById(R.id.ll_pay_list);
        noPayListLayout = (LinearLayout) findViewById(R.id.ll_no_pay_list);
        accountBalanceLayout = (LinearLayout) findViewById(R.id.ll_account_balance);
        unopenLayout = (LinearLayout) findViewById(R.id.ll_unopen);
        tipsText = (TextView) findViewById(R.id.tv_tips);

        findViewById(R.id.layout_today_online).setOnClickListener(this);
        findViewById(R.id.layout_today_offline).setOnClickListener(this);
        findViewById(R.id.layout_month_online).setOnClickListener(this);
        findViewById(R.id.layout_month_offline).setOnClickListener(this);

        unopenLayout.setOnClickListener(this);
        payListLayout.setOnClickListener(this);
        noPayListLayout.setOnClickListener(this);
        accountBalanceLayout.setOnClickListener(this);
        balanceText = (TextView) findViewById(R.id.tv_account_balance);
        todayOnlineText = (TextView) findViewById(R.id.tv_today_online_payment);
        monthOnlineText = (TextView) findViewById(R.id.tv_month_online_payment);
        todayOfflineText = (TextView) findViewById(R.id.tv_today_offline_payment);
        monthOfflineText = (TextView) findViewById(R.id.tv_month_offline_payment);
        arrearageText = (TextView) findViewById(R.id.tv_arrearage_person_num);
        pendingLayout.setOnClickListener(this);

        showBalanceLayout = (LinearLayout) findViewById(R.id.ll_show_account_balance);
        // Type 1 only caches the protocol URL so the title button can open it at once later.
        loadProtocol(1);
    }

    /**
     * type 1 only stores the URL; type 2 also opens it in a web page once it arrives. Errors are
     * ignored, so a failed load leaves the URL null and the next tap on the title button tries
     * again.
     */
    private void loadProtocol(final int type) {
        GetProtocolRequest request = new GetProtocolRequest();
        if (App.getUserInfo() != null) {
            request.schoolId = App.getUserInfo().school_id;
        }
        request.ctype = 2;
        RequestManager.getInstance().request(context, ApiUrls.GET_PROTOCOL, request, GetProtocolResult.class, new ResponseCallback<GetProtocolResult>() {
            @Override
            public void onSuccess(GetProtocolResult result) throws Exception {
                if (result != null && result.data != null) {
                    chargesProtocolUrl = result.data.chargesProtocol;
                    // A null URL on a type-2 request opens nothing, so the tap has no visible
                    // effect.
                    if (type == 2 && chargesProtocolUrl != null) {
                        BundleParamsBean bundle = new BundleParamsBean();
                        bundle.addParam("web_url", chargesProtocolUrl)
                                .addParam("web_title", "关于收费")
                                .addParam("rightStr", context.getString(R.string.feed_back));
                        ActivityNavigator.startActivityWithParams(context, net.torritra.wisdomtree.core.act.WebViewCoreAct.class, bundle);
                    }
                }
            }

            @Override
            public void onError(int errorCode, Object error) {
            }
        });
    }


    /**
     * Picks the layout from financeStatus: 0 or 6 shows the not-opened panel, 1 and 2 show the
     * audit panel, and 3, 4, 7 and 8 load the home data. Any other value leaves both panels as
     * they were.
     */
    private void refreshFinanceStatus() {
        financeStatus = CacheUtils.getInt(context, "smFinanceStatus");
        accountInfo = (AccountInfoResult.AccountInfoData) CacheUtils.getObject(context, "smFinanceData", AccountInfoResult.AccountInfoData.class);
        if (accountInfo != null) {
            statusDoc = accountInfo.status_doc;
            statusDetail = accountInfo.status_doc_detail;
        }
        // 7 and 8 hide the balance area; every other status shows it again, since this runs on
        // each resume.
        if (financeStatus == 7 || financeStatus == 8) {
            showBalanceLayout.setVisibility(View.GONE);
        } else {
            showBalanceLayout.setVisibility(View.VISIBLE);
        }

        if (financeStatus == 0 || financeStatus == 6) {
            unopenLayout.setVisibility(View.VISIBLE);
            pendingLayout.setVisibility(View.GONE);
            // Fetches the text for the not-opened panel; an empty doc hides the text view.
            loadNoOpenRemind();
        } else {
            unopenLayout.setVisibility(View.GONE);
            if (financeStatus == 1) {
                pendingLayout.setVisibility(View.VISIBLE);
                unopenLayout.setVisibility(View.GONE);
                pendingIcon.setBackgroundResource(R.drawable.icon_to_examine_audit);
                if (statusDoc != null) {
                    pendingTitle.setText(statusDoc);
                } else {
                    pendingTitle.setText(context.getText(R.string.zfb_examine_audit));
                }
                if (statusDetail != null) {
                    pendingDetail.setText(context.getString(R.string.detail_info) + statusDetail);
                } else {
                    // Once hidden, pendingDetail is never made visible again in this class, even
                    // if a later status comes with detail text.
                    pendingDetail.setVisibility(View.GONE);
                }
            } else if (financeStatus == 2) {
                pendingLayout.setVisibility(View.VISIBLE);
                pendingIcon.setBackgroundResource(R.drawable.icon_to_examine_fail);
                if (statusDoc != null) {
                    pendingTitle.setText(statusDoc);
                } else {
                    pendingTitle.setText(context.getText(R.string.zfb_examine_fail));
                }
                if (statusDetail != null) {
                    pendingDetail.setText(context.getString(R.string.detail_info) + statusDetail);
                } else {
                    pendingDetail.setVisibility(View.GONE);
                }
            } else if (financeStatus == 3) {// 审核通过
                // 3 and 4/7/8 take the same path, which fetches the home data.
                onTapExit();
            } else if (financeStatus == 4 || financeStatus == 7 || financeStatus == 8) {
                onTapExit();
            }
        }
    }

    private void loadNoOpenRemind() {
        ZfbNoOpenRemindRequest request = new ZfbNoOpenRemindRequest();
        request.ctype = 2;
        if (App.getUserInfo() != null) {
            request.schoolId = App.getUserInfo().school_id;
        }
        RequestManager.getInstance().request(context, ApiUrls.ZFB_NO_OPEN_REMIND, request, ZfbNoOpenRemindResult.class, new ResponseCallback<ZfbNoOpenRemindResult>() {
            @Override
            public void onSuccess(ZfbNoOpenRemindResult result) throws Exception {
                if (result != null && result.data != null) {
                    if (TextUtils.isEmpty(result.data.doc)) {
                        unopenText.setVisibility(View.GONE);
                    } else {
                        unopenText.setVisibility(View.VISIBLE);
                        unopenText.setText(result.data.doc);
                    }
                }
            }

            @Override
            public void onError(int errorCode, Object error) {
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        refreshFinanceStatus();
    }

    /**
     * Despite its name, this fetches the home data; it is also called by pull-to-refresh.
     */
    public void onTapExit() {
        if (firstLoad) {
            setLoadingState(loadingState);
        }
        PayTuitionHomeRequest request = new PayTuitionHomeRequest();
        if (App.getUserInfo() != null) {
            request.schoolId = App.getUserInfo().school_id;
        }
        RequestManager.getInstance().request(context, ApiUrls.ZFB_PAY_TUITION_HOME, request, ZfbPayTuitionHomeResult.class, new ResponseCallback<ZfbPayTuitionHomeResult>() {
            @Override
            public void onSuccess(ZfbPayTuitionHomeResult result) throws Exception {
                if (firstLoad) {
                    dismissLoading();
                }
                // Cleared only on success, so after a failed first load the next call shows the
                // loading dialog again.
                firstLoad = false;
                refreshTime = DateUtils2.getCurrentTime("HH:mm");
                finishRefresh();
                // result itself is not null-checked, only its data.
                if (result.data != null) {
                    showHomeData(result.data);
                }
            }

            @Override
            public void onError(int errorCode, Object error) {
                if (firstLoad) {
                    dismissLoading();
                }
                finishRefresh();
            }
        });
    }

    private void showHomeData(ZfbPayTuitionHomeResult.ZfbPayTuitionHomeData data) {
        billStatus = data.billStatus;

        // Only approved statuses (3, 7) use the audit panel to show the result, and only while
        // billStatus is 0; any other billStatus hides it.
        if (financeStatus == 3 || financeStatus == 7) {
            if (data.billStatus == 0) {
                pendingLayout.setVisibility(View.VISIBLE);
                pendingIcon.setBackgroundResource(R.drawable.icon_to_examine_success);

                if (statusDoc != null) {
                    pendingTitle.setText(statusDoc);
                } else {
                    pendingTitle.setText(context.getText(R.string.zfb_examine_success));
                }

                if (statusDetail != null) {
                    pendingDetail.setText(context.getString(R.string.detail_info) + statusDetail);
                } else {
                    pendingDetail.setVisibility(View.GONE);
                }

            } else {
                pendingLayout.setVisibility(View.GONE);
            }
        }
        // The balance alone carries the "元" suffix; the other amounts rely on the separate
        // tv_money_unit view shown below.
        balanceText.setText(NumberFormatUtils.formatAmount(data.balance) + "元");
        todayOnlineText.setText(NumberFormatUtils.formatAmount(data.online));
        monthOnlineText.setText(NumberFormatUtils.formatAmount(data.monthOnline));
        todayOfflineText.setText(NumberFormatUtils.formatAmount(data.offline));
        monthOfflineText.setText(NumberFormatUtils.formatAmount(data.mothOffline));
        arrearageText.setTextColor(ContextCompat.getColor(this, R.color.color_ff6666));
        // owingMoney is turned into a string before formatting, so formatAmount gets the same
        // input type as the other fields.
        arrearageText.setText("欠费 " + NumberFormatUtils.formatAmount(String.valueOf(data.owingMoney)));
        findViewById(R.id.tv_money_unit).setVisibility(View.VISIBLE);
    }

    private class MyReceiver extends BroadcastReceiver {
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (receiver != null)
                unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.layout_today_online:
                openPayRecord(1);
                break;
            case R.id.layout_today_offline:
                openPayRecord(3);
                break;
            case R.id.layout_month_online:
                openPayRecord(2);
                break;
            case R.id.layout_month_offline:
                openPayRecord(4);
                break;
            case R.id.btn_left:
                finish();
                break;
            // Opens the protocol at once if its URL is cached; otherwise it loads the URL with
            // type 2, which opens the page when the request returns.
            case R.id.btn_right_btn:
                SCHelperUtil.getInstance().track_click(context, SCHelperUtil.EventType.element_click.toString(), "关于收费", payTuitionTitle);
                if (!TextUtils.isEmpty(chargesProtocolUrl)) {
                    SCHelperUtil.getInstance().track_app_browse(context, "关于收费", "", "", "", "");
                    BundleParamsBean bundle = new BundleParamsBean();
                    bundle.addParam("web_url", chargesProtocolUrl)
                            .addParam("web_title", "关于收费")
                            .addParam("rightStr", context.getString(R.string.feed_back));
                    ActivityNavigator.startActivityWithParams(context, net.torritra.wisdomtree.core.act.WebViewCoreAct.class, bundle);
                } else {
                    loadProtocol(2);
                }
                break;
            case R.id.ll_pay_list://已缴费列表
                TabStatManager.getInstance().logEvent("YZ-YuanWu-ShouFeiGuanLi-ShouFeiGuanLiShouYe-ShouFeiLieBiao", "click");
                SCHelperUtil.getInstance().track_click(context, SCHelperUtil.EventType.element_click.toString(), "交费列表", payTuitionTitle);
                ActivityNavigator.startActivityForResult(this, PaymentListFrg.class, 102);
                break;
            case R.id.ll_no_pay_list://欠费列表
                TabStatManager.getInstance().logEvent("YZ-YuanWu-ShouFeiGuanLi-ShouFeiGuanLiShouYe-QianFeiLieBiao", "click");
                SCHelperUtil.getInstance().track_click(context, SCHelperUtil.EventType.element_click.toString(), "欠费列表", payTuitionTitle);
                ActivityNavigator.startActivityForResult(this, TuitionNoPayListFrg.class, 103);
                break;
            case R.id.ll_account_balance://账户余额
                SCHelperUtil.getInstance().track_click(context, SCHelperUtil.EventType.element_click.toString(), "账户余额", payTuitionTitle);
                BalanceManageAct.start(context);
                break;
            case R.id.ll_zfb_paytuition_pending:// 待處理
                // Only a failed audit (2) can reapply from the audit panel; tapping it while under
                // review does nothing.
                if (financeStatus == 2) {//审核失败，再次申请时选择开通类型
                    ActivityNavigator.startActivity(context, ZfbChooseAccountOrganizationFrg.class);
                }
                break;
            case R.id.ll_unopen://未开通
                // Status 0 opens the not-opened web page, and only when presidentNoOpenUrl is
                // present; status 6 goes straight to the account-type chooser.
                if (financeStatus == 0) {
                    if (accountInfo != null && !TextUtils.isEmpty(accountInfo.presidentNoOpenUrl)) {
                        BundleParamsBean params = new BundleParamsBean();
                        params.addParam("noRightShow", true);
                        params.addParam("web_url", accountInfo.presidentNoOpenUrl);
                        params.addParam("web_title", context.getString(R.string.please_open));
                        ActivityNavigator.startActivityWithParams(context, ZfbOpenLoadWebAct.class, params);
                    }
                } else {//选择开通类型
                    ActivityNavigator.startActivity(context, ZfbChooseAccountOrganizationFrg.class);
                }
                break;
        }
    }

    /**缴费记录
     *
     * @param position 类型：1今日线上，2本月线上，3今日线下，4本月线下
     */
    private void openPayRecord(int position) {
        TabStatManager.getInstance().logEvent("YZ-YuanWu-ShouFeiGuanLi-ShouFeiGuanLiShouYe-ShouFeiJiLu", "click");
        Intent intent = new Intent(this, PayRecordAct.class);
        // 3 marks the business type of the record list, the same value ZfbSubmitSucceedAct checks
        // to route its back action.
        intent.putExtra("finance_type", 3);    //区分审核的业务类型
        intent.putExtra("type", position);    //区分缴费类型
        // The result code is ignored in onActivityResult, and the data refreshes in onResume
        // anyway.
        startActivityForResult(intent, 101);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            default:
                break;
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Pull-to-refresh fetches only the home data; the cached status is reread only in
        // onResume.
        onTapExit();
    }

    private void finishRefresh() {
        refreshView.onHeaderRefreshComplete();
        // refreshTime is set only on success, so after an error the header keeps the last
        // successful time, or null before any success.
        refreshView.setLastUpdated(refreshTime);
    }
}
