package net.torritra.wisdomtree.schoolmaster.frg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.torritra.wisdomtreebroomall.R;

import net.torritra.utils.NumberFormatUtils;
import net.torritra.utils.ValidationUtils;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.dialog.LoadingDialog;
import net.torritra.wisdomtree.core.stat.TabStatManager;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.utils.WebUrlHelper;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.AccountInfoRequest;
import net.torritra.wisdomtree.net.bean.AccountInfoResult;
import net.torritra.wisdomtree.net.bean.GetMoneyRequest;
import net.torritra.wisdomtree.net.bean.GetMoneyResult;
import net.torritra.wisdomtree.net.bean.GetNoteCodeRequest;
import net.torritra.wisdomtree.net.bean.GetNoteCodeResult;
import net.torritra.wisdomtree.net.security.CacheUtils;
import net.torritra.wisdomtree.schoolmaster.act.EnterPaytuitionAct;

/**
 * Page for withdrawing the school account balance to a bank card: it sends an SMS code to the
 * card's mobile, checks the amount against the balance and limits, then opens the result page.
 */
public class WithdrawDepositSHBankFrg extends BaseFrg {
    private final int countdownMillis = 60000;
    private final int tickMillis = 1000;
    private MyReceiver receiver;

    @Override
    public int contentView() { return R.layout.frg_withdraw_shbank; }
    @Override public boolean titleBarVisible() { return true; }

    private Button btnSubmit, btnObtainCode;
    private TextView accountBalanceView, bankCardView, bankPhoneView;
    private EditText withdrawInput, codeInput;
    private String balance, mobile;
    private String balanceText = "--";
    private LoadingDialog moneyDialog, noteCodeDialog;
    private CountDownTimer countDownTimer;
    /**
     * Read from cache on each resume; 1 means the lock screen is enabled, which gates both the
     * timeout check and the exit-time save.
     */
    private int pwdState;

