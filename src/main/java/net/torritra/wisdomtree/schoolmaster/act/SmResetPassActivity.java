/*
 * After a password reset and a new login, sends a school-head account to the main screen, or to
 * the school list when it has several schools.
 */
package net.torritra.wisdomtree.schoolmaster.act;

import android.content.Intent;
import android.widget.Toast;

import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.act.ResetPassActivity;
import net.torritra.wisdomtree.net.bean.UserInfo;
import net.torritra.wisdomtree.net.security.CacheUtils;

/**
 * 园长版重设密码页：设好密码并重新登录后进入园长首页（多身份进入园所选择页）
 */
public class SmResetPassActivity extends ResetPassActivity {

    @Override
    public void onLoginSuccess(UserInfo userInfo) {
        // 园长版只接受园长账号(type 3)
        if (userInfo.type != 3) {
            // Any other account type gets a toast and stays on this page.
            Toast.makeText(this, R.string.unAuthUser, Toast.LENGTH_SHORT).show();
            return;
        }
        if (userInfo.isMultiGroup == 1) {
            // The full user is saved under "super_user_info" before the list opens;
            // HeadsetUtils.getOriginalUserInfo reads that key.
            CacheUtils.saveObject(this, "super_user_info", userInfo);
            startActivity(new Intent(this, SuperMasterListAct.class));
        } else {
            startActivity(new Intent(this, SmMainActivity.class));
        }
        // Finishing keeps Back from returning to this page.
        finish();
    }
}
