package net.torritra.wisdomtree.core.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import net.torritra.wisdomtree.core.callback.LoadListener;

/**
 * 微视资源唤起工具类
 *
 */
public class VideoLauncher {
	/**
	 * Opens the external video list activity by explicit component. If that start fails, for
	 * example because the app is not installed, loadListener.onLoad is called, so the listener
	 * must not be null.
	 */
	public static void launchVideoList(Context context, Bundle bundle, LoadListener loadListener) {
		Intent intent = new Intent("android.intent.action.MAIN");
		intent.addCategory("android.intent.category.LAUNCHER");
		ComponentName cn = new ComponentName("com.torritra.jxjviddeo",
				"com.torritra.jxjviddeo.act.JXJVideoListAct");
		// 先发广播关闭微视的全部界面
		Intent it = new Intent();
		// Broadcast before launching so the other app closes its open screens first; it goes out
		// even if the launch then fails.
		it.setAction("com.torritra.jxjviddeo.exit");
		context.sendBroadcast(it);

		if (bundle != null) {
			intent.putExtras(bundle);
		}
		intent.setComponent(cn);
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			loadListener.onLoad();
			e.printStackTrace();
		}
	}

    /**
     * Same as launchVideoList, but for any given package and class; the exit broadcast is still
     * the video app's fixed action.
     */
    public static void launchVideoActivity(Context context,String packageName,String className,Bundle bundle, LoadListener loadListener) {
        Intent intent = new Intent("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.LAUNCHER");
        ComponentName cn = new ComponentName(packageName, className);
        // 先发广播关闭微视的全部界面
        Intent it = new Intent();
        it.setAction("com.torritra.jxjviddeo.exit");
        context.sendBroadcast(it);

        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.setComponent(cn);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            loadListener.onLoad();
            e.printStackTrace();
        }
    }
}
