package net.torritra.wisdomtree.core.utils;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.torritra.utils.FileUtils2;
import net.torritra.utils.ListUtils;
import net.torritra.utils.LogUtils2;
import net.torritra.utils.image.ImageUtils;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.AliossResult;
import net.torritra.wisdomtree.net.bean.QiNiuTokenRequest;
import net.torritra.wisdomtree.net.bean.UploadFileResult;

/**
 * The cancelled flag is static and never reset here, so once set it stops every later upload.
 */
public class FileUploader {
    private static final String TAG = FileUploader.class.getSimpleName();
    private static boolean cancelled = false;

    public interface UploadCallback {
        void onProgress(float progress);

        void onComplete(int code, ArrayList<String> images);

        void onError(ArrayList<Object> exceptions);
    }

    public static void uploadFiles(final Context context, final List<String> paths, final List<String> display_url, String requestUrl, final UploadCallback callback) {
        final QiNiuTokenRequest qiNiuTokenRequest = new QiNiuTokenRequest();
        RequestManager.getInstance().request(context, ApiUrls.UPLOAD_TOKEN, qiNiuTokenRequest, AliossResult.class, new ResponseCallback<AliossResult>() {
            @Override
            public void onSuccess(AliossResult result) {
                // Only upload host 2 is handled. For any other value onComplete reports failure
                // with code 0.
                if (result.oss_upload_host == 2) {
                    // The response fields are assigned crosswise to OssManager; they are kept as
                    // they are.
                    OssManager.endpoint = result.oss_access_id;
                    OssManager.bucket = result.oss_access_key;
                    OssManager.accessKey = result.oss_test_bucket;
                    OssManager.secretKey = result.oss_endpoint;
                    OssManager.uploadTimeout = result.service_time;
                    if (!TextUtils.isEmpty(result.upload_format)) {
                        OssManager.fileExtension = result.upload_format;
                    }
                    OssManager.updateConfig(context);
                    int total = ListUtils.size(paths);
                    int init_display_url = ListUtils.size(display_url);
                    // An empty path list makes no callback call.
                    if (total > 0) {
                        if (total == 1) {
                            uploadFirstFile(context, paths, display_url, callback);
                        } else {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    final ArrayList<String> images3 = new ArrayList<>();
                                    ArrayList<Object> errorList2 = new ArrayList<>();
                                    // Throughout the loop, images3 and errorList2 stay the same
                                    // length as the index so far, keeping results aligned by
                                    // position.
                                    int total = ListUtils.size(paths);
                                    int uploadedIndex = 0;
                                    for (int i = 0; i < total; i++) {
                                        try {
                                            // Placeholder slots are added before the cancel check,
                                            // so a break leaves the lists sized i + 1.
                                            images3.add("");
                                            errorList2.add("");
                                            if (cancelled) {
                                                break;
                                            }
                                            // A non-empty display URL means the file is already
                                            // uploaded; it counts as progress with no upload.
                                            if (i < init_display_url) {
                                                String display = display_url.get(i);
                                                if (!TextUtils.isEmpty(display)) {
                                                    uploadedIndex++;
                                                    images3.set(i, display);
                                                    if (callback != null) {
                                                        callback.onProgress(1.0f * uploadedIndex / total);
                                                    }
                                                    continue;
                                                }
                                            }
                                            UploadFileResult uploadFileResult = null;
                                            String filePath = paths.get(i);
                                            String imagePath;
                                            String destFileName = "";
                                            boolean isImage = false;
                                            String mimeType = FileUtils2.getMimeType(new File(filePath));
                                            LogUtils2.debug(TAG, "mimeType:------------------------:" + mimeType);
                                            if (!TextUtils.isEmpty(mimeType) && mimeType.startsWith("image/")) {
                                                try {
                                                    // 判断是否是图片类型, 如果是图片则先压缩, 再上传
                                                    imagePath = ImageUtils.getCompressedPath(context, filePath);
                                                    destFileName = OssManager.generateFileName();
                                                    isImage = true;
                                                } catch (Throwable e) {
                                                    imagePath = filePath;
                                                    destFileName = OssManager.generateFileName();
                                                    isImage = true;
                                                }
                                            } else {
                                                imagePath = filePath;
                                                destFileName = OssManager.generateFileNameWithSuffix(FileUtils2.getExtension(filePath));
                                            }
                                            String url = null;
                                            try {
                                                url = OssManager.init(context).uploadSync(destFileName, imagePath);
                                            } catch (Throwable e) {
                                                errorList2.set(i, e);
                                                e.printStackTrace();
                                                CrashReport.postCatchedException(e);
                                            }
                                            if (!TextUtils.isEmpty(url)) {
                                                uploadFileResult = new UploadFileResult();
                                                if (isImage) {
                                                    // Format is "url|thumbnail|url" plus the size tag.
                                                    // Example: with 3 paths, each success reports
                                                    // progress 1/3, 2/3, then 1.0.
                                                    uploadFileResult.pic_str = url + "|" + OssManager.thumbnailUrl(url) + "|" + url + ImageUtils.getImageSizeTag(imagePath);
                                                } else {
                                                    uploadFileResult.pic_str = url;
                                                }
                                            }
                                            if (uploadFileResult != null && !TextUtils.isEmpty(uploadFileResult.pic_str)) {
                                                uploadedIndex++;
                                                images3.set(i, uploadFileResult.pic_str);
                                                if (callback != null) {
                                                    callback.onProgress(1.0f * uploadedIndex / total);
                                                }
                                            }
                                        } catch (Exception e) {
                                            errorList2.set(i, e);
                                            e.printStackTrace();
                                            CrashReport.postCatchedException(e);
                                        }

                                    }
                                    // A cancelled batch sends neither onComplete nor onError.
                                    if (cancelled) {
                                        return;
                                    }
                                    if (callback != null) {
                                        // The code is 1 only when every path succeeded. Failed
                                        // slots stay "" in images3, and onError follows with
                                        // exceptions at the same positions.
                                        callback.onComplete(uploadedIndex == total ? 1 : 0, images3);
                                    }
                                    if (callback != null && uploadedIndex != total) {
                                        callback.onError(errorList2);
                                    }
                                }
                            }).start();
                        }
                    }
                } else if (callback != null) {
                    callback.onComplete(0, null);
                }
            }

