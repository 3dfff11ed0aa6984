package net.torritra.wisdomtree.core.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.util.ArrayList;

import net.torritra.utils.FileSizeUtils;
import net.torritra.utils.FileUtils2;
import net.torritra.utils.ListUtils;
import net.torritra.utils.LogUtils2;
import net.torritra.utils.NetworkUtils;
import net.torritra.utils.image.ImageUtils;
import net.torritra.utils.media.album.ExifInfo;
import net.torritra.utils.media.album.ExifReader;
import net.torritra.utils.media.album.PhotoData;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.bean.UploadAlbumRequest;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.AliossResult;
import net.torritra.wisdomtree.net.bean.BaseResultV2;
import net.torritra.wisdomtree.net.bean.QiNiuTokenRequest;
import net.torritra.wisdomtree.net.bean.UploadFileResult;
import net.torritra.wisdomtree.net.security.CacheUtils;

/**
 * Process-wide singleton that uploads queued media one at a time: token, then file upload, then
 * album record.
 */
public class AlbumUploader {
    private static AlbumUploader instance;
    private static Context appContext;
    private static String TAG = AlbumUploader.class.getSimpleName();
    private ArrayList<PhotoData> mediaList;
    private boolean uploading;
    private boolean allowMobileData;
    private final int MSG_UPLOAD_FAILED = 0;
    private final int MSG_UPLOAD_NEXT = 1;
    private final int MSG_PROGRESS = 2;
    private UploadListener listener;
    private long uploadedBytes;
    private long totalBytes;
    private static boolean uploadStarted = false;
    boolean isImage;

    public static AlbumUploader getInstance(Context context) {
        if (instance == null) {
            instance = new AlbumUploader();
        }
        // Keeps the most recent context as given, which may be an Activity.
        appContext = context;
        return instance;
    }

    public void startUpload() {
        if (ListUtils.size(mediaList) > 0 && !uploading) {
            for (int i = 0; i < mediaList.size(); i++) {
                mediaList.get(i).uploadFailed = false;
            }
            currentIndex = 0;
            if (listener != null) {
                listener.onListUpdated(currentIndex, mediaList);
            }
            // Restarts with the previously set mobile data permission.
            setAllowMobileData(allowMobileData);
        }
    }

    public void setAllowMobileData(boolean allow) {
        allowMobileData = allow;
        if (!uploading) {
            requestUploadToken();
        }
    }

    protected void requestUploadToken() {
        int size = ListUtils.size(mediaList);
        // The queue ends when the index reaches the list end.
        if (size <= 0 || size <= currentIndex) {
            uploading = false;
        } else if (NetworkUtils.getNetworkType(appContext) != NetworkUtils.NetworkType.wifi && NetworkUtils.getNetworkType(appContext) != NetworkUtils.NetworkType.noneNet && !allowMobileData) {
            skipToNext(true);
        } else {
            uploading = true;
            QiNiuTokenRequest tokenRequest = new QiNiuTokenRequest();
            RequestManager.getInstance().request(appContext, ApiUrls.ALIOSS_TOKEN, tokenRequest, AliossResult.class, new ResponseCallback<AliossResult>() {
                @Override
                public void onSuccess(AliossResult result) {
                    // The config is applied, and the upload continues, only when oss_upload_host
                    // is 2; any other value skips the item as a token error does.
                    if (result.oss_upload_host == 2) {
                        // Fields are mapped across differently named result fields; keep this
                        // mapping as it is written.
                        OssManager.endpoint = result.oss_access_id;
                        OssManager.bucket = result.oss_access_key;
                        OssManager.accessKey = result.oss_test_bucket;
                        OssManager.secretKey = result.oss_endpoint;
                        OssManager.uploadTimeout = result.service_time;
                        if (!TextUtils.isEmpty(result.upload_format))
                            OssManager.fileExtension = result.upload_format;
                        OssManager.updateConfig(appContext);
                        uploadCurrent();
                    } else {
                        skipToNext(true);
                    }
                }

                @Override
                public void onError(int serverCode, Object tag) {
                    skipToNext(true);
                }
            }, false);
        }
    }

    String currentUploadPath = "";

