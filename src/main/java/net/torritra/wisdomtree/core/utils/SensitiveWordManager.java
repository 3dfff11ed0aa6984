package net.torritra.wisdomtree.core.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

import net.torritra.utils.FileUtils2;
import net.torritra.utils.image.Md5Utils;
import net.torritra.utils.SensitiveWordFilter;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.MeiQiaResult;
import net.torritra.wisdomtree.net.bean.MyViprequest;
import net.torritra.wisdomtree.net.security.CacheUtils;
import net.torritra.wisdomtree.net.security.HeadsetUtils;

/**
 * Loads the sensitive-word list from the config response and caches that config.
 */
public class SensitiveWordManager {
    private static SensitiveWordManager instance;
    private String meiqiaKeyPref = "meiqia_key";
    private String sensitiveWordVersionKey = "sensitive_word_v";

    public static synchronized SensitiveWordManager getInstance() {
        if (instance == null) {
            instance = new SensitiveWordManager();
        }
        return instance;
    }

    public interface MeiQiaCallback {
        void onResult(MeiQiaResult meiQiaResult);
    }

    public void requestMeiQiaConfig(Context context, MeiQiaCallback callback) {
        String str = HeadsetUtils.getToken(context);
        // The request is sent only for a non-empty token of exactly 32 characters; otherwise
        // nothing happens and the callback is never called.
        if (!TextUtils.isEmpty(str) && str.length() == 32) {
            MyViprequest requestParam = new MyViprequest();
            RequestManager.getInstance().request(context, ApiUrls.MEIQIA_CONFIG, requestParam, MeiQiaResult.class,
                    new ResponseCallback<MeiQiaResult>() {
                        @Override
                        public void onSuccess(MeiQiaResult result) {
                            if (callback != null)
                                callback.onResult(result);
                            // Assumes result is non-null; result.word may be null, which falls
                            // back to loading the existing file.
                            updateSensitiveWords(context, result.word);
                            CacheUtils.put(context, meiqiaKeyPref, result);
                        }

                        @Override
                        public void onError(int statusCode, Object failObj) {
                            // On failure the words already on disk are still loaded, so filtering
                            // keeps working offline.
                            updateSensitiveWords(context, null);
                        }
                    }, false);
        }
    }

    /**
     * Downloads when the server version is newer than the stored one (0 when unset) or the file is
     * gone. Otherwise the local file is loaded. With word null only the local file is used.
     */
    public void updateSensitiveWords(Context context, MeiQiaResult.Word word) {
        int version = CacheUtils.getInt(context, sensitiveWordVersionKey);
        String sensitiveWordFilePath = CacheUtils.getString(context, "sensitive_Word_path");
        File file = new File(sensitiveWordFilePath);

        if (word != null) {
            if (version < word.version || !file.exists()) {
                String dirPath = FileUtils2.getAppExternalDir(context, Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
                File dirFile = new File(dirPath);
                if (!dirFile.exists()) {
                    dirFile.mkdirs();
                }
                // The file name is the MD5 of the URL, so the same URL reuses one path and a new
                // URL gets a new file.
                String filePath = dirPath + "/" + Md5Utils.md5(word.word_url);
                try {
                    ImageDownloader.getInstance().download(word.word_url, filePath, new ImageDownloader.DownloadCallback() {
                        @Override
                        public void onSuccess(File file) {
                            if (file != null) {
                                // The version is stored only after a successful download, so a
                                // failed download is retried on the next call.
                                CacheUtils.put(context, sensitiveWordVersionKey, word.version);
                                // The path is stored under "sensitive_Word_path", where it is
                                // read back from.
                                CacheUtils.put(context, "sensitive_Word_path", file.getAbsolutePath());
                                SensitiveWordFilter.getInstance().loadWords(file.getAbsolutePath());
                            }
                        }

                        @Override
                        public void onProgress(long bytesRead, long contentLength) {

                        }

                        @Override
                        public void onFailure(Throwable throwable) {

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                if (version >= word.version && file.exists()) {
                    SensitiveWordFilter.getInstance().loadWords(file.getAbsolutePath());
                }
            }
        } else {
            if (file.exists()) {
                SensitiveWordFilter.getInstance().loadWords(file.getAbsolutePath());
            }
        }
    }

    /**
     * With a null callback the cache is skipped and a network request is always made.
     */
    public void loadCachedConfig(Context context, MeiQiaCallback callback) {
        MeiQiaResult meiQiaResult = CacheUtils.get(context, meiqiaKeyPref, MeiQiaResult.class);
        if (meiQiaResult != null && callback != null) {
            callback.onResult(meiQiaResult);
        } else {
            requestMeiQiaConfig(context, callback);
        }
    }
}
