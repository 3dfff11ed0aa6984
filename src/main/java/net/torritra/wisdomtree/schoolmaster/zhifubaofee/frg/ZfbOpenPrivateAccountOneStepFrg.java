package net.torritra.wisdomtree.schoolmaster.zhifubaofee.frg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torritra.wisdomtreebroomall.R;
import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;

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
import net.torritra.wisdomtree.net.bean.zfb.ZfbOpenPrivateAccountBaseRequest;
import net.torritra.wisdomtree.net.bean.zfb.ZfbOpenPrivateAccountBaseResult;
import net.torritra.wisdomtree.net.security.CacheUtils;
import net.torritra.wisdomtree.schoolmaster.zhifubaofee.account.KeyboardUtil;
import net.torritra.wisdomtree.schoolmaster.zhifubaofee.account.ZfbAccountConstants;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 支付宝对私开户第一步信息填写页
 */
public class ZfbOpenPrivateAccountOneStepFrg extends BaseFrg {

    private EditText bankCardEdit;
    private TextView bankNameText;
    private EditText payeeNameEdit;
    private EditText idCardEdit;
    private EditText phoneEdit;
    private Button submitButton;
    private LinearLayout rootLayout;

    private String bankCode;
    private String bankName;

    private AccountInfoResult.AccountInfoData accountInfo;
    private InputMethodManager inputMethodManager;
    private String pageTitle;
    private MyReceiver closeReceiver;

