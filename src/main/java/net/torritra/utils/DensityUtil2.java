/*
 * Converts dp to pixels and reads the screen width; dp2px and dpToPx are aliases of dip2px.
 */
package net.torritra.utils;

import android.content.Context;

public class DensityUtil2 {

    /**
     * dp 转 px，四舍五入
     */
    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before truncation rounds: 3 dp at density 1.5 gives 4.5, then 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
