/*
 * Set endpoint, bucket, accessKey and secretKey, then call init, which derives scheme and host.
 * asyncUpload runs upload on a new thread and posts progress, success and failure to the main
 * thread; syncUpload runs it on the caller's thread with no progress. upload streams the file in
 * one signed PUT and returns the object URL built from scheme, host and key.
 */
package com.torvetia.alioss;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 把本地文件上传到阿里云 OSS 的 bucket：按 OSS 的 REST 接口 PUT 对象，请求头里带
 * accessKey 和用 secretKey 做的 HMAC-SHA1 签名。成功后返回对象的地址。
 */
public class OssUploader {

    public interface UploadListener {
        void onProgress(String key, long uploadedBytes, long totalBytes);

        void onSuccess(String objectUrl);

        void onFailure(String key, Exception error);
    }

    public String endpoint;
    public String bucket;
    public String accessKey;
    public String secretKey;

    /**
     * Used for both the connect timeout and the read timeout.
     */
    private long uploadTimeout = 30000;
    private String scheme = "https";
    private String host;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public OssUploader(Context context) {
    }

    /** 超时，毫秒 */
    public void setUploadTimeout(long uploadTimeout) {
        // Zero or negative values are ignored and the previous timeout is kept.
        if (uploadTimeout > 0) {
            this.uploadTimeout = uploadTimeout;
        }
    }

    /** endpoint、bucket 或密钥改变后重新调用 */
    public void init() {
        String point = endpoint == null ? "" : endpoint.trim();
        int index = point.indexOf("://");
        if (index > 0) {
            scheme = point.substring(0, index);
            point = point.substring(index + 3);
        }
        while (point.endsWith("/")) {
            point = point.substring(0, point.length() - 1);
        }
        // Trailing slashes are dropped first, e.g. bucket "b" with endpoint "e//" gives host
        // "b.e".
        host = bucket + "." + point;
    }

    public void asyncUpload(final String localPath, final String objectKey, final UploadListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final String objectUrl = upload(localPath, objectKey, listener);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Progress, success and failure all go through the same main-thread
                            // Handler, so every progress callback arrives before onSuccess. The
                            // listener must be non-null here, since onSuccess and onFailure are
                            // called without a check.
                            listener.onSuccess(objectUrl);
                        }
                    });
                } catch (final Exception e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFailure(objectKey, e);
                        }
                    });
                }
            }
        }).start();
    }

    public String syncUpload(String localPath, String objectKey) throws Exception {
        return upload(localPath, objectKey, null);
    }

    private String upload(String localPath, final String objectKey, final UploadListener listener) throws Exception {
        // Fails before any I/O if init has not produced a host or either key is missing.
        if (TextUtils.isEmpty(host) || TextUtils.isEmpty(accessKey) || TextUtils.isEmpty(secretKey)) {
            throw new IllegalStateException("OSS is not configured");
        }
        File file = new File(localPath);
        // A missing file reports length 0, and opening it below throws, which asyncUpload turns
        // into onFailure.
        final long total = file.length();
        String contentType = "application/octet-stream";
        String date = httpDate(new Date());
        String resource = "/" + bucket + "/" + objectKey;
        String objectUrl = scheme + "://" + host + "/" + objectKey;

        HttpURLConnection connection = (HttpURLConnection) new URL(objectUrl).openConnection();
        connection.setConnectTimeout((int) uploadTimeout);
        connection.setReadTimeout((int) uploadTimeout);
        connection.setDoOutput(true);
        connection.setRequestMethod("PUT");
        // Fixed-length streaming sends the body as it is written instead of buffering it all, and
        // requires exactly total bytes.
        connection.setFixedLengthStreamingMode(total);
        connection.setRequestProperty("Content-Type", contentType);
        connection.setRequestProperty("Date", date);
        // The signed string is the verb, an empty Content-MD5, Content-Type, Date and the
        // /bucket/key resource. Content-Type and Date reuse the exact values sent as headers.
        connection.setRequestProperty("Authorization", "OSS " + accessKey + ":" + sign("PUT\n\n" + contentType + "\n" + date + "\n" + resource));
        InputStream in = new FileInputStream(file);
        try {
            OutputStream out = connection.getOutputStream();
            byte[] buffer = new byte[8192];
            long sent = 0;
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
                sent += n;
                // One post per chunk read; with full 8 KB reads, a 20000-byte file reports 8192,
                // 16384 and 20000.
                if (listener != null) {
                    final long uploaded = sent;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onProgress(objectKey, uploaded, total);
                        }
                    });
                }
            }
            out.close();
            int code = connection.getResponseCode();
            // Any non-2xx status, e.g. 403 (403/100 = 4), becomes an exception.
            if (code / 100 != 2) {
                throw new Exception("OSS upload failed: HTTP " + code);
            }
        } finally {
            // Runs on success and failure alike, releasing the file and the connection.
            in.close();
            connection.disconnect();
        }
        return objectUrl;
    }

    /**
     * Base64 HMAC-SHA1 of the string, keyed with secretKey's UTF-8 bytes, with no line wrapping so
     * it fits in a header.
     */
    String sign(String stringToSign) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(secretKey.getBytes("UTF-8"), "HmacSHA1"));
        return Base64.encodeToString(mac.doFinal(stringToSign.getBytes("UTF-8")), Base64.NO_WRAP);
    }

    private static String httpDate(Date date) {
        // The US locale keeps day and month names in English whatever the device locale, and the
        // GMT zone matches the literal GMT suffix.
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(date);
    }
}