    /**
     * Takes the item at currentIndex; after a success the removed item's successor slides into
     * that index.
     */
    private void uploadCurrent() {
        int size = ListUtils.size(mediaList);
        if (size <= 0 || size <= currentIndex) {
            if (CallbackRegistry.getInstance().getCallback("find_upload_download_num") != null) {
                CallbackRegistry.getInstance().getCallback("find_upload_download_num").onResult(19, ListUtils.size(mediaList));
            }
            uploading = false;
        } else if (NetworkUtils.getNetworkType(appContext) != NetworkUtils.NetworkType.wifi && NetworkUtils.getNetworkType(appContext) != NetworkUtils.NetworkType.noneNet && !allowMobileData) {
            skipToNext(false);
        } else {
            final PhotoData pd = mediaList.get(currentIndex);
            final String path = pd.path;
            String mimeType = FileUtils2.getMimeType(new File(path));
            LogUtils2.debug(TAG, "mimeType:------------------------:" + mimeType);
            currentUploadPath = "";
            this.isImage = false;
            // Images whose uploadState is 1 are sent as they are; other images are first
            // compressed, and the compressed path is used.
            if (!TextUtils.isEmpty(mimeType) && mimeType.startsWith("image/")) {
                try {
                    this.isImage = true;
                    if (pd.uploadState == 1) {
                        currentUploadPath = path;
                    } else {
                        currentUploadPath = ImageUtils.getCompressedPath(appContext, path);
                    }
                } catch (Throwable e) {
                    // If compression fails the item is skipped and no upload is made for it.
                    CrashReport.postCatchedException(e);
                    System.gc();
                    skipToNext(false);
                    return;
                }
            }
            try {
                OssManager.init(appContext).upload(currentUploadPath, OssManager.generateFileName(), new OssManager.UploadCallback() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onProgress(String key, long uploaded, long total) {
                        uploadedBytes = uploaded;
                        totalBytes = total;
                        handler.sendEmptyMessage(MSG_PROGRESS);
                    }

                    @Override
                    public void onSuccess(String url) {
                        if (!TextUtils.isEmpty(url)) {
                            if (isImage) {
                                // picStr is "url|thumb" for all media; images add a third field,
                                // the URL with a size tag, read by submitAlbumRecord.
                                pd.picStr = url + "|" + OssManager.thumbnailUrl(url) + "|" + url + ImageUtils.getImageSizeTag(currentUploadPath);
                            } else {
                                pd.picStr = url + "|" + OssManager.thumbnailUrl(url);
                            }
                        }
                        if (TextUtils.isEmpty(pd.picStr)) {
                            handler.sendEmptyMessage(MSG_UPLOAD_FAILED);
                        } else {
                            handler.sendEmptyMessage(MSG_UPLOAD_NEXT);
                        }
                    }

                    @Override
                    public void onFailure(String key, Exception e) {
                        handler.sendEmptyMessage(MSG_UPLOAD_FAILED);
                    }
                });
            } catch (Throwable e1) {
                e1.printStackTrace();
                CrashReport.postCatchedException(e1);
                skipToNext(false);
            }
        }
    }

    /**
     * Removing the item keeps currentIndex on the next item; the trimmed queue is saved per user.
     */
    private void onUploadSuccess() {
        mediaList.remove(currentIndex);
        CacheUtils.save(appContext, App.getUserInfo().user_id + "cloud_album_upload", mediaList);
        if (CallbackRegistry.getInstance().getCallback("upload_download_num") != null) {
            CallbackRegistry.getInstance().getCallback("upload_download_num").onResult(19, ListUtils.size(mediaList));
        }
        if (listener != null) {
            listener.onListUpdated(currentIndex, mediaList);
        }
        uploadCurrent();
    }

    int currentIndex = 0;

    /**
     * Marks the current item failed and moves on; needToken picks whether the next step requests a
     * new token first.
     */
    private void skipToNext(boolean needToken) {
        if (currentIndex < ListUtils.size(mediaList)) {
            mediaList.get(currentIndex).uploadFailed = true;
        }
        CacheUtils.save(appContext, App.getUserInfo().user_id + "cloud_album_upload", mediaList);
        currentIndex++;
        if (listener != null) {
            listener.onListUpdated(currentIndex, mediaList);
        }
        if (needToken) {
            requestUploadToken();
        } else {
            uploadCurrent();
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_UPLOAD_FAILED:
                    skipToNext(false);
                    break;
                case MSG_UPLOAD_NEXT:
                    // Uses the item still at currentIndex, which is only removed after the album
                    // record is accepted.
                    PhotoData pd = mediaList.get(currentIndex);
                    submitAlbumRecord(pd);
                    break;
                case MSG_PROGRESS:
                    if (listener != null) {
                        listener.onProgress(currentIndex, uploadedBytes, totalBytes);
                    }
                    break;
            }
        }
    };

    UploadFileResult uploadResult = null;

    public void submitAlbumRecord(PhotoData pd) {
        UploadAlbumRequest uploadAlbumRequest = new UploadAlbumRequest();
        // Needs at least two '|' separated parts; a third is optional.
        String[] urls = pd.picStr.split("\\|");
        uploadAlbumRequest.url = urls[0];
        uploadAlbumRequest.thumb = urls[1];
        if (urls.length > 2) {
            uploadAlbumRequest.url_with_px = urls[2];
        }
        if (null != App.getUserInfo()) {
            uploadAlbumRequest.circle_id = "CHILD_" + App.getUserInfo().child_id;
        }
        ExifInfo exifInfo = ExifReader.readExifConvertDate(pd.path, "yyyy-MM-dd HH:mm:ss");
        if (null != exifInfo) {
            uploadAlbumRequest.addr = exifInfo.latitude + "," + exifInfo.longitude;
            if (!TextUtils.isEmpty(exifInfo.make)) {
                uploadAlbumRequest.device_model = exifInfo.make + exifInfo.model;
            }
            uploadAlbumRequest.time = exifInfo.dateTime;
        }
        // Reports the size from the last progress callback as the item's capacity.
        uploadAlbumRequest.capacity = FileSizeUtils.formatFileSize(totalBytes);
        uploadAlbumRequest.article_id = pd.articleId;
        RequestManager.getInstance().request(appContext, ApiUrls.UPLOAD_ALBUM, uploadAlbumRequest, BaseResultV2.class, new ResponseCallback<BaseResultV2>() {
            @Override
            public void onSuccess(BaseResultV2 baseResultV2) throws Exception {
                onUploadSuccess();
            }

            @Override
            public void onError(int code, Object master) {
                skipToNext(false);
            }
        });
    }

    public interface UploadListener {
        void onProgress(int currentIndex, long currentSize, long total);

        void onListUpdated(int currentIndex, ArrayList<PhotoData> list);
    }
}
