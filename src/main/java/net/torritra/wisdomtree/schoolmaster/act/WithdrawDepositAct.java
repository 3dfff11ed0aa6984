package net.torritra.wisdomtree.schoolmaster.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.torritra.wisdomtreebroomall.R;

import net.torritra.utils.NumberFormatUtils;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.base.BaseFragAct;
import net.torritra.wisdomtree.core.callback.StateListener;
import net.torritra.wisdomtree.core.dialog.OnlyYesDialog;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil;
import net.torritra.wisdomtree.core.utils.CodeCountDownTimer;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.BalanceManageRequest;
import net.torritra.wisdomtree.net.bean.ExtractCashResult;
import net.torritra.wisdomtree.net.bean.GetNoteCodeResult;
import net.torritra.wisdomtree.net.bean.SmsCodeRequest;
import net.torritra.wisdomtree.net.bean.WithdrawRequest;
import net.torritra.wisdomtree.net.bean.WithdrawResult;

public class WithdrawDepositAct extends BaseFragAct implements View.OnClickListener {

    /**
     * The action is prefixed with the package name so the local broadcast action differs per app
     * package. Receivers must register with this exact string.
     */
    public static final String ACTION_WITHDRAW_SUCCESS = App.getInstance().getPackageName() + "action_withdraw_success";

    private TextView tvBankName;
    private TextView tvBankNum;
    private EditText edExtractPassword;
    private TextView btnDealPassword;
    private TextView tvPhone;
    private EditText edSmsCode;
    private TextView btnGetCode;
    private EditText edExtractMoney;
    private TextView tvExtractLimit;
    private Button btnConfirmExtract;

    private String bankCardName; // 银行卡名称
    private String bankCardNum; // 银行卡号
    private String phoneNum; // 手机号

    private String pageTitle; // 页面title
    private int passwordStatus; // 设置密码状态; 1 : 已设置 0: 未设置
    private int accountType; // 账户类型

    @Override
    public int getLayoutId() {
        return R.layout.act_withdraw_deposit;
    }

