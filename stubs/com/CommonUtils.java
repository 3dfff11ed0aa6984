// Stand-in for the Qupai SDK's com.CommonUtils (served by no registry): screen sizes, time labels and
// file removal for the audio screens.
package com;

import android.content.Context;

import java.io.File;
import java.util.Locale;

public class CommonUtils {

    /** Seconds as mm:ss, e.g. 75 gives 01:15. */
    public static String formatTime(int seconds) {
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    /** False when there is no such file or it cannot be removed. */
    public static boolean deleteFile(String path) {
        if (path == null || path.length() == 0) {
            return false;
        }
        File file = new File(path);
        return file.isFile() && file.delete();
    }
}
