package net.torritra.wisdomtree.core.a;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import net.torritra.utils.FileUtils2;
import net.torritra.utils.ListUtils;
import net.torritra.utils.LogUtils2;
import net.torritra.utils.image.ImageUtils;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.callback.StateListener;
import net.torritra.wisdomtree.core.dialog.LoadingDialog;
import net.torritra.wisdomtree.core.dialog.YesNoDialogV2;
import net.torritra.wisdomtree.core.utils.OssManager;
import net.torritra.wisdomtree.net.ApiUrls;
import net.torritra.wisdomtree.net.RequestManager;
import net.torritra.wisdomtree.net.ResponseCallback;
import net.torritra.wisdomtree.net.bean.AliossResult;
import net.torritra.wisdomtree.net.bean.BaseRequestBuilder;
import net.torritra.wisdomtree.net.bean.QiNiuTokenRequest;
import net.torritra.wisdomtree.net.bean.UploadFileResult;

/*
 * 处理 在 有补充上传 的 情况下 ,是否上传完整  的 问题
 * */
public class ImageUploader {
    private static final String tag = ImageUploader.class.getSimpleName();
    private List<String> filePaths;
    private List<String> originalPaths;
    private UploadListener callback;
    private String uploadUrl;
    private Context context;// 上传文件和图片时使用
    private FragmentManager fragmentManager;
    private StringBuilder resultBuilder;
    private List<String> failedPaths;
    private UploadTask uploadTask;
    /**
     * Keyed by position in the first caller's list, so results stay in the original order across
     * retry rounds; the retry constructor passes the same map in.
     */
    private TreeMap<Integer, String> resultMap = new TreeMap<>();
    /**
     * Static, so every uploader in the process shares it and a retry run inherits the flag from
     * the run before it.
     */
    private static boolean toastShown = false;
    private int uploadedCount = 0;
    /**
     * Static, so the host fetched once is used by later uploads; it is reset to -1 only after a
     * finished run (or a declined retry), so the next upload fetches the config again.
     */
    private static int uploadMode = -1; // -1: 尚未获取上传配置  2: 阿里云 OSS

    public ImageUploader(UploadListener uploadListener, List<String> filePaths, String uploadUrl, Context context, FragmentManager fragmentManager) {
        initFields(uploadListener, filePaths, uploadUrl, context, fragmentManager);
    }

    /**
     * 处理   需要 补充上传 的情况
     * 传入 originalPaths  used for sort
     * */
    public ImageUploader(UploadListener uploadListener, List<String> originalPaths, List<String> filePaths, String uploadUrl, Context context, FragmentManager fragmentManager,
                         TreeMap<Integer, String> resultMap) {
        initFields(uploadListener, filePaths, uploadUrl, context, fragmentManager);
        this.resultMap = resultMap;
        this.originalPaths = originalPaths;
    }

    private void initFields(UploadListener uploadListener, List<String> filePaths, String uploadUrl, Context context, FragmentManager fragmentManager) {
        callback = uploadListener;
        this.filePaths = filePaths;
        this.uploadUrl = uploadUrl;
        this.context = context;
        this.fragmentManager = fragmentManager;
        this.resultBuilder = new StringBuilder();
        failedPaths = new ArrayList<>();
    }

    protected void fetchOssConfig(final FragmentManager manager, final Context context, final UploadHostCallback callback) {
        final LoadingDialog loadingDialog = LoadingDialog.newInstance();
        loadingDialog.showDialog(manager, "loading");

        QiNiuTokenRequest qiNiuTokenRequest = new QiNiuTokenRequest();
        RequestManager.getInstance().request(context, ApiUrls.OSS_TOKEN_URL, qiNiuTokenRequest, AliossResult.class, new ResponseCallback<AliossResult>() {
            @Override
            public void onSuccess(AliossResult data) {
                loadingDialog.dismissDialog();
                // Only host 2 fills in the OssManager settings; any other value still goes to
                // onHostResolved and the upload falls back to the default multipart request.
                if (data.oss_upload_host == 2) {
                    OssManager.accessKey = data.oss_access_id;
                    OssManager.secretKey = data.oss_access_key;
                    OssManager.bucket = data.oss_test_bucket;
                    OssManager.endpoint = data.oss_endpoint;
                    OssManager.serviceTime = data.service_time;
                    // An empty upload_format or image domain keeps the value OssManager already
                    // holds.
                    if (!TextUtils.isEmpty(data.upload_format)) {
                        OssManager.fileExtension = data.upload_format;
                    }
                    if (!TextUtils.isEmpty(data.oss_upload_img_domain)) {
                        OssManager.baseUrl = data.oss_upload_img_domain;
                    }
                    OssManager.updateConfig(context);
                }
                if (callback != null) {
                    callback.onHostResolved(data.oss_upload_host);
                }
            }

            @Override
            public void onError(int statusCode, Object error) {
                loadingDialog.dismissDialog();
                if (ImageUploader.this.callback != null) {
                    // A failed config fetch ends the upload with an empty result, and uploadMode
                    // stays -1, so the next start() asks again.
                    ImageUploader.this.callback.onUploadResult("");
                }
            }
        }, false);
    }

