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
import com.sensorsdata.analytics.android.runtime.AdapterViewOnItemClickListenerAspectj;
import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;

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

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * 支付宝开通对私账户第三步
 */
public class ZfbOpenPrivateAccountThreeStepFrg extends BaseFrg implements AdapterView.OnItemClickListener {

    private InternalListView certificateList;
    private CertificateAdapter certificateAdapter;

    private Button submitButton;
    /**
     * -1 means no certificate is selected; submitting is blocked until this holds a valid index.
     */
    private int selectedIndex = -1;
    private ScrollView scrollView;
    /**
     * Holds the size of the last loaded list; selectCertificate iterates up to it, so it must
     * match the adapter's data.
     */
    private int certificateCount;
    private MyReceiver closeReceiver;

    private AccountInfoResult.AccountInfoData accountInfo;
    private int savedCertificateType;

    /** 判断前端传递是否认证过 **/
    private int isAuth;

    private static JoinPoint.StaticPart onClickStaticPart = null;
    private static JoinPoint.StaticPart onItemClickStaticPart = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("ZfbOpenPrivateAccountThreeStepFrg.java", ZfbOpenPrivateAccountThreeStepFrg.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "net.torritra.wisdomtree.schoolmaster.zhifubaofee.frg.ZfbOpenPrivateAccountThreeStepFrg", "android.view.View", "v", "", "void"), 137);
        onItemClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onItemClick", "net.torritra.wisdomtree.schoolmaster.zhifubaofee.frg.ZfbOpenPrivateAccountThreeStepFrg", "android.widget.AdapterView:android.view.View:int:long", "parent:view:position:id", "", "void"), 167);
    }

    @Override
    public int contentView() {
        return R.layout.frg_open_private_account_three_step;
    }

    @Override
    public boolean titleBarVisible() {
        return true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        initTitleBar(mContext.getString(net.torritra.wisdomtree.core.R.string.open_private_account), true);
        BundleParamsBean bundleParamsBean = BundleParamsBean.getParamsBean(getArguments());
        if (bundleParamsBean != null) {
            // Defaults to 0 when the extra is missing; the value is passed unchanged to the fourth
            // step.
            isAuth = bundleParamsBean.getIntParam("ISAUTH", 0);
        }

        accountInfo = CacheUtils.getCache(mContext, "smFinanceData", AccountInfoResult.AccountInfoData.class);
        // Without cached certificate info, savedCertificateType stays 0, so a type equal to 0
        // would be preselected.
        if (accountInfo != null && accountInfo.certificateInfo != null)
            savedCertificateType = accountInfo.certificateInfo.certificateType;

        certificateList = (InternalListView) findViewById(R.id.list_view);
        scrollView = (ScrollView) findViewById(R.id.sv);
        certificateAdapter = new CertificateAdapter(mContext);

        submitButton = (Button) findViewById(net.torritra.wisdomtree.core.R.id.btn_submit);
        submitButton.setOnClickListener(this);

        certificateList.setAdapter(certificateAdapter);
        certificateList.setOnItemClickListener(this);

        // The list is filled asynchronously, so selectedIndex stays -1 until it loads or the user
        // taps an item.
        loadCertificateTypes();
        closeReceiver = new MyReceiver();
        IntentFilter closeFilter = new IntentFilter("close");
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
     * 加载证书类型
     */
    private void loadCertificateTypes() {
        showLoadingFrame(LOADING_FRAME_LOADING);
        ZfbCertificateRequest request = new ZfbCertificateRequest();
        RequestManager.getInstance().request(mContext, ApiUrls.ZFB_CERTIFICATE_TYPE_LIST, request, ZfbCertificateResult.class, new ResponseCallback<ZfbCertificateResult>() {
            @Override
            public void onSuccess(ZfbCertificateResult result) throws Exception {
                dismissLoadingFrame();
                if (result == null || result.data == null)
                    return;

                // If several items match the saved type, all of them are marked selected but
                // selectedIndex keeps the last match.
                certificateCount = result.data.size();
                for (int i = 0; i < certificateCount; i++) {
                    if (result.data.get(i).type == savedCertificateType) {
                        result.data.get(i).isSelect = true;
                        selectedIndex = i;
                    }
                }
                // Selection flags are set on the beans before they are handed to the adapter, so
                // the first render already shows the preselection.
                certificateAdapter.setItems(result.data);
            }

            @Override
            public void onError(int e, Object bundle) {
                dismissLoadingFrame();
            }
        });
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            try {
                super.onClick(v);
                if (v.getId() == net.torritra.wisdomtree.core.R.id.btn_submit) {//提交数据
                    // A return here still runs the finally block, so blocked submits are tracked
                    // as clicks too.
                    if (selectedIndex == -1) {
                        Toast.makeText(mContext, mContext.getString(R.string.please_choose_certificate_type), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    BundleParamsBean bundleParamsBean = new BundleParamsBean();
                    // The type is read from the adapter at selectedIndex, which assumes the list
                    // has not been reloaded since the selection was made.
                    bundleParamsBean.addParam("certificateType", certificateAdapter.getItem(selectedIndex).type);
                    bundleParamsBean.addParam("opentype", "privateaccount");
                    bundleParamsBean.addParam("ISAUTH", isAuth);
                    ActivityNavigator.startActivityWithParams(mContext, ZfbOpenPrivateAccountFourStepFrg.class, bundleParamsBean);
                }
            } finally {
                ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(joinPoint);
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onItemClickStaticPart, this, this, new Object[]{parent, view, Conversions.intObject(position), Conversions.longObject(id)});
            try {
                // The tapped position becomes the selection directly; a header in the list would
                // shift these positions.
                selectedIndex = position;
                selectCertificate(selectedIndex);
            } finally {
                AdapterViewOnItemClickListenerAspectj.aspectOf().onItemClickAOP(joinPoint);
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * select certificate
     */
    public void selectCertificate(int position) {
        // Clears every other item so that exactly one certificate is marked; then the list is
        // redrawn.
        for (int i = 0; i < certificateCount; i++) {
            if (i == position) {
                certificateAdapter.getItem(i).isSelect = true;
            } else {
                certificateAdapter.getItem(i).isSelect = false;
            }
        }
        certificateAdapter.notifyDataSetChanged();
    }

    // Rethrows any throwable from the click tracking aspects unchanged
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Same unchecked rethrow as in the other steps: the original throwable propagates
        // unwrapped.
        throw (T) thrown;
    }

    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Finishes the host activity when any "close" broadcast arrives; it throws if the
            // fragment is already detached.
            getActivity().finish();
        }
    }
}
