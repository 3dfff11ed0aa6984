/*
 * Converts between dp, sp and pixels using the display metrics of the given context; dip2px,
 * dpToPx and dipToPx all delegate to dp2px.
 */
package net.torritra.widget;

import android.content.Context;

/**
 * dp、sp 与像素之间的换算
 */
public class DensityUtils {

	public static int dp2px(Context context, float dp) {
		// Adding 0.5 before truncation rounds positive values, e.g. 2 dp at density 2.75 gives 5.5
		// + 0.5 = 6 px.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int dip2px(Context context, float dp) {
		return dp2px(context, dp);
	}

	public static int dpToPx(Context context, float dp) {
		return dp2px(context, dp);
	}

	public static int dipToPx(Context context, float dp) {
		return dp2px(context, dp);
	}

	public static int spToPx(Context context, float sp) {
		return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
	}

	public static int px2sp(Context context, float px) {
		return (int) (px / context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
	}
}
