package net.torritra.wisdomtree.schoolmaster.zhifubaofee.frg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torritra.wisdomtreebroomall.R;

import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.net.bean.AccountInfoResult;
import net.torritra.wisdomtree.net.security.CacheUtils;

/**
 *   对私账号第一步
 */
public class ZfbAuthPrivateAccountOneStepFrg extends BaseFrg {
    /**
     * Screen that shows the cached private account details read-only and moves on to the second
     * step with the ISAUTH flag set.
     */
    private TextView bankCardNumberText;
    private TextView bankSelectText;
    private TextView receivablesPeopleText;
    private TextView idCardText;
    private TextView phoneText;
    private Button submitButton;

    private AccountInfoResult.AccountInfoData accountInfo;    // 机构信息

    private String pageTitle;

    @Override
    public int contentView() {
        return R.layout.frg_auth_private_account_one_step;
    }


    @Override
    public boolean titleBarVisible() {
        return true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // 标题栏
        this.initTitleBar(mContext.getString(R.string.auth_private_account), true);
        pageTitle = mContext.getString(R.string.auth_private_account);

        // 获取缓存中的机构信息
        accountInfo = CacheUtils.getCachedObject(mContext, "smFinanceData", AccountInfoResult.AccountInfoData.class);

        bankCardNumberText = (TextView) findViewById(R.id.tv_receivables_bank_card_number);
        bankSelectText = (TextView) findViewById(R.id.tv_bank_select);
        receivablesPeopleText = (TextView) findViewById(R.id.tv_receivables_people);
        idCardText = (TextView) findViewById(R.id.tv_id_card);
        phoneText = (TextView) findViewById(R.id.tv_phone);

        submitButton = (Button) findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);

        // Called after all views are looked up, because filling writes into every one of them.
        this.fillAccountFields();

        // Any "close" broadcast finishes the host activity, so the whole account flow can be
        // closed from a later step.
        closeReceiver = new MyReceiver();
        IntentFilter filter = new IntentFilter("close");
        this.getActivity().registerReceiver(closeReceiver, filter);
    }

    // 填充字段
    private void fillAccountFields () {
        // Without cached data the fields keep whatever the layout declares.
        if (accountInfo == null) {
            return;
        }

        // Empty values are skipped so the layout's default text is not replaced with a blank.
        if (!TextUtils.isEmpty(accountInfo.bankCard)) {
            bankCardNumberText.setText(accountInfo.bankCard);
        }

        if (!TextUtils.isEmpty(accountInfo.bankName)) {
            bankSelectText.setText(accountInfo.bankName);
        }

        if (!TextUtils.isEmpty(accountInfo.name)) {
            receivablesPeopleText.setText(accountInfo.name);
        }

        if (!TextUtils.isEmpty(accountInfo.idCard)) {
            idCardText.setText(accountInfo.idCard);
        }

        if (!TextUtils.isEmpty(accountInfo.mobile)) {
            phoneText.setText(accountInfo.mobile);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int viewId=v.getId();

        if (viewId == R.id.btn_submit) {    // 提交按钮
            BundleParamsBean bundleParamsBean = new BundleParamsBean();
            // ISAUTH = 1 tells the second step it was opened from this auth path.
            bundleParamsBean.addParam("ISAUTH", 1);
            ActivityNavigator.startActivityWithParams(mContext, ZfbOpenPrivateAccountTwoStepFrg.class, bundleParamsBean);
        }

    }

    private MyReceiver closeReceiver;

    /**
     * Unregisters the "close" receiver registered in initView; exceptions are swallowed so
     * teardown continues either way.
     */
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

    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Closes the activity hosting this fragment, not only the fragment.
            getActivity().finish();
        }
    }
}
