package net.torritra.wisdomtree.core.utils;

import android.content.Context;
import android.text.TextUtils;

import java.util.Date;
import java.util.Random;

import net.torritra.utils.DateUtils;
import net.torritra.utils.image.Md5Utils;
import net.torritra.wisdomtree.core.App;

public class OssManager {

    private static final String TAG = OssManager.class.getSimpleName();

    public static String endpoint;
    public static String bucket;
    public static String accessKey;
    public static String secretKey;
    public static long uploadTimeout;
    /** 取上传凭证时服务器报的时间 */
    public static long serviceTime;

    private static OssManager instance = new OssManager();
    private static com.torvetia.alioss.OssUploader ossClient;
    public static String fileExtension = "jpg";
    public static String baseUrl = "http://filesystem1.example/";

    private OssManager() {
    }

    /**
     * These static fields must be set before the first call; later changes have effect only
     * through updateConfig.
     */
    public static OssManager init(Context context) {
        if (ossClient == null) {
            ossClient = new com.torvetia.alioss.OssUploader(context);

            ossClient.endpoint = endpoint;
            ossClient.bucket = bucket;
            ossClient.accessKey = accessKey;
            ossClient.secretKey = secretKey;
            ossClient.setUploadTimeout(uploadTimeout);

            ossClient.init();
        }
        return instance;
    }

    public static void updateConfig(Context context) {
        if (ossClient == null) {
            ossClient = new com.torvetia.alioss.OssUploader(context);
        }

        // The client is rebuilt only when the access key changes, while the timeout is always
        // refreshed.
        if (!TextUtils.equals(ossClient.accessKey, accessKey)){
            ossClient.endpoint = endpoint;
            ossClient.bucket = bucket;
            ossClient.accessKey = accessKey;
            ossClient.secretKey = secretKey;

            ossClient.init();
        }
        ossClient.setUploadTimeout(uploadTimeout);
    }

    /**
     * Throws when init was never called or when the callback is null; onStart fires before the
     * upload begins.
     */
    public void upload(String objectKey, String localPath, final UploadCallback callback) {
        if (ossClient == null) {
            throw new IllegalStateException("not init AliOSS!");
        }

        if (callback == null) {
            throw new IllegalStateException("UploadCallback not init!");
        }

        callback.onStart();

        ossClient.asyncUpload(localPath, objectKey, new com.torvetia.alioss.OssUploader.UploadListener() {
            @Override
            public void onProgress(String key, long uploadedBytes, long totalBytes) {
                callback.onProgress(key, uploadedBytes, totalBytes);
            }

            @Override
            public void onSuccess(String key) {
                callback.onSuccess(key);
            }

            @Override
            public void onFailure(String key, Exception error) {
                callback.onFailure(key, error);
            }
        });
    }

    public String uploadSync(String objectKey, String localPath) throws Throwable {
        if (ossClient == null) {
            throw new IllegalStateException("not init AliOSS!");
        }
        return ossClient.syncUpload(localPath, objectKey);
    }

    /**
     * 生成上传的文件名
     *
     * @return 文件名
     */
    public static String generateFileName() {
        long nowTime = new Date().getTime();
        // Unseeded, so this value differs between calls; uniqueness rests on the
        // millisecond time and this value.
        Random rnd = new Random();
        int random = rnd.nextInt();

        StringBuilder builder = new StringBuilder();
        // The path is date/md5(user id, or -1 with no user)/And/millis+random.extension.
        builder.append(DateUtils.formatMillis(nowTime, "yyyy/MM/dd")).append("/");
        builder.append(Md5Utils.md5(
                App.getUserInfo() != null ? "" + App.getUserInfo().user_id : "-1"))
                .append("/");
        builder.append("And").append("/");
        String sourceFileName = builder.toString() + System.currentTimeMillis()
                + random + "." + fileExtension;
        return sourceFileName;
    }

    /**
     * 生成上传的文件名含有后缀名的
     *
     * @return 文件名
     */
    public static String generateFileNameWithSuffix(String suffix) {
        long nowTime = new Date().getTime();
        Random rnd = new Random();
        int random = rnd.nextInt();

        StringBuilder builder = new StringBuilder();
        builder.append(DateUtils.formatMillis(nowTime, "yyyy/MM/dd")).append("/");
        builder.append(Md5Utils.md5(
                App.getUserInfo() != null ? "" + App.getUserInfo().user_id : "-1"))
                .append("/");
        builder.append("And").append("/");
        // The suffix is appended as given, so it must include its own dot.
        String sourceFileName = builder.toString() + System.currentTimeMillis()
                + random + suffix;
        return sourceFileName;
    }


    public static String thumbnailUrl(String url) {
        // Appends the image size suffix 200h_200w to the URL.
        return url + "@200h_200w";
    }

    public interface UploadCallback {
        void onStart();

        void onSuccess(String objectKey);

        void onProgress(String objectKey, long uploadedBytes, long totalBytes);

        void onFailure(String objectKey, Exception error);
    }

}
