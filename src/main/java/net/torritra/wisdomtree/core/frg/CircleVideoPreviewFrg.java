package net.torritra.wisdomtree.core.frg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvelia.videoplayer.Player;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;

import net.torritra.utils.DeviceUtils;
import net.torritra.utils.FileUtils2;
import net.torritra.utils.LogUtils2;
import net.torritra.utils.image.Md5Utils;
import net.torritra.utils.NetworkUtils;
import net.torritra.utils.image2.ImageLoaderUtil;
import net.torritra.utils.image2.ImageOptionsFactory;
import net.torritra.wisdomtree.core.App;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;
import net.torritra.wisdomtree.core.callback.StateListener;
import net.torritra.wisdomtree.core.dialog.YesNoDialogV2;
import net.torritra.wisdomtree.core.log.EventLogger;
import net.torritra.wisdomtree.core.net.ads.AdManager;
import net.torritra.wisdomtree.core.sensorsanalytics.SCHelperUtil;
import net.torritra.wisdomtree.core.stat.TabStatManager;
import net.torritra.wisdomtree.core.utils.ImageDownloader;
import net.torritra.wisdomtree.core.utils.SoftKeyboardResizer;
import net.torritra.wisdomtree.core.view.PlayerControllerView;
import net.torritra.wisdomtree.net.bean.BannerAdsNewResult;

public class CircleVideoPreviewFrg extends BaseFrg {
    private Player player;
    private ImageView thumbnailView;
    private ImageView playControlImage;
    private ImageView leftButton;
    private ImageView rightButton;
    private ProgressBar loadingBar;
    private TextView progressText;
    private PlayerControllerView playerOverlay;

    private File videoFile;
    private String videoPath;
    private boolean fromClassCircle;
    private boolean isOther = false;
    private int childId = -1;

    private boolean usingLocalFile = false;
    private boolean isAdVideo; // 是否展示广告视频
    private BannerAdsNewResult.AdsInfo adsInfo;//广告参数数据
    private long totalBytes;
    private String fileSizeText = "";
    private DecimalFormat sizeFormat = new DecimalFormat("0.00");

    private ArrayList<Boolean> progressReported = new ArrayList<>();

    @Override
    public int contentView() {
        return R.layout.frg_video_preview_v2;
    }

