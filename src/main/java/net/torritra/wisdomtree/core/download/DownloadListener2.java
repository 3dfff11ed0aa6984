package net.torritra.wisdomtree.core.download;

/**
 * Callbacks from the handler messages (onLoading, onFailure, onComplete) run on the main looper.
 * The others run on whichever thread called startDownload or cancelTask.
 */
public interface DownloadListener2 {
	/**
	 * 获取到downloadInfo
	 */
	public void onTaskReady(DownloadTask downloadInfo);

	/**
	 * 暂停
	 */
	public void onPause();

	/**
	 * 删除
	 */
	public void onDelete();

	/**
	 * 加载中
	 */
	public void onLoading(final DownloadTask downloadInfo);

	/**
	 * 加载失败
	 */
	public void onFailure(DownloadTask downloadInfo);

	/**
	 * 加载完成
	 */
	public void onComplete(final DownloadTask downloadInfo);

	/**
	 * 已下载
	 */
	public void onAlreadyDownloaded(final DownloadTask downloadInfo);

}
