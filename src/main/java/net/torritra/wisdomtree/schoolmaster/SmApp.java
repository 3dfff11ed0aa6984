/*
 * Application for the school-head app. After the shared App setup, it sets the page shown after
 * logout and starts the push service, whose result is only logged.
 */
package net.torritra.wisdomtree.schoolmaster;

import com.alibaba.sdk.android.push.CommonCallback;

import net.torritra.utils.LogUtils2;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.utils.LogoutManager;
import net.torritra.wisdomtree.core.utils.alipush.AliPushManager;
import net.torritra.wisdomtree.schoolmaster.act.SmLoginAct;
import net.torritra.wisdomtree.schoolmaster.alipush.TorvetiaMessageIntentService;

/**
 * 园长版 Application：应用类型为 3（园长），退出登录回到登录页，并启动推送
 */
public class SmApp extends App {

    @Override
    public void onCreate() {
        // Runs first, so the base App setup is done before logout and push are configured.
        super.onCreate();
        // 退出登录后回到登录页
        LogoutManager.getInstance().setTargetActivity(SmLoginAct.class);
        // 推送消息交给 TorvetiaMessageIntentService 处理
        AliPushManager.getInstance().init(this, new TorvetiaMessageIntentService(), new CommonCallback() {
            @Override
            public void onSuccess(String result) {
                LogUtils2.info("SmApp", "push registered");
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                // A failed registration is only logged; nothing else happens here.
                LogUtils2.error("SmApp", "push register failed: " + errorCode);
            }
        });
    }

    @Override
    public int resolveAppType() {
        // Matches the only account type that SmResetPassActivity lets in.
        return 3;
    }
}
