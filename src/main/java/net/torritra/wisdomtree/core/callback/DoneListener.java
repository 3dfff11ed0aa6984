package net.torritra.wisdomtree.core.callback;

/**
 * 某些型的操作完成回调
 */
public interface DoneListener {
    /**
     * Called when the operation completes.
     */
    void onDone();
}
