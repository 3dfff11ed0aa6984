/*
 * Builds a single-button hint: the null cancel text makes ConfirmDialog hide the cancel button,
 * and the confirm button reads "知道了".
 */
package net.torritra.wisdomtree.core.dialog;

import android.view.Gravity;

import net.torritra.wisdomtree.core.callback.DialogCallback;

/**
 * 只有一个"知道了"按钮的提示框
 */
public class HintDialogUtil {

    public static ConfirmDialog newInstance(String title, String content, DialogCallback callback) {
        return ConfirmDialog.newInstance(title, content, null, "知道了", Gravity.CENTER, callback);
    }
}
