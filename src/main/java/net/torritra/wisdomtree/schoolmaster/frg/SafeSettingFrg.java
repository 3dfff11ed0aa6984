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
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.utils.WebUrlHelper;
import net.torritra.wisdomtree.net.bean.AccountInfoResult;
import net.torritra.wisdomtree.net.security.CacheUtils;
import net.torritra.wisdomtree.schoolmaster.act.EnterPaytuitionAct;

/**
 * Finance password settings: switch the password on or off and change it while it is on.
 */
public class SafeSettingFrg extends BaseFrg {

    private LinearLayout passwordLayout;
    private ImageView checkPasswordIcon;
    private LinearLayout updatePasswordLayout;
    private AccountInfoResult.AccountInfoData financeData;
    private MyReceiver receiver;
    private int passwordOpenState; // 1- 开启

    @Override
    public int contentView() {
        return R.layout.frg_safe_setting;
    }

    @Override
    public boolean titleBarVisible() {
        return true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        initTitleBar(R.string.safe_setting, net.torritra.utils.R.drawable.icon_back);
        passwordLayout = (LinearLayout) findViewById(R.id.ll_password);
        checkPasswordIcon = (ImageView) findViewById(R.id.iv_check_password);
        updatePasswordLayout = (LinearLayout) findViewById(R.id.ll_update_password);

        checkPasswordIcon.setOnClickListener(this);
        updatePasswordLayout.setOnClickListener(this);

        // 注册广播接收者
        receiver = new MyReceiver();
        // The receiver listens for the "close" action registered on the hosting activity and
        // finishes that activity.
        IntentFilter filter = new IntentFilter("close");
        getActivity().registerReceiver(receiver, filter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cached values are read again on every resume, because the password screens started from
        // here can change the open state.
        financeData = CacheUtils.readObject(mContext, "smFinanceData", AccountInfoResult.AccountInfoData.class);
        passwordOpenState = CacheUtils.getInt(mContext, "smIsOpenPwd");
        checkPasswordIcon.setImageResource(passwordOpenState == 1 ? net.torritra.wisdomtree.core.R.drawable.icon_switch_on : net.torritra.wisdomtree.core.R.drawable.icon_switch_off);
        if (passwordOpenState == 1) {
            updatePasswordLayout.setVisibility(View.VISIBLE);
            // While the password is on, returning after the exit timeout clears the stored exit
            // time and opens the password entry screen with type 1, so the settings are not shown
            // again without re-entering it.
            if (WebUrlHelper.isSmExitTimeout(mContext, SafeSettingFrg.class.getSimpleName())) { // 如果退出超时，跳到输入密码界面
                CacheUtils.remove(mContext, "smexitTime");
                Intent intent = new Intent(mContext, EnterPaytuitionAct.class);
                intent.putExtra("type", 1);
                startActivity(intent);
            }
        } else {
            updatePasswordLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The exit time is saved only while the password is on; onResume compares against it to
        // decide whether re-entry is needed.
        if (passwordOpenState == 1) { // 如果开启密码
            WebUrlHelper.saveSmExitTime(mContext, SafeSettingFrg.class.getSimpleName());
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case com.torvetia.alioss.R.id.btn_left:
                getActivity().finish();
                break;
            case R.id.iv_check_password:
                // A state of 1 means the password is on, so a tap opens the screen for turning it
                // off; any other value opens the setup screen.
                if (passwordOpenState == 1) { // 如果已经开启，进入关闭密码界面
                    Intent intent = new Intent(mContext,EnterPaytuitionAct.class);
                    intent.putExtra("title", "关闭财务密码");
                    startActivity(intent);
                } else { // 开启
                    ActivityNavigator.startActivity(mContext, OpenPwdFrg.class);
                }
                break;
            case R.id.ll_update_password:
                ActivityNavigator.startActivity(mContext, UpdatePasswordFrg.class);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The exit time is cleared when the fragment is destroyed, so a later visit does not start
        // from an old timestamp.
        CacheUtils.remove(mContext, "smexitTime");
        // Unregistering is wrapped in a catch so an exception from it cannot escape onDestroy.
        try {
            if (receiver != null) {
                getActivity().unregisterReceiver(receiver);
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
