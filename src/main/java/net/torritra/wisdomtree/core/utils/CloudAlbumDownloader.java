package net.torritra.wisdomtree.core.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;

import net.torritra.utils.FileUtils2;
import net.torritra.utils.ListUtils;
import net.torritra.utils.LogUtils2;
import net.torritra.utils.NetworkUtils;
import net.torritra.utils.image.ImageUtils;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.bean.CloudAlbumListResult;
import net.torritra.wisdomtree.net.security.CacheUtils;

/**
 * Process-wide singleton that downloads queued photos one at a time; results and state changes
 * reach the listener on the thread the handler was created on.
 */
public class CloudAlbumDownloader {
    private static CloudAlbumDownloader instance;
    private static final String TAG = CloudAlbumDownloader.class.getSimpleName();
    private static Context appContext;
    private ArrayList<CloudAlbumListResult.PhotosInfo> photos;
    private boolean downloading;
    private boolean allowMobileData;
    private int currentIndex;
    private final int MSG_DOWNLOAD_FAILED = 0;
    private final int MSG_DOWNLOAD_DONE = 1;
    private final int MSG_PROGRESS = 2;
    private long downloadedBytes;
    private long totalBytes;
    private DownloadListener2 listener;
    /**
     * Callbacks from the downloader are routed through this handler so that list changes run on
     * the handler's thread, not the download thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_DOWNLOAD_FAILED:
                    onDownloadFailed();
                    break;
                case MSG_DOWNLOAD_DONE:
                    onDownloadSuccess();
                    break;
                case MSG_PROGRESS:
                    if (listener != null) {
                        listener.onProgress(currentIndex, downloadedBytes, totalBytes);
                    }
                    break;
            }
        }
    };

    /**
     * Always keeps the application context, so a passed Activity is not retained.
     */
    public static CloudAlbumDownloader getInstance(Context context) {
        appContext = context.getApplicationContext();
        if (instance == null) {
            instance = new CloudAlbumDownloader();
        }
        return instance;
    }

    /**
     * Clears failure flags and restarts from index 0; ignored while a download is running.
     */
    public void startDownload() {
        if (ListUtils.size(photos) > 0 && !downloading) {
            for (int i = 0; i < photos.size(); i++) {
                photos.get(i).downloadFailed = false;
            }
            currentIndex = 0;
            if (listener != null) {
                listener.onPhotosUpdated(currentIndex, photos);
            }
            // Each restart turns off mobile data permission again, so off-wifi items fail until
            // setAllowMobileData(true) is called.
            setAllowMobileData(false);
        }
    }

    /**
     * The finished item is removed, so currentIndex now points at the next item without being
     * incremented.
     */
    private void onDownloadSuccess() {
        photos.remove(currentIndex);
        if (listener != null) {
            listener.onPhotosUpdated(currentIndex, photos);
        }
        // The remaining queue is saved per user so it survives a restart.
        CacheUtils.save(appContext, App.getUserInfo().user_id + "cloud_album_down", photos);
        if (CallbackRegistry.getInstance().getCallback("upload_download_num") != null) {
            CallbackRegistry.getInstance().getCallback("upload_download_num").onResult(20, ListUtils.size(photos));
        }
        downloadNext();
    }

    /**
     * Failed items stay in the list, flagged, and the index moves past them.
     */
    private void onDownloadFailed() {
        photos.get(currentIndex).downloadFailed = true;
        currentIndex++;
        if (listener != null) {
            listener.onPhotosUpdated(currentIndex, photos);
        }
        CacheUtils.save(appContext, App.getUserInfo().user_id + "cloud_album_down", photos);
        downloadNext();
    }

    /**
     * Starts the queue when idle; while downloading, only the flag is updated and takes effect at
     * the next item.
     */
    public void setAllowMobileData(boolean allow) {
        allowMobileData = allow;
        if (!downloading) {
            downloadNext();
        }
    }

