/*
 * Finds the first child of the activity's content frame and hands it to SoftKeyboardResizer.
 */
package net.torritra.wisdomtree.core.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * 页面初始化：沉浸式状态栏下输入法弹出时，让内容区随可见高度缩放，输入框不被键盘挡住
 */
public class ActivityUtils {

    public static void init(Activity activity) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // Before setContentView the content frame has no child, so nothing is attached; call this
        // afterwards.
        View root = content == null ? null : content.getChildAt(0);
        if (root != null) {
            SoftKeyboardResizer.attach(root);
        }
    }
}
