/*
 * Helpers that make the status bar transparent and let the content lay out beneath it. They also
 * switch the status bar text between dark and light by editing the decor view's system UI flags.
 * initStatusBar and setStatusBar simply chain setTransparent and setStatusBarDarkMode.
 */
package net.torritra.widget.statusbar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 沉浸式状态栏：状态栏透明、内容延伸到状态栏下（页面用一个假的状态栏视图垫高），并切换状态栏文字的深浅色
 */
public class StatusBarUtils {

	/** 6.0 起才能设置状态栏深色文字 */
	public static boolean isSupported() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
	}

	public static int getStatusBarHeight(Context context) {
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		// Returns 0 when the system does not define the dimension.
		return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
	}

	/** 状态栏透明，内容从屏幕顶端开始 */
	public static void setTransparent(Activity activity) {
		Window window = activity.getWindow();
		// The translucent flag is cleared and the bar-background flag is set because
		// setStatusBarColor has no effect without both.
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setStatusBarColor(Color.TRANSPARENT);
		View decor = window.getDecorView();
		// The existing flags are kept. LAYOUT_FULLSCREEN lets content extend under the status bar,
		// and LAYOUT_STABLE keeps the reported insets constant.
		decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				| View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
	}

	/** 状态栏透明，并设置文字是否为深色 */
	public static void initStatusBar(Activity activity, boolean dark) {
		setTransparent(activity);
		setStatusBarDarkMode(activity, dark);
	}

	/** 页面默认的状态栏：透明、深色文字（浅色标题栏） */
	public static void setStatusBar(Activity activity) {
		initStatusBar(activity, true);
	}

	/** 状态栏文字：dark 为 true 时深色，否则白色 */
	public static void setStatusBarDarkMode(Activity activity, boolean dark) {
		// On older versions the call does nothing, so the text keeps its default colour.
		if (!isSupported()) {
			return;
		}
		View decor = activity.getWindow().getDecorView();
		int flags = decor.getSystemUiVisibility();
		// Only the light-status-bar bit is set or cleared; every other system UI flag is left
		// unchanged.
		flags = dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
		decor.setSystemUiVisibility(flags);
	}
}
