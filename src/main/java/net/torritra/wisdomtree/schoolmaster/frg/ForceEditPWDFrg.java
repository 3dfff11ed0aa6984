package net.torritra.wisdomtree.schoolmaster.frg;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.frg.ResetPasswdFrg;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.core.utils.UserSessionManager;
import net.torritra.wisdomtree.net.bean.UserInfo;
import net.torritra.wisdomtree.net.security.CacheUtils;
import net.torritra.wisdomtree.schoolmaster.act.SmMainActivity;
import net.torritra.wisdomtree.schoolmaster.act.SuperMasterListAct;

/**
 * 强制修改密码界面
 */
public class ForceEditPWDFrg extends ResetPasswdFrg {
    @Override
    public void onResetFailed() {
    }

    @Override
    public void onLoginSucceeded(UserInfo info) {
        // Only type 3 accounts are handled here; every other type gets the unauthorized toast and
        // stays on this screen.
        switch (info.type) {
            case 3:
                //判断是否已经修改了密码
                if (info.is_resetpwd == 1) {//未修改
                    //处理跳转。
                    BundleParamsBean param = new BundleParamsBean();
                    param.addParam("moblie", info.mobile);
                    ActivityNavigator.startActivityWithParams(mContext, ForceEditPWDFrg.class, param);
                } else { //修改了
                    UserSessionManager.getInstance().saveUserInfo(mContext, info);
                    //如果是多身份
                    if (info.isMultiGroup == 1) {
                        // Multi-group accounts also keep the full info under "super_user_info",
                        // alongside the normal session save.
                        CacheUtils.saveObject(mContext, "super_user_info", info);
                    }
                    //到主界面
                    if (info.isMultiGroup == 0) { //单身份跳转
                        startActivity(new Intent(getActivity(), SmMainActivity.class));
                    } else { //多身份跳转
                        startActivity(new Intent(getActivity(), SuperMasterListAct.class));
                    }

                }
                //关闭本页
                getActivity().finish();
                break;
            default:
                Toast.makeText(getActivity(), R.string.unAuthUser, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The forced-change wording and hints apply only when the mobile number came prefilled.
        if (mobilePrefilled) {
            initTitleBar(R.string.welcome_to_wisdomTree, true);
            passwordInput.setHint(R.string.force_hint_input_password);
            View tvforcepwdtips = findViewById(R.id.tv_force_pwd_tips);
            View tv_cancel = findViewById(R.id.tv_force_pwd);
            tvforcepwdtips.setVisibility(View.VISIBLE);
            tv_cancel.setVisibility(View.VISIBLE);
            warningTips.setText("验证码会发送到登录手机号，如非有效手机号，请登录智慧树后台修改");
        }
    }
}
