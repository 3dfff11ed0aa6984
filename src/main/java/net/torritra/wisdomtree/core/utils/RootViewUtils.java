/*
 * Makes a popup's root view clickable so it consumes taps on itself; a null view is ignored.
 */
package net.torritra.wisdomtree.core.utils;

import android.view.View;

/**
 * 弹窗内容根视图的设置：根视图自己接住点击，点在内容空白处不会穿透到窗口外而关闭弹窗
 */
public class RootViewUtils {

    public static void setup(View rootView) {
        if (rootView != null) {
            rootView.setClickable(true);
        }
    }
}
