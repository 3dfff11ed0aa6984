package net.torritra.wisdomtree.core.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import java.io.File;

import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.callback.StateListener;
import net.torritra.wisdomtree.core.dialog.OkOrCancelDialog;

/**
 * 下载doc文件
 *
 */
public class DocDownloader {
    private Context context;
    private NotificationManager notificationManager;
    private NotificationCompat.Builder builder;
    private Notification notification;
    private final int notificationId;

    /**
     * Set when a download starts and cleared on success, on a reported failure or on an exception
     * thrown by the download call.
     */
    private boolean downloading;
    private FragmentManager fragmentManager;
    private boolean showResult = false;
    private final String downloadUrl;
    private final int titleRes;

    public DocDownloader(Context context, FragmentManager fragmentManager, String downloadUrl, int titleRes, int notificationId) {
        this.context = context;
        this.titleRes = titleRes;
        this.notificationId = notificationId;
        this.fragmentManager = fragmentManager;
        this.downloadUrl = downloadUrl;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.drawable.ic_base_launcher);
        builder.setContentTitle(context.getString(titleRes));
        // The content intent wraps an empty Intent, so tapping the notification only dismisses it
        // through auto-cancel.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                new Intent(), Intent.FLAG_ACTIVITY_NEW_TASK);
        builder.setContentIntent(pendingIntent);
        builder.setAutoCancel(true).setDefaults(Notification.DEFAULT_LIGHTS);
        // Indeterminate bar until the first progress update switches it to a 0..100 scale.
        builder.setProgress(0, 0, true);
        notification = builder.build();
    }

    public static DocDownloader create(Context context, FragmentManager fragmentManager, String downloadUrl, int titleRes, int notificationId) {
        return new DocDownloader(context, fragmentManager, downloadUrl, titleRes, notificationId);
    }

    /**
     * Guard against starting a second download into the same file while one is running.
     */
    public void startDownloadIfIdle() {
        if (!downloading) {
            startDownload(true);
        }
    }

    /**
     * With showResult false the download runs with no notification, dialog or toast.
     */
    public void startDownload(boolean showResult) {
        downloading = true;
        this.showResult = showResult;
        if (showResult) {
            updateProgress(0);
        }
        downloadFile(downloadUrl);
    }

    /**
     * Rebuilds the notification each call; the title carries the percent, e.g. "title 42%".
     */
    private void updateProgress(int progress) {
        if (showResult) {
            builder.setContentTitle(context.getString(titleRes)
                    + " " + progress + "%");
            builder.setProgress(100, progress, false);
            notificationManager.notify(notificationId, builder.build());
        }
    }

    /**
     * Depends on external storage being mounted; the result is never null, so the null check in
     * downloadFile always passes.
     */
    public static String getDownloadDir() {
        return Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + "MySprout" + File.separator + "down";
    }

    public void cancelNotification() {
        if (notificationManager != null) {
            notificationManager.cancel(notificationId);
        }
    }

    String currentUrl;

    /**
     * 下载文件
     */
    private void downloadFile(String url) {
        // Every download writes to the same file name, so a new download overwrites the previous
        // one.
        currentUrl = url;
        String downDirPath = getDownloadDir();
        if (downDirPath != null) {
            File file = new File(downDirPath);
            // mkdirs failure is not checked; the download itself will then fail.
            if (!file.exists())
                file.mkdirs();
            final String path = downDirPath + "/委托协议.doc";
            try {
                ImageDownloader.getInstance().download(url, path, new ImageDownloader.DownloadCallback() {

                    @Override
                    public void onSuccess(File t) {
                        // Cleared before the null check so a null result still allows a new
                        // download.
                        downloading = false;
                        if (t != null) {
                            if (showResult) {
                                OkOrCancelDialog.newInstance("提示",
                                        "下载完成，委托协议示例在MySprout/down文件夹下，是否打开文件",
                                        new StateListener() {
                                            @Override
                                            public void onShow() {
                                                context.startActivity(buildOpenIntent(path));
                                            }

                                            @Override
                                            public void onHide() {

                                            }
                                        }).showDialog(fragmentManager, "down");
                            }
                        } else {
                            if (showResult) {
                                Toast.makeText(
                                        context,
                                        String.format(
                                                context.getString(R.string.download_fail),
                                                "unknown"), Toast.LENGTH_SHORT).show();
                            }
                        }
                        // Runs on both outcomes, removing the progress notification once done.
                        cancelNotification();
                    }

                    @Override
                    public void onProgress(long current, long count) {
                        // Multiply before dividing to keep precision, e.g. 512 of 2048 gives 25. A
                        // count of 0 throws ArithmeticException.
                        int progress = (int) (current * 100 / count);
                        updateProgress(progress);
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        downloading = false;
                        if (showResult) {
                            Toast.makeText(
                                    context,
                                    String.format(
                                            context.getString(R.string.download_fail),
                                            "unknown"), Toast.LENGTH_SHORT).show();
                        }
                        cancelNotification();
                    }
                });
            } catch (Exception e) {
                downloading = false;
                e.printStackTrace();
            }
        }
    }

    /**
     * Picks a viewer intent by extension; unknown extensions fall back to a generic intent.
     */
    public Intent buildOpenIntent(String path) {
        String fileType = getFileExtension(path);
        Intent intent = null;
        if (fileType.equals("doc") || fileType.equals("docx")) {
            intent = OpenFileUtils.getWordFileIntent(path);
        } else if (fileType.equals("ppt") || fileType.equals("pptx")) {
            intent = OpenFileUtils.getPptFileIntent(path);
        } else if (fileType.equals("pdf")) {
            intent = OpenFileUtils.getPdfFileIntent(path);
        } else if (fileType.equals("xls") || fileType.equals("xlsx")) {
            intent = OpenFileUtils.getExcelFileIntent(path);
        } else {
            intent = OpenFileUtils.getGenericFileIntent(path);
        }
        return intent;
    }

    public String getFileExtension(String path) {
        if (path != null) {
            // Without a dot, lastIndexOf returns -1, so the whole path is returned lower-cased.
            return path.substring(path.lastIndexOf(".") + 1, path.length()).toLowerCase();
        }
        return "";
    }

}
