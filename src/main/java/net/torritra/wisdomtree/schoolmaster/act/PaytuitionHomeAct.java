package net.torritra.wisdomtree.schoolmaster.act;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torritra.wisdomtreebroomall.R;

import net.torritra.utils.DateUtils;
import net.torritra.utils.DateUtils2;
import net.torritra.utils.NumberFormatUtils;
import net.torritra.widget.xlistview.PullToRefreshView;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.base.BaseFragAct;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.dialog.LoadingDialog;
import net.torritra.wisdomtree.core.stat.TabStatManager;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.utils.PaymentAppHelper;
import net.torritra.wisdomtree.core.utils.WebUrlHelper;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.PayTuitionHomeRequest;
import net.torritra.wisdomtree.net.bean.PayTuitionHomeResult;
import net.torritra.wisdomtree.net.security.CacheUtils;
import net.torritra.wisdomtree.schoolmaster.utils.SoundPlayer;
import net.torritra.wisdomtree.schoolmaster.frg.PaySettingFrg;
import net.torritra.wisdomtree.schoolmaster.frg.PaymentListFrg;
import net.torritra.wisdomtree.schoolmaster.frg.SubmitSucceedFrg;
import net.torritra.wisdomtree.schoolmaster.frg.TuitionFunctionIntroduceFrg;
import net.torritra.wisdomtree.schoolmaster.frg.TuitionNoPayListFrg;
import net.torritra.wisdomtree.schoolmaster.frg.WithdrawDepositSHBankFrg;

/**
 * 缴费首页
 */
public class PaytuitionHomeAct extends BaseFragAct implements PullToRefreshView.OnHeaderRefreshListener {
    // 账户余额
    private LinearLayout accountBalanceLayout, unopenLayout,jdDrawLayout;
    private TextView accountBalanceView, todayEarningsView, totalEarningsView, todayOnlineView,
            monthOnlineView, todayOfflineView, monthOfflineView, arrearagePersonView;
    private TextView jdTipsView, shTipsView;// 提示
    private View jdView;
    private LoadingDialog loadingDialog;
    private boolean showLoading; // 刷新和余额显示，首次进来
    private PullToRefreshView refreshView;
    private String currentTime;
    private MyReceiver receiver;
    private String balance, balanceText, todayEarningsText, totalEarningsText;
    private BalanceCountdown balanceTimer;
    private int financeStatus,financeType,openPwdStatus;
    private boolean isLeaving;
    private LinearLayout balanceGroup;
    private LinearLayout payRecordLayout,payListLayout,noPayListLayout,balanceLayout;

    @Override
    public int getLayoutId() {
        return R.layout.act_paytuition_home;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        financeStatus = CacheUtils.getInt(context, "smFinanceStatus");
        // Only finance status 3 or 4 gets the settings icon on the right of the title; every other
        // status shows the back icon alone.
        if (financeStatus == 3 || financeStatus == 4) {
            applyTitleResWithIcons(R.string.school_pay_tuition, net.torritra.utils.R.drawable.icon_back, R.drawable.tab_set);
        } else {
            applyTitleResWithLeftIcon(R.string.school_pay_tuition, net.torritra.utils.R.drawable.icon_back);
        }

        loadingDialog = LoadingDialog.newInstance();

        refreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
        refreshView.setRefreshHeaderState(true);
        refreshView.setRefreshFooterState(false); //false不加载底部
        refreshView.setOnHeaderRefreshListener(this);

        // The first load after creation animates the balance and may play a sound; later loads in
        // the same session set the text directly.
        showLoading = true;

        initViews();
        TabStatManager.getInstance().logEvent("YZ-YuanWu-ShouFeiGuanLi-ShouFeiGuanLiShouYe-P", "load");

        receiver = new MyReceiver();
        IntentFilter mIntentFilter = new IntentFilter("close");
        // Registered here and unregistered in onDestroy. Any broadcast with action "close"
        // finishes this screen.
        registerReceiver(receiver, mIntentFilter);
    }

    @Override
    public boolean hasTitleBar() {
        return true;
    }

