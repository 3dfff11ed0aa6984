package net.torritra.wisdomtree.core.callback;

/**
 * 取消监听器
 */
public interface CancelListener {
    /**
     * Called when the operation is cancelled.
     */
    void onCancel();
}