    /**
     * Shared static click descriptor used by onClick; it is initialized once when the class loads.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("ZfbOpenPrivateAccountOneStepFrg.java", ZfbOpenPrivateAccountOneStepFrg.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "net.torritra.wisdomtree.schoolmaster.zhifubaofee.frg.ZfbOpenPrivateAccountOneStepFrg", "android.view.View", "v", "", "void"), 173);
    }


    @Override
    public int contentView() {
        return R.layout.frg_open_private_account_one_step;
    }

    @Override
    public boolean titleBarVisible() {
        return true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        initTitleBar(mContext.getString(net.torritra.wisdomtree.core.R.string.open_private_account), true);
        pageTitle = mContext.getString(net.torritra.wisdomtree.core.R.string.open_private_account);
        inputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Records a page view for this step each time the view is built.
        SCHelperUtil.getInstance().track_app_browse(mContext, "对私开户-提交账户资料", "", "", "", "");

        // Cached account data is only a fallback in fillSavedData, used when no request from an
        // earlier pass through this step exists.
        accountInfo = CacheUtils.getCache(mContext, "smFinanceData", AccountInfoResult.AccountInfoData.class);

        bankCardEdit = (EditText) findViewById(R.id.et_receivables_bank_card_number);
        bankNameText = (TextView) findViewById(R.id.tv_bank_select);
        payeeNameEdit = (EditText) findViewById(R.id.et_receivables_people);
        idCardEdit = (EditText) findViewById(R.id.et_id_card);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        submitButton = (Button) findViewById(net.torritra.wisdomtree.core.R.id.btn_submit);
        rootLayout = (LinearLayout) findViewById(R.id.ll_zfb_root);
        // Tapping the blank root area hides the keyboard (see onClick).
        rootLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        bankNameText.setOnClickListener(this);
        // Prefilling runs after every view is looked up, because it writes into all of them.
        fillSavedData();

        closeReceiver = new MyReceiver();
        IntentFilter closeFilter = new IntentFilter("close");
        // A "close" broadcast from a later step finishes this activity as well, closing the whole
        // flow.
        getActivity().registerReceiver(closeReceiver, closeFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (closeReceiver != null) {
                getActivity().unregisterReceiver(closeReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 对私开户，返回到第一步填写的已保留数据填充
     */
    private void fillSavedData() {
        // The saved request counts only when its bankCard is non-empty; otherwise every field
        // comes from the cached account data instead, so the two sources are never mixed.
        if (ZfbAccountConstants.privateAccountBaseRequest != null && !TextUtils.isEmpty(ZfbAccountConstants.privateAccountBaseRequest.bankCard)) {
            if (!TextUtils.isEmpty(ZfbAccountConstants.privateAccountBaseRequest.bankCard))
                bankCardEdit.setText(ZfbAccountConstants.privateAccountBaseRequest.bankCard);
            // The bank is taken only when both code and name exist, so bankCode and bankName are
            // always set together and submitForm's bank check stays meaningful.
            if (!TextUtils.isEmpty(ZfbAccountConstants.privateAccountBaseRequest.bankCode) && !TextUtils.isEmpty(ZfbAccountConstants.privateAccountBaseRequest.bankName)) {
                bankNameText.setText(ZfbAccountConstants.privateAccountBaseRequest.bankName);
                // The darker color marks the bank label as a real choice rather than the
                // placeholder prompt.
                bankNameText.setTextColor(mContext.getResources().getColor(com.torvetia.alioss.R.color.color_666666));
                bankCode = ZfbAccountConstants.privateAccountBaseRequest.bankCode;
                bankName = ZfbAccountConstants.privateAccountBaseRequest.bankName;
            }
            if (!TextUtils.isEmpty(ZfbAccountConstants.privateAccountBaseRequest.name))
                payeeNameEdit.setText(ZfbAccountConstants.privateAccountBaseRequest.name);
            if (!TextUtils.isEmpty(ZfbAccountConstants.privateAccountBaseRequest.idCard))
                idCardEdit.setText(ZfbAccountConstants.privateAccountBaseRequest.idCard);
            if (!TextUtils.isEmpty(ZfbAccountConstants.privateAccountBaseRequest.mobile))
                phoneEdit.setText(ZfbAccountConstants.privateAccountBaseRequest.mobile);
        } else {
            if (accountInfo != null) {
                if (!TextUtils.isEmpty(accountInfo.bankCard))
                    bankCardEdit.setText(accountInfo.bankCard);
                if (!TextUtils.isEmpty(accountInfo.bankCode) && !TextUtils.isEmpty(accountInfo.bankName)) {
                    bankNameText.setText(accountInfo.bankName);
                    bankNameText.setTextColor(mContext.getResources().getColor(com.torvetia.alioss.R.color.color_666666));
                    bankCode = accountInfo.bankCode;
                    bankName = accountInfo.bankName;
                }
                if (!TextUtils.isEmpty(accountInfo.name))
                    payeeNameEdit.setText(accountInfo.name);
                if (!TextUtils.isEmpty(accountInfo.idCard))
                    idCardEdit.setText(accountInfo.idCard);
                if (!TextUtils.isEmpty(accountInfo.mobile))
                    phoneEdit.setText(accountInfo.mobile);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 1001 is the request code passed when the bank list opens in onClick; the two values must
        // stay in sync.
        if (requestCode == 1001 && data != null) {
            // Both values are overwritten even when the extras are missing, so a result without
            // "bank_type" clears bankCode and submitForm then asks for a bank again.
            bankCode = data.getStringExtra("bank_type");
            bankName = data.getStringExtra("bank_name");
            if (!TextUtils.isEmpty(bankName)) {
                bankNameText.setTextColor(mContext.getResources().getColor(com.torvetia.alioss.R.color.color_666666));
                bankNameText.setText(bankName);
            }
        }
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            try {
                super.onClick(v);
                int id = v.getId();
                if (id == net.torritra.wisdomtree.core.R.id.btn_submit) {//下一步提交数据
                    SCHelperUtil.getInstance().track_click(mContext, SCHelperUtil.EventType.element_click.toString(), "对私开户-提交开户资料", pageTitle);
                    submitForm();
                } else if (id == R.id.tv_bank_select) {//选择开户银行
                    BundleParamsBean bundleParamsBean = new BundleParamsBean();
                    // The current code is passed so the bank list can show the existing selection.
                    bundleParamsBean.addParam("bank_type", bankCode);
                    ActivityNavigator.startActivityForResultWithParams(getActivity(), ZfbBankListFrg.class, bundleParamsBean, 1001);
                } else if (id == R.id.ll_zfb_root) {
                    // Tapping outside the inputs dismisses the soft keyboard.
                    KeyboardUtil.hideSoftInput(inputMethodManager, getActivity());
                }
            } finally {
                ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(joinPoint);
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    private void submitForm() {
        // Checks run in on-screen order and stop at the first failure, so only one toast is shown
        // per tap.
        if (TextUtils.isEmpty(bankCardEdit.getText().toString().trim())) {
            Toast.makeText(mContext, "收款银行卡号不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(bankCode)) {
            Toast.makeText(mContext, "请选择开户银行", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(payeeNameEdit.getText().toString().trim())) {
            Toast.makeText(mContext, "收款持卡人不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(idCardEdit.getText().toString().trim())) {
            Toast.makeText(mContext, "身份证号不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(phoneEdit.getText().toString().trim())) {
            Toast.makeText(mContext, "手机号码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // The format check runs only after the empty check, so a blank number gets the "cannot be
        // empty" message rather than "invalid".
        if (!ValidationUtils.isMobileNumber(phoneEdit.getText().toString().trim())) {
            Toast.makeText(mContext, "手机号码不合法", Toast.LENGTH_SHORT).show();
            return;
        }

        final ZfbOpenPrivateAccountBaseRequest request = new ZfbOpenPrivateAccountBaseRequest();
        request.accountType = 1;
        request.financeType = 3;
        // Without a logged-in user the school fields stay unset and the request is still sent.
        if (App.getUserInfo() != null) {
            request.schoolId = App.getUserInfo().school_id;
            request.schoolName = App.getUserInfo().school_name;
        }
        request.bankCode = bankCode;
        request.bankName = bankName;
        // Every text value is trimmed here the same way as in the checks above, so what passed
        // validation is exactly what gets sent.
        request.bankCard = bankCardEdit.getText().toString().trim();
        request.name = payeeNameEdit.getText().toString().trim();
        request.idCard = idCardEdit.getText().toString().trim();
        request.mobile = phoneEdit.getText().toString().trim();
        request.setup = 1;

        // The loading frame is dismissed in both callbacks, so it never stays on screen after the
        // request ends.
        showLoadingFrame(LOADING_FRAME_POST);
        RequestManager.getInstance().request(mContext, ApiUrls.ZFB_OPEN_PRIVATE_ACCOUNT_BASE, request, ZfbOpenPrivateAccountBaseResult.class, new ResponseCallback<ZfbOpenPrivateAccountBaseResult>() {
            @Override
            public void onSuccess(ZfbOpenPrivateAccountBaseResult result) throws Exception {
                dismissLoadingFrame();
                // An empty response just returns without a message, leaving the user on this page.
                if (result == null || result.data == null) {
                    return;
                }
                if (result.data.result == 1) {
                    // The request is saved only on success (result 1), so returning to this step
                    // prefills the values the server accepted.
                    ZfbAccountConstants.privateAccountBaseRequest = request;
                    ActivityNavigator.startActivity(mContext, ZfbOpenPrivateAccountTwoStepFrg.class);
                }
            }

            @Override
            public void onError(int e, Object bundle) {
                dismissLoadingFrame();
            }
        });
    }

    // Rethrows any throwable from the click tracking aspect unchanged
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            getActivity().finish();
        }
    }
}
