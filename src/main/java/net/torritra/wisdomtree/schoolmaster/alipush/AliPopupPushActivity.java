package net.torritra.wisdomtree.schoolmaster.alipush;

import android.content.Intent;

import com.alibaba.sdk.android.push.AndroidPopupActivity;

import java.util.Map;

import net.torritra.utils.LogUtils2;
import net.torritra.wisdomtree.core.bean.push.PushMsgReceive;
import net.torritra.wisdomtree.core.utils.alipush.AliPushManager;
import net.torritra.wisdomtree.net.JsonHelper;
import net.torritra.wisdomtree.schoolmaster.act.SmMainActivity;

/**
 * Opened when the user taps a system notification. It reports the client first, then logs and
 * routes only when params are present.
 */
public class AliPopupPushActivity extends AndroidPopupActivity {

    @Override
    protected void onSysNoticeOpened(String title, String summary, Map<String, String> params) {
        AliPushManager.getInstance().reportAliPushClient(this);
        
        // With null params, nothing is logged and no screen opens beyond the report above.
        if (params != null) {
            PushMsgReceive msgReceived = null;
            try {
                // On a parse failure, msgReceived stays null and the null is still serialized and
                // passed on, so the dispatcher receives whatever toJson gives for null.
                msgReceived = AliPushManager.parseMsgReceive(params);
            } catch (Exception e) {
                e.printStackTrace();
            }
            String paramInfo = JsonHelper.getInstance().toJson(msgReceived);
            LogUtils2.error("Ali-push:", "SchoolMaster-alipush-onReceive->打开推送通知标题 ： "
					+ title + ", 内容:" + summary+"参数:"+paramInfo);
            // Main is started before dispatching, so the routed screen opens on top of it.
            Intent mainIntent=new Intent(this,SmMainActivity.class);
            startActivity(mainIntent);
            PushDispatcher.getInstance().openPushMessage(this, title, summary, paramInfo);
        }
    }

}