            @Override
            public void onError(int statusCode, Object failObj) {
                if (callback != null) {
                    callback.onComplete(0, null);
                }
            }
        }, false);
    }

    private static void uploadFirstFile(Context context, List<String> paths, List<String> display_url, final UploadCallback callback) {
        int init_display_url = ListUtils.size(display_url);
        ArrayList<String> images = new ArrayList<>();
        ArrayList<Object> errorList = new ArrayList<>();
        // The display shortcut applies only when display_url has exactly one entry.
        if (init_display_url == 1) {
            String display = display_url.get(0);
            if (!TextUtils.isEmpty(display)) {
                images.add(display);
                if (callback != null) {
                    callback.onProgress(1);
                }
                if (cancelled) {
                    return;
                }
                if (callback != null) {
                    callback.onComplete(1, images);
                }
                return;
            }
        }
        String filePath = paths.get(0);
        String destFileName = "";
        final String mimeType = FileUtils2.getMimeType(new File(filePath));
        LogUtils2.debug(TAG, "mimeType:------------------------:" + mimeType);
        if (!TextUtils.isEmpty(mimeType) && mimeType.startsWith("image/")) {
            try {
                // 判断是否是图片类型, 如果是图片则先压缩, 再上传
                filePath = ImageUtils.getCompressedPath(context, filePath);
                destFileName = OssManager.generateFileName();
            } catch (Throwable e) {
                // Unlike the batch path, a compression failure aborts this upload rather than
                // sending the original.
                if (callback != null) {
                    callback.onComplete(0, null);
                    errorList.add(e);
                    callback.onError(errorList);
                }
                CrashReport.postCatchedException(e);
                System.gc();
                return;
            }
        } else {
            destFileName = OssManager.generateFileNameWithSuffix(FileUtils2.getExtension(filePath));
        }
        final String finalPath = filePath;
        final String finalDestFileName = destFileName;
        try {
            OssManager.init(context).upload(finalDestFileName, finalPath, new OssManager.UploadCallback() {
                @Override
                public void onStart() {
                }

                @Override
                public void onProgress(String key, long progress, long total) {
                    if (callback != null) {
                        // A total of 0 would give NaN or infinity for progress.
                        callback.onProgress(1.0f * progress / total);
                    }
                }

                @Override
                public void onFailure(String fileName, Exception exception) {
                    CrashReport.postCatchedException(exception);
                    if (callback != null) {
                        // Reports an empty list, not null, while the error paths above report
                        // null.
                        callback.onComplete(0, images);
                        ArrayList<Object> errorList2 = new ArrayList<>();
                        errorList2.add(exception);
                        callback.onError(errorList2);
                    }
                }

                @Override
                public void onSuccess(String url) {
                    String pic_str;
                    if (!TextUtils.isEmpty(mimeType) && mimeType.startsWith("image/")) {
                        pic_str = url + "|" + OssManager.thumbnailUrl(url) + "|" + url + ImageUtils.getImageSizeTag(finalPath);
                    } else {
                        pic_str = url;
                    }
                    images.add(pic_str);
                    if (callback != null) {
                        callback.onProgress(1);
                    }
                    // Cancellation is checked after progress 1 is reported, so the caller may see
                    // full progress but no onComplete.
                    if (cancelled) {
                        return;
                    }
                    if (callback != null) {
                        callback.onComplete(1, images);
                    }
                }
            });
        } catch (Throwable e) {
            if (callback != null) {
                callback.onComplete(0, null);
                errorList.add(e);
                callback.onError(errorList);
            }
            e.printStackTrace();
            CrashReport.postCatchedException(e);
        }
    }
}
