package net.torritra.utils.imageloaderwrapper;

/**
 * 下载进度监听器
 */
public interface ProgressListener {

    /**
     * Called only for URL string sources fetched over the network.
     */
    void onProgress(int progress);

}
