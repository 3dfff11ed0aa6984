package net.torritra.wisdomtree.schoolmaster.frg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.torritra.wisdomtreebroomall.R;

import net.torritra.widget.MTextView;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.act.WebViewDetailAct;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.dialog.LoadingDialog;
import net.torritra.wisdomtree.core.stat.TabStatManager;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.GetProtocolRequest;
import net.torritra.wisdomtree.net.bean.GetProtocolResult;

/**
 * 收费管理
 */
public class TuitionFunctionIntroduceFrg extends BaseFrg {
    private MTextView tvIntroduceGood, tvMeasure;
    private LoadingDialog loadingDialog;
    private TextView tvContent, tvAgree, tvAgreement;
    private Button btnApplyOpen;
    private boolean agreed = false;
    private String shProtocol, zhsProtocol;
    private MyReceiver receiver;

    @Override
    public int contentView() {
        return R.layout.tuition_function_introduce_frg;
    }

    @Override
    public boolean titleBarVisible() {
        return true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Sets the title and loading dialog first. The rest of the setup then finds the views,
        // styles the two intro texts with 11dp line spacing, and wires the click handlers.
        initTitleBar("财务管理", true);
        loadingDialog = LoadingDialog.newInstance();
        tvIntroduceGood = (MTextView) findViewById(R.id.tv_tuition_introduce_good);
        tvIntroduceGood.setTextColor(getResources().getColor(com.torvetia.alioss.R.color.color_666666));
        tvIntroduceGood.setLineSpacingDP(11);
        tvIntroduceGood.setMText(getString(R.string.tuition_introduce_good));

        tvMeasure = (MTextView) findViewById(R.id.tv_tuition_measure);
        tvMeasure.setTextColor(getResources().getColor(com.torvetia.alioss.R.color.color_666666));
        tvMeasure.setLineSpacingDP(11);
        tvMeasure.setMText(getString(R.string.tuition_measure));
        tvContent = (TextView) findViewById(R.id.tv_content);
        tvAgree = (TextView) findViewById(R.id.tv_agree);
        tvAgreement = (TextView) findViewById(R.id.tv_agreement);
        btnApplyOpen = (Button) findViewById(R.id.btn_apply_open);
        tvAgree.setOnClickListener(this);
        btnApplyOpen.setOnClickListener(this);
        tvAgreement.setOnClickListener(this);
        // 默认为勾选状态
        agreed = true;
        TabStatManager.getInstance().logEvent("YZ-YuanWu-ShouFeiGuanLi-ShouFeiKaiTongJieShao-P","load");
        // Preloads the URLs so a tap on the agreement can open the page at once.
        loadProtocol(1);
        receiver = new MyReceiver();
        IntentFilter filter = new IntentFilter("com.open.close");
        // Registered on the host activity, so it must be unregistered from that same activity in
        // onDestroy.
        getActivity().registerReceiver(receiver,filter);
    }

    @Override
    public void onDestroy() {
        // The receiver is only created in initView, so this check skips unregistering when
        // initView never ran.
        if (receiver != null){
            getActivity().unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    /**
     * Any broadcast with the "com.open.close" action finishes the host activity, so this page
     * closes when that broadcast is sent.
     */
    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            getActivity().finish();
        }
    }

    /**
     * Fetches both protocol URLs into fields. Only type 3 opens the agreement page after loading;
     * any other type, such as the 1 passed from initView, just caches the URLs.
     */
    private void loadProtocol(final int type) {
        GetProtocolRequest getProtocolRequest = new GetProtocolRequest();
        // Without a logged-in user the request goes out with schoolId unset.
        if (App.getUserInfo() != null) {
            getProtocolRequest.schoolId = App.getUserInfo().school_id;
        }
        getProtocolRequest.ctype = 2;
        RequestManager.getInstance().request(
                mContext,
                ApiUrls.GET_PROTOCOL,
                getProtocolRequest,
                GetProtocolResult.class,
                new ResponseCallback<GetProtocolResult>() {
                    @Override
                    public void onSuccess(GetProtocolResult result) throws Exception {
                        if (result != null && result.data != null) {
                            // Each successful reply overwrites both cached URLs, so a later tap on
                            // the agreement uses the newest value.
                            shProtocol = result.data.shProtocol;
                            zhsProtocol = result.data.zhsProtocol;
                            // type 3: the agreement was requested before it was loaded, open it now
                            if (type == 3 && zhsProtocol != null){
                                BundleParamsBean paramsBean = new BundleParamsBean();
                                paramsBean.addParam("web_url", zhsProtocol);
                                paramsBean.addParam("web_title", "星苗服务协议");
                                ActivityNavigator.startActivityWithParams(mContext, WebViewDetailAct.class, paramsBean);
                            }
                        }
                    }

                    @Override
                    public void onError(int errorCode, Object responseError) {

                    }
                }

        );
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_agree:
                TabStatManager.getInstance().logEvent("YZ-YuanWu-ShouFeiGuanLi-ShouFeiKaiTongJieShao-GouXuanXieYi","click");
                // Flips the agreement state. The button's background and its enabled and clickable
                // flags follow the flag, so the button only reacts while agreed is true.
                if (agreed) {
                    tvAgree.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(net.torritra.wisdomtree.core.R.drawable.icon_checked_off), null, null, null);
                    agreed = false;
                    btnApplyOpen.setBackgroundResource(net.torritra.wisdomtree.core.R.drawable.icon_title_bar_title_selected);
                    btnApplyOpen.setEnabled(false);
                    btnApplyOpen.setClickable(false);
                } else {
                    tvAgree.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(net.torritra.wisdomtree.core.R.drawable.icon_checked_on), null, null, null);
                    agreed = true;
                    btnApplyOpen.setBackgroundResource(net.torritra.wisdomtree.core.R.drawable.bg_apply_open);
                    btnApplyOpen.setEnabled(true);
                    btnApplyOpen.setClickable(true);
                }
                break;
            case R.id.tv_agreement:
                TabStatManager.getInstance().logEvent("YZ-YuanWu-ShouFeiGuanLi-ShouFeiKaiTongJieShao-ChaKanXieYi","click");
                // Opens the cached agreement URL directly. The title matches the one used in the
                // load callback.
                if (zhsProtocol != null) {
                    BundleParamsBean paramsBean = new BundleParamsBean();
                    paramsBean.addParam("web_url", zhsProtocol);
                    paramsBean.addParam("web_title", "星苗服务协议");
                    ActivityNavigator.startActivityWithParams(mContext, WebViewDetailAct.class, paramsBean);
                } else {
                    // The URL is not cached yet, so this reloads with type 3 and the success
                    // callback opens the page. Nothing opens if the reply has no zhsProtocol.
                    loadProtocol(3);
                }
                break;
            case R.id.btn_apply_open:
                TabStatManager.getInstance().logEvent("YZ-YuanWu-ShouFeiGuanLi-ShouFeiKaiTongJieShao-ShenQingKaiTong","click");
                // Even with the button disabled, this check keeps the next screen behind
                // agreement. Without agreement the user only gets the toast.
                if (agreed) {
                    ActivityNavigator.startActivity(mContext,ChooseAccountOrganizationFrg.class);
                } else {
                    Toast.makeText(mContext, "请同意星苗收费管理服务协议", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }
}