    public void start() {
        if (uploadMode == -1) {
            fetchOssConfig(fragmentManager, context, new UploadHostCallback() {
                @Override
                public void onHostResolved(int uploadHost) {
                    uploadMode = uploadHost;
                    // Calls start() again now that uploadMode is set, so it takes the branch that
                    // runs the task.
                    start();
                }
            });
        } else {
            uploadTask = new UploadTask();
            uploadTask.execute();
        }
    }

    public void cancel(boolean mayInterruptIfRunning) {
        if (uploadTask != null) {
            uploadTask.cancel(mayInterruptIfRunning);
        }
    }

    public class UploadTask extends AsyncTask<Void, Integer, Void> {
        private LoadingDialog loadingDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoading(fragmentManager);
        }

        protected void showProgress(Integer... values) {
            // Called from onProgressUpdate; values[0] is the percentage already handled, but the
            // toast shows the share that succeeded.
            super.onProgressUpdate(values[0]);
            int fileCount = ListUtils.size(filePaths);
            if (fileCount > 0) {
                // One toast per two-second window, except that the final count is always shown.
                // For example, 3 of 4 done shows 75%.
                if (toastShown && uploadedCount != fileCount) {
                    return;
                }
                // This flips rather than sets, so a final toast that arrives while the flag is
                // true clears it without waiting for the timer.
                toastShown = !toastShown;
                Toast.makeText(context, "已经上传：" + (uploadedCount * 100 / fileCount) + "%", Toast.LENGTH_SHORT).show();
            }

            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    toastShown = false;
                }
            }, 2000);
        }

        protected void onUploadFinished(Void aVoid) {
            super.onPostExecute(aVoid);
            dismissLoading();
            LogUtils2.debug(true, tag, "uploadFileResult.toString():" + resultBuilder.toString());
            // 提供补充上传机制, 没能成功上传到服务器的图片必须通知用户
            if (ListUtils.size(failedPaths) > 0) { // 有补充上传队列
                YesNoDialogV2.newInstance(null,
                    context.getResources().getString(R.string.found_fail_queue), new StateListener() {
                        @Override
                        public void onShow() {
                            // Retries only the failed files. The first run's list is passed as
                            // originalPaths so the retry writes into the same resultMap slots.
                            new ImageUploader(
                                callback, originalPaths != null ? originalPaths : filePaths, failedPaths, uploadUrl,
                                context, fragmentManager, resultMap).start();
                        }

                        @Override
                        public void onHide() {
                            // Declining the retry ends with an empty result, and any partial
                            // results are dropped.
                            if (callback != null) {
                                callback.onUploadResult("");
                            }
                            uploadMode = -1;
                        }
                    }).showDialog(fragmentManager, "retry upload");
            } else { // 没有需要补充上传的队列
                if (callback != null) {
                    Set<Integer> keySet = resultMap.keySet();
                    // Reads keys 0..size-1, which assumes resultMap holds every index of the first
                    // run. Failed slots hold "" so they still add a comma. For example,
                    // {0:"a",1:"",2:"c"} gives "a,,c".
                    for (int i = 0; i < keySet.size(); i++) {
                        String resultStr = resultMap.get(i);
                        if (!TextUtils.isEmpty(resultStr)) {
                            resultBuilder.append(resultStr);
                        }
                        if (i != keySet.size() - 1) { // 最后一张图片不要","
                            resultBuilder.append(",");
                        }
                    }
                    callback.onUploadResult(resultBuilder.toString());
                    // Resets only when a callback exists, so with no listener the next uploader
                    // skips the config fetch.
                    uploadMode = -1;
                }
            }
        }

        protected Void doUpload(Void... params) {
            int allCount = ListUtils.size(filePaths);
            if (allCount > 0) {
                for (int i = 0; i < allCount; i++) {
                    try {
                        String file = filePaths.get(i);
                        String mimeType = FileUtils2.getMimeType(new File(file));
                        LogUtils2.debug(true, tag, "mimeType:------------------------:" + mimeType);
                        // Stays the original path for files whose type is not image/..., and that
                        // file is what gets uploaded.
                        String uploadFile = file;
                        if (!TextUtils.isEmpty(mimeType) && mimeType.startsWith("image/")) {
                            try {
                                // If compression throws, the uncompressed file is uploaded
                                // instead.
                                uploadFile = ImageUtils.getCompressedPath(App.getInstance(), file);
                            } catch (Throwable throwable) {
                                uploadFile = file;
                            }
                        }

                        UploadFileResult fileJSON;
                        if (uploadMode == 2) {// 阿里云 OSS 上传
                            String ossData = null;
                            try {
                                OssManager mOssManager = OssManager.init(context);
                                String fileName = OssManager.generateFileName();
                                ossData = mOssManager.uploadSync(uploadFile, fileName);
                            } catch (Throwable e) {
                                e.printStackTrace();
                                CrashReport.postCatchedException(e);
                            }

                            if (!TextUtils.isEmpty(ossData)) {
                                fileJSON = new UploadFileResult();
                                // The result is stored as "url|thumbnailUrl", matching the pic_str
                                // shape the default upload returns.
                                fileJSON.pic_str = ossData + "|" + OssManager.thumbnailUrl(ossData);
                            } else {
                                fileJSON = null;
                            }
                        } else {// 默认

                            BaseRequestBuilder requestBuilder = new BaseRequestBuilder();
                            requestBuilder.initUUID(context);
                            HashMap<String, String> fields = new HashMap<>();
                            fields.put("uuid", requestBuilder.uuid);
                            HashMap<String, File> files = new HashMap<>();
                            files.put("pic", new File(uploadFile));
                            fileJSON = RequestManager.getInstance().uploadFileForResult(uploadUrl, files, fields, UploadFileResult.class);
                        }

                        // 有补充上传机制,判断是原始数据还是补充上传数据
                        int key = i;
                        if (originalPaths != null && originalPaths.size() > 0) {
                            // A retry run stores results under each file's index in the first
                            // run's list, not its index in the retry list.
                            key = originalPaths.indexOf(file);
                        }
                        if (fileJSON != null && !TextUtils.isEmpty(fileJSON.pic_str)) { //成功
                            uploadedCount++;
                            resultMap.put(key, fileJSON.pic_str);
                        } else { // 失败
                            failedPaths.add(file);
                            // Puts "" so the index still exists, and the final join can then read
                            // every key from 0 up.
                            resultMap.put(key, ""); //避免图片上传失败产生,的bug
                        }
                        // Counts failures too, so the percentage tracks files handled, not files
                        // uploaded.
                        publishProgress((i + 1) * 100 / allCount);
                    } catch (Exception e) {
                        e.printStackTrace();
                        String failedFile = filePaths.get(i);
                        failedPaths.add(failedFile);
                        resultMap.put(originalPaths != null && originalPaths.size() > 0 ? originalPaths.indexOf(failedFile) : i, "");
                    }
                }
            }
            return null;
        }

        protected void showLoading(FragmentManager fragmentManager) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            Fragment prev = fragmentManager.findFragmentByTag("loading");
            if (prev != null) {
                ft.remove(prev);
            }
            ft.addToBackStack(null);
            // Cancelling the loading dialog reports an empty result and cancels the background
            // task.
            loadingDialog = LoadingDialog.newInstance(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    UploadTask.this.cancel(true);
                    if (callback != null) {
                        callback.onUploadResult("");
                    }
                }
            });
            loadingDialog.showDialog(fragmentManager, "loading");
        }

        protected void dismissLoading() {
            if (loadingDialog != null) {
                loadingDialog.dismissDialog();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            return doUpload(params);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            onUploadFinished(aVoid);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            showProgress(values);
        }
    }

    public interface UploadListener {
        void onUploadResult(String result);
    }

    private interface UploadHostCallback {
        void onHostResolved(int uploadHost);
    }
}