    @Override
    public void initView(Bundle savedInstanceState) {
        initTitleBar("上海银行提现", true);
        BundleParamsBean params = BundleParamsBean.getParamsBean(getArguments());
        // Without arguments no views are bound and no listeners or receiver are registered, so
        // clicks and the fields below stay null.
        if (params != null) {
            balance = params.getStrParam("balance");
            btnSubmit = (Button) findViewById(net.torritra.wisdomtree.core.R.id.btn_submit);
            accountBalanceView = (TextView) findViewById(R.id.tv_account_balance);
            bankCardView = (TextView) findViewById(R.id.tv_bankcard_id);
            bankPhoneView = (TextView) findViewById(R.id.tv_bank_pre_phone_number);
            btnObtainCode = (Button) findViewById(R.id.btn_obtain_code);
            codeInput = (EditText) findViewById(R.id.et_input_code);
            withdrawInput = (EditText) findViewById(R.id.et_withdraw);
            // Keeps the amount to a single decimal point with at most two decimals and no leading zeros
            withdrawInput.addTextChangedListener((new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence chars, int i, int i2, int i3) {}
                @Override
                public void onTextChanged(CharSequence chars, int i, int i2, int i3) {
                    String temp = chars.toString();
                    if (temp.indexOf(".") >= 0) {
                        // A second '.' anywhere in the text drops the last character, so pasting
                        // "1.2.3" becomes "1.2." and a later pass may cut further.
                        if (temp.indexOf(".", temp.indexOf(".") + 1) > 0) {
                            withdrawInput.setText(temp.substring(0, temp.length() - 1));
                            withdrawInput.setSelection(temp.length() - 1);
                            return;
                        }
                    }
                    if (temp.contains(".")) {
                        // Cuts to two digits after the point, e.g. "12.345" becomes "12.34".
                        if ((chars.length() - 1 - temp.indexOf(".")) > 2) {
                            chars = temp.subSequence(0, temp.indexOf(".") + 3);
                            withdrawInput.setText(chars);
                            withdrawInput.setSelection(chars.length());
                        }
                    }
                    // A lone "." becomes "0." with the cursor after it.
                    if (temp.trim().substring(0).equals(".")) {
                        chars = "0" + chars;
                        withdrawInput.setText(chars);
                        withdrawInput.setSelection(2);
                    }
                    // A leading zero may only be followed by '.', so "05" collapses back to "0".
                    if (temp.startsWith("0") && temp.trim().length() > 1) {
                        if (!temp.substring(1, 2).equals(".")) {
                            withdrawInput.setText(chars.subSequence(0, 1));
                            withdrawInput.setSelection(1);
                            return;
                        }
                    }
                }
                @Override
                public void afterTextChanged(Editable editable) {}
            }));
            btnObtainCode.setOnClickListener(this);
            btnSubmit.setOnClickListener(this);
            TabStatManager.getInstance().logEvent("YZ-YuanWu-ShouFeiGuanLi-ShangHaiYinHangTiXian-P", "load");
            loadAccountInfo();
            receiver = new MyReceiver();
            // Any app-wide "close" broadcast finishes the host activity; the receiver is
            // unregistered in onDestroy.
            IntentFilter filter = new IntentFilter("close");
            getActivity().registerReceiver(receiver, filter);
        }
    }

    // Closes the page when a "close" broadcast arrives
    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            getActivity().finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        pwdState = CacheUtils.getInt(mContext, "smIsOpenPwd");
        // After the page has been away longer than the allowed time, the exit mark is cleared and
        // the password entry screen is opened over this page.
        if (pwdState == 1 && WebUrlHelper.isSmExitTimeout(mContext, WithdrawDepositSHBankFrg.class.getSimpleName())) {
            CacheUtils.remove(mContext, "smexitTime");
            Intent intent = new Intent(mContext, EnterPaytuitionAct.class);
            intent.putExtra("type", 1);
            startActivity(intent);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The exit time is saved only when the lock is enabled, so the timeout check in onResume
        // has a start time.
        if (pwdState == 1) {
            WebUrlHelper.saveSmExitTime(mContext, WithdrawDepositSHBankFrg.class.getSimpleName());
        }
    }

    private void loadAccountInfo() {
        final LoadingDialog dialog = LoadingDialog.newInstance();
        dialog.showDialog(getFragmentManager(), "load");
        AccountInfoRequest infoRequest = new AccountInfoRequest();
        // With no logged-in user the request goes out without a school id.
        if (App.getUserInfo() != null) infoRequest.schoolId = App.getUserInfo().school_id;
        RequestManager.getInstance().request(mContext, ApiUrls.ACCOUNT_INFO, infoRequest, AccountInfoResult.class, new ResponseCallback<AccountInfoResult>() {
            @Override
            public void onSuccess(AccountInfoResult result) throws Exception {
                dialog.dismissDialog();
                if (result != null && result.data != null) {
                    AccountInfoResult.AccountInfoData data = result.data;
                    showAccountInfo(data);
                }
            }

            @Override
            public void onError(int code, Object msg) {
                dialog.dismissDialog();
            }
        });
    }

    private void showAccountInfo(AccountInfoResult.AccountInfoData data) {
        // The balance shown comes from the page arguments, not from the account info response;
        // "--" is the marker the click checks use for an unknown balance.
        if (TextUtils.isEmpty(balance)) {
            balanceText = "--";
        } else {
            balanceText = NumberFormatUtils.formatAmount(balance) + "元";
        }
        accountBalanceView.setText(balanceText);
        bankCardView.setText(ValidationUtils.formatGroupedByFourCopy(data.bankCard));
        // Kept unmasked for the SMS request, while the view only shows the masked form.
        mobile = data.mobile;
        bankPhoneView.setText(ValidationUtils.maskMiddle(data.mobile));
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_obtain_code:
                // These checks compare the formatted text, so they depend on formatAmount giving
                // "0.00" for a zero balance.
                if (balanceText.equals("--")) {
                    Toast.makeText(mContext, "无法获取当前余额，请返回上一步重试", Toast.LENGTH_SHORT).show();
                } else if (balanceText.equals("0.00元")) {
                    Toast.makeText(mContext, "余额为0，无法提现", Toast.LENGTH_SHORT).show();
                } else {
                    String phoneNumber = bankPhoneView.getText().toString().trim();
                    // Checks the masked number in the view, so an empty mobile from the server
                    // blocks the request.
                    if (!TextUtils.isEmpty(phoneNumber)) {
                        requestVerifyCode();
                    } else {
                        Toast.makeText(mContext, "不能获取手机号", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case net.torritra.wisdomtree.core.R.id.btn_submit:
                TabStatManager.getInstance().logEvent("YZ-YuanWu-ShouFeiGuanLi-ShangHaiYinHangTiXian-LiJiTiXian", "click");
                withdraw();
                break;
            default:
                break;
        }
    }

    /**
     * Checks run in order: balance known and non-zero, amount present and numeric, at least 100,
     * not above the balance, at most 50000, code present.
     */
    public void withdraw() {
        if (balanceText.equals("--")) {
            Toast.makeText(mContext, "无法获取当前余额，请返回上一步重试", Toast.LENGTH_SHORT).show();
        } else if (balanceText.equals("0.00元")) {
            Toast.makeText(mContext, "余额为0，无法提现", Toast.LENGTH_SHORT).show();
        } else {
            String input = withdrawInput.getText().toString().trim();
            if (TextUtils.isEmpty(input)) {
                Toast.makeText(mContext, "提现金额不能为空", Toast.LENGTH_SHORT).show();
            } else {
                double v1, v2;
                try {
                    v1 = Double.parseDouble(input);
                    // A balance that does not parse lands in the same "enter a correct amount"
                    // message as a bad input.
                    v2 = Double.parseDouble(balance);
                } catch (Exception e) {
                    Toast.makeText(mContext, "请输入正确的提现金额", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The message says "greater than 100" but exactly 100 passes.
                if (v1 < 100) {
                    Toast.makeText(mContext, "提现金额必须大于100元", Toast.LENGTH_SHORT).show();
                } else if (v1 > v2) {
                    Toast.makeText(mContext, "提现金额不能超过当前余额", Toast.LENGTH_SHORT).show();
                } else if (v1 > 50000) {
                    Toast.makeText(mContext, "提现金额单笔不能超过5万", Toast.LENGTH_SHORT).show();
                } else {
                    String code = codeInput.getText().toString().trim();
                    if (TextUtils.isEmpty(code)) {
                        Toast.makeText(mContext, "验证码不能为空", Toast.LENGTH_SHORT).show();
                    } else {
                        moneyDialog = LoadingDialog.newInstance();
                        moneyDialog.showDialog(getFragmentManager(), "Loading");
                        final GetMoneyRequest request = new GetMoneyRequest();
                        if (App.getUserInfo() != null) {
                            request.userId = App.getUserInfo().user_id;
                            request.schoolId = App.getUserInfo().school_id;
                        }
                        request.code = code;
                        // The raw trimmed input is sent, so "100.5" goes out as typed, not
                        // reformatted.
                        request.money = input;
                        RequestManager.getInstance().request(mContext, ApiUrls.GET_MONEY, request, GetMoneyResult.class, new ResponseCallback<GetMoneyResult>() {
                            @Override
                            public void onSuccess(GetMoneyResult result) throws Exception {
                                moneyDialog.dismissDialog();
                                if (getActivity() == null) {
                                    return;
                                }
                                if (result != null && result.data != null) {
                                    // The activity finishes before the result page starts, so back
                                    // from the result does not return here.
                                    getActivity().finish();
                                    BundleParamsBean paramsBean = new BundleParamsBean();
                                    paramsBean.addParam("paytype", result.data.result);
                                    paramsBean.addParam("message", result.data.message);
                                    ActivityNavigator.startActivityWithParams(mContext, WithdrawSHBankResultFrg.class, paramsBean);
                                }
                            }

                            @Override
                            public void onError(int code, Object msg) {
                                moneyDialog.dismissDialog();
                            }
                        }, 90);
                    }
                }
            }
        }
    }

    public void requestVerifyCode() {
        noteCodeDialog = LoadingDialog.newInstance();
        noteCodeDialog.showDialog(getFragmentManager(), "Loading");
        GetNoteCodeRequest getNoteCodeRequest = new GetNoteCodeRequest();
        if (App.getUserInfo() != null) {
            getNoteCodeRequest.schoolId = App.getUserInfo().school_id;
        }
        // Type 2 is the code kind this request asks the server for.
        getNoteCodeRequest.type = 2;
        getNoteCodeRequest.mobile = mobile;
        RequestManager.getInstance().request(mContext, ApiUrls.GET_NOTE_CODE, getNoteCodeRequest, GetNoteCodeResult.class,
                new ResponseCallback<GetNoteCodeResult>() {
                    @Override
                    public void onSuccess(GetNoteCodeResult result) throws Exception {
                        noteCodeDialog.dismissDialog();
                        if (result != null && result.data != null) {
                            // Only result 1 starts the countdown; any other value shows the
                            // server's message and leaves the button enabled.
                            if (1 == result.data.result) {
                                startCountDown();
                                Toast.makeText(mContext,
                                        String.format(getString(R.string.sms_confirm_send), 30), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(mContext, result.data.message, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onError(int code, Object msg) {
                        noteCodeDialog.dismissDialog();
                    }
                });
    }

    private void startCountDown() {
        btnObtainCode.setEnabled(false);
        btnObtainCode.setClickable(false);
        btnObtainCode.setBackgroundResource(net.torritra.wisdomtree.core.R.drawable.bg_btn_get_code_dis);
        btnObtainCode.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        // Ticks every second for 60 seconds; onTick shows whole seconds left, e.g. 59500 ms shows
        // "59".
        countDownTimer = new CountDownTimer(countdownMillis, tickMillis) {
            @Override
            public void onTick(long millisUntilFinished) {
                btnObtainCode.setText(getString(net.torritra.wisdomtree.core.R.string.get_code_count_time, millisUntilFinished / 1000 + ""));
            }

            @Override
            public void onFinish() {
                btnObtainCode.setEnabled(true);
                btnObtainCode.setClickable(true);
                btnObtainCode.setBackgroundResource(net.torritra.wisdomtree.core.R.drawable.bg_now_pay);
                btnObtainCode.setText(getString(net.torritra.wisdomtree.core.R.string.get_code));
                btnObtainCode.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            }
        }.start();
    }

    @Override
    public void onDestroy() {
        // Cancelled so onTick does not touch the button after the fragment is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        // Clearing the exit mark means reopening the flow later does not count this page's time as
        // a timeout.
        CacheUtils.remove(mContext, "smexitTime");

        try {
            if (receiver != null) {
                // Unregistering can throw if the receiver is not registered; the error is only
                // logged so super.onDestroy still runs.
                getActivity().unregisterReceiver(receiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
