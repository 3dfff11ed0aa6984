package net.torritra.wisdomtree.core.download;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import net.torritra.utils.FileUtils2;
import net.torritra.utils.LogUtils2;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.download.db.DownloadDao;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 文件下载管理：断点续传、进度回调和任务状态保存
 */
public class DownloadManager {
    private final String logTag = "DownloadClint";
    private OkHttpClient httpClient;
    private Context context;
    private Handler handler;
    private HashMap<String, DownloadListener2> listeners = new HashMap<>();
    private HashMap<String, Call> activeCalls = new HashMap<>();
    private String saveFolder = "";
    private DownloadDao dbManager;
    private volatile boolean paused = false;
    private long lastUpdateTime = 0;

    private DownloadManager() {
        context = App.getInstance();
        httpClient = new OkHttpClient.Builder().readTimeout(20, TimeUnit.SECONDS)
                .connectTimeout(20, TimeUnit.SECONDS).build();
        dbManager = DownloadDao.getInstance(context);
        saveFolder = FileUtils2.getExternalStoragePath(context) + "/TorveTia/Download/";
        LogUtils2.log(true, logTag, Environment.getExternalStorageDirectory().getAbsolutePath());
        LogUtils2.log(true, logTag, "file path" + saveFolder);
        initHandler();
    }

