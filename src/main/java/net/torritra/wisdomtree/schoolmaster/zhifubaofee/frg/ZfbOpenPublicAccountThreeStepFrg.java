package net.torritra.wisdomtree.schoolmaster.zhifubaofee.frg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.Toast;

import com.torritra.wisdomtreebroomall.R;

import net.torritra.widget.InternalListView;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.AccountInfoResult;
import net.torritra.wisdomtree.net.bean.zfb.ZfbCertificateRequest;
import net.torritra.wisdomtree.net.bean.zfb.ZfbCertificateResult;
import net.torritra.wisdomtree.net.security.CacheUtils;
import net.torritra.wisdomtree.schoolmaster.zhifubaofee.adapter.CertificateAdapter;

/**
 * 开通对公账户：选择证件类型
 */
public class ZfbOpenPublicAccountThreeStepFrg extends BaseFrg implements AdapterView.OnItemClickListener {
    private InternalListView listView;
    private CertificateAdapter certificateAdapter;
    private ScrollView scrollView;
    private Button submitButton;
    private MyReceiver receiver;
    private AccountInfoResult.AccountInfoData certificateInfo;
    private int certificateType;
    /**
     * -1 means nothing is chosen yet. The submit button refuses to go on while it is -1.
     */
    private int selectedIndex = -1;
    /**
     * Number of items in the last loaded list. It stays 0 until loading succeeds, so selectItem
     * does nothing before that.
     */
    private int certificateCount;
    private int authFlag;

    @Override
    public int contentView() {
        return R.layout.frg_open_public_account_three_step;
    }

    @Override
    public boolean titleBarVisible() {
        return true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        initTitleBar(mContext.getString(net.torritra.wisdomtree.core.R.string.open_public_account), true);


        BundleParamsBean paramsBean = BundleParamsBean.getParamsBean(getArguments());
        if (paramsBean != null) {
            // Defaults to 0 when the argument is missing, and is passed on unchanged to the next
            // step.
            authFlag = paramsBean.getIntParam("ISAUTH", 0);
        }

        certificateInfo = CacheUtils.readObject(mContext, "smFinanceData", AccountInfoResult.AccountInfoData.class);
        if (certificateInfo != null && certificateInfo.certificateInfo != null) {
            // With no cached certificate info, certificateType stays 0, and an item is preselected
            // only if its type is 0.
            certificateType = certificateInfo.certificateInfo.certificateType;
        }
        listView = (InternalListView) findViewById(R.id.list_view);
        scrollView = (ScrollView) findViewById(R.id.sv);
        certificateAdapter = new CertificateAdapter(mContext);
        submitButton = (Button) findViewById(net.torritra.wisdomtree.core.R.id.btn_submit);
        submitButton.setOnClickListener(this);
        listView.setAdapter(certificateAdapter);
        listView.setOnItemClickListener(this);
        loadCertificates();
        receiver = new MyReceiver();
        IntentFilter intentFilter = new IntentFilter("close");
        // A "close" broadcast finishes this activity together with the rest of the flow.
        getActivity().registerReceiver(receiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        try {
            if (receiver != null) {
                getActivity().unregisterReceiver(receiver);
            }
        } catch (Exception e) {
        	e.printStackTrace();
        }
    }

    private void loadCertificates() {
        showLoadingFrame(LOADING_FRAME_LOADING);
        ZfbCertificateRequest request = new ZfbCertificateRequest();
        RequestManager.getInstance().request(mContext, ApiUrls.ZFB_CERTIFICATE_LIST, request, ZfbCertificateResult.class, new ResponseCallback<ZfbCertificateResult>() {
            @Override
            public void onSuccess(ZfbCertificateResult result) throws Exception {
                dismissLoadingFrame();
                if (result != null && result.data != null) {
                    // Marks every item whose type equals the cached type. If several match,
                    // selectedIndex ends up on the last of them.
                    certificateCount = result.data.size();
                    for (int i = 0; i < certificateCount; i++) {
                        if (result.data.get(i).type == certificateType) {
                            result.data.get(i).isSelect = true;
                            selectedIndex = i;
                        }
                    }

                    // Items are changed before being handed to the adapter, so the first draw
                    // already shows the preselection.
                    certificateAdapter.setItems(result.data);
                }
            }

            @Override
            public void onError(int errorCode, Object error) {
                dismissLoadingFrame();
            }
        });
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == net.torritra.wisdomtree.core.R.id.btn_submit) {
            // Blocks going on until an item has been preselected or tapped.
            if (selectedIndex == -1) {
                Toast.makeText(mContext, mContext.getString(R.string.please_choose_certificate_type), Toast.LENGTH_SHORT).show();
                return;
            }

            BundleParamsBean bundleParamsBean = new BundleParamsBean();
            // selectedIndex is a position in the adapter, so it must come from the list that is
            // currently set.
            bundleParamsBean.addParam("certificateType", certificateAdapter.getItem(selectedIndex).type);
            // This fixed value is passed to the next step as "opentype".
            bundleParamsBean.addParam("opentype", "privateaccount");
            bundleParamsBean.addParam("ISAUTH", authFlag);
            ActivityNavigator.startActivityWithParams(mContext, ZfbOpenPublicAccountFourStepFrg.class, bundleParamsBean);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the adapter directly, because the list view has no header rows.
        selectedIndex = position;
        selectItem(selectedIndex);
    }

    /**
     * Selects one item and clears all others, then redraws the list.
     */
    public void selectItem(int selectedIndex) {
        for (int i = 0; i < certificateCount; ++i) {
            if (i == selectedIndex) {
                certificateAdapter.getItem(i).isSelect = true;
            } else {
                certificateAdapter.getItem(i).isSelect = false;
            }
        }
        certificateAdapter.notifyDataSetChanged();
    }

    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Finishes the hosting activity when the flow sends "close".
            getActivity().finish();
        }
    }
}
