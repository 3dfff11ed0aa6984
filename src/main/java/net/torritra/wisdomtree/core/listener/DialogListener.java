package net.torritra.wisdomtree.core.listener;

/**
 * 确定/取消对话框的回调
 */
public interface DialogListener {
    /**
     * 确定
     */
    void ok();

    /**
     * 取消
     */
    void cancel();
}
