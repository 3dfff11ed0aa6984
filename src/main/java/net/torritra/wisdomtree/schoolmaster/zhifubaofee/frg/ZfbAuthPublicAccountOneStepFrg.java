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
 * Public account counterpart of the private auth screen, reading the same "smFinanceData" cache
 * entry.
 */
public class ZfbAuthPublicAccountOneStepFrg extends BaseFrg {
    private TextView openNameText;
    private TextView bankSelectText;
    private TextView openAllNameText;
    private TextView publicAccountText;
    private Button submitButton;
    private TextView phoneText;
    private AccountInfoResult.AccountInfoData accountInfo;    // 机构信息

    private String pageTitle;

    @Override
    public int contentView() {
        return R.layout.frg_auth_public_account_one_step;
    }


    @Override
    public boolean titleBarVisible() {
        return true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // 标题栏
        this.initTitleBar(mContext.getString(R.string.public_account_auth), true);
        pageTitle = mContext.getString(R.string.public_account_auth);

        // 获取缓存中的机构信息
        accountInfo = CacheUtils.getCachedObject(mContext, "smFinanceData", AccountInfoResult.AccountInfoData.class);

        openNameText = (TextView) findViewById(R.id.tv_open_name);
        bankSelectText = (TextView) findViewById(R.id.tv_bank_select);
        openAllNameText = (TextView) findViewById(R.id.tv_open_all_name);
        publicAccountText = (TextView) findViewById(R.id.tv_public_account);
        phoneText = (TextView) findViewById(R.id.tv_phone);

        submitButton = (Button) findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);

        // Registered before the fields are filled, the reverse of the private screen; both steps
        // depend only on the views being looked up first.
        closeReceiver = new MyReceiver();
        IntentFilter filter = new IntentFilter("close");
        this.getActivity().registerReceiver(closeReceiver, filter);

        this.fillAccountFields();
    }

    // 填充字段
    private void fillAccountFields () {
        if (accountInfo == null) {
            return;
        }

        if (!TextUtils.isEmpty(accountInfo.bankOpenName)) {
            openNameText.setText(accountInfo.bankOpenName);
        }

        // The bank name is shown only when a bank code is present too, so a name without a code
        // leaves the selector at its default.
        if (!TextUtils.isEmpty(accountInfo.bankCode) && !TextUtils.isEmpty(accountInfo.bankName)) {
            bankSelectText.setText(accountInfo.bankName);
        }

        if (!TextUtils.isEmpty(accountInfo.bankBranch)) {
            openAllNameText.setText(accountInfo.bankBranch);
        }

        if (!TextUtils.isEmpty(accountInfo.bankCard)) {
            publicAccountText.setText(accountInfo.bankCard);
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
            // Same ISAUTH = 1 flag as the private path, sent to the public second step.
            bundleParamsBean.addParam("ISAUTH", 1);
            ActivityNavigator.startActivityWithParams(mContext, ZfbOpenPublicAccountTwoStepFrg.class, bundleParamsBean);
        }
    }

    private MyReceiver closeReceiver;

    /**
     * Mirrors the register call in initView; any exception from unregistering is printed and
     * ignored.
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
            getActivity().finish();
        }
    }


}
