package net.torritra.wisdomtree.core.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import net.torritra.utils.LogUtils2;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.circle_common.CircleCommentDialog;
import net.torritra.wisdomtree.core.dialog.LoadingAdManager;
import net.torritra.wisdomtree.core.im.WYHelper;
import net.torritra.wisdomtree.core.utils.alipush.AliPushManager;
import net.torritra.wisdomtree.net.security.CacheUtils;

public class LogoutManager {
    private static final String TAG = LogoutManager.class.getSimpleName();
    private static Class targetActivity;

    private static LogoutManager instance = new LogoutManager();

    public static LogoutManager getInstance() {
        return instance;
    }

    private LogoutManager() {
    }

    /**
     * Logs out and always navigates to the target activity, if one is set; same as logout(context,
     * false).
     */
    public void logout(Context context) {
        logout(context, false);
    }

    /**
     * 指定跳转页面，在退出的时候跳转到此页面
     *
     * @param clss 根据参数做跳转
     */
    public void setTargetActivity(Class clss) {
        targetActivity = clss;
    }

    /**
     * Order matters: the finish broadcast goes out first, then drafts and caches are cleared, then
     * push, session and IM logout. With notJump true no page is opened and PublishUtils is not
     * cleared.
     */
    public void logout(Context context, boolean notJump) {
        // Uses context before the null fallback below, so a null context throws here whatever
        // notJump is.
        sendLogoutBroadcast(context);
        CacheUtils.remove(context, "pass_friend");
        CacheUtils.remove(context, "ugc_grow_head");
        CircleCommentDialog.resetDraft();
        if (!notJump) {
            //用application的方式进行退出的操作。
            if (context == null) {
                // Only this branch swaps in the application context; later steps get the caller's
                // context.
                context = App.getInstance();
            }
            //退出先把PublishUtils中的数据清除
            PublishUtils.getInstance().clearAll(context);
            if (targetActivity != null) {
                try {
                    Intent intent = new Intent(context, targetActivity);
                    // Needed because context may be the application context, which cannot start an
                    // activity without a new task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    //退出的时候，让浮层也消失。
                    FloatProgressManager.getInstance().dismiss(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        //修改阿里推送操作
        LogUtils2.debug(true, TAG, ">>>>>>>>>>>>>>>>>>>>>>>>logout>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
        try {
            //推送已初始化时，解除与当前用户的绑定
            if (App.getUserInfo() != null) {
                // Unbinding is skipped when push was never initialised or no user is logged in;
                // any failure is only printed so logout continues.
                if (AliPushManager.getInstance().initialized) {
                    AliPushManager.getInstance().bindUser(App.getUserInfo(), context, false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //清除广告标记
        CacheUtils.remove(context, LoadingAdManager.getInstance().getAdKey());
        // Runs after the push unbind, which still reads App.getUserInfo().
        UserSessionManager.getInstance().logout(context, true);

        //退出云旺
        WYHelper.getInstance().logout(context);
    }

    /**
     * Returns true when logged in. Otherwise it finishes the activity, runs a full logout with
     * navigation, and returns false.
     */
    public boolean exitIfLoggedOut(Activity activity) {
        if (!UserSessionManager.getInstance().checkLoggedIn(activity, false)) {
            activity.finish();
            logout(activity);

            return false;
        }
        return true;
    }

    /**
     * 发送广播
     */
    public void sendLogoutBroadcast(Context context) {
        // The action is suffixed with the package name, so receivers must register the same
        // string; the broadcast is local to this process.
        Intent intent = new Intent("ALL_FINISH_BROADCAST" + context.getPackageName());
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
