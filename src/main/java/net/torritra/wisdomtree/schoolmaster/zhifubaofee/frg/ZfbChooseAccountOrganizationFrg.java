package net.torritra.wisdomtree.schoolmaster.zhifubaofee.frg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torritra.wisdomtreebroomall.R;

import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.act.WebViewDetailAct;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.AccountInfoResult;
import net.torritra.wisdomtree.net.bean.GetProtocolRequest;
import net.torritra.wisdomtree.net.bean.GetProtocolResult;
import net.torritra.wisdomtree.net.security.CacheUtils;

/**
 * Lets the user choose a private or public account, accept the agreement and open the matching
 * first step.
 */
public class ZfbChooseAccountOrganizationFrg extends BaseFrg {
    private ImageView zfbJyjfIcon;

    private LinearLayout privateAccountLayout;
    private ImageView privateAccountIcon;

    private LinearLayout publicAccountLayout;
    private ImageView publicAccountIcon;

    private CheckBox agreementCheckBox;
    private TextView agreementText;

    private LinearLayout zfbJyjfLayout;

    private Button submitButton;

    private String protocolUrl;

    private AccountInfoResult.AccountInfoData accountInfo;

    /**
     * Set to 2 when the organisation already has a public account; it stays 0 when no cached data
     * exists.
     */
    private int accountType;    // 机构签约帐号类型，2为对公

    @Override
    public int contentView() {
        return R.layout.frg_zfb_ch_ac_or;
    }

    @Override
    public boolean titleBarVisible() {
        return true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        this.initTitleBar(mContext.getString(R.string.open_org_choose), true);
        // Records a page-browse analytics event for this screen.
        SCHelperUtil.getInstance().track_app_browse(mContext, "开通机构选择", "", "", "", "");

        // 当前签约的是哪种账号
        accountInfo = CacheUtils.getCachedObject(mContext, "smFinanceData", AccountInfoResult.AccountInfoData.class);
        if (accountInfo != null) {
            accountType = accountInfo.accountType;
        }

        agreementText = (TextView) findViewById(R.id.tv_read_agreement);
        agreementText.setOnClickListener(this);

        zfbJyjfLayout = (LinearLayout) findViewById(R.id.ll_zfb_jyjf);

        zfbJyjfIcon = (ImageView) findViewById(R.id.iv_zfb_jyjf);

        privateAccountLayout = (LinearLayout) findViewById(R.id.ll_private_account);
        privateAccountLayout.setOnClickListener(this);
        // The Boolean tag on each layout holds its selected state; private starts selected and
        // public does not.
        privateAccountLayout.setTag(true);

        privateAccountIcon = (ImageView) findViewById(R.id.iv_private_account);

        publicAccountLayout = (LinearLayout) findViewById(R.id.ll_public_account);
        publicAccountLayout.setOnClickListener(this);
        publicAccountLayout.setTag(false);

        publicAccountIcon = (ImageView) findViewById(R.id.iv_public_account);

        submitButton = (Button) findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);

        agreementCheckBox = (CheckBox) findViewById(R.id.ck_agreement);

        // Preselects public only for a public-account organisation; otherwise the private default
        // stands.
        if (accountType == 2) {     // 如果已经对公签约
            this.selectAccountType(publicAccountLayout, 2);
        }

        // flag 1 just caches the protocol URL in advance; nothing opens.
        this.loadProtocol(1);

        closeReceiver = new MyReceiver();
        IntentFilter filter = new IntentFilter("close");
        this.getActivity().registerReceiver(closeReceiver, filter);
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
     * Fetches the agreement URL. flag 2 also opens it once it arrives, for a tap before the URL
     * was known.
     */
    private void loadProtocol (int flag) {
        GetProtocolRequest protocolRequest = new GetProtocolRequest();

        if (App.getUserInfo() != null) {
            protocolRequest.schoolId = App.getUserInfo().school_id;
        }

        // ctype = 2 is sent as is; its meaning is set by the server.
        protocolRequest.ctype = 2;

        RequestManager.getInstance().request(mContext, ApiUrls.GET_PROTOCOL, protocolRequest, GetProtocolResult.class, new ResponseCallback<GetProtocolResult>() {
            @Override
            public void onSuccess(GetProtocolResult result) throws Exception {
                if (result == null || result.data == null) {
                    return;
                }

                protocolUrl = result.data.zhsProtocol;
                if (flag == 2 && protocolUrl != null) {
                    BundleParamsBean bundleParamsBean = new BundleParamsBean();
                    bundleParamsBean.addParam("web_url", protocolUrl);
                    bundleParamsBean.addParam("web_title", agreementText.getText().toString());
                    ActivityNavigator.startActivityWithParams(mContext, WebViewDetailAct.class, bundleParamsBean);
                }
            }

            // On failure protocolUrl stays empty, so the next tap on the agreement link asks
            // again.
            @Override
            public void onError(int code, Object error) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int viewId=v.getId();

        if (viewId == R.id.tv_read_agreement) {     // 查看协议
            if (TextUtils.isEmpty(protocolUrl)) {
                this.loadProtocol(2);
            } else {
                BundleParamsBean bundleParamsBean = new BundleParamsBean();
                bundleParamsBean.addParam("web_url", protocolUrl);
                bundleParamsBean.addParam("web_title", agreementText.getText().toString());
                ActivityNavigator.startActivityWithParams(mContext, WebViewDetailAct.class, bundleParamsBean);
            }
        } else if (viewId == R.id.ll_private_account) {     // 对私
            this.selectAccountType(v, 1);
        } else if (viewId == R.id.ll_public_account) {      // 对公
            this.selectAccountType(v, 2);
        } else if (viewId == R.id.btn_submit) {     // 提交按钮
            // Submitting does nothing until the agreement box is checked; no message is shown.
            if (!agreementCheckBox.isChecked()) {
                return;
            }

            // 对公 或者 对私
            boolean isSelect = (Boolean) privateAccountLayout.getTag();
            if (isSelect) {
                ActivityNavigator.startActivity(mContext, ZfbOpenPrivateAccountOneStepFrg.class);
            } else {
                ActivityNavigator.startActivity(mContext, ZfbOpenPublicAccountOneStepFrg.class);
            }
        }
    }


    /**
     * Turns on the tapped option and turns off the other. Tapping the option already selected
     * returns early, so the tags never both hold the same value.
     */
    private void selectAccountType (View view, int flag) {
        // 是否选中
        boolean isSelect = (Boolean) view.getTag();
        if (isSelect) {
            return;
        }

        // 对私
        if (flag == 1) {
            // isSelect is false here, so private becomes selected and public unselected.
            privateAccountLayout.setTag(!isSelect);
            privateAccountIcon.setImageResource(R.drawable.icon_member_choose);
            publicAccountLayout.setTag(isSelect);
            publicAccountIcon.setImageResource(R.drawable.icon_gift_off);
        } else if (flag == 2) {     // 对公
            // isSelect is false here, so private becomes unselected and public selected.
            privateAccountLayout.setTag(isSelect);
            privateAccountIcon.setImageResource(R.drawable.icon_gift_off);
            publicAccountLayout.setTag(!isSelect);
            publicAccountIcon.setImageResource(R.drawable.icon_member_choose);
        }
    }

    private MyReceiver closeReceiver;

    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            getActivity().finish();
        }
    }
}
