package net.torritra.wisdomtree.schoolmaster.zhifubaofee.frg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torritra.wisdomtreebroomall.R;

import net.torritra.utils.ValidationUtils;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.AccountInfoResult;
import net.torritra.wisdomtree.net.bean.GetNoteCodeRequest;
import net.torritra.wisdomtree.net.bean.GetNoteCodeResult;
import net.torritra.wisdomtree.net.bean.zfb.ZfbOpenPublicAccountRequest;
import net.torritra.wisdomtree.net.bean.zfb.ZfbOpenPublicAccountResult;
import net.torritra.wisdomtree.net.security.CacheUtils;
import net.torritra.wisdomtree.schoolmaster.zhifubaofee.account.KeyboardUtil;
import net.torritra.wisdomtree.schoolmaster.zhifubaofee.account.ZfbAccountConstants;

/**
 * 开通公户第一步
 */
public class ZfbOpenPublicAccountOneStepFrg extends BaseFrg implements View.OnFocusChangeListener{

    /**
     * Tip panels shown next to the open-name and phone fields; only one of them is visible at a
     * time.
     */
    private LinearLayout rootLayout;
    private EditText openNameEdit;
    private TextView bankSelectView;
    private EditText bankBranchEdit;
    private EditText publicAccountEdit;
    private EditText phoneEdit;
    private EditText identifyingCodeEdit;
    private TextView getCodeView;
    private Button submitButton;
    private LinearLayout openNameTips;
    private LinearLayout phoneTips;
    /**
     * Code and display name of the chosen bank. They are set together from saved data or from the
     * bank list result, and submit() requires bankCode.
     */
    private String bankCode;
    private String bankName;
    /**
     * Kept so onDestroy can cancel a running countdown.
     */
    private CountDownTimer countDownTimer;
    /**
     * The SMS resend lock lasts 60 s, ticking once per second.
     */
    private final int countDownMillis = 60 * 1000;
    private final int countDownInterval = 1000;
    private InputMethodManager inputMethodManager;
    private MyReceiver receiver;
    private String titleText;
    private AccountInfoResult.AccountInfoData accountInfo;
    /**
     * Stays false until the first focus event. The open-name tip is therefore not shown for the
     * focus the screen gives on its own, only for focus that comes later.
     */
    private boolean hasFocused = false;

    @Override
    public int contentView() {
        return R.layout.frg_open_public_account_one_step;
    }

    @Override
    public boolean titleBarVisible() {
        return true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        initTitleBar(mContext.getString(net.torritra.wisdomtree.core.R.string.public_account), true);
        titleText = mContext.getString(net.torritra.wisdomtree.core.R.string.public_account);
        inputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        
        // Records a page view for the analytics helper each time the view is built.
        SCHelperUtil.getInstance().track_app_browse(mContext, "对公开户-提交账户资料", "", "", "", "");
        
        // Cached account data under "smFinanceData". It may be null, and it is only used to
        // prefill fields.
        accountInfo = CacheUtils.readObject(mContext, "smFinanceData", AccountInfoResult.AccountInfoData.class);
        openNameTips = (LinearLayout) findViewById(R.id.ll_open_name_tips);
        phoneTips = (LinearLayout) findViewById(R.id.ll_phone_tips);
        rootLayout = (LinearLayout) findViewById(R.id.ll_root);
        openNameEdit = (EditText) findViewById(R.id.et_open_name);
        bankSelectView = (TextView) findViewById(R.id.tv_bank_select);
        bankBranchEdit = (EditText) findViewById(R.id.et_open_all_name);
        publicAccountEdit = (EditText) findViewById(R.id.et_public_account);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        identifyingCodeEdit = (EditText) findViewById(R.id.et_identifying_code);
        getCodeView = (TextView) findViewById(R.id.tv_get_Code);
        submitButton = (Button) findViewById(net.torritra.wisdomtree.core.R.id.btn_submit);
        bankSelectView.setOnClickListener(this);
        getCodeView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        openNameEdit.setOnClickListener(this);
        openNameEdit.setOnFocusChangeListener(this);
        phoneEdit.setOnFocusChangeListener(this);
        bankBranchEdit.setOnFocusChangeListener(this);
        rootLayout.setOnClickListener(this);
        publicAccountEdit.setOnFocusChangeListener(this);
        identifyingCodeEdit.setOnFocusChangeListener(this);
        // Any "close" broadcast finishes the hosting activity, so the flow's screens can all be
        // closed together. The receiver is unregistered in onDestroy.
        receiver = new MyReceiver();
        IntentFilter intentFilter = new IntentFilter("close");
        getActivity().registerReceiver(receiver, intentFilter);
        // Must run after the views are looked up, because it writes into them.
        fillSavedInfo();
        
    }
    
