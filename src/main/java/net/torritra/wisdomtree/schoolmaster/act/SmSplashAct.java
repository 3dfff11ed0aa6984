/*
 * Splash screen with splash mode 2. After the countdown it chooses between the login screen, a
 * master list screen and the main screen, based on saved credentials and the current user info.
 */
package net.torritra.wisdomtree.schoolmaster.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.bugly.crashreport.CrashReport;

import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.act.SplashAct;
import net.torritra.wisdomtree.net.cache.PrefsStore;

/**
 * 启动页
 */
public class SmSplashAct extends SplashAct {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected int getSplashMode() {
        return 2;
    }

    @Override
    public void navigateNext(Context mContext) {
        String savedusername = PrefsStore.getString(mContext, "uname");
        String savedpassword = PrefsStore.getString(mContext, "upass");
        // A missing saved username or password always leads to login.
        if (TextUtils.isEmpty(savedusername) || TextUtils.isEmpty(savedpassword)) {
            startActivity(new Intent(mContext, SmLoginAct.class));
        } else if (App.getUserInfo() == null || App.getUserInfo().user_id == -1 || App.getUserInfo().type != 3
                || !App.getUserInfo().is_active || App.getUserInfo().is_resetpwd != 0) {
            // Login is also required when there is no current user, the user id is -1, the type
            // isn't 3, the account is inactive, or is_resetpwd is non-zero.
            startActivity(new Intent(mContext, SmLoginAct.class));
        } else {
            try {
                String mobile = App.getUserInfo().mobile;
                // The crash reporter is tagged with the mobile number, or with the user id as text
                // when the mobile is empty. A failure here does not stop navigation.
                CrashReport.setUserId(TextUtils.isEmpty(mobile) ? ("" + App.getUserInfo().user_id) : mobile);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (App.getSavedUserInfo() != null) { //超管
                startActivity(new Intent(mContext, SuperMasterListAct.class));
            } else {
                startActivity(new Intent(mContext, SmMainActivity.class));
            }
        }
    }

}
