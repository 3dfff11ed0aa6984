package net.torritra.wisdomtree.core.callback;

/*
 * 某些异步或耗时操作的进度监听
 *
 * */

public interface ProgressListener {
    /**
     * Reports progress as a value; the scale is set by the caller.
     */
    void onProgress(int value);
    void onFinish();
}