    /**
     * Prefills the form. A request kept from an earlier successful submit wins, but only if it
     * holds a non-empty mobile. Otherwise the cached account info is used. Empty values leave a
     * field as it is.
     */
    private void fillSavedInfo() {
        if (ZfbAccountConstants.publicAccountRequest1 != null && !TextUtils.isEmpty(ZfbAccountConstants.publicAccountRequest1.mobile)) {
        	if(!TextUtils.isEmpty(ZfbAccountConstants.publicAccountRequest1.bankOpenName)){
        		openNameEdit.setText(ZfbAccountConstants.publicAccountRequest1.bankOpenName);
        	}
        	
        	// The bank is restored only when both code and name are present, so bankCode and
        	// bankName never come from different sources.
        	if(!TextUtils.isEmpty(ZfbAccountConstants.publicAccountRequest1.bankCode) && !TextUtils.isEmpty(ZfbAccountConstants.publicAccountRequest1.bankName)){
        		bankSelectView.setText(ZfbAccountConstants.publicAccountRequest1.bankName);
                // This grey marks a real selection, in place of the placeholder style.
                bankSelectView.setTextColor(mContext.getResources().getColor(com.torvetia.alioss.R.color.color_666666));
                bankCode = ZfbAccountConstants.publicAccountRequest1.bankCode;
                bankName = ZfbAccountConstants.publicAccountRequest1.bankName;
        	}
        	
        	if(!TextUtils.isEmpty(ZfbAccountConstants.publicAccountRequest1.bankBranch)){
        		bankBranchEdit.setText(ZfbAccountConstants.publicAccountRequest1.bankBranch);
        	}
        	
        	if(!TextUtils.isEmpty(ZfbAccountConstants.publicAccountRequest1.bankCard)){
        		publicAccountEdit.setText(ZfbAccountConstants.publicAccountRequest1.bankCard);
        	}
        	
        	if(!TextUtils.isEmpty(ZfbAccountConstants.publicAccountRequest1.mobile)){
        		phoneEdit.setText(ZfbAccountConstants.publicAccountRequest1.mobile);
        	}
        	
        } else if (accountInfo != null) {
            if (!TextUtils.isEmpty(accountInfo.bankOpenName)) {
                openNameEdit.setText(accountInfo.bankOpenName);
            }

            if (!TextUtils.isEmpty(accountInfo.bankCode)&&!TextUtils.isEmpty(accountInfo.bankName)) {
                bankSelectView.setText(accountInfo.bankName);
                bankSelectView.setTextColor(mContext.getResources().getColor(com.torvetia.alioss.R.color.color_666666));
                bankCode = accountInfo.bankCode;
                bankName = accountInfo.bankName;
            }

            if (!TextUtils.isEmpty(accountInfo.bankBranch)) {
                bankBranchEdit.setText(accountInfo.bankBranch);
            }

            if (!TextUtils.isEmpty(accountInfo.bankCard)) {
                publicAccountEdit.setText(accountInfo.bankCard);
            }

            if (!TextUtils.isEmpty(accountInfo.mobile)) {
                phoneEdit.setText(accountInfo.mobile);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering can throw if the receiver is no longer registered. The exception is
        // swallowed so teardown goes on.
        try {
            if (receiver != null) {
                getActivity().unregisterReceiver(receiver);
            }
        } catch (Exception e) {
        	e.printStackTrace();
        }

        // Cancelling stops onTick and onFinish from touching views after the fragment is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 matches the request code used to open the bank list. A null Intent, such as after a
        // cancel, changes nothing.
        if (requestCode == 1001 && data != null) {
            // bankCode is replaced even when the returned name is empty. In that case the label
            // keeps its old text while the stored code changes.
            bankCode = data.getStringExtra("bank_type");
            bankName = data.getStringExtra("bank_name");
            if (TextUtils.isEmpty(bankName)) {
                return;
            }
            bankSelectView.setTextColor(mContext.getResources().getColor(com.torvetia.alioss.R.color.color_666666));
            bankSelectView.setText(bankName);
        }
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        // Tapping the open-name field shows its tip, and any other tap hides both tips. This runs
        // before the per-view actions below.
        if (id == R.id.et_open_name) {
            setTipsVisibility(1);
        } else {
            setTipsVisibility(0);
        }

        if (id == R.id.tv_bank_select) {
            BundleParamsBean paramsBean = new BundleParamsBean();
            // Hands the current bank code to the list screen. The result comes back through
            // onActivityResult with code 1001.
            paramsBean.addParam("bank_type", bankCode);
            ActivityNavigator.startActivityForResultWithParams(getActivity(), ZfbBankListFrg.class, paramsBean, 1001);
        } else if (id == R.id.tv_get_Code) {
            // Only checks that the phone field is not empty here. The mobile format is checked
            // only in submit().
            if (!TextUtils.isEmpty(phoneEdit.getText().toString().trim())) {
                requestSmsCode();
            } else {
                Toast.makeText(mContext, "请输入手机号", Toast.LENGTH_SHORT).show();
            }
        } else if (id == net.torritra.wisdomtree.core.R.id.btn_submit) {
            SCHelperUtil.getInstance().track_click(mContext, SCHelperUtil.EventType.element_click.toString(), "对公开户-提交账户资料", titleText);
            submit();
        } else if (id == R.id.ll_root) {
            // Tapping the background dismisses the soft keyboard.
            KeyboardUtil.hideKeyboard(inputMethodManager, getActivity());
        }
    }

    /**
     * 0 hides both tips, 1 shows only the open-name tip, and 2 shows only the phone tip. Any other
     * value leaves them unchanged.
     */
    public void setTipsVisibility(int status) {
        if (status == 0) {
            openNameTips.setVisibility(View.GONE);
            phoneTips.setVisibility(View.GONE);
        } else if (status == 1) {
            openNameTips.setVisibility(View.VISIBLE);
            phoneTips.setVisibility(View.GONE);
        } else if (status == 2) {
            openNameTips.setVisibility(View.GONE);
            phoneTips.setVisibility(View.VISIBLE);
        }
    }

    // 获取短信验证码
    public void requestSmsCode() {
        showLoadingFrame(LOADING_FRAME_POST);
        GetNoteCodeRequest request = new GetNoteCodeRequest();
        if (App.getUserInfo() != null) {
            request.schoolId = App.getUserInfo().school_id;
        }
        // Fixed code type sent to the SMS endpoint.
        request.type = 1;
        request.mobile = phoneEdit.getText().toString().trim();
        RequestManager.getInstance().request(mContext, ApiUrls.GET_NOTE_CODE, request, GetNoteCodeResult.class, new ResponseCallback<GetNoteCodeResult>() {
            @Override
            public void onSuccess(GetNoteCodeResult result) throws Exception {
                dismissLoadingFrame();
                if (result != null && result.data != null) {
                    // A result of 1 means the code was sent, and only then does the resend lock
                    // start. Otherwise the server message is shown and the button stays usable.
                    if (result.data.result == 1) {
                        Toast.makeText(mContext, String.format(getString(R.string.sms_confirm_send), 30), Toast.LENGTH_SHORT).show();
                        startCountDown();
                    } else {
                        Toast.makeText(mContext, result.data.message, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onError(int errorCode, Object error) {
                // On error only the loading frame is removed, so the user can tap again.
                dismissLoadingFrame();
            }
        });
    }


    /**
     * 发送验证码倒计时
     */
    private void startCountDown() {
        // Both disabled and non-clickable, so taps during the countdown cannot send another
        // request.
        getCodeView.setEnabled(false);
        getCodeView.setClickable(false);
        getCodeView.setBackgroundResource(net.torritra.wisdomtree.core.R.drawable.bg_color_ffffff_stroke_cccccc_8px);
        getCodeView.setTextColor(mContext.getResources().getColor(R.color.color_cccccc));
        getCodeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);

        countDownTimer = new CountDownTimer(countDownMillis, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the remainder. For example, 59 400 ms left is shown as
                // "59s".
                getCodeView.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                // Restores the enabled look and the label so a new code can be requested.
                getCodeView.setEnabled(true);
                getCodeView.setClickable(true);
                getCodeView.setBackgroundResource(net.torritra.wisdomtree.core.R.drawable.bg_color_ffffff_stroke_28d19d_8px);
                getCodeView.setText(getString(net.torritra.wisdomtree.core.R.string.get));
                getCodeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                getCodeView.setTextColor(mContext.getResources().getColor(net.torritra.utils.R.color.color_28d19d));
            }
        }.start();
    }

    /**
     * Checks the fields in screen order. The first failure shows its toast and stops, so no
     * request is sent until every check passes.
     */
    private void submit() {
        if (TextUtils.isEmpty(openNameEdit.getText().toString().trim())) {
            Toast.makeText(mContext, "银行开户名不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(bankCode)) {
            Toast.makeText(mContext, "请选择提现开户行", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(bankBranchEdit.getText().toString().trim())) {
            Toast.makeText(mContext, "开户行支行全称不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(publicAccountEdit.getText().toString().trim())) {
            Toast.makeText(mContext, "企业对公账号不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(phoneEdit.getText().toString().trim())) {
            Toast.makeText(mContext, "手机号码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!ValidationUtils.isMobileNumber(phoneEdit.getText().toString().trim())) {
            Toast.makeText(mContext, "手机号码不合法", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(identifyingCodeEdit.getText().toString().trim())) {
            Toast.makeText(mContext, "验证码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // This check receives the untrimmed text, while the empty check above and the value sent
        // both use the trimmed text.
        if (!ValidationUtils.isSixDigitCode(identifyingCodeEdit.getText().toString())) {
            Toast.makeText(mContext, "验证码为6位数字", Toast.LENGTH_SHORT).show();
            return;
        }

        final ZfbOpenPublicAccountRequest request = new ZfbOpenPublicAccountRequest();
        // Fixed account and finance type values for this request.
        request.accountType = 2;
        request.financeType = 3;
        // School fields stay unset when there is no logged-in user.
        if (App.getUserInfo() != null) {
            request.schoolId = App.getUserInfo().school_id;
            request.schoolName = App.getUserInfo().school_name;
        }

        request.bankBranch = this.bankBranchEdit.getText().toString().trim();
        request.bankOpenName = this.openNameEdit.getText().toString().trim();
        request.bankCode = this.bankCode;
        request.bankName = this.bankName;
        request.bankCard = this.publicAccountEdit.getText().toString().trim();
        request.code = identifyingCodeEdit.getText().toString().trim();
        request.mobile = phoneEdit.getText().toString().trim();
        request.setup = 1;
        // The loading frame is dismissed in both callbacks.
        showLoadingFrame(LOADING_FRAME_POST);
        RequestManager.getInstance().request(mContext, ApiUrls.ZFB_OPEN_PUBLIC_ACCOUNT, request, ZfbOpenPublicAccountResult.class, new ResponseCallback<ZfbOpenPublicAccountResult>() {
            @Override
            public void onSuccess(ZfbOpenPublicAccountResult result) throws Exception {
                dismissLoadingFrame();
                if (result != null && result.data != null) {
                    if (result.data.result == 1) {
                        // Saved only on result 1, so that returning to this screen prefills what
                        // was submitted. Any other result leaves the screen as it is, without a
                        // message.
                        ZfbAccountConstants.publicAccountRequest1 = request;
                        ActivityNavigator.startActivity(mContext, ZfbOpenPublicAccountTwoStepFrg.class);
                    }
                }
            }

            @Override
            public void onError(int errorCode, Object error) {
                dismissLoadingFrame();
            }
        });

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        int id = v.getId();
        // The open-name tip needs focus and an earlier focus event, as described for hasFocused.
        if (id == R.id.et_open_name) {
            if (hasFocus && hasFocused) {
                openNameTips.setVisibility(View.VISIBLE);
            } else {
                openNameTips.setVisibility(View.GONE);
            }
        } else if (id == R.id.et_phone) {
            if (hasFocus) {
                phoneTips.setVisibility(View.VISIBLE);
            } else {
                phoneTips.setVisibility(View.GONE);
            }
        } else {
            openNameTips.setVisibility(View.GONE);
            phoneTips.setVisibility(View.GONE);
        }
        // Set after every event, so only the very first focus change is treated differently.
        hasFocused = true;
    }

    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            getActivity().finish();
        }
    }
}
