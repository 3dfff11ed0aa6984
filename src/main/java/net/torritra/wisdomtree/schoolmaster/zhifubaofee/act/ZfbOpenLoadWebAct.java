package net.torritra.wisdomtree.schoolmaster.zhifubaofee.act;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.act.WebViewCoreAct;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil;
import net.torritra.wisdomtree.core.utils.ActivityNavigator;
import net.torritra.wisdomtree.schoolmaster.zhifubaofee.frg.ZfbChooseAccountOrganizationFrg;

/**
 * Web page shown before the opening flow; it closes itself on the "close" broadcast and its
 * refresh action starts the account-type chooser instead of reloading.
 */
public class ZfbOpenLoadWebAct extends WebViewCoreAct {

    private MyReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SCHelperUtil.getInstance().track_app_browse(context, "申请开通园所收费", "", "", "", "");
        receiver = new MyReceiver();
        IntentFilter homeWorkFilter = new IntentFilter("close");
        // Registered here and unregistered in onDestroy, so the receiver lives as long as the
        // activity.
        registerReceiver(receiver, homeWorkFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering can throw if registration never happened; the exception is only logged so
        // destruction still completes.
        try {
            if (receiver != null)
                unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class MyReceiver extends BroadcastReceiver {
        public void onReceive(Context context, Intent intent) {
            // Any broadcast with action "close" finishes this page, whatever its extras.
            finish();
        }
    }

    @Override
    public void onRefreshRequested() {
        SCHelperUtil.getInstance().track_click(context, SCHelperUtil.EventType.element_click.toString(), "申请开通", context.getString(R.string.please_open));
        ActivityNavigator.startActivity(context, ZfbChooseAccountOrganizationFrg.class);
    }

}