    @Override
    public boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SCHelperUtil.getInstance().track_app_browse(context, "提现", "", "", "", "");
        onTapExit();
        init();
    }

    private void onTapExit() {
        applyTitleWithBack("提现", true);
        pageTitle = "提现";

        tvBankName = (TextView) findViewById(R.id.tv_bank_name);
        tvBankNum = (TextView) findViewById(R.id.tv_bank_num);
        edExtractPassword = (EditText) findViewById(R.id.ed_extract_password);
        btnDealPassword = (TextView) findViewById(R.id.btn_deal_password);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        edSmsCode = (EditText) findViewById(R.id.ed_sms_code);
        btnGetCode = (TextView) findViewById(R.id.btn_get_code);
        edExtractMoney = (EditText) findViewById(R.id.ed_extract_money);
        tvExtractLimit = (TextView) findViewById(R.id.tv_extract_limit);
        btnConfirmExtract = (Button) findViewById(R.id.btn_confirm_extract);

        btnGetCode.setOnClickListener(this);
        btnDealPassword.setOnClickListener(this);
        btnConfirmExtract.setOnClickListener(this);
    }

    /**
     * 更新密码状态; 并绑定事件
     */
    private void updatePasswordView(int passwordStatus) {
        View viewPasswordMask = findViewById(R.id.extract_password_mark);
        // Status 1 enables password entry and offers "forgot password". Status 0 disables the
        // field and puts a clickable mask over it that shows a hint. Any other value leaves the
        // views unchanged.
        if (passwordStatus == 1) {
            btnDealPassword.setText(getResources().getString(net.torritra.wisdomtree.core.R.string.str_forget_password));
            edExtractPassword.setEnabled(true);
            edExtractPassword.setHint(getResources().getString(net.torritra.wisdomtree.core.R.string.str_hint_password));
            viewPasswordMask.setVisibility(View.GONE);
            viewPasswordMask.setOnClickListener(null);
        } else if (passwordStatus == 0) {
            btnDealPassword.setText(getResources().getString(net.torritra.wisdomtree.core.R.string.set_password));
            edExtractPassword.setEnabled(false);
            edExtractPassword.setHint(getResources().getString(net.torritra.wisdomtree.core.R.string.unset_password));
            viewPasswordMask.setVisibility(View.VISIBLE);
            // This click routes to the extract_password_mark branch in onClick.
            viewPasswordMask.setOnClickListener(this);
        }
    }

    private void init() {
        loadBalance();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.btn_deal_password) { // 设置密码
            SCHelperUtil.getInstance().track_click(context, SCHelperUtil.EventType.element_click.toString(), "提现—设置密码", pageTitle);
            // The current password status, card name and account type are passed so the password
            // page knows whether it is setting or resetting.
            SetWithdrawPasswordAct.launch(this, passwordStatus, bankCardName, accountType);
        } else if (id == R.id.btn_get_code) { // 获取验证码
            requestSmsCode();
        } else if (id == R.id.btn_confirm_extract) { // 确认提现
            submitWithdraw();
        } else if (id == R.id.extract_password_mark) { //密码未设置
            Toast.makeText(this, getResources().getString(net.torritra.wisdomtree.core.R.string.unset_passwrod_tips), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 账户余额信息查询
     */
    private void loadBalance() {
        // Nothing is requested when no user is logged in, and the page keeps its layout defaults.
        if (UserSessionManager.getInstance().isLoggedIn(context)) {
            BalanceManageRequest request = new BalanceManageRequest();
            request.userId = App.getUserInfo().user_id;
            request.schoolId = App.getUserInfo().school_id;
            RequestManager.getInstance().request(this, ApiUrls.EXTRACT_CASH_INFO, request, ExtractCashResult.class, new ResponseCallback<ExtractCashResult>() {
                @Override
                public void onSuccess(ExtractCashResult result) throws Exception {
                    // A null result or null data leaves every field unfilled. Fields are filled
                    // only when both are present.
                    if (result != null && result.data != null) {
                        ExtractCashResult.Info info = result.data;
                        bankCardName = info.bankCardName;
                        accountType = info.accountType;
                        // 填充提现限额额度
                        String limitBatchMoney = NumberFormatUtils.formatAmount(String.valueOf(info.limitBatchMoney));
                        String limitDayTime = String.valueOf(info.limitDayNumber);
                        String limitDayAccount = NumberFormatUtils.formatAmount(String.valueOf(info.limitDayMoney));
                        // A server-provided limit message takes precedence over the locally
                        // formatted per-transaction, daily count and daily amount limits.
                        if (TextUtils.isEmpty(result.data.limitDayMessage)) {
                            tvExtractLimit.setText(String.format(getResources().getString(net.torritra.wisdomtree.core.R.string.str_extract_msg), limitBatchMoney, limitDayTime, limitDayAccount));
                        } else {
                            tvExtractLimit.setText(result.data.limitDayMessage);
                        }

                        // 填充账户余额
                        String balance = NumberFormatUtils.formatAmount(String.valueOf(info.availableBalance));
                        edExtractMoney.setHint(String.format(getResources().getString(net.torritra.wisdomtree.core.R.string.cur_balance), balance));

                        // 填充银行卡相关信息
                        tvBankName.setText(info.bankName);
                        bankCardNum = info.bankCardNum;
                        tvBankNum.setText(maskBankCard(bankCardNum));
                        phoneNum = info.phoneNum;
                        tvPhone.setText(maskPhone(phoneNum));

                        // 密码状态处理
                        passwordStatus = info.isSetPassword;
                        updatePasswordView(passwordStatus);
                    }
                }

                @Override
                public void onError(int errorCode, Object error) {
                }
            });
        }
    }

    /**
     * 短信验证码请求
     */
    private void requestSmsCode() {
        if (UserSessionManager.getInstance().isLoggedIn(context)) {
            SmsCodeRequest request = new SmsCodeRequest();
            request.schoolId = App.getUserInfo().school_id;
            request.mobile = phoneNum;
            // Type 2 is sent as the code type for this request. The mobile number is the one
            // loaded from the balance response, so it is null until that response arrives.
            request.type = 2;
            RequestManager.getInstance().request(this, ApiUrls.GET_SMS_CODE, request, GetNoteCodeResult.class, new ResponseCallback<GetNoteCodeResult>() {
                @Override
                public void onSuccess(GetNoteCodeResult result) throws Exception {
                    if (result != null && result.data != null) {
                        // In this response, result == 0 means the code was not sent and the server
                        // message is shown. Any other value counts as sent and starts the
                        // countdown.
                        if (result.data.result == 0) {
                            if (!TextUtils.isEmpty(result.data.message)) {
                                Toast.makeText(WithdrawDepositAct.this, result.data.message, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(WithdrawDepositAct.this, getResources().getString(net.torritra.wisdomtree.core.R.string.code_sent_success), Toast.LENGTH_SHORT).show();
                            // This starts a 60-second countdown on the get-code button, updating
                            // once per second.
                            CodeCountDownTimer countDownTimer = new CodeCountDownTimer(60000L, 1000L, btnGetCode);
                            countDownTimer.setStyle(getResources().getColor(com.torvetia.alioss.R.color.color_999999), getResources().getColor(net.torritra.utils.R.color.color_28d19d),
                                    R.drawable.background_cccccc_12px, R.drawable.background_28d19d_12px, getResources().getString(net.torritra.wisdomtree.core.R.string.get));
                            countDownTimer.start();
                        }
                    }
                }

                @Override
                public void onError(int errorCode, Object error) {
                }
            });
        }
    }

    /**
     * 提交提现
     */
    private void submitWithdraw() {
        if (UserSessionManager.getInstance().isLoggedIn(context)) {
            // Validation runs only for a logged-in user. On failure a toast is shown and no
            // request is sent.
            if (!checkInputs()) return;
            WithdrawRequest request = new WithdrawRequest();
            request.userId = App.getUserInfo().user_id;
            request.schoolId = App.getUserInfo().school_id;
            try {
                request.withdraw_pwd = edExtractPassword.getText().toString();
                request.withdraw_id_code = edSmsCode.getText().toString();
                // The amount is parsed as a float. This assignment sits inside the try block, so
                // if it throws, the lines after it in the block are skipped.
                request.money = Float.parseFloat(edExtractMoney.getText().toString());
                request.bankCard = bankCardNum;
                request.mobile = phoneNum;
            } catch (Exception e){
                e.printStackTrace();
            }
            RequestManager.getInstance().request(this, ApiUrls.WITHDRAW, request, WithdrawResult.class, new ResponseCallback<WithdrawResult>() {
                @Override
                public void onSuccess(WithdrawResult result) throws Exception {
                    if (result != null && result.data != null) {
                        // result == 0 means the withdrawal was refused, and the server message is
                        // shown. Any other value counts as success.
                        if (result.data.result == 0) {
                            Toast.makeText(WithdrawDepositAct.this, result.data.message, Toast.LENGTH_SHORT).show();
                        } else {
                            showSuccessDialog(); // 提现成功
                        }
                    }
                }

                @Override
                public void onError(int errorCode, Object error) {
                }
            });
        }
    }

    private void showSuccessDialog() {
        OnlyYesDialog.newInstance("", getResources().getString(net.torritra.wisdomtree.core.R.string.withdraw_success_tips), getResources().getString(R.string.ok), new StateListener() {
            @Override
            public void onShow() {
                // OnlyYesDialog calls this when its OK button is tapped, after it has dismissed
                // itself: only then is the page closed and the success broadcast sent.
                finish();
                Intent intent = new Intent();
                intent.setAction(ACTION_WITHDRAW_SUCCESS);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }

            @Override
            public void onHide() {

            }
        }).showDialog(getSupportFragmentManager(), "withdraw_success");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The "KEY_SOURCE" extra is read here as the password status (1 set, 0 unset). A missing
        // extra becomes 0, which locks the password field behind the mask.
        passwordStatus = intent.getIntExtra("KEY_SOURCE", 0);
        updatePasswordView(passwordStatus);
    }

    /**
     * 银行卡号脱敏规则
     */
    private String maskBankCard(String cardNum) {
        // Each digit with at least four digits on both sides becomes "*", so only the first and
        // last four stay visible. For example, "1234567812345678" becomes "1234********5678".
        cardNum = cardNum.replaceAll("(?<=\\d{4})\\d(?=\\d{4})", "*");
        StringBuilder strB = new StringBuilder(cardNum);
        // The loop bound is fixed before any insert, even though the builder grows while looping.
        // For a 16-character input it is 16/4 + 16 = 20, which leaves room for one space before
        // every group of four.
        int len = (cardNum.length() / 4 + cardNum.length());
        for (int i = 0; i < len; i++) {
            // The positions 0, 5, 10 and 15 already count the spaces inserted earlier. This turns
            // "1234********5678" into " 1234 **** **** 5678".
            if (i % 5 == 0) {
                strB.insert(i, " ");
            }
        }
        // This drops the space inserted at position 0, giving "1234 **** **** 5678".
        strB.deleteCharAt(0);
        cardNum = strB.toString();
        return cardNum;
    }

    /**
     * 手机号码脱敏
     */
    private String maskPhone(String phoneNum) {
        // This keeps the first three and last four digits. For example, "12345678901" becomes
        // "123****8901".
        return phoneNum.replaceAll("(?<=\\d{3})\\d(?=\\d{4})", "*");
    }


    private boolean checkInputs() {
        int err = 0;
        // Fields are checked in order: password, then SMS code, then amount. Only the first empty
        // one is reported.
        if (edExtractPassword.getText().length() <= 0) {
            err = 1;
        } else if (edSmsCode.getText().length() <= 0) {
            err = 2;
        } else if (edExtractMoney.getText().length() <= 0) {
            err = 3;
        }

        showInputError(err);
        // The method returns true only when no field is empty. A non-numeric amount still passes
        // this check.
        return err > 0 ? false : true;
    }

    private void showInputError(int errId) {
        String tip = "";
        switch (errId) {
            case 1:
                tip = getResources().getString(net.torritra.wisdomtree.core.R.string.input_extract_psd);
                break;
            case 2:
                tip = getResources().getString(net.torritra.wisdomtree.core.R.string.input_sms_code);
                break;
            case 3:
                tip = getResources().getString(net.torritra.wisdomtree.core.R.string.input_extract_money);
                break;
        }
        if (!TextUtils.isEmpty(tip))
            Toast.makeText(this, tip, Toast.LENGTH_SHORT).show();
    }

    // region 启动跳转
    public static void start(Context mContext) {
        mContext.startActivity(new Intent(mContext, WithdrawDepositAct.class));
    }

    public static void startWithSource(Context mContext, int source) {
        Intent intent = new Intent(mContext, WithdrawDepositAct.class);
        intent.putExtra("KEY_SOURCE", source);
        mContext.startActivity(intent);
    }
    // endregion
}
