package net.torritra.wisdomtree.schoolmaster.zhifubaofee.frg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.torritra.wisdomtreebroomall.R;
import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;

import java.util.ArrayList;

import net.torritra.utils.base.BaseFrg;
import net.torritra.widget.viewflow.CircleFlowIndicator;
import net.torritra.widget.viewflow.ViewFlow;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.net.bean.zfb.ZfbOpenLoadBean;
import net.torritra.wisdomtree.schoolmaster.zhifubaofee.adapter.OpenLoadAdapter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 支付宝开通引导页
 */
public class ZfbOpenLoadFrg extends BaseFrg {

    private ViewFlow viewFlow;
    private CircleFlowIndicator flowIndicator;
    private Button openButton;
    private MyReceiver closeReceiver;

    /**
     * Exactly three slides are built in initView, so this array must hold at least three entries
     * or the loop there throws ArrayIndexOutOfBoundsException.
     */
    private int[] adImages = {R.drawable.img_alipay_ad01, R.drawable.img_alipay_ad02, R.drawable.img_alipay_ad03};

    /**
     * Filled once by the static initializer and shared by every instance; onClick passes it to
     * Factory.makeJP, so it must be set before any click arrives.
     */
    private static JoinPoint.StaticPart onClickPointcut = null;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("ZfbOpenLoadFrg.java", ZfbOpenLoadFrg.class);
        // The signature describes onClick(View) exactly; if onClick's name or parameters change,
        // this description no longer matches the method it reports.
        onClickPointcut = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "net.torritra.wisdomtree.schoolmaster.zhifubaofee.frg.ZfbOpenLoadFrg", "android.view.View", "v", "", "void"), 88);
    }


    @Override
    public int contentView() {
        return R.layout.frg_zfb_open_load;
    }

    @Override
    public boolean titleBarVisible() {
        return true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        initTitleBar(mContext.getString(net.torritra.wisdomtree.core.R.string.please_open), true);
        viewFlow = (ViewFlow) findViewById(R.id.view_flow);
        flowIndicator = (CircleFlowIndicator) findViewById(R.id.circle_vfi);
        OpenLoadAdapter adapter = new OpenLoadAdapter(mContext);
        ArrayList<ZfbOpenLoadBean> list = new ArrayList<>();
        // The bound 3 is fixed rather than adImages.length, so adding an image here has no effect
        // and removing one breaks this loop.
        for (int i = 0; i < 3; i++) {
            ZfbOpenLoadBean openLoadBean = new ZfbOpenLoadBean();
            openLoadBean.imgRes = adImages[i];
            list.add(openLoadBean);
        }
        adapter.setBeans(list);
        viewFlow.setAdapter(adapter);
        // The indicator is attached after the adapter is set, so it reflects the three pages
        // already bound.
        viewFlow.setFlowIndicator(flowIndicator);
        openButton = (Button) findViewById(R.id.btn_please_open);
        openButton.setOnClickListener(this);

        closeReceiver = new MyReceiver();
        IntentFilter closeFilter = new IntentFilter("close");
        // Any "close" broadcast finishes the hosting activity, so one broadcast closes every step
        // of the flow that registered the same action.
        getActivity().registerReceiver(closeReceiver, closeFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering fails if the receiver was never registered or getActivity() is already
        // null; the catch keeps teardown from crashing in either case.
        try {
            if (closeReceiver != null) {
                getActivity().unregisterReceiver(closeReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onClickPointcut, this, this, v);
            try {
                // The base click handling runs before this page's own branch, and the finally
                // block still reports the click to the tracking aspect when navigation throws.
                super.onClick(v);
                if (v.getId() == R.id.btn_please_open) {//去开户
                    ActivityNavigator.startActivity(mContext, ZfbChooseAccountOrganizationFrg.class);
                }
            } finally {
                ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(joinPoint);
            }
        } catch (Throwable throwable) {
            // Any throwable, including a checked one, leaves this method unchanged, because
            // rethrow hides its type behind the generic throws clause.
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable from the click tracking aspect unchanged
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast erases T, so this throws the original object without wrapping it; the
        // declared RuntimeException return only lets callers write "throw rethrow(...)".
        throw (T) thrown;
    }

    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // getActivity() is null if the fragment is already detached, so a late broadcast would
            // throw here.
            getActivity().finish();
        }
    }
}
