package net.torritra.qupai.sdk.cache.download;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.aliyun.common.utils.StringUtils;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.connection.FileDownloadUrlConnection;
import com.liulishuo.filedownloader.services.DownloadMgrInitialParams;
import com.liulishuo.filedownloader.util.FileDownloadUtils;

import java.io.File;
import java.net.Proxy;

import net.torritra.qupai.sdk.cache.ThumbnailFetcherHolder;
import net.torritra.qupai.sdk.archive.AssetPackageExtractor;
import net.torritra.utils.LogUtils2;

public class DownloadManager {

    private Context appContext;
    private SparseArray<String> taskPaths = new SparseArray<>();
    private static DownloadManager instance = new DownloadManager();

    public static DownloadManager getInstance() {
        return instance;
    }

    /**
     * Must be called before download. Sets 15 s connect and read timeouts, bypasses any proxy, and
     * saves downloads under Qupai/mv in the cache directory.
     */
    public void init(Context context) {
        appContext = context.getApplicationContext();
        FileDownloader.init(context,
                new DownloadMgrInitialParams.InitCustomMaker().
                        connectionCreator(new FileDownloadUrlConnection
                                .Creator(new FileDownloadUrlConnection.Configuration()
                                .connectTimeout(15_000)
                                .readTimeout(15_000)
                                .proxy(Proxy.NO_PROXY))));
        FileDownloadUtils.setDefaultSaveRootPath(ThumbnailFetcherHolder.getCacheDirectory(context) + File.separator + "Qupai" + File.separator + "mv");
    }

    /**
     * Enqueues url as a queue task with one automatic retry and up to 100 progress callbacks. An
     * empty url does nothing and no callback fires. Both pending and connected report through
     * onStart, so onStart may fire twice.
     */
    public void download(final boolean unpack, String url, final DownloadCallback callback) {
        FileDownloadUtils.getDefaultSaveRootPath();
        if (!TextUtils.isEmpty(url)) {
            FileDownloadListener downloadListener = new FileDownloadListener() {
                @Override
                protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    // Percent is computed in float, e.g. 512 of 2048 bytes gives 25. A zero total
                    // gives 0 and avoids dividing by zero.
                    int pero = totalBytes == 0 ? 0 : (int) (((float) soFarBytes / totalBytes) * 100);
                    if (callback != null) {
                        callback.onStart(task.getId(), soFarBytes, totalBytes, pero);
                    }
                }

                @Override
                protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {

                    int pero = totalBytes == 0 ? 0 : (int) (((float) soFarBytes / totalBytes) * 100);
                    if (callback != null) {
                        callback.onStart(task.getId(), soFarBytes, totalBytes, pero);
                    }
                }

                @Override
                protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    int pero = totalBytes == 0 ? 0 : (int) (((float) soFarBytes / totalBytes) * 100);
                    LogUtils2.error("wen", "ffff---" + pero);
                    if (callback != null) {
                        callback.onProgress(task.getId(), soFarBytes, totalBytes, pero);
                    }
                }

                @Override
                protected void blockComplete(BaseDownloadTask task) {

                }

                @Override
                protected void retry(final BaseDownloadTask task, final Throwable ex, final int retryingTimes, final int soFarBytes) {
                }

                @Override
                protected void completed(final BaseDownloadTask task) {
                    // Unpacking runs on the serial executor, so only one package is processed at a
                    // time and the UI thread stays free.
                    new AsyncTask() {
                        @Override
                        protected Object doInBackground(Object[] objects) {
                            File cacheFile = null;
                            if (unpack) {
                                File rootFile = new File(task.getPath());
                                // The archive is renamed to "<path>tmp" first, so the directory
                                // named from the path can then be created. Extraction happens only
                                // if mkdirs, the rename and the existence check all succeed.
                                // mkdirs returns false when the directory already exists, so
                                // re-downloading a package skips extraction.
                                File processFile = new File(task.getPath() + "tmp");
                                boolean isRename = rootFile.renameTo(processFile);
                                File file = new File(FileDownloadUtils.getDefaultSaveRootPath(), StringUtils.subString(task.getPath()));
                                boolean success = file.mkdirs();
                                if (success && processFile.exists() && isRename) {
                                    cacheFile = new AssetPackageExtractor(file, task.getDownloadId()).extract(processFile);
                                    Log.e("process", "process file is " + processFile.getAbsolutePath());
                                } else {
                                    Log.e("process", "not process file is " + processFile.getAbsolutePath() + " success is " + success + " isRename is " + isRename);
                                }
                            } else {
                                cacheFile = new File(task.getPath());
                            }
                            return cacheFile;
                        }

                        @Override
                        protected void onPostExecute(Object o) {
                            super.onPostExecute(o);
                            if (callback != null) {
                                // Reports the file returned by doInBackground (the extracted
                                // content when unpacking), falling back to task.getPath(); it
                                // fires even when extraction was skipped.
                                callback.onCompleted(task.getId(), o != null ? ((File) o).getPath() : task.getPath());
                            }
                        }
                    }.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
                }

                @Override
                protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    int pero = totalBytes == 0 ? 0 : (int) (((float) soFarBytes / totalBytes) * 100);
                    if (callback!=null){
                        callback.onPaused(task.getId(),soFarBytes,totalBytes,pero);
                    }
                }

                @Override
                protected void error(BaseDownloadTask task, Throwable e) {
                    if (callback != null) {
                        callback.onError(task, e);
                    }
                }

                @Override
                protected void warn(BaseDownloadTask task) {

                }
            };
            FileDownloader.getImpl().create(url)
                    .setListener(downloadListener)
                    .setAutoRetryTimes(1)
                    .setTag(url.hashCode())
                    .setCallbackProgressTimes(100)
                    .asInQueueTask().enqueue();
            // Starts the queue this listener's tasks were enqueued in. True means serial, so
            // queued downloads run one after another.
            FileDownloader.getImpl().start(downloadListener, true);
        }
    }
}