    @Override
    public boolean titleBarVisible() {
        return false;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void initView(Bundle savedInstanceState) {
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        player = (Player) findViewById(R.id.record_preview);
        thumbnailView = (ImageView) findViewById(R.id.video_thumbnail_iv);
        playControlImage = (ImageView) findViewById(R.id.player_ctrl_for_preview);
        leftButton = (ImageView) findViewById(R.id.iv_left_view);
        rightButton = (ImageView) findViewById(R.id.iv_right_view);
        loadingBar = (ProgressBar) findViewById(R.id.loading_video_pb);
        progressText = (TextView) findViewById(R.id.tv_progress);
        progressText.setVisibility(View.GONE);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);

        // The player is sized to the full display so the video fills the fullscreen window set
        // above.
        DisplayMetrics metrics = DeviceUtils.getDisplayMetrics(mContext);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        player.setScale(width, height);
        player.getLayoutParams();
        player.getLayoutParams().width = width;
        player.getLayoutParams().height = height;

        SoftKeyboardResizer.attach(player);

        BundleParamsBean bundleParamsBean = BundleParamsBean.getParamsBean(getArguments());
        if (bundleParamsBean != null) {
            videoPath = bundleParamsBean.getStrParam("path");
            fromClassCircle = bundleParamsBean.getBooleanParam("fromClassCircle");
            String previewPath;
            if (TextUtils.isEmpty(videoPath)) {
                getActivity().finish();
            } else {
                leftButton.setImageResource(R.drawable.icon_back_white);
                if (!videoPath.startsWith("file://") && !videoPath.startsWith("http")) {
                    previewPath = "file://" + videoPath;
                } else if (videoPath.startsWith("file://")) {
                    previewPath = videoPath;
                } else {
                    previewPath = videoPath;
                    if (App.getUserInfo() != null && App.getUserInfo().style != 2) {
                        // 添加下载按钮
                        rightButton.setImageResource(R.drawable.icon_download_white);
                        rightButton.setVisibility(View.VISIBLE);
                    }
                }
                String videoThumbnailPath = bundleParamsBean.getStrParam("video_thumbnail_path");
                if (!TextUtils.isEmpty(videoThumbnailPath)) {
                    thumbnailView.setVisibility(View.VISIBLE);
                    ImageLoaderUtil.displayImage(thumbnailView, videoThumbnailPath, ImageOptionsFactory.getInstance().getResourceDisplayerOptions(0, new SimpleBitmapDisplayer()));
                }

                // Because this block and the ad check after it both set rightButton's visibility,
                // an ad video always hides it and any other video always shows it, whatever was
                // decided above.
                isOther = bundleParamsBean.getBooleanParam("other");
                if (!isOther) {
                    rightButton.setImageResource(R.drawable.icon_video_preview_delete);
                    rightButton.setVisibility(View.VISIBLE);
                    childId = bundleParamsBean.getIntParam("child_id", -1);
                }

                // rightButton's icon still follows isOther: delete for the user's own video,
                // download otherwise.
                isAdVideo = bundleParamsBean.getBooleanParam("isAdVideo");
                if (isAdVideo) {
                    rightButton.setVisibility(View.GONE);
                } else {
                    rightButton.setVisibility(View.VISIBLE);
                }

                adsInfo = (BannerAdsNewResult.AdsInfo) bundleParamsBean.getObjectParam("ad_bannerImg", BannerAdsNewResult.AdsInfo.class);
                playerOverlay = new PlayerControllerView(mContext);
                player.setController(playerOverlay);

                player.setupViews(mContext);
                player.setVideoOrientationChangeListener(new Player.OrientationChangeListener() {
                    @Override
                    public void onOrientationChanged() {
                        // Rotation can clear the fullscreen flag, so it is set again on each
                        // orientation change.
                        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    }
                });
                resetProgressReported();

                // 设置播放的四种状态回调
                player.setOnVideoLoadingListener(new Player.LoadingListener() {
                    @Override
                    public void onLoadStart() {
                        loadingBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadError() {
                        // The visibility of the percentage text doubles as a guard so a repeated
                        // failure callback does not release the player and start a second download
                        // while one is running.
                        if (progressText.getVisibility() != View.VISIBLE) {
                            progressText.setVisibility(View.VISIBLE);
                            loadingBar.setVisibility(View.VISIBLE);
                            player.release();

                            if (NetworkUtils.isNetworkAvailable(mContext)) {
                                // The cache name is the MD5 of the last path segment, the same key
                                // used by the startup lookup below, so a download finished here is
                                // found on the next open.
                                String fileName = videoPath.substring(videoPath.lastIndexOf("/") + 1, videoPath.length());
                                final String localPath = FileUtils2.getAppExternalDir(mContext, Environment.DIRECTORY_MOVIES) + File.separator + Md5Utils.md5(fileName);
                                File localFile = new File(localPath);
                                // A cache file over 1 KB is tried once, only when the initial play
                                // did not already come from a local copy; if that local copy also
                                // failed, the file is deleted and downloaded again instead of
                                // being replayed in a loop.
                                if (localFile.exists() && localFile.length() > 1024 && !usingLocalFile) {
                                    player.setVideoPath("file://" + localPath);
                                } else {
                                    FileUtils2.deletePath(localFile.getAbsolutePath());
                                    ImageDownloader.getInstance().download(videoPath, localPath, new ImageDownloader.DownloadCallback() {
                                        @Override
                                        public void onProgress(long current, long max) {
                                            // Skips the update when the total size is unknown (0),
                                            // which would otherwise divide by zero; e.g. current
                                            // 3,000,000 of max 12,000,000 shows "25%".
                                            if (max != 0) {
                                                int progress = (int) (100 * current / max);
                                                progressText.setText(progress + "%");
                                            }
                                        }

                                        @Override
                                        public void onSuccess(File file) {
                                            progressText.setVisibility(View.GONE);
                                            thumbnailView.setVisibility(View.GONE);
                                            player.setVideoPath("file://" + localPath);
                                            if (getActivity() != null) {
                                                getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                                            }
                                        }

                                        @Override
                                        public void onFailure(Throwable throwableError) {
                                            progressText.setVisibility(View.GONE);
                                            loadingBar.setVisibility(View.GONE);
                                        }
                                    });
                                }
                            }
                        }
                    }

                    @Override
                    public void onLoadReady(MediaPlayer player) {
                        try {
                            // If the music stream is muted, the player volume is raised to 5 so
                            // the video is audible; any failure here is ignored so the loading UI
                            // below is still hidden.
                            AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
                            int streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                            if (streamVolume == 0) {
                                // The outer class is named explicitly because the callback
                                // parameter named player hides the field.
                                CircleVideoPreviewFrg.this.player.setVolume(5);
                            }
                        } catch (Exception e) {
                        }
                        thumbnailView.setVisibility(View.GONE);
                        loadingBar.setVisibility(View.GONE);
                        progressText.setVisibility(View.GONE);
                    }
                });
                player.setPlayStatusListener(new Player.PlayStatusListener() {
                    @Override
                    public void show() {

                        LogUtils2.error("player", "播放暂停=============");
                        // Ad play events are reported only when ad parameters were passed in, each
                        // tagged with the detail page as the play location.
                        if (adsInfo != null) {
                            adsInfo.playAddr = "detailPage";
                            adsInfo.playStatus = "stop";
                            AdManager.getInstance().reportAdsPlay(mContext, adsInfo);
                        }
                    }

                    @Override
                    public void hide() {
                        LogUtils2.error("player", "开始播放=============");
                        if (loadingBar != null && loadingBar.getVisibility() == View.VISIBLE) {
                            loadingBar.setVisibility(View.GONE);
                        }
                        if (adsInfo != null) {
                            adsInfo.playAddr = "detailPage";
                            adsInfo.playStatus = "start";
                            AdManager.getInstance().reportAdsPlay(mContext, adsInfo);
                        }
                    }
                });

                player.setPlayProgressListener(new Player.PlayProgressListener() {
                    @Override
                    public void onProgress(float playPercent) {
                        reportPlayProgress(playPercent, adsInfo);
                    }
                });

                player.setOnCompletionListener(new Player.CompletionListener() {
                    @Override
                    public void onCompletion() {
                        LogUtils2.error("player", "播放完毕=============");
                        resetProgressReported();
                        if (adsInfo != null) {
                            adsInfo.playAddr = "detailPage";
                            adsInfo.playStatus = "complete";
                            AdManager.getInstance().reportAdsPlay(mContext, adsInfo);
                        }
                    }
                });

                // Playback prefers an existing saved copy under TorveTia/Video, then the MD5-named
                // cache under the app's Movies dir, then the original path; only the first two set
                // usingLocalFile, and files of 1 KB or less are treated as absent.
                String fileName = videoPath.substring(videoPath.lastIndexOf("/") + 1, videoPath.length());
                String path = FileUtils2.getExternalStoragePath(mContext) + "/TorveTia/Video/" + fileName;
                File destFile = new File(path);
                if (destFile.exists() && destFile.length() > 1024) {
                    usingLocalFile = true;
                    previewPath = "file://" + path;
                    player.setVideoPath(previewPath);
                } else {
                    path = FileUtils2.getAppExternalDir(mContext, Environment.DIRECTORY_MOVIES) + File.separator + Md5Utils.md5(fileName);
                    File cachedFile = new File(path);
                    if (cachedFile.exists() && cachedFile.length() > 1024) {
                        usingLocalFile = true;
                        previewPath = "file://" + path;
                        player.setVideoPath(previewPath);
                    } else {
                        player.setVideoPath(previewPath);
                    }
                }

                playControlImage.setVisibility(View.GONE);
            }
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onClick(final View view) {
        int id = view.getId();
        if (id == R.id.iv_left_view) {
            if (player != null && player.isPlaying()) {
                player.pause();
            }
            getActivity().finish();
        } else if (id == R.id.iv_right_view) {
            // rightButton means delete for the user's own video and download for someone else's.
            if (!isOther) {
                YesNoDialogV2.newInstance("", this.getString(R.string.video_delete), new StateListener() {
                    @Override
                    public void onShow() {
                        // Deletion runs when the confirm dialog reports onShow; the result extra
                        // action=1 tells the caller the video was removed.
                        FileUtils2.deletePath(videoPath);
                        Intent videoIntent = new Intent();
                        videoIntent.putExtra("action", 1);
                        getActivity().setResult(Activity.RESULT_OK, videoIntent);
                        getActivity().finish();
                    }

                    @Override
                    public void onHide() {

                    }
                }).showDialog(getChildFragmentManager(), "show_dialog");
            } else {
                // Duration is cut, not rounded, to one decimal second; e.g. 12,345 ms becomes
                // "12.3秒". The string form of the float is passed to BigDecimal so it keeps the
                // printed digits rather than the binary value.
                final float duration = player.getDuration() / 1000f;
                BigDecimal videoDurationSecondsValue = new BigDecimal(duration + "");
                final String videoDurationSeconds = videoDurationSecondsValue.setScale(1, BigDecimal.ROUND_DOWN).toString() + "秒";
                SCHelperUtil.getInstance().track_click(mContext, SCHelperUtil.EventType.element_click.toString(), "视频下载", "班级");
                String fileName = videoPath.substring(videoPath.lastIndexOf("/") + 1, videoPath.length());
                String path = FileUtils2.getExternalStoragePath(mContext) + "/TorveTia/Video/" + fileName;
                videoFile = new File(path);
                // A saved copy over 1 KB already at the target path stops the download and tells
                // the user where it is.
                if (videoFile.exists() && videoFile.length() > 1024) {
                    Toast.makeText(mContext, String.format(this.getString(R.string.alway_save_video), videoFile.getAbsoluteFile()), Toast.LENGTH_LONG).show();
                    return;
                }

                long surplusSize = DeviceUtils.getAvailableSdSize(mContext);
                // Downloads need at least 30 MB (31,457,280 bytes) of free storage.
                if (surplusSize < 30 * 1024 * 1024) {
                    Toast.makeText(mContext, R.string.download_sd_low, Toast.LENGTH_SHORT).show();
                    return;
                }
                final long downloadStartTime = System.currentTimeMillis();
                ImageDownloader.getInstance().download(videoPath, path, new ImageDownloader.DownloadCallback() {
                    @Override
                    public void onProgress(long current, long max) {
                        // totalBytes and fileSizeText are captured on each progress call so the
                        // success and failure statistics can report the file size, e.g. 5,242,880
                        // bytes gives "5.00M".
                        totalBytes = max;
                        fileSizeText = sizeFormat.format(totalBytes / 1024.0 / 1024.0) + "M";

                        if (max == 0) {
                            return;
                        }
                        int progress = (int) (100 * current / max);
                        // Progress toasts are shown only while the fragment is visible; the values
                        // above are still recorded.
                        if (!isVisible()) {
                            return;
                        }

                        Toast.makeText(mContext, getString(R.string.save_video_wait_moment, (progress + "%")), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(File file) {
                        // When the fragment is no longer visible, the success statistics, toast
                        // and media-scan broadcast are all skipped.
                        if (!isVisible()) {
                            return;
                        }

                        if (fromClassCircle) {
                            // Elapsed download time is cut to one decimal second in the same way
                            // as the video duration.
                            final float videoDownloadUseTime = (System.currentTimeMillis() - downloadStartTime) / 1000f;
                            BigDecimal videoDownloadUseTimeValue = new BigDecimal(videoDownloadUseTime + "");
                            String videoDownloadUseTimeSeconds = videoDownloadUseTimeValue.setScale(1, BigDecimal.ROUND_DOWN).toString() + "秒";

                            //神策统计
                            SCHelperUtil.getInstance().circle_video_download(mContext, SCHelperUtil.EventType.circle_video_download.toString(), "动态", videoDownloadUseTimeSeconds, fileSizeText,
                                    videoDurationSeconds, true, "");

                            //埋点统计
                            BundleParamsBean artLoginParamsBean = new BundleParamsBean();
                            artLoginParamsBean.addParam("is_success", true).addParam("error", "");
                            EventLogger.getInstance().recordLog(EventLogger.LogElement.video, EventLogger.Behavior.circle_video_download, EventLogger.LogType.click, artLoginParamsBean);

                        }
                        Toast.makeText(mContext, String.format(getString(R.string.save_video_success), file.getAbsoluteFile()), Toast.LENGTH_LONG).show();
                        if (getActivity() != null) {
                            // Broadcasting the scan request makes the saved video appear in the
                            // device gallery.
                            getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwableError) {
                        // Failure statistics are sent only for videos opened from the class
                        // circle; the crash report and toast always follow.
                        if (fromClassCircle) {
                            final float videoDownloadUseTime = (System.currentTimeMillis() - downloadStartTime) / 1000f;
                            BigDecimal videoDownloadUseTimeValue = new BigDecimal(videoDownloadUseTime + "");
                            String videoDownloadUseTimeSeconds = videoDownloadUseTimeValue.setScale(1, BigDecimal.ROUND_DOWN).toString() + "秒";

                            //神策统计
                            SCHelperUtil.getInstance().circle_video_download(mContext, SCHelperUtil.EventType.circle_video_download.toString(), "动态", videoDownloadUseTimeSeconds, fileSizeText,
                                    videoDurationSeconds, false, throwableError.toString());

                            //埋点统计
                            BundleParamsBean artLoginParamsBean = new BundleParamsBean();
                            artLoginParamsBean.addParam("is_success", false).addParam("error", throwableError.toString());
                            EventLogger.getInstance().sendLog(EventLogger.LogElement.video, EventLogger.Behavior.circle_video_download, EventLogger.LogType.click, artLoginParamsBean);

                        }

                        CrashReport.postCatchedException(throwableError);
                        Toast.makeText(mContext, "下载失败，请重新下载", Toast.LENGTH_LONG).show();
                    }
                });
                TabStatManager.getInstance().logPageExit("JZ_DongTai_XiaZai", "click");
            }
        } else {
            super.onClick(view);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback is paused when the fragment leaves the foreground so audio does not continue in
        // the background.
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        try {
            // The player is released before the superclass teardown, and any error there is caught
            // so onDestroy still reaches super.
            if (player != null) {
                player.release();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * 重置进度
     */
    private void resetProgressReported() {
        // Lazily fills three flags the first time, then only clears them, so index 0, 1 and 2
        // always exist for 25%, 50% and 75% before reportPlayProgress reads them; it runs in
        // initView before any progress callback and again on completion so a replay reports each
        // milestone anew.
        if (progressReported.size() == 0) {
            progressReported.add(false); // 25
            progressReported.add(false);  // 50
            progressReported.add(false);  // 75
        } else {
            for (int i = 0; i < progressReported.size(); i++) {
                progressReported.set(i, false);
            }
        }
    }

    /**
     * 上报播放的进度数据 25%、50%、75%
     */
    public void reportPlayProgress(float playPercent, BannerAdsNewResult.AdsInfo adsInfo) {
        if (adsInfo != null) {
            adsInfo.playAddr = "detailPage";
            // Each milestone is reported at most once per playback, and a later one only if every
            // earlier one was already sent; jumping straight from 10% to 60% reports nothing for
            // 50%, and reaching 100% or more reports nothing.
            if (playPercent >= 25 && playPercent < 50) {
                // 0代表25#
                if (!progressReported.get(0)) {
                    LogUtils2.error("player", "播放进度：" + 25);
                    adsInfo.playStatus = "percent25";
                    AdManager.getInstance().reportAdsPlay(mContext, adsInfo);
                    progressReported.set(0, true);
                }
            } else if (playPercent >= 50 && playPercent < 75) {
                // 1代表50#
                if (!progressReported.get(1) && progressReported.get(0)) {
                    LogUtils2.error("player", "播放进度：" + 50);
                    adsInfo.playStatus = "percent50";
                    AdManager.getInstance().reportAdsPlay(mContext, adsInfo);
                    progressReported.set(1, true);
                }
            } else if (playPercent >= 75 && playPercent < 100) {
                // 2代表75#
                if (!progressReported.get(2) && progressReported.get(1) && progressReported.get(0)) {
                    LogUtils2.error("player", "播放进度：" + 75);
                    adsInfo.playStatus = "percent75";
                    AdManager.getInstance().reportAdsPlay(mContext, adsInfo);
                    progressReported.set(2, true);
                }
            }
        }
    }
}
