/*
 * Downloads files through a singleton that runs up to three transfers at once on a fixed thread
 * pool. download registers a Task in the tasks map, keyed by URL, which also blocks duplicate
 * starts. pause and cancel remove the task and set volatile flags that the worker checks between
 * reads. Bytes go to a ".tmp" file beside the target. A later download of the same URL resumes
 * from that file's length with a Range request, and the file is renamed to the target on
 * completion. Progress, success and failure are posted to the main looper.
 */
package net.torritra.wisdomtree.core.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 文件下载（图片、视频、安装包、文档）：先写到 "目标路径.tmp"，下完再改名。
 * 暂停保留已下载部分，再次下载同一地址时用 Range 续传；取消会删除已下载部分。
 * 回调都在主线程。
 */
public class ImageDownloader {

    private static ImageDownloader instance;

    /**
     * More than three pending downloads wait in the pool's queue until a thread frees up.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(3);

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** 正在下载的任务，key 为下载地址 */
    private final Map<String, Task> tasks = new ConcurrentHashMap<>();

    public static synchronized ImageDownloader getInstance() {
        if (instance == null) {
            instance = new ImageDownloader();
        }
        return instance;
    }

    /**
     * 下载 url 到 savePath；同一地址正在下载时忽略
     */
    public void download(String url, String savePath, DownloadCallback callback) {
        // Null arguments or a URL already in the map return silently, with no callback.
        if (url == null || savePath == null || tasks.containsKey(url)) {
            return;
        }
        Task task = new Task(url, new File(savePath), callback);
        tasks.put(url, task);
        executor.execute(task);
    }

    /**
     * 暂停：停止下载，已下载的部分留着续传
     */
    public void pause(String url) {
        // Removal alone does not stop the worker; the stopped flag it reads between chunks does.
        Task task = tasks.remove(url);
        if (task != null) {
            task.stopped = true;
        }
    }

    /**
     * 取消：停止下载并删除已下载的部分
     */
    public void cancel(String url) {
        Task task = tasks.remove(url);
        if (task != null) {
            // Both flags are set so the worker deletes the temp file when it notices the stop.
            task.stopped = true;
            task.deleteTemp = true;
        }
    }

    public interface DownloadCallback {
        void onProgress(long current, long total);

        void onSuccess(File file);

        void onFailure(Throwable e);
    }

    private class Task implements Runnable {
        final String url;
        final File target;
        final File temp;
        final DownloadCallback callback;
        /**
         * Volatile because pause and cancel write these flags on the caller's thread while run
         * reads them on a pool thread.
         */
        volatile boolean stopped;
        volatile boolean deleteTemp;

        Task(String url, File target, DownloadCallback callback) {
            this.url = url;
            this.target = target;
            this.temp = new File(target.getPath() + ".tmp");
            this.callback = callback;
        }

        @Override
        public void run() {
            HttpURLConnection conn = null;
            try {
                File dir = target.getParentFile();
                if (dir != null && !dir.exists()) {
                    dir.mkdirs();
                }
                // The existing temp length is the resume offset; with no temp file, the download
                // starts at 0.
                long done = temp.exists() ? temp.length() : 0;
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(30000);
                if (done > 0) {
                    // With 40,000 bytes on disk this sends "bytes=40000-".
                    conn.setRequestProperty("Range", "bytes=" + done + "-");
                }
                int code = conn.getResponseCode();
                if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                    throw new IOException("HTTP " + code + " " + url);
                }
                // 服务器不支持续传时从头下载
                boolean append = code == HttpURLConnection.HTTP_PARTIAL;
                // A 200 reply carries the whole file. The offset is reset and the stream below
                // opens without append, which overwrites the old partial data.
                if (!append) {
                    done = 0;
                }
                long length = conn.getContentLength();
                // A missing Content-Length (-1) gives total -1. Otherwise the remaining length is
                // added to the resumed offset; 60,000 more after 40,000 reports 100,000.
                final long total = length < 0 ? -1 : length + done;
                InputStream in = conn.getInputStream();
                FileOutputStream out = new FileOutputStream(temp, append);
                try {
                    byte[] buffer = new byte[8192];
                    int n;
                    // Starting at 0 lets the first chunk post at once; after that, progress is
                    // posted at most once every 200 ms.
                    long lastPost = 0;
                    while ((n = in.read(buffer)) != -1) {
                        // The flag is checked after a read but before the write, so that chunk is
                        // dropped and the temp file holds only fully written data.
                        if (stopped) {
                            break;
                        }
                        out.write(buffer, 0, n);
                        done += n;
                        long now = System.currentTimeMillis();
                        if (now - lastPost > 200) {
                            lastPost = now;
                            postProgress(done, total);
                        }
                    }
                } finally {
                    out.close();
                    in.close();
                }
                // A stopped task keeps its temp file for resuming after pause, deletes it after
                // cancel, and reports nothing.
                if (stopped) {
                    if (deleteTemp) {
                        temp.delete();
                    }
                    return;
                }
                // A final progress event is always sent; when the size was unknown, the byte count
                // is reported as the total.
                postProgress(done, total < 0 ? done : total);
                // Any old target is removed first so the rename does not run into an existing
                // file.
                if (target.exists()) {
                    target.delete();
                }
                if (!temp.renameTo(target)) {
                    throw new IOException("rename failed: " + target);
                }
                tasks.remove(url);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onSuccess(target);
                        }
                    }
                });
            } catch (final Throwable e) {
                // A stop that surfaces as an exception gets the same quiet handling as the normal
                // stop path.
                if (stopped) {
                    if (deleteTemp) {
                        temp.delete();
                    }
                    return;
                }
                tasks.remove(url);
                // InterruptedIOException covers socket timeouts, so a timed-out download keeps its
                // partial file for a later Range request.
                if (!(e instanceof InterruptedIOException)) {
                    // 非超时的失败不留半截文件
                    temp.delete();
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onFailure(e);
                        }
                    }
                });
            } finally {
                if (conn != null) {
                    // The connection is released on every exit path, including a stop or a
                    // failure.
                    conn.disconnect();
                }
            }
        }

        /**
         * Posts a progress event to the main thread.
         */
        private void postProgress(final long current, final long total) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The flag is checked again on the main thread, so progress queued just before
                    // a pause or cancel is not delivered after it.
                    if (callback != null && !stopped) {
                        callback.onProgress(current, total);
                    }
                }
            });
        }
    }
}