    private void initHandler() {
        handler = new Handler(context.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                DownloadTask obj = (DownloadTask) msg.obj;
                DownloadListener2 listener = null;
                // Listeners are keyed by tag but looked up by url. This only works because
                // createTask sets url equal to tag.
                if (listeners.containsKey(obj.url)) {
                    listener = listeners.get(obj.url);
                }
                switch (msg.what) {
                    // 已获取文件长度，开始下载
                    case 819:
                        download(obj);
                        break;
                    // 下载进度
                    case 803:
                        // paused is set by removeTask on the caller's thread, while progress
                        // messages are posted from the network thread. A progress message queued
                        // after a pause therefore rewrites the record to status 3 instead of 2.
                        if (paused && !activeCalls.containsKey(obj.url)) {
                            obj.status = 3;
                            dbManager.update(obj);
                        }
                        if (listener != null) {
                            listener.onLoading(obj);
                        }
                        break;
                    // 下载失败
                    case 12834:
                        if (listener != null) {
                            listener.onFailure(obj);
                        }
                        break;
                    // 下载完成
                    case 12872:
                        if (listener != null) {
                            listener.onComplete(obj);
                        }
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Double-checked singleton, but the construction is not re-checked inside the lock, and the
     * lock is on DownloadDao.class rather than this class, so concurrent first calls may each
     * build an instance.
     */
    private volatile static DownloadManager instance;

    /**
     * Builds the manager on first use. The constructor reads App.getInstance(), so the application
     * object must already exist.
     */
    public static DownloadManager getInstance() {
        if (null == instance) {
            synchronized (DownloadDao.class) {
                instance = new DownloadManager();
            }
        }
        return instance;
    }


    /**
     * 取消任务
     */
    public void cancelTask(String tag) {
        removeTask(tag, false);
    }

    /**
     * 判断是否正在下载
     */
    private boolean hasSameFileTask(String fileName) {
        DownloadTask downloadInfo = dbManager.queryByFileName(fileName);
        if (downloadInfo != null) {
            int status = downloadInfo.status;
            if (2 == status
                    || 1 == status) {
                return true;
            }
        }
        return false;
    }

    /**
     * 开始下载
     */
    public void startDownload(String tag, String fileName, DownloadListener2 listener) {
        createSaveFolder();
        listeners.put(tag, listener);

        DownloadTask downloadInfo = dbManager.queryByTag(tag);

        // Status 1 means the task is queued and waiting for its length probe or transfer, so a
        // second start for the same tag is ignored.
        if (downloadInfo != null && 1 == downloadInfo.status) {
            LogUtils2.log(true, logTag, "startDownload waiting return>>>");
            return;
        }
        // 正在下载，结束操作
        if (hasSameFileTask(fileName)) {
            LogUtils2.log(true, logTag, "startDownload hasSameFileTask return>>>");
            return;
        }
        // checkLocalFile fails when the file is missing or larger than totalSize. Either way the
        // old record and file are discarded and the download restarts from zero.
        if (downloadInfo != null && checkLocalFile(downloadInfo)) {
            // 本地存在记录
            LogUtils2.log(true, logTag, "继续下载 status >>>>" + downloadInfo.status);
            if (downloadInfo.status == 2) {
                // 当前任务在下载
                LogUtils2.log(true, logTag, "start download status loading and return>>>");
                return;
            }
            File file = new File(downloadInfo.filePath);
            // Finished only when both the status is 5 and the length matches totalSize. A file of
            // the right length with a different status is resumed with a Range starting at its
            // end.
            if (file.length() == downloadInfo.totalSize
                    && downloadInfo.status == 5) {
                // 当前任务下载完成了
                listener.onAlreadyDownloaded(downloadInfo);
                return;
            }
            downloadInfo.status = 1;
            // Progress is resynced to the bytes actually on disk, since the stored currentSize is
            // written at most once a second and can lag behind the file.
            downloadInfo.currentSize = file.length();
            dbManager.update(downloadInfo);
            LogUtils2.log(true, logTag, "继续下载  当前进度>>>" + file.length());
            download(downloadInfo);
        } else {
            if (downloadInfo != null) {
                File file = new File(downloadInfo.filePath);
                if (file.exists()) {
                    file.delete();
                }
                dbManager.deleteByTag(tag);
            }
            downloadInfo = createTask(tag, fileName);
            dbManager.insert(downloadInfo);
            prepareDownload(downloadInfo);
        }
        // On both the resume and fresh-task paths this fires right after the request is queued, so
        // the listener may receive it before or after the first network callback.
        listener.onTaskReady(downloadInfo);
    }

    // 下载前的准备
    private void prepareDownload(final DownloadTask downloadInfo) {
        Request.Builder builder2 = new Request.Builder();
        final Request request = builder2.url(downloadInfo.url).build();
        try {
            OkHttpClient okHttpClient = new OkHttpClient.Builder().readTimeout(20, TimeUnit.SECONDS)
                    .connectTimeout(20, TimeUnit.SECONDS).build();
            Call tempCall = okHttpClient.newCall(request);
            tempCall.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, final IOException e) {
                    LogUtils2.log(true, logTag,
                            " getContentLength onFailure >>>>>>>>>>" + e.toString());
                    savePausedState(downloadInfo);
                    Message msg = Message.obtain();
                    msg.obj = downloadInfo;
                    downloadInfo.status = 3;
                    msg.what = 12834;
                    handler.sendMessage(msg);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // A non-successful response is handled like a connection failure.
                    if (response != null && response.isSuccessful()) {
                        // contentLength is -1 when the server sends no length. totalSize is then
                        // not persisted, because toContentValues skips values of 0 or less.
                        long contentLength = response.body().contentLength();
                        LogUtils2.log(true, logTag,
                                " onResponse file total length  >>>>>>>>>>" + contentLength);
                        response.close();
                        downloadInfo.totalSize = contentLength;
                        downloadInfo.date = System.currentTimeMillis();
                        dbManager.update(downloadInfo);
                        Message msg = Message.obtain();
                        msg.what = 819;
                        msg.obj = downloadInfo;
                        handler.sendMessage(msg);
                    } else {
                        if (response != null) {
                            response.close();
                        }
                        onFailure(call, new IOException("refused: " + (response != null ? response.code() : 0)));
                    }
                }
            });
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * 创建任务
     */
    private DownloadTask createTask(String tag, String fileName) {
        DownloadTask downloadInfo = new DownloadTask();
        downloadInfo.tag = tag;
        downloadInfo.url = tag;
        downloadInfo.status = 1;
        downloadInfo.filePath = new File(saveFolder, fileName).getAbsolutePath();
        downloadInfo.currentSize = 0;
        downloadInfo.fileName = fileName;
        downloadInfo.folder = saveFolder;
        return downloadInfo;
    }

    /**
     * 判断 文件是否存在
     */
    private boolean checkLocalFile(DownloadTask downloadInfo) {
        File file = new File(downloadInfo.filePath);
        if (file.exists() && file.length() <= downloadInfo.totalSize) {
            LogUtils2.log(true, logTag, "checkLocalFile  file exists    >>>");
            return true;
        }
        return false;
    }

    /**
     * 创建文件保存的文件夹
     */
    private void createSaveFolder() {
        File file = new File(saveFolder);
        if (!file.exists() || !file.isDirectory()) {
            file.mkdirs();
        }
        LogUtils2.log(true, logTag, "createFileSaveFolder" + file.exists() + ":" + file.toString());
    }

    /**
     * 删除任务
     */
    private void removeTask(String tag, boolean isDeleteFile) {
        LogUtils2.log(true, logTag, "removeTask isDeleteFile>>>>>>" + isDeleteFile);
        final DownloadListener2 listener = listeners.containsKey(tag) ? listeners.get(tag) : null;
        final Call call = activeCalls.containsKey(tag) ? activeCalls.get(tag) : null;
        final DownloadTask downloadInfo = dbManager.queryByTag(tag);

        if (call != null) {
            call.cancel();
        }
        if (downloadInfo != null) {
            if (isDeleteFile) {
                downloadInfo.status = 0;
                dbManager.update(downloadInfo);

                if (listener != null) {
                    listener.onDelete();
                    listeners.remove(tag);
                }
                File file = new File(downloadInfo.filePath);
                if (file.exists()) {
                    file.delete();
                }
                dbManager.deleteByTag(tag);
            } else {
                // This flag is shared by all tasks, not just the one being paused.
                paused = true;
                downloadInfo.status = 3;
                dbManager.update(downloadInfo);
                if (listener != null) {
                    listener.onPause();
                    listeners.remove(tag);
                }
            }
        }
        activeCalls.remove(tag);
    }

    //下载
    private void download(final DownloadTask downloadInfo) {
        LogUtils2.log(true, logTag, "download>>>" + downloadInfo.fileName);
        String url = downloadInfo.url;
        Request.Builder builder2 = new Request.Builder();
        // Resumes from currentSize. A server that ignores the header sends the whole body, which
        // saveStream then writes over the file from the start.
        final Request request = builder2.addHeader("RANGE", "bytes=" + downloadInfo.currentSize + "-").url(url).build();
        Call tempCall = httpClient.newCall(request);
        // Calls are stored by url, while removeTask looks them up by tag. This relies on url being
        // equal to tag.
        activeCalls.put(url, tempCall);
        tempCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                LogUtils2.log(true, logTag, "onError" + e.toString());
                Message msg = Message.obtain();
                msg.obj = downloadInfo;
                downloadInfo.status = 3;
                msg.what = 12834;
                handler.sendMessage(msg);
                dbManager.update(downloadInfo);
            }

            @Override
            public void onResponse(Call call, Response response) {
                saveStream(downloadInfo, response);
            }
        });
    }

    /**
     * 将response写入文件，并更新download info
     */
    private void saveStream(DownloadTask downloadInfo, Response response) {
        // Any 4xx or 5xx reply saves the paused state and reports a failure to the listener.
        if (response.code() >= 400 && response.code() <= 599) {
            response.close();
            savePausedState(downloadInfo);
            downloadInfo.status = 3;
            Message msg = Message.obtain();
            msg.obj = downloadInfo;
            msg.what = 12834;
            handler.sendMessage(msg);
            return;
        }
        InputStream is = null;
        byte[] buf = new byte[1024 * 4];
        int len = 0;
        BufferedInputStream bfis = null;
        RandomAccessFile rfile = null;
        long currentSize = downloadInfo.currentSize;
        try {
            // Opens folder + fileName, which must equal filePath for the length checks elsewhere
            // to see the same file. createTask keeps them equal only because saveFolder ends with
            // a slash.
            rfile = new RandomAccessFile(downloadInfo.folder + downloadInfo.fileName, "rwd");
            long completedSize = rfile.length();
            is = response.body().byteStream();
            bfis = new BufferedInputStream(is);
            // Unless the range was ignored, the write position comes from the file's real length,
            // not from currentSize, while the progress count starts from currentSize. The two only
            // agree when the record was synced to the file length beforehand, as startDownload and
            // savePausedState do.
            if (response.code() != 206) {
                rfile.setLength(0);
                completedSize = 0;
                currentSize = 0;
            }
            rfile.seek(completedSize);
            downloadInfo.status = 2;
            // Clears the shared pause flag once bytes start flowing. The flag is global, not per
            // task, so a pause of one download is cleared when any other download begins writing.
            paused = false;
            LogUtils2.log(true, logTag,
                    "DownloadConfig.Status.LOADING>>>" + currentSize);
            while ((len = bfis.read(buf)) != -1) {
                currentSize = currentSize + len;
                rfile.write(buf, 0, len);
                updateProgress(downloadInfo, currentSize);
            }
            completeTask(downloadInfo);
        } catch (IOException e1) {
            savePausedState(downloadInfo);
            LogUtils2.log(true, logTag,
                    "save file IOException " + e1.toString());
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (bfis != null) {
                    bfis.close();
                }
                if (rfile != null) {
                    rfile.close();
                }
            } catch (IOException ex) {
            }
            // Drops any progress message still queued when the transfer ends. It also drops those
            // belonging to other tasks running at the same time.
            handler.removeMessages(803);
        }
    }


    /**
     * 下载中断时保存当前进度；文件不存在或为空时删除记录
     */
    private void savePausedState(DownloadTask downloadInfo) {
        File file = new File(downloadInfo.filePath);
        if (!file.exists()) {
            dbManager.deleteByTag(downloadInfo.url);
        } else {
            // An empty file is treated as no progress, so both the file and its record are removed
            // and the next start begins as a new task.
            if (file.length() == 0) {
                file.delete();
                dbManager.deleteByTag(downloadInfo.url);
                return;
            }
            downloadInfo.currentSize = file.length();
            downloadInfo.status = 3;
            // Worked example: 512 bytes of 2048 gives (int)(0.25 * 100) = 25. When totalSize is 0,
            // the float division yields NaN or infinity, which the int cast turns into 0 or
            // Integer.MAX_VALUE.
            downloadInfo.progress = (int) ((downloadInfo.currentSize * 1.0f / downloadInfo.totalSize) * 100);
            downloadInfo.date = System.currentTimeMillis();
            dbManager.update(downloadInfo);
        }
    }

    /**
     * Marks the task done and posts 12872. currentSize is copied from totalSize rather than
     * measured from the file.
     */
    private void completeTask(DownloadTask downloadInfo) {
        downloadInfo.status = 5;
        downloadInfo.currentSize = downloadInfo.totalSize;
        downloadInfo.progress = 100;
        dbManager.update(downloadInfo);
        Message msg = Message.obtain();
        msg.obj = downloadInfo;
        msg.what = 12872;
        handler.sendMessage(msg);
    }

    private void updateProgress(DownloadTask downloadInfo, long currentSize) {
        long uptimeMillis = SystemClock.uptimeMillis();
        // Throttles database writes and UI callbacks to at most one per second. lastUpdateTime is
        // shared across tasks, so parallel downloads compete for the same one-second window.
        if (uptimeMillis - lastUpdateTime > 1000) {
            downloadInfo.currentSize = currentSize;
            downloadInfo.progress = (int) ((downloadInfo.currentSize * 1.0f / downloadInfo.totalSize) * 100);
            dbManager.update(downloadInfo);
            lastUpdateTime = uptimeMillis;

            Message msg = Message.obtain();
            msg.obj = downloadInfo;
            msg.what = 803;
            handler.sendMessage(msg);
        }
    }

}