    private void downloadNext() {
        // The queue ends when the index passes the list end; downloading is cleared so the next
        // start can run.
        if (ListUtils.size(photos) <= 0 || currentIndex >= ListUtils.size(photos)) {
            downloading = false;
        } else if (NetworkUtils.getNetworkType(appContext) != NetworkUtils.NetworkType.wifi && NetworkUtils.getNetworkType(appContext) != NetworkUtils.NetworkType.noneNet && !allowMobileData) {
            onDownloadFailed();
        } else {
            downloading = true;
            String downloadUrl;
            CloudAlbumListResult.PhotosInfo item = photos.get(currentIndex);
            downloadUrl = item.url;
            String artPath;
            // File name is the part of the URL after the last slash; "original" is prefixed for HD
            // or original items so they do not clash with smaller copies.
            String detailFileName = item.url.substring(item.url.lastIndexOf("/") + 1, item.url.length());
            if (item.hdAndOriginal != 0) {
                detailFileName = "original" + detailFileName;
            }
            // 判断后缀，如果没有后缀说明是图片，需要添加后缀
            if (TextUtils.isEmpty(FileUtils2.getExtension(detailFileName))) {
                detailFileName = detailFileName + ".jpg";
                artPath = "/TorveTia/TorveTia_Pic/";
            } else if (detailFileName.endsWith(".webp")) {
                detailFileName = detailFileName.replace(".webp", ".jpg");
                artPath = "/TorveTia/TorveTia_Pic/";
            } else if (detailFileName.endsWith(".mp4")) {
                artPath = "/TorveTia/Video/";
            } else {
                detailFileName = detailFileName + ".jpg";
                artPath = "/TorveTia/TorveTia_Pic/";
            }
            String localPath = FileUtils2.getExternalStoragePath(appContext) + artPath;
            String fileName = localPath + detailFileName;
            // An existing local file counts as downloaded and is skipped.
            if (ImageUtils.fileExists(appContext, fileName)) {//文件存在
                onDownloadSuccess();
                LogUtils2.debug(TAG, "图片已保存");
            } else {
                String path = localPath + detailFileName;
                // Local file URLs are copied instead of downloaded; the copy and media scan happen
                // synchronously on this thread.
                if (downloadUrl.startsWith("file:///")) {
                    try {
                        File target = ImageUtils.prepareFile(appContext, localPath + detailFileName);
                        if (target == null) {
                            onDownloadFailed();
                        } else {
                            String sourcePath = downloadUrl.replace("file:///", "");
                            FileUtils2.copyFile(new File(sourcePath), target);
                            appContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(target)));
                            onDownloadSuccess();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        onDownloadFailed();
                    }
                } else {
                    if (!TextUtils.isEmpty(downloadUrl) && downloadUrl.endsWith(".webp")) {
                        downloadUrl = downloadUrl + "?x-oss-process=image/format,jpg";
                    }
                    ImageDownloader.getInstance().download(downloadUrl, path, new ImageDownloader.DownloadCallback() {
                        @Override
                        public void onProgress(long downloaded, long total) {
                            downloadedBytes = downloaded;
                            totalBytes = total;
                            handler.sendEmptyMessage(MSG_PROGRESS);
                        }

                        @Override
                        public void onSuccess(File file) {
                            handler.sendEmptyMessage(MSG_DOWNLOAD_DONE);
                            // The media scan broadcast makes the new file visible in the gallery.
                            appContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                        }

                        @Override
                        public void onFailure(Throwable e) {
                            handler.sendEmptyMessage(MSG_DOWNLOAD_FAILED);
                        }
                    });
                }
            }
        }
    }

    public interface DownloadListener2 {
        void onProgress(int currentIndex, long currentSize, long total);

        void onPhotosUpdated(int currentIndex, ArrayList<CloudAlbumListResult.PhotosInfo> list);
    }
}
