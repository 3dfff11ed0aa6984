package net.torritra.wisdomtree.schoolmaster.frg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torritra.wisdomtreebroomall.R;

import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.stat.TabStatManager;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.utils.WebUrlHelper;
import net.torritra.wisdomtree.net.security.CacheUtils;
import net.torritra.wisdomtree.schoolmaster.act.EnterPaytuitionAct;

/**
 * 设置
 *
 */
public class PaySettingFrg extends BaseFrg {

    private View musicView;
    private View line1View;
    private View line2View;
    private View line3View;
    private LinearLayout musicLayout;
    private LinearLayout accountInfoLayout;
    private LinearLayout financePasswordLayout;
    private ImageView musicCheckView;

    private MyReceiver receiver;
    private int financeType;
    private int financeStatus;
    private int openPwdState;

    @Override
    public int contentView() {
        return R.layout.frg_pay_setting;
    }

    @Override
    public boolean titleBarVisible() {
        return true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        initTitleBar(R.string.pay_setting, net.torritra.utils.R.drawable.icon_back);
        initViews();

        TabStatManager.getInstance().logEvent("YZ-YuanWu-ShouFeiGuanLi-ShouFeiGuanLiShouYe-SheZhi", "load");

        // Any broadcast with action "close" finishes the host activity; it is unregistered in
        // onDestroy.
        receiver = new MyReceiver();
        IntentFilter filter = new IntentFilter("close");
        getActivity().registerReceiver(receiver, filter);


    }

    @Override
    public void onResume() {
        super.onResume();
        // Must run before the openPwdState check, because that field is only loaded from the cache
        // here.
        refreshSettings();
        // 如果未开通支付密码 直接返回
        if (openPwdState == 1) {
            if (WebUrlHelper.isSmExitTimeout(mContext, PaySettingFrg.class.getSimpleName())) {
                // The stored exit time is cleared before prompting so that returning from the
                // prompt does not trigger it a second time.
                CacheUtils.remove(mContext, "smexitTime");
                // 跳转验证弹框
                Intent intent = new Intent(mContext, EnterPaytuitionAct.class);
                intent.putExtra("type", 1);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // The exit time is saved only when a password is enabled; onResume compares against it to
        // decide whether to ask again.
        if (openPwdState == 1) {
            // 保留支付密码页面保留时间
            WebUrlHelper.saveSmExitTime(mContext, PaySettingFrg.class.getSimpleName());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The exit time is cleared so a later opening of this screen does not start with an
        // expired timer.
        CacheUtils.remove(mContext, "smexitTime");
        // Unregistering can throw if the receiver is already gone or the activity is detached, so
        // the failure is only logged.
        try {
            if (receiver != null) {
                getActivity().unregisterReceiver(receiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        musicView = findViewById(R.id.v_music);
        line1View = findViewById(R.id.v_line1);
        line2View = findViewById(R.id.v_line2);
        line3View = findViewById(R.id.v_line3);
        musicLayout = (LinearLayout) findViewById(R.id.ll_music);
        accountInfoLayout = (LinearLayout) findViewById(R.id.ll_account_info);
        financePasswordLayout = (LinearLayout) findViewById(R.id.ll_finance_password);
        musicCheckView = (ImageView) findViewById(R.id.iv_check_music);

        accountInfoLayout.setOnClickListener(this);
        financePasswordLayout.setOnClickListener(this);
        musicCheckView.setOnClickListener(this);
    }

    /**
     * 刷新设置状态
     */
    private void refreshSettings() {
        // Values are re-read on every resume so changes made on the account or safety screens show
        // up when returning here.
        financeType = CacheUtils.getInt(mContext, "smFinanceType");
        financeStatus = CacheUtils.getInt(mContext, "smFinanceStatus");
        openPwdState = CacheUtils.getInt(mContext, "smIsOpenPwd");

        // 状态为3或4时才显示其他功能
        if (financeStatus == 3 || financeStatus == 4) {
            accountInfoLayout.setVisibility(View.VISIBLE);
            line1View.setVisibility(View.VISIBLE);
            line2View.setVisibility(View.VISIBLE);
            line3View.setVisibility(View.VISIBLE);
            // Finance type 1 hides the sound option even when the status allows the other rows.
            if (financeType == 1) {
                musicView.setVisibility(View.GONE);
                musicLayout.setVisibility(View.GONE);
            } else {
                musicView.setVisibility(View.VISIBLE);
                musicLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // This branch hides the account row and line3; the other branch shows them again.
            accountInfoLayout.setVisibility(View.GONE);
            line1View.setVisibility(View.GONE);
            line2View.setVisibility(View.GONE);
            musicLayout.setVisibility(View.GONE);
            line3View.setVisibility(View.GONE);
            musicView.setVisibility(View.GONE);
        }

        boolean isCheck = CacheUtils.getBoolean(mContext, "PAY_SETTING_MUSIC");
        // The stored flag reads inverted: true shows the "off" icon, false shows "on", so a fresh
        // install with no value shows the switch as on.
        musicCheckView.setImageResource(isCheck ? net.torritra.wisdomtree.core.R.drawable.icon_switch_off
                : net.torritra.wisdomtree.core.R.drawable.icon_switch_on);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case com.torvetia.alioss.R.id.btn_left:
                // 左按钮事件
                getActivity().finish();
                break;
            case R.id.iv_check_music:
                TabStatManager.getInstance().logEvent("YZ-YuanWu-ShouFeiGuanLi-ShouFeiSheZhi-DianChaoYinXiao", "click");
                boolean isCheck = CacheUtils.getBoolean(mContext, "PAY_SETTING_MUSIC");
                // Icon is chosen from the old value before the flip, matching the inverted reading
                // in refreshSettings: old true becomes false and shows "on".
                musicCheckView.setImageResource(isCheck ? net.torritra.wisdomtree.core.R.drawable.icon_switch_on
                        : net.torritra.wisdomtree.core.R.drawable.icon_switch_off);
                CacheUtils.putBoolean(mContext, "PAY_SETTING_MUSIC", !isCheck);
                break;
            case R.id.ll_account_info:
                TabStatManager.getInstance().logEvent("YZ-YuanWu-ShouFeiGuanLi-ShouFeiSheZhi-ZhangHuXinXi", "click");
                // 账户信息
                ActivityNavigator.startActivity(mContext, AccountInfoFrg.class);
                break;
            case R.id.ll_finance_password:
                TabStatManager.getInstance().logEvent("YZ-YuanWu-ShouFeiGuanLi-ShouFeiSheZhi-CaiWuMiMa", "click");
                // 跳转 安全设置
                ActivityNavigator.startActivity(mContext, SafeSettingFrg.class);
                break;
            default:
                break;
        }
    }

    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            getActivity().finish();
        }
    }
}
