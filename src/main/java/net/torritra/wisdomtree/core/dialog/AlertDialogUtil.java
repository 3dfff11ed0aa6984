/*
 * Static helpers that build ConfirmDialog instances, handing the DialogCallback on as
 * ConfirmDialog's listener.
 */
package net.torritra.wisdomtree.core.dialog;

import android.view.Gravity;

import net.torritra.wisdomtree.core.callback.DialogCallback;

/**
 * 直播页的确认框和提示框
 */
public class AlertDialogUtil {

    public static ConfirmDialog newInstance(String title, String content, String noText, String yesText, int gravity,
            DialogCallback callback) {
        return ConfirmDialog.newInstance(title, content, noText, yesText, gravity, callback);
    }

    /**
     * 只有一个确定按钮的提示
     */
    public static ConfirmDialog newAlert(String title, String content, DialogCallback callback) {
        // A null cancel text makes ConfirmDialog.onCreateView hide the cancel button.
        return ConfirmDialog.newInstance(title, content, null, "确定", Gravity.CENTER, callback);
    }
}
