/*
 * ConfirmDialog subclass that fills the same arguments through fill, with fixed cancel and confirm
 * texts, and takes an OkCancelListener as its listener.
 */
package net.torritra.wisdomtree.core.dialog;

import android.view.Gravity;

import net.torritra.wisdomtree.core.listener.OkCancelListener;

/**
 * 确定/取消对话框（按钮用布局里的文字）
 */
public class OkCancelDialog extends ConfirmDialog {

    public static OkCancelDialog newInstance(String title, String content, OkCancelListener listener) {
        return fill(new OkCancelDialog(), title, content, "取消", "确定", Gravity.CENTER, listener);
    }
}