    private void initViews(){
        balanceLayout = (LinearLayout) findViewById(R.id.ll_balance);
        payRecordLayout = (LinearLayout) findViewById(R.id.ll_pay_record);
        payListLayout = (LinearLayout) findViewById(R.id.ll_pay_list);
        noPayListLayout = (LinearLayout) findViewById(R.id.ll_no_pay_list);

        accountBalanceLayout = (LinearLayout) findViewById(R.id.ll_account_balance);
        balanceGroup = (LinearLayout) findViewById(R.id.ll_balance);
        unopenLayout = (LinearLayout) findViewById(R.id.ll_unopen);
        jdDrawLayout = (LinearLayout) findViewById(R.id.ll_jd_draw);
        jdTipsView = (TextView) findViewById(R.id.tv_jd_tips);
        shTipsView = (TextView) findViewById(R.id.sh_tips);
        jdView = findViewById(R.id.v_jd);

        unopenLayout.setOnClickListener(this);
        jdDrawLayout.setOnClickListener(this);
        balanceLayout.setOnClickListener(this);
        payRecordLayout.setOnClickListener(this);
        payListLayout.setOnClickListener(this);
        noPayListLayout.setOnClickListener(this);

        //账户余额
        accountBalanceView = (TextView) findViewById(R.id.tv_account_balance);

        // 今日收益
        todayEarningsView = (TextView) findViewById(R.id.tv_today_earnings);
        totalEarningsView = (TextView) findViewById(R.id.tv_total_earnings);
        // 缴费情况
        todayOnlineView = (TextView) findViewById(R.id.tv_today_online_payment);
        monthOnlineView = (TextView) findViewById(R.id.tv_month_online_payment);
        todayOfflineView = (TextView) findViewById(R.id.tv_today_offline_payment);
        monthOfflineView = (TextView) findViewById(R.id.tv_month_offline_payment);

        arrearagePersonView = (TextView) findViewById(R.id.tv_arrearage_person_num);
    }

