package net.torritra.wisdomtree.core.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;

import net.torritra.utils.LoginCheck;
import net.torritra.widget.statusbar.StatusBarUtils;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.dialog.LoadingDialog;
import net.torritra.wisdomtree.core.dialog.NewLoadingDialog;
import net.torritra.wisdomtree.core.log.EventLogger;
import net.torritra.wisdomtree.core.log.LogUploader;
import net.torritra.wisdomtree.core.net.ads.AdManager;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base activity that closes itself on the app-wide finish broadcast, pauses ad refresh while
 * visible and logs warm-start timing.
 */
public abstract class BaseFragAct extends net.torritra.utils.base.BaseFragAct implements ScreenAutoTracker {

    private LoadingDialog loadingDialog;
    private NewLoadingDialog newLoadingDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (StatusBarUtils.isSupported()) {
            try {
                // A status bar failure is only logged so that it cannot stop the activity from
                // being created.
                applyStatusBar();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        IntentFilter intentFilter = new IntentFilter();
        // The action includes the package name, so only this app's broadcast matches it.
        intentFilter.addAction("ALL_FINISH_BROADCAST" + getPackageName());
        LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver2, intentFilter);
    }

    @Override
    protected void onStart() {
        // Stops ad refresh before super.onStart(); onStop starts it again, so it runs only while
        // no activity of this kind is visible.
        AdManager.getInstance().stopRefresh(context);
        super.onStart();
    }

    @Override
    protected void onRestart() {
        // Coming back while the app is in the background counts as a warm start; the time set here
        // is read in onWindowFocusChanged.
        if (!LoginCheck.getInstance().isAppForeground(this)) {
            EventLogger.getInstance().lastReportTime = System.currentTimeMillis();
            EventLogger.getInstance().lastPage = "热启动";
        }
        super.onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            AdManager.getInstance().startRefresh(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setLoadingState(int type) {
        // contentState shows a modal loading dialog, replacing any earlier one; emptyState does
        // nothing; any other state goes to the parent.
        if (type == contentState) {
            try {
                if (loadingDialog != null) {
                    loadingDialog.dismissDialog();
                    loadingDialog = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            loadingDialog = LoadingDialog.newInstance();
            loadingDialog.showDialog(getSupportFragmentManager(), "loading");
        } else if (type == emptyState) {
        } else {
            super.setLoadingState(type);
        }
    }

    /**
     * Same as setLoadingState, but the dialog shows the given text.
     */
    public void showNewLoadingFrame(int type, String content) {
        if (type == contentState) {
            try {
                if (newLoadingDialog != null) {
                    newLoadingDialog.dismissDialog();
                    newLoadingDialog = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            newLoadingDialog = NewLoadingDialog.newInstance(content);
            newLoadingDialog.showDialog(getSupportFragmentManager(), "loading");
        } else if (type == emptyState) {
        } else {
            super.setLoadingState(type);
        }
    }

    @Override
    public void dismissLoading() {
        // When the parent's loading flag is set, the parent handles dismissal; otherwise only
        // dialogs still attached are dismissed.
        if (loading) {
            super.dismissLoading();
        } else {
            try {
                if (loadingDialog != null && loadingDialog.isAdded()) {
                    loadingDialog.dismissDialog();
                }
                if (newLoadingDialog != null && newLoadingDialog.isAdded()) {
                    newLoadingDialog.dismissDialog();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

	protected void applyStatusBar() {
		StatusBarUtils.setStatusBar(this);
	}

    private BroadcastReceiver finishReceiver2 = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("ALL_FINISH_BROADCAST" + getPackageName())) {
                finish();
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Unregisters the receiver registered in onCreate so it does not outlive the activity.
        if (finishReceiver2 != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver2);
        }
        try {
            // Any Throwable from the parent teardown is caught and only printed.
            super.onDestroy();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Reports once per warm start: only when a start time is pending and this is the
            // single active activity, then it resets the time to 0.
            if (EventLogger.getInstance().lastReportTime != 0
                    && LoginCheck.getInstance().activeCount == 1) {
                if (App.getAppType() == 1) {
                    SCHelperUtil.getInstance().trackTimerAllStart();
                }
                LogUploader.getInstance().checkUpload();

                // Elapsed seconds; e.g. 1500 ms gives 1.5.
                float time = (float) (System.currentTimeMillis() - EventLogger.getInstance().lastReportTime) / 1000;
                BundleParamsBean paramsBean = new BundleParamsBean();
                paramsBean.addParam("is_success", true)
                        .addParam("error", "")
                        .addParam("start_time", EventLogger.getInstance().lastReportTime)
                        .addParam("end_time", System.currentTimeMillis())
                        .addParam("type", EventLogger.getInstance().lastPage)
                        .addParam("time", time);
                EventLogger.getInstance().recordLog(EventLogger.LogElement.app_start, EventLogger.Behavior.start, EventLogger.LogType.load, paramsBean);
                EventLogger.getInstance().lastReportTime = 0;
            }
        }
    }

    @Override
    public String getScreenUrl() {
        return this.getClass().getName();
    }

    @Override
    public JSONObject getTrackProperties() throws JSONException {
        return SCHelperUtil.getInstance().set_click_publicProperties();
    }
}