    @Override
    protected void onResume() {
        super.onResume();

        updateVisibility();

        // The password gate reopens only when a password is enabled and the exit time saved in
        // onPause has timed out. Removing the saved time first stops the gate from firing again on
        // the next resume.
        if(openPwdStatus == 1 && WebUrlHelper.isSmExitTimeout(context, PaytuitionHomeAct.class.getSimpleName())) {
            CacheUtils.remove(context, "smexitTime");
            Intent intent = new Intent(context, EnterPaytuitionAct.class);
            intent.putExtra("type", 1);
            startActivity(intent);
        }

        // Reset here because the back and settings clicks set it to stop the balance animation and
        // sound while leaving.
        isLeaving = false;
        loadData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 停止播放声音
        SoundPlayer.getInstance(context).pause();
        // Records the leave time that onResume checks against, but only when a password is
        // enabled.
        if(openPwdStatus == 1) {
            WebUrlHelper.saveSmExitTime(context, PaytuitionHomeAct.class.getSimpleName());
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        SoundPlayer.getInstance(context).stop();
    }

    private void updateVisibility() {
        // Re-read from cache on every resume so that changes made on settings or opening screens
        // show up when returning here.
        financeStatus = CacheUtils.getInt(context, "smFinanceStatus");
        financeType = CacheUtils.getInt(context, "smFinanceType");
        openPwdStatus = CacheUtils.getInt(context, "smIsOpenPwd");

        // Status 3 or 4 counts as opened. financeType 1 hides the balance and offers the external
        // withdrawal entry; type 2 shows the balance group. Any other type leaves the visibility
        // from before unchanged.
        if (financeStatus == 3 || financeStatus == 4) {
            unopenLayout.setVisibility(View.GONE);
            if(financeType == 1){
                //jdview
                balanceGroup.setVisibility(View.GONE);
                jdView.setVisibility(View.VISIBLE);
                jdTipsView.setVisibility(View.VISIBLE);
                shTipsView.setVisibility(View.GONE);
                //显示提款到统一账户
                jdDrawLayout.setVisibility(View.VISIBLE);
            }else if(financeType == 2){
                //上海银行view
                balanceGroup.setVisibility(View.VISIBLE);
                jdView.setVisibility(View.GONE);
                jdTipsView.setVisibility(View.GONE);
                shTipsView.setVisibility(View.VISIBLE);
                jdDrawLayout.setVisibility(View.GONE);
            }
        } else { //未开启
            shTipsView.setVisibility(View.GONE);
            unopenLayout.setVisibility(View.VISIBLE);
            balanceGroup.setVisibility(View.GONE);
            jdDrawLayout.setVisibility(View.GONE);
        }
    }

    public void loadData() {
       // Also true after an error or a pull refresh, so the dialog shows in those cases too.
       if (showLoading) {
            loadingDialog.show(getSupportFragmentManager(), "Loading");
        }
        PayTuitionHomeRequest payTuitionHomeRequest = new PayTuitionHomeRequest();
        if (App.getUserInfo() != null) {
            payTuitionHomeRequest.schoolId = App.getUserInfo().school_id;
        }
        RequestManager.getInstance().request(context, ApiUrls.PAY_TUITION_HOME_URL,
                payTuitionHomeRequest, PayTuitionHomeResult.class, new ResponseCallback<PayTuitionHomeResult>() {
                    @Override
                    public void onSuccess(PayTuitionHomeResult result) throws Exception {
                        // Dismissal can throw, for example after the activity state was saved;
                        // that exception is swallowed so the data still gets applied.
                        if (showLoading) {
                            try {
                                loadingDialog.dismiss();
                            } catch (Exception e) {
                            }
                        }

                        currentTime = DateUtils2.formatNow("HH:mm");
                        finishRefresh();
                        if (result.data != null) {
                            // Balance and earnings apply only to financeType 2. For type 1 they
                            // stay hidden and are not updated.
                            if (financeType == 2) {
                                if (TextUtils.isEmpty(result.data.balance)) {
                                    balance = "";
                                    balanceText = "";
                                } else {
                                    balance = result.data.balance;
                                    balanceText = NumberFormatUtils.formatAmount(result.data.balance);
                                }
                                if (showLoading) {
                                    boolean isPLAY = CacheUtils.getBoolean(context, "PAY_SETTING_MUSIC");
                                    if (TextUtils.isEmpty(balanceText)) {
                                        accountBalanceView.setText("--");
                                    } else if (balanceText.equals("0.00")) {
                                        accountBalanceView.setText("0.00");
                                    } else {
                                        // The sound plays only when the music setting flag is
                                        // false and the user is not leaving.
                                        if (!isPLAY && !isLeaving) {
                                            SoundPlayer.getInstance(context).play("money.mp3", false);
                                        }
                                        if (!isLeaving) {
                                            startBalanceCountdown(result.data.balance);
                                        } else {
                                            accountBalanceView.setText(balanceText);
                                        }
                                    }
                                } else {
                                    if (TextUtils.isEmpty(balanceText)) {
                                        accountBalanceView.setText("--");
                                    } else {
                                        accountBalanceView.setText(balanceText);
                                    }
                                }
                                //刷新完变为false
                                showLoading = false;

                                if (TextUtils.isEmpty(result.data.benefit)) {
                                    todayEarningsText = "--";
                                } else {
                                    todayEarningsText = NumberFormatUtils.formatAmount(result.data.benefit);
                                }
                                todayEarningsView.setText(todayEarningsText);

                                if (TextUtils.isEmpty(result.data.totalBenefit)) {
                                    totalEarningsText = "--";
                                } else {
                                    totalEarningsText = NumberFormatUtils.formatAmount(result.data.totalBenefit);
                                }
                                totalEarningsView.setText(totalEarningsText);
                            }

                            // The payment figures update for every finance type. The field name
                            // mothOffline is taken from the result bean as it stands.
                            todayOnlineView.setText(NumberFormatUtils.formatAmount(result.data.online));
                            monthOnlineView.setText(NumberFormatUtils.formatAmount(result.data.monthOnline));
                            todayOfflineView.setText(NumberFormatUtils.formatAmount(result.data.offline));
                            monthOfflineView.setText(NumberFormatUtils.formatAmount(result.data.mothOffline));
                            arrearagePersonView.setText("累计：" + result.data.owingNum + "次/人");
                        }
                    }

                    @Override
                    public void onError(int taskId, Object error) {
                        if (showLoading) {
                            try {
                                loadingDialog.dismiss();
                            } catch (Exception e) {
                            }
                        }
                        // Reset so the next successful load takes the first-load path again, with
                        // the dialog and animation.
                        showLoading = true;
                        finishRefresh();
                    }
                }
        );
    }

    private void startBalanceCountdown(String balance) {
        // Cancels a running count-up so that two timers never write the balance view at the same
        // time.
        if (balanceTimer != null) {
            balanceTimer.cancel();
        }
        // Runs for 2000 ms and asks for ticks every 5 ms. onTick assumes this total and step size.
        balanceTimer = new BalanceCountdown(2 * 1000, 5, balance);
        balanceTimer.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The exit time is removed here so that a fresh entry does not trigger the password gate
        // left over from this session.
        CacheUtils.remove(context, "smexitTime");
        if (balanceTimer != null) {
            balanceTimer.cancel();
        }

        try {
            // Wrapped in try/catch because unregistering a receiver that is not registered throws
            // IllegalArgumentException.
            if (receiver != null) {
                unregisterReceiver(receiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_balance:
                TabStatManager.getInstance().logEvent("YZ-YuanWu-ShouFeiGuanLi-ShouFeiGuanLiShouYe-TiXian", "click");
                BundleParamsBean params = new BundleParamsBean();
                params.addParam("balance",balance);
                // The request codes 0x64 to 0x68 go unused because onActivityResult only calls
                // super.
                ActivityNavigator.startActivityForResultWithParams(this, WithdrawDepositSHBankFrg.class, params, 0x68);
                break;
            case R.id.ll_pay_record:
                TabStatManager.getInstance().logEvent("YZ-YuanWu-ShouFeiGuanLi-ShouFeiGuanLiShouYe-ShouFeiJiLu", "click");
                startActivityForResult(new Intent(this, PayRecordAct.
                        class), 0x65);
                break;
            case R.id.ll_pay_list:
                TabStatManager.getInstance().logEvent("YZ-YuanWu-ShouFeiGuanLi-ShouFeiGuanLiShouYe-ShouFeiLieBiao", "click");
                ActivityNavigator.startActivityForResult(this,PaymentListFrg.class,0x66);
                break;
            case R.id.ll_no_pay_list:
                TabStatManager.getInstance().logEvent("YZ-YuanWu-ShouFeiGuanLi-ShouFeiGuanLiShouYe-QianFeiLieBiao", "click");
                ActivityNavigator.startActivityForResult(this,TuitionNoPayListFrg.class,0x67);
                break;
            case com.torvetia.alioss.R.id.btn_left:
                //退出时停止
                isLeaving = true;
                SoundPlayer.getInstance(context).pause();
                finish();
                break;
            case com.torvetia.alioss.R.id.btn_right:
                TabStatManager.getInstance().logEvent("YZ-YuanWu-ShouFeiGuanLi-ShouFeiGuanLiShouYe-SheZhi", "click");
                //退出时停止
                isLeaving = true;
                SoundPlayer.getInstance(context).pause();

                ActivityNavigator.startActivityForResult(this, PaySettingFrg.class, 0x64);
                break;
            case R.id.ll_jd_draw:

                //跳转到统一账户提款页面
                PaymentAppHelper.openPaymentApp(context);
                break;

            //点击开启
            case R.id.ll_unopen:
                // Status 0 opens the introduction and status 1 opens the submitted screen.
                // Statuses 2 through 5 do nothing on click.
                if (financeStatus == 0) {
                    ActivityNavigator.startActivity(context, TuitionFunctionIntroduceFrg.class);
                } else if (financeStatus == 1) {
                    ActivityNavigator.startActivity(context, SubmitSucceedFrg.class);
                } else if (financeStatus == 2 || financeStatus == 5) {
                } else if (financeStatus == 3 || financeStatus == 4) {

                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    //转动的动画
    public class BalanceCountdown extends CountDownTimer {
        private String balance;

        public BalanceCountdown(long millisInFuture, long countDownInterval, String balance) {
            super(millisInFuture, countDownInterval);
            this.balance = balance;
        }

        @Override
        public void onFinish() {
            // Sets balanceText and not the passed-in balance, so a reload that finishes during the
            // count-up shows the newest value.
            accountBalanceView.setText(balanceText);
            // 停止播放声音
            SoundPlayer.getInstance(context).pause();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // elapsed/5 gives the step number, and 2000/5 is 400 steps. For example, with balance
            // 800 and 1000 ms elapsed, the view shows 800/400*200 = 400. Because of integer
            // division, a non-numeric balance throws here.
            String tempStr = NumberFormatUtils.formatAmount("" + Double.parseDouble(balance) / 400.0 * ((2000L - millisUntilFinished) / 5L));
            accountBalanceView.setText(tempStr);
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // A pull refresh counts as a first load again, so it shows the dialog and replays the
        // animation.
        showLoading = true;
        loadData();
    }

    private void finishRefresh() {
        refreshView.onRefreshComplete();
        // currentTime is set only on success, so a failed refresh shows the previous time, or null
        // before any success.
        refreshView.setLastUpdated(currentTime);
    }

    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    }
}
