package net.torritra.qupai.sdk.recorder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.aliyun.common.media.ShareableBitmap;
import com.aliyun.common.utils.CommonUtil;
import com.aliyun.common.utils.DensityUtil;
import com.aliyun.qupai.editor.AliyunIThumbnailFetcher;
import com.aliyun.recorder.AliyunRecorderCreator;
import com.aliyun.recorder.supply.AliyunIClipManager;
import com.aliyun.recorder.supply.AliyunIRecorder;
import com.aliyun.recorder.supply.RecordCallback;
import com.aliyun.struct.common.ScaleMode;
import com.aliyun.struct.effect.EffectImage;
import com.aliyun.struct.recorder.CameraType;
import com.aliyun.struct.recorder.MediaInfo;
import com.duanqu.sdk.android.R;
import com.qu.preview.callback.OnFrameCallBack;
import com.qu.preview.callback.OnTextureIdCallBack;

import java.io.File;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;

import net.torritra.qupai.sdk.cache.ImportDefaults;
import net.torritra.qupai.sdk.cache.ThumbnailFetcherHolder;
import net.torritra.qupai.sdk.editvideo.act.AliyunVideoEditAct;
import net.torritra.qupai.sdk.importvideo.act.ImportVideoAct;
import net.torritra.utils.ListUtils;
import net.torritra.utils.media.config.RecordManager;

public class VideoRecorderAct extends FragmentActivity
        implements GestureDetector.OnGestureListener, ScaleGestureDetector.OnScaleGestureListener,
        View.OnClickListener, View.OnTouchListener {
    private CameraType cameraType = ImportDefaults.DEFAULT_CAMERA_TYPE;
    private int beautyLevel = ImportDefaults.DEFAULT_BEAUTY_LEVEL;

    // 录制视频进度条颜色
    private int timelineProgressColor = R.color.color_28d19d;
    /**
     * All four are color resource ids, not ARGB values.
     */
    private int timelineRedColor = R.color.color_cc0000;
    private int timelineBgColor = R.color.color_e9e9e9;
    private int timelineWhiteColor = android.R.color.white;

    private boolean recording = false;
    private boolean cameraError;// 相机打开失败
    private boolean recordError;

    private boolean beautyEnabled = false;
    private boolean deleting = false;
    private boolean autoRecording = false;
    private boolean firstAutoTip = true;
    private boolean firstDeleteTip = true;
    private boolean firstSaveTip = true;
    private boolean saveRequested = false;

    private LinearLayout timeBalloon;
    private TextView recordTimeText;
    private TextView recorderTip;
    private TextView countDownText;
    private ImageView beautySwitchBtn;
    private ImageView cameraSwitchBtn;
    private ImageView backBtn;
    private ImageView recordBtn;
    private ImageView deleteBtn;
    private ImageView importBtn;
    private ImageView autoRecordBtn;
    private ImageView saveBtn;
    private RecordTimelineView timeline;
    private ImageView completeBtn;

    private SeekBar beautySeekBar;
    private TextView beautyLevelText;
    private VideoGlSurfaceView preview;
    private AliyunIRecorder recorder;
    private AliyunIClipManager clipManager;
    private LinearLayout beautyLayout;

    private RelativeLayout recordLayout;
    private RelativeLayout toolsBar;

    String outputPath;
    private MediaScannerConnection mediaScanner;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    private int screenWidth;
    private float lastScale;
    private float zoom;

    /**
     * frameRate and cropMode are passed only to the editor and import screens; the recorder is not
     * given them here.
     */
    private int frameRate = 25;
    private ScaleMode cropMode = ScaleMode.PS;
    private int minCropDuration = ImportDefaults.MIN_DURATION;

    private CountDownTimer countDownTimer;
    private TipPopup tipPopup;

    private OrientationHelper orientationHelper;
    private CompleteEditBroadcastReceiver editCompleteReceiver;// 用于编辑结束时finish掉自己

    private long touchDownTime;

    private int vipFlag;
    private int circleType;// 圈子类型

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.act_recorder);
        // A zero minimum duration closes the screen before views, recorder and receiver exist.
        // finish() in onCreate skips onResume, and the null checks in onDestroy cover the fields
        // left null.
        if (ImportDefaults.MIN_DURATION == 0) {
            finish();
            return;
        }

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            if (extras.containsKey("isVip")) {
                vipFlag = extras.getInt("isVip");
            }
            if (extras.containsKey("circleType")) {
                circleType = extras.getInt("circleType");
            }
        }

        screenWidth = getResources().getDisplayMetrics().widthPixels;

        initViews();
        // Must follow initViews, because it uses preview, timeline, recordLayout and toolsBar and
        // sets the timeline limits.
        initRecorder();
        initOrientationHelper();
        // connect() completes asynchronously. Until it does, scanMediaFile skips the files it is
        // given.
        mediaScanner = new MediaScannerConnection(this, null);
        mediaScanner.connect();
    }

    private void initOrientationHelper() {
        orientationHelper = new OrientationHelper(getApplicationContext());
    }

    @SuppressWarnings("deprecation")
    private void initViews() {
        beautyLayout = (LinearLayout) findViewById(R.id.ll_choose_beauty_level);
        beautySeekBar = (SeekBar) findViewById(R.id.sb_choose_beauty_level);
        beautyLevelText = (TextView) findViewById(R.id.tv_choose_beauty_level);
        beautySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The level goes to the recorder even when beauty is off, but the seek bar is
                // shown only while beauty is on.
                beautyLevel = progress;
                recorder.setBeautyLevel(beautyLevel);
                beautyLevelText.setText(beautyLevel + "%");
            }
        });

        timeBalloon = (LinearLayout) findViewById(R.id.tv_recorder_layout);
        recordTimeText = (TextView) findViewById(R.id.tv_recorder_time);

        recorderTip = (TextView) findViewById(R.id.tv_recorder_tip);
        countDownText = (TextView) findViewById(R.id.tv_count_down);
        preview = (VideoGlSurfaceView) findViewById(R.id.aliyun_preview);
        preview.setOnTouchListener(this);
        beautySwitchBtn = (ImageView) findViewById(R.id.aliyun_switch_beauty);
        beautySwitchBtn.setOnClickListener(this);
        autoRecordBtn = (ImageView) findViewById(R.id.aliyun_switch_auto);
        autoRecordBtn.setOnClickListener(this);
        cameraSwitchBtn = (ImageView) findViewById(R.id.aliyun_switch_camera);
        cameraSwitchBtn.setOnClickListener(this);

        backBtn = (ImageView) findViewById(R.id.aliyun_back);
        backBtn.setOnClickListener(this);
        recordBtn = (ImageView) findViewById(R.id.aliyun_record_btn);
        recordBtn.setOnTouchListener(this);
        deleteBtn = (ImageView) findViewById(R.id.aliyun_delete_btn);
        deleteBtn.setOnClickListener(this);
        completeBtn = (ImageView) findViewById(R.id.aliyun_complete_btn);
        completeBtn.setEnabled(false);
        completeBtn.setOnClickListener(this);
        saveBtn = (ImageView) findViewById(R.id.aliyun_save_recorder);
        saveBtn.setOnClickListener(this);
        saveBtn.setEnabled(false);
        importBtn = (ImageView) findViewById(R.id.aliyun_icon_default);
        if (!ImportDefaults.SHOW_DEFAULT_ICON) {
            importBtn.setVisibility(View.GONE);
        }

        timeline = (RecordTimelineView) findViewById(R.id.aliyun_record_timeline);
        timeline.setColor(timelineProgressColor, timelineRedColor, timelineWhiteColor, timelineBgColor);
        toolsBar = (RelativeLayout) findViewById(R.id.tools_bar);
        recordLayout = (RelativeLayout) findViewById(R.id.aliyun_record_layout);

        importBtn.setOnClickListener(this);

        scaleDetector = new ScaleGestureDetector(this, this);
        gestureDetector = new GestureDetector(this, this);

        IntentFilter editCompleteFilter = new IntentFilter();
        editCompleteReceiver = new CompleteEditBroadcastReceiver();
        editCompleteFilter.addAction("net.torritra.qupai.sdk.editComplete");
        // Registered here and unregistered in onDestroy. The field is nulled there so
        // unregistering happens once. Only the app's own editor screens send it, so it is
        // registered with the app-local broadcast manager, which other apps can't reach.
        LocalBroadcastManager.getInstance(this).registerReceiver(editCompleteReceiver, editCompleteFilter);

        if (ImportDefaults.SHOW_TIPS) {
            recorderTip.setVisibility(View.VISIBLE);
            recorderTip.setText(
                    Html.fromHtml(getString(R.string.aliyun_recorder_tips, ImportDefaults.MIN_DURATION / 1000,
                            ImportDefaults.MAX_DURATION / 1000)));
        }
    }

    private void initRecorder() {
        recorder = AliyunRecorderCreator.getRecorderInstance(this);
        recorder.setDisplayView(preview);
        // 设置回调
        recorder.setOnFrameCallback(new OnFrameCallBack() {
            @Override
            public void onFrameBack(byte[] bytes, int i, int i1, Camera.CameraInfo cameraInfo) {
                // Any delivered frame clears an earlier open failure, so the record button works
                // again once the camera produces frames.
                cameraError = false;
            }

            @Override
            public Camera.Size onChoosePreviewSize(List<Camera.Size> supportedPreviewSizes,
                    Camera.Size preferredPreviewSizeForVideo) {
                return null;
            }

            @Override
            public void openFailed() {
                cameraError = true;
                RecordManager.getInstance().reportError(new Exception("openFailed"));
            }
        });
        recorder.setOnTextureIdCallback(new OnTextureIdCallBack() {
            @Override
            public int onTextureIdBack(int i, int i1, int i2, float[] floats) {
                return i;
            }

            @Override
            public int onScaledIdBack(int i, int i1, int i2, float[] floats) {
                return i;
            }
        });

        clipManager = recorder.getClipManager();
        // set record parameter
        clipManager.setMinDuration(ImportDefaults.MIN_DURATION);
        clipManager.setMaxDuration(ImportDefaults.MAX_DURATION);
        timeline.setMaxDuration(clipManager.getMaxDuration());
        timeline.setMinDuration(clipManager.getMinDuration());

        int[] vs = computeVideoSize();
        MediaInfo mInfo = new MediaInfo();
        mInfo.setVideoWidth(vs[0]);
        mInfo.setVideoHeight(vs[1]);
        recorder.setMediaInfo(mInfo);

        recorder.setCamera(cameraType);
        recorder.setGop(ImportDefaults.GOP);
        recorder.setVideoQuality(ImportDefaults.QUALITY);// 视频质量
        recorder.setRecordCallback(new RecordCallback() {
            @Override
            public void onComplete(boolean b, long l) {
                onRecordComplete(b, l);
            }

            @Override
            public void onFinish(final String path) {
                // saveRequested is set only by the save button. It is consumed here, so the next
                // finish returns the file to the caller again.
                if (saveRequested) {
                    saveRequested = false;
                    // save file to local
                    boolean moved = false;
                    try {
                        // The file is moved under OUTPUT_DIR with a millisecond timestamp name. It
                        // is then scanned under its new path.
                        String destPath = ImportDefaults.OUTPUT_DIR + File.separator + System.currentTimeMillis()
                                + ".mp4";
                        File destFile = new File(destPath);
                        moved = new File(path).renameTo(destFile);
                        if (moved) {
                            scanMediaFile(destPath);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    final boolean saved = moved;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!saved) {
                                Toast.makeText(getBaseContext(), "视频保存失败", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            Toast.makeText(getBaseContext(), "视频已保存", Toast.LENGTH_SHORT).show();
                            // reset timeline and record part
                            if (ImportDefaults.SHOW_TIPS && ImportDefaults.SHOW_DEFAULT_ICON) {
                                timeline.clear();
                                clipManager.deleteAllPart();
                                importBtn.setVisibility(View.VISIBLE);
                                deleteBtn.setVisibility(View.GONE);
                                updateRecordProgress();

                                if (firstSaveTip) {
                                    tipPopup = new TipPopup(VideoRecorderAct.this,
                                            getString(R.string.aliyun_press_save_tip), R.drawable.bg_qusnap_pop_down);
                                    tipPopup.showAbove(importBtn);
                                    firstSaveTip = false;
                                }
                            }
                        }
                    });
                } else {
                    // On this path the clip project is turned into a thumbnail. The file,
                    // thumbnail path, displayed time and preview size are then returned under
                    // "qupai.edit.result" and the screen closes. If the thumbnail fails, the
                    // screen stays open.
                    Uri projectJsonFile = recorder.finishRecordingForEdit();
                    ThumbnailFetcherHolder.getInstance()
                            .requestThumbnail(projectJsonFile, new AliyunIThumbnailFetcher.OnThumbnailCompletion() {
                                @Override
                                public void onThumbnailReady(ShareableBitmap shareableBitmap, long l) {
                                    try {
                                        String thumbnail = ThumbnailFetcherHolder
                                                .saveBitmap(shareableBitmap.getData(), path);

                                        scanMediaFile(path);
                                        clipManager.deleteAllPart();
                                        Intent intent = new Intent();
                                        Bundle bundle = new Bundle();
                                        bundle.putString("path", path);
                                        bundle.putStringArray("thumbnail", new String[] { thumbnail });
                                        bundle.putString("recordTime", recordTimeText.getText().toString());
                                        // 传递视频参数
                                        bundle.putString("videoHvga",
                                                preview.getWidth() + "*" + preview.getHeight());

                                        intent.putExtra("qupai.edit.result", bundle);
                                        setResult(RESULT_OK, intent);
                                        finish();
                                    } catch (Exception e) {

                                    }
                                }

                                @Override
                                public void onError(int i) {

                                }
                            });

                    // Stats are reported at once, before the thumbnail arrives. Size is given in
                    // units of 1024 × 1024 bytes with two decimals, so 3,670,016 bytes gives
                    // "3.50M".
                    File file = new File(path);
                    DecimalFormat df = new DecimalFormat("0.00");
                    String str = df.format(file.length() / 1024.0 / 1024.0) + "M";
                    String videoHvga = preview.getWidth() + "*" + preview.getHeight();
                    RecordManager.getInstance().notifyRecordResult(0, recordTimeText.getText().toString(), str, "",
                            "", videoHvga, true, "", "", "", "", "");
                }
            }

            @Override
            public void onProgress(final long l) {
                // Posted to the UI thread because it changes views.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        timeline.setDuration((int) l);
                        // l is the length of the clip in progress, and finished clips come from
                        // clipManager. Their sum is capped at the maximum duration before display.
                        float total = clipManager.getDuration() + l;
                        total = (total) / 1000f;
                        if (total > clipManager.getMaxDuration() / 1000f) {
                            total = clipManager.getMaxDuration() / 1000f;
                        }
                        // Building the BigDecimal from the float's string keeps the short decimal
                        // form. ROUND_DOWN stops the label from running ahead of the recorded
                        // time: 4300 ms of finished clips plus 1260 ms in progress shows "5.5秒".
                        BigDecimal bigDecimal = new BigDecimal(total + "").setScale(1, BigDecimal.ROUND_DOWN);
                        recordTimeText.setText(bigDecimal.toString() + "秒");

                        if (timeBalloon.getVisibility() != View.VISIBLE) {
                            timeBalloon.setVisibility(View.VISIBLE);
                        }
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) timeBalloon
                                .getLayoutParams();
                        float timeWidth = timeline.getTimeWidth();
                        if (timeWidth > screenWidth) {
                            timeWidth = screenWidth;
                        }
                        // Three-digit seconds (100 or more) need the wider 45dp balloon; anything
                        // below uses 40dp.
                        if (total >= 100) {
                            layoutParams.width = DensityUtil.dip2px(getBaseContext(), 45);
                        } else {
                            layoutParams.width = DensityUtil.dip2px(getBaseContext(), 40);
                        }

                        int balloonWidth = layoutParams.width;
                        // When less than one balloon width is left right of the progress end, the
                        // balloon flips to end at it and uses the right-pointing background.
                        // Otherwise it starts at the progress end. timeWidth is capped at the
                        // screen width first, so the margin never passes the screen edge.
                        if (screenWidth - timeWidth < balloonWidth) {
                            timeBalloon.setBackgroundDrawable(getResources()
                                    .getDrawable(R.drawable.recorder_qupai_time_balloon_tip_bg_right));

                            layoutParams.leftMargin = (int) (timeWidth - balloonWidth);
                        } else {
                            timeBalloon.setBackgroundDrawable(getResources()
                                    .getDrawable(R.drawable.recorder_qupai_time_balloon_tip_bg_left));

                            layoutParams.leftMargin = (int) timeWidth;
                        }
                        timeBalloon.setLayoutParams(layoutParams);
                    }
                });
            }

            @Override
            public void onMaxDuration() {
                // Clears the flag so onPause and the back dialog no longer treat a recording as
                // running.
                recording = false;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getBaseContext(), R.string.aliyun_max_recorder_duration, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onError(int errorCode) {
                // An error is handled as a failed clip. The UI resets with duration 0, and the
                // error code goes to both error and result reporting.
                recordError = true;
                onRecordComplete(false, 0);
                RecordManager.getInstance().reportError(new Exception(errorCode + ""));
                String videoHvga = preview.getWidth() + "*" + preview.getHeight();
                RecordManager.getInstance().notifyRecordResult(0, recordTimeText.getText().toString(), "", "", "",
                        videoHvga, false, "errorCode = " + errorCode, "", "", "", "");
            }

            @Override
            public void onInitReady() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String logoPath = ThumbnailFetcherHolder.getInstance().getLogoPath(VideoRecorderAct.this);
                        Bitmap logoBmp = BitmapFactory.decodeFile(logoPath);

                        if (logoBmp != null) {
                            EffectImage effectImage = new EffectImage(logoPath);
                            recorder.addImage(effectImage);
                            // Logo size is scaled from a 720-px-wide reference to the screen
                            // width, plus dp padding. It is then passed as fractions of the
                            // preview size. A 144-px-wide logo on a 1080-px screen gives 216 px
                            // plus 50dp.
                            float left = logoBmp.getWidth() * screenWidth / 720f
                                    + DensityUtil.dip2px(getBaseContext(), 50);
                            float right = logoBmp.getHeight() * screenWidth / 720f
                                    + DensityUtil.dip2px(getBaseContext(), 20);
                            recorder.setEffectView(0.85f, 0.071f, left / preview.getWidth(), right / preview.getHeight(),
                                    effectImage);
                        }

                        // The level is reapplied only when beauty was switched on before the
                        // recorder was ready.
                        if (beautyEnabled) {
                            recorder.setBeautyLevel(beautyLevel);
                        }

                        if (ImportDefaults.SHOW_TIPS) {
                            tipPopup = new TipPopup(getBaseContext(), getString(R.string.aliyun_beauty_tip),
                                    R.drawable.bg_qusnap_pop_up);
                            tipPopup.showBelow(beautySwitchBtn);
                        }
                    }
                });
            }

            @Override
            public void onDrawReady() {
            }

            @Override
            public void onPictureBack(Bitmap bitmap) {
            }

            @Override
            public void onPictureDataBack(byte[] data) {

            }
        });
        // 设置默认美颜等级
        setBeautyLevel(beautyLevel);
        // 曝光度
        recorder.setExposureCompensationRatio(ImportDefaults.EXPOSURE_RATIO);
        // 聚焦模式
        recorder.setFocusMode(0);
    }

    /**
     * 计算录制视频尺寸并调整预览布局
     */
    private int[] computeVideoSize() {
        // Returns {width, height} of the recorded video. It reads recordLayout, timeline and
        // toolsBar, so initViews must have run first.
        int width = 0;
        int height = 0;
        int resolution = ImportDefaults.RESOLUTION;
        int ratio = ImportDefaults.RATIO;

        // RESOLUTION 0..3 selects a width of 360, 480, 540 or 720. Any other value leaves the
        // width at 0.
        switch (resolution) {
            case 0:
                width = 360;
                break;
            case 1:
                width = 480;
                break;
            case 2:
                width = 540;
                break;
            case 3:
                width = 720;
                break;
        }

        FrameLayout.LayoutParams layoutParams = null;
        DisplayMetrics dm = getResources().getDisplayMetrics();

        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;

        // RATIO 0 is 3:4, 1 is square and 2 is 9:16, all computed with integer math. 540 wide at
        // ratio 2 gives 960, and 360 at ratio 0 gives 480. Any other ratio leaves the height at 0
        // and the preview layout untouched.
        switch (ratio) {
            case 0:
                layoutParams = new FrameLayout.LayoutParams(screenWidth, screenWidth * 4 / 3);
                height = width * 4 / 3;
                recordLayout.setBackgroundColor(getResources().getColor(R.color.color_ffffff));
                break;

            case 1:
                layoutParams = new FrameLayout.LayoutParams(screenWidth, screenWidth);
                height = width;
                recordLayout.setBackgroundColor(getResources().getColor(R.color.color_ffffff));
                break;

            case 2:
                layoutParams = new FrameLayout.LayoutParams(screenWidth, screenWidth * 16 / 9);
                height = width * 16 / 9;
                recordLayout.setBackgroundColor(getResources().getColor(R.color.color_00ffffff));
                break;
        }

        if (layoutParams != null) {
            preview.setLayoutParams(layoutParams);
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) recordLayout.getLayoutParams();
            int height1 = layoutParams1.height;
            int height2 = screenHeight - preview.getLayoutParams().height - timeline.getLayoutParams().height
                    - toolsBar.getLayoutParams().height;
            // The control area below the preview only grows to take the leftover screen height. It
            // never shrinks below its layout height.
            if (height2 > height1) {
                layoutParams1.height = height2;
            }
            recordLayout.setLayoutParams(layoutParams1);
        }

        return new int[] { width, height };
    }

    private void updateRecordProgress() {
        // Complete and save are enabled only once finished clips reach the minimum duration. The
        // clip in progress is not counted.
        if (clipManager.getDuration() >= clipManager.getMinDuration()) {
            completeBtn.setEnabled(true);
            saveBtn.setEnabled(true);
        } else {
            completeBtn.setEnabled(false);
            saveBtn.setEnabled(false);
        }
        // With no finished clips the time balloon is hidden.
        if (clipManager.getDuration() == 0) {
            timeBalloon.setVisibility(View.GONE);
        } else {
            float total = clipManager.getDuration();
            total = (total) / 1000f;
            if (total > clipManager.getMaxDuration() / 1000f) {
                total = clipManager.getMaxDuration() / 1000f;
            }
            BigDecimal bigDecimal = new BigDecimal(total + "").setScale(1, BigDecimal.ROUND_DOWN);
            recordTimeText.setText(bigDecimal.toString() + "秒");

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) timeBalloon.getLayoutParams();
            float timeWidth = timeline.getTimeWidth();
            if (timeWidth > screenWidth) {
                timeWidth = screenWidth;
            }
            if (total >= 100) {
                layoutParams.width = DensityUtil.dip2px(getBaseContext(), 45);
            } else {
                layoutParams.width = DensityUtil.dip2px(getBaseContext(), 40);
            }

            int balloonWidth = layoutParams.width;
            if (screenWidth - timeWidth < balloonWidth) {
                timeBalloon.setBackgroundDrawable(
                        getResources().getDrawable(R.drawable.recorder_qupai_time_balloon_tip_bg_right));

                layoutParams.leftMargin = (int) (timeWidth - balloonWidth);
            } else {
                timeBalloon.setBackgroundDrawable(
                        getResources().getDrawable(R.drawable.recorder_qupai_time_balloon_tip_bg_left));

                layoutParams.leftMargin = (int) timeWidth;
            }
            timeBalloon.setLayoutParams(layoutParams);
        }
    }

    private void onRecordComplete(final boolean encodeSuccess, final long duration) {
        // Recorder callbacks call this method, so the view work is posted to the UI thread.
        runOnUiThread(new Runnable() {
            public void run() {
                if (ImportDefaults.SHOW_TIPS && firstAutoTip) {
                    firstAutoTip = false;
                    tipPopup = new TipPopup(VideoRecorderAct.this, getString(R.string.aliyun_click_del_tip),
                            R.drawable.bg_qusnap_pop_down);
                    tipPopup.showAbove(deleteBtn);
                }
                // Clears every record button state used by the touch modes. canStartRecord refuses
                // while recordBtn is activated, so a new clip can start only after this point.
                recordBtn.setActivated(false);
                recordBtn.setHovered(false);
                recordBtn.setSelected(false);
                // On success the timeline takes the clip's final duration and closes the clip. On
                // failure its in-progress part is reset to 0.
                if (encodeSuccess) {
                    timeline.setDuration((int) duration);
                    timeline.addClip();
                } else {
                    timeline.setDuration(0);
                }
                beautySwitchBtn.setEnabled(true);
                cameraSwitchBtn.setEnabled(true);
                deleteBtn.setEnabled(true);

                backBtn.setEnabled(true);
                // Auto recording ends with the clip. The auto button is re-enabled in both
                // branches.
                if (!autoRecording) {
                    autoRecordBtn.setEnabled(true);
                } else {
                    autoRecording = false;
                    autoRecordBtn.setEnabled(true);
                    autoRecordBtn.setActivated(false);
                }
                if (beautyEnabled) {
                    beautyLayout.setVisibility(View.VISIBLE);
                }
                countDownText.setVisibility(View.GONE);
                updateRecordProgress();
            }
        });
    }

    private void finishAndEdit() {
        // The clip project is always finalised first. The editor opens only when stats are enabled
        // and this is not a save, and its completion broadcast then closes this screen. Every
        // other case finishes recording in place, and onFinish uses saveRequested to choose
        // between saving locally and returning the file.
        Uri project = recorder.finishRecordingForEdit();
        if (ImportDefaults.ENABLE_STATS && !saveRequested) {
            long totalSize = 0;
            try {
                List<String> list = recorder.getClipManager().getVideoPathList();
                // Sums the sizes of all clip files for the reported source size. A failure partway
                // keeps the partial sum.
                for (int i = 0; i < ListUtils.size(list); i++) {
                    File file = new File(list.get(i));
                    long size = file.length();
                    totalSize += size;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            DecimalFormat df = new DecimalFormat("0.00");
            String str = df.format(totalSize / 1024.0 / 1024.0) + "M";
            String videoHvga = preview.getWidth() + "*" + preview.getHeight();
            RecordManager.getInstance().notifyRecordResult(0, recordTimeText.getText().toString(), str, "", "",
                    videoHvga, true, "", "", "", "", "");

            Intent intent = new Intent(VideoRecorderAct.this, AliyunVideoEditAct.class);
            intent.putExtra("video_resolution", ImportDefaults.RESOLUTION);
            intent.putExtra("video_ratio", ImportDefaults.RATIO);
            intent.putExtra("need_record", true);
            intent.putExtra("video_quality", ImportDefaults.QUALITY);
            intent.putExtra("video_gop", ImportDefaults.GOP);
            intent.putExtra("video_framerate", frameRate);
            intent.putExtra("crop_mode", cropMode);
            intent.putExtra("videowidth", preview.getWidth());
            intent.putExtra("videoheight", preview.getHeight());
            intent.putExtra("min_crop_duration", ImportDefaults.MIN_DURATION);
            intent.putExtra("project_json_path", project.toString());
            // outputPath holds the path of the last clip started.
            intent.putExtra("project_file_path", outputPath);
            intent.putExtra("video_source_size", str);

            startActivity(intent);
        } else {
            recorder.finishRecording();
        }
    }

    public void setBeautyLevel(int beautyLevel) {
        if (beautyEnabled) {
            recorder.setBeautyLevel(beautyLevel);
        }
    }

    /**
     * Closes this screen when the editor broadcasts completion, passing the broadcast intent on as
     * the result.
     */
    public class CompleteEditBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context arg0, Intent intent) {
            try {
                VideoRecorderAct.this.setResult(RESULT_OK, intent);
                VideoRecorderAct.this.finish();
            } catch (Exception e) {

            }

        }
    }

    private void scanMediaFile(String videoPath) {
        if (mediaScanner != null && mediaScanner.isConnected()) {
            mediaScanner.scanFile(videoPath, "video/mp4");
        }
    }

    private int getRotation() {
        int orientation = orientationHelper.getOrientation();
        // Device orientation in degrees maps to the clip rotation. 45–134 gives 180, 135–224 gives
        // 270 and 225–314 gives 0. Any other value, including 315–359 and 0–44, gives 90.
        int rotation = (orientation >= 45 && orientation < 135) ? 180 : 90;
        if (orientation >= 135 && orientation < 225) {
            rotation = 270;
        }
        if (orientation >= 225 && orientation < 315) {
            rotation = 0;
        }

        // The front camera is mirrored, so 90 and 270 swap while 180 stays 180. 0 is kept as 0
        // rather than turned into 360.
        if (cameraType == CameraType.FRONT) {
            if (rotation == 0) {
                rotation = 0;
            } else {
                rotation = 360 - rotation;
            }
        }
        Log.d("MyOrientationDetector", "generated rotation ..." + rotation);
        return rotation;
    }

    private void startRecording() {
        // Each clip gets its own timestamped file under RECORD_DIR.
        outputPath = ImportDefaults.RECORD_DIR + File.separator + "android_" + System.currentTimeMillis() + ".mp4";
        recorder.setOutputPath(outputPath);

        updateRecordingUi();
        // Rotation is read once per clip, so each clip keeps the orientation the device had when
        // that clip started.
        recorder.setRotation(getRotation());
        // Cleared before starting so the release handling in touch mode 2 sees only this clip's
        // error.
        recordError = false;
        recorder.startRecording();
    }

    private void stopRecording() {
        recorder.stopRecording();
    }

    private void updateRecordingUi() {
        recordBtn.setActivated(true);
        importBtn.setVisibility(View.GONE);
        completeBtn.setVisibility(View.VISIBLE);
        deleteBtn.setVisibility(View.VISIBLE);

        beautySwitchBtn.setEnabled(false);
        cameraSwitchBtn.setEnabled(false);
        backBtn.setEnabled(false);
        completeBtn.setEnabled(false);
        deleteBtn.setEnabled(false);
        deleteBtn.setActivated(false);
        saveBtn.setEnabled(false);
        // During auto recording the auto button stays enabled so a tap on it can cancel.
        if (!autoRecording) {
            autoRecordBtn.setEnabled(false);
            autoRecordBtn.setActivated(false);
        }
        if (beautyEnabled) {
            beautyLayout.setVisibility(View.GONE);
        }
        // Starting a clip drops any pending delete selection, so the next delete tap selects
        // again.
        deleting = false;
    }

    private boolean canStartRecord() {
        boolean can = false;
        // A start is refused in three cases: while recordBtn is still activated from the previous
        // clip, when free storage is below 50 * 1000 * 1000 as SDFreeSize reports it, or when
        // finished clips already fill the maximum duration.
        if (!recordBtn.isActivated()) {
            if (CommonUtil.SDFreeSize() < 50 * 1000 * 1000) {
                Toast.makeText(this, R.string.aliyun_no_free_memory, Toast.LENGTH_SHORT).show();
            } else if (clipManager.getDuration() >= clipManager.getMaxDuration()) {
                Toast.makeText(this, R.string.aliyun_max_recorder_duration, Toast.LENGTH_SHORT).show();
            } else {
                can = true;
            }
        }
        return can;
    }

    /**
     * cancel auto record count down
     */
    public void cancelAutoRecord() {
        // Stops only the countdown and restores the buttons; callers stop the recording
        // themselves. Complete and save come back only if the minimum is already met.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownText.setVisibility(View.GONE);
        backBtn.setEnabled(true);
        updateRecordProgress();
        deleteBtn.setEnabled(true);
    }

    private void startAutoCountDown() {
        backBtn.setEnabled(false);
        completeBtn.setEnabled(false);
        deleteBtn.setEnabled(false);
        deleteBtn.setActivated(false);

        countDownText.setBackgroundResource(R.drawable.qusnap_auto_recorder_tip_bg);
        countDownText.setText(R.string.aliyun_auto_recorder_tip);
        countDownText.setTextColor(getResources().getColor(android.R.color.black));
        countDownText.setVisibility(View.VISIBLE);
        // Eight seconds in one-second ticks. Early ticks keep the tip text, then 5 down to 1 are
        // shown with an animation. Recording starts when the animation for the "1" tick ends, and
        // onFinish does nothing.
        countDownTimer = new CountDownTimer(8000, 1000) {
            @Override
            public void onTick(final long millisUntilFinished) {
                // Whole seconds come from integer division, so 4998 ms remaining shows 4.
                if (millisUntilFinished / 1000 <= 5 && millisUntilFinished / 1000 > 0) {
                    countDownText.setBackgroundResource(0);
                    countDownText.setText("" + millisUntilFinished / 1000);
                    countDownText.setTextColor(getResources().getColor(android.R.color.white));
                    Animation animation = AnimationUtils.loadAnimation(getBaseContext(),
                            R.anim.auto_count_down_anim);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            if (millisUntilFinished / 1000 == 1) {
                                countDownText.setVisibility(View.GONE);
                                recordBtn.setSelected(true);
                                startRecording();
                                recording = true;
                            }
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    countDownText.startAnimation(animation);
                }
            }

            @Override
            public void onFinish() {

            }
        };
        countDownTimer.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("MyGlSurfaceView", "onResume");
        preview.setVisibility(View.VISIBLE);
        recorder.startPreview();
        if (orientationHelper != null && orientationHelper.canDetectOrientation()) {
            orientationHelper.enable();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen mid-clip cancels that clip rather than keeping it. The preview stays
        // stopped until onResume.
        if (recording) {
            recorder.cancelRecording();
            recording = false;
        }
        recorder.stopPreview();
        preview.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (orientationHelper != null) {
            orientationHelper.disable();
        }

    }

    @Override
    public void onBackPressed() {
        // With clips, option 0 keeps everything, 1 discards all clips and stays, and 2 leaves only
        // when not recording. Without clips the screen leaves unless a recording is running.
        if (clipManager.getDuration() > 0) {
            new ExitConfirmDialog(this, new ExitConfirmDialog.ExitConfirmListener() {
                @Override
                public void onOptionSelected(int option) {
                    switch (option) {
                        case 0:
                            break;
                        case 1:
                            timeline.clear();
                            clipManager.deleteAllPart();
                            if (ImportDefaults.SHOW_DEFAULT_ICON) {
                                importBtn.setVisibility(View.VISIBLE);
                            }
                            deleteBtn.setVisibility(View.GONE);
                            updateRecordProgress();
                            break;
                        case 2:
                            if (!recording) {
                                setResult(RESULT_CANCELED);
                                finish();
                            }
                            break;
                    }
                }
            }).show();
        } else if (!recording) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clip parts are deleted before the recorder is destroyed. The shared instance is released
        // afterwards.
        if (recorder != null && recorder.getClipManager() != null) {
            recorder.getClipManager().deleteAllPart();
            recorder.destroy();
        }
        if (mediaScanner != null && mediaScanner.isConnected()) {
            mediaScanner.disconnect();
        }

        if (orientationHelper != null) {
            orientationHelper.setCallback(null);
        }

        AliyunRecorderCreator.destroyRecorderInstance();
        if (editCompleteReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(editCompleteReceiver);
            editCompleteReceiver = null;
        }
    }

    // 实现onClick的接口函数
    @Override
    public void onClick(View v) {
        // Turning beauty on restores the saved level into the seek bar and recorder. Turning it
        // off only hides the controls, and the level is kept.
        if (v == beautySwitchBtn) {
            if (beautyEnabled) {
                beautyEnabled = false;

                beautyLayout.setVisibility(View.GONE);
                beautySwitchBtn.setActivated(false);
            } else {

                beautyEnabled = true;
                beautySeekBar.setProgress(beautyLevel);
                beautyLevelText.setText(beautyLevel + "%");
                beautyLayout.setVisibility(View.VISIBLE);
                recorder.setBeautyLevel(beautyLevel);
                beautySwitchBtn.setActivated(true);
            }

            recorder.setBeautyStatus(beautyEnabled);
        } else if (v == cameraSwitchBtn) {
            // cameraType follows what switchCamera reports, and getRotation reads it for the
            // front-camera mirror. An unmatched result leaves both the type and the button
            // unchanged.
            int sw = recorder.switchCamera();
            if (sw == CameraType.BACK.getType()) {
                cameraType = CameraType.BACK;
                cameraSwitchBtn.setActivated(false);
            } else if (sw == CameraType.FRONT.getType()) {
                cameraType = CameraType.FRONT;
                cameraSwitchBtn.setActivated(true);
            }
        } else if (v == autoRecordBtn) {
            if (!autoRecording) {
                if (canStartRecord()) {
                    autoRecordBtn.setActivated(true);
                    autoRecording = true;
                    startAutoCountDown();
                }
            } else {
                cancelAutoRecord();
                stopRecording();
                recording = false;
                autoRecordBtn.setActivated(false);
                autoRecording = false;
            }
        } else if (v == backBtn) {
            onBackPressed();
        } else if (v == saveBtn) {
            saveRequested = true;
            finishAndEdit();
        } else if (v == completeBtn) {
            if (clipManager.getDuration() >= clipManager.getMinDuration()) {
                finishAndEdit();
            }
        } else if (v == deleteBtn) {
            // Delete takes two taps. The first selects the last clip; the second removes it from
            // both the timeline and clipManager so the two stay aligned.
            if (!deleting) {
                // select the last record part
                if (ImportDefaults.SHOW_TIPS && firstDeleteTip) {
                    tipPopup = new TipPopup(this, getString(R.string.aliyun_press_del_tip), R.drawable.bg_qusnap_pop_down);
                    tipPopup.showAbove(deleteBtn);
                    firstDeleteTip = false;
                }
                timeline.selectLastClip();
                deleteBtn.setActivated(true);
                deleting = true;
            } else {
                // delete record part
                timeline.deleteLastClip();
                deleteBtn.setActivated(false);
                clipManager.deletePart();
                deleting = false;
                updateRecordProgress();
                // With no clips left, the import icon (if enabled) replaces the delete button.
                if (clipManager.getDuration() == 0) {
                    if (ImportDefaults.SHOW_DEFAULT_ICON) {
                        importBtn.setVisibility(View.VISIBLE);
                    }
                    deleteBtn.setVisibility(View.GONE);
                }
            }
        } else if (v == importBtn) {
            RecordManager.getInstance().notifyRecordProgress("视频拍摄", "本地视频", circleType);

            // An auto recording is stopped before leaving for import.
            if (autoRecording) {
                cancelAutoRecord();
                stopRecording();
                recording = false;
                autoRecordBtn.setActivated(false);
                autoRecording = false;
            }

            Intent intent = new Intent(VideoRecorderAct.this, ImportVideoAct.class);
            intent.putExtra("video_resolution", ImportDefaults.RESOLUTION);
            intent.putExtra("video_ratio", ImportDefaults.RATIO);
            intent.putExtra("need_record", false);
            intent.putExtra("video_quality", ImportDefaults.QUALITY);
            intent.putExtra("video_gop", ImportDefaults.GOP);
            intent.putExtra("video_framerate", frameRate);
            intent.putExtra("crop_mode", cropMode);
            intent.putExtra("min_crop_duration", minCropDuration);
            intent.putExtra("min_video_duration", ImportDefaults.MIN_DURATION);
            intent.putExtra("max_video_duration", ImportDefaults.MAX_DURATION);
            intent.putExtra("sort_mode", ImportDefaults.SORT_MODE);

            startActivityForResult(intent, 2001);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful import closes this screen. A cancelled one returns here with the clips
        // intact.
        if (requestCode == 2001 && resultCode == RESULT_OK) {
            data.putExtra("result_type", 4001);
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean result = true;
        // Any touch on the record button or preview dismisses an open tip popup.
        if (ImportDefaults.SHOW_TIPS && tipPopup != null && tipPopup.isShowing()) {
            tipPopup.dismiss();
        }
        // During auto recording, any touch on the record button cancels the countdown and stops
        // recording.
        if (autoRecording && v == recordBtn) {
            cancelAutoRecord();
            stopRecording();
            recording = false;
            autoRecordBtn.setActivated(false);
            autoRecording = false;
        } else {
            if (v == recordBtn) {
                if (cameraError) {
                    Toast.makeText(this, R.string.aliyun_camera_permission_tip, Toast.LENGTH_SHORT).show();
                } else {

                    // In mode 0 each press toggles recording on or off.
                    if (ImportDefaults.TOUCH_MODE == 0) {
                        // click start recording
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            if (!recording) {
                                if (canStartRecord()) {
                                    recordBtn.setHovered(true);
                                    startRecording();
                                    recording = true;
                                } else {
                                    // Returning false on the down event means the rest of this
                                    // gesture is not delivered to this listener.
                                    result = false;
                                }
                            } else {
                                stopRecording();
                                recording = false;
                            }
                        }
                    } else if (ImportDefaults.TOUCH_MODE == 1) {
                        // press start recording
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            // In mode 1, recording runs while the button is held; release or
                            // cancel stops it.
                            if (!recording) {
                                if (canStartRecord()) {
                                    recordBtn.setSelected(true);
                                    startRecording();
                                    recording = true;
                                } else {
                                    result = false;
                                }
                            } else {
                                stopRecording();
                                recording = false;
                            }
                        } else if (event.getAction() == MotionEvent.ACTION_UP
                                || event.getAction() == MotionEvent.ACTION_CANCEL) {
                            recording = false;
                            stopRecording();
                        }
                    } else if (ImportDefaults.TOUCH_MODE == 2) {
                        // press and click start recording
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            // In mode 2, a press held longer than 1000 ms acts as a hold and stops
                            // on release. A shorter press leaves recording running until the next
                            // press.
                            touchDownTime = System.currentTimeMillis();
                            if (!recording) {
                                if (canStartRecord()) {
                                    recordBtn.setPressed(true);
                                    startRecording();
                                    // After 200 ms a button that is still held switches to the
                                    // hold look.
                                    recordBtn.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (recordBtn.isPressed()) {
                                                recordBtn.setSelected(true);
                                                recordBtn.setHovered(false);
                                            }
                                        }
                                    }, 200);
                                    recording = true;

                                } else {
                                    result = false;
                                }
                            } else {
                                stopRecording();
                                recording = false;
                            }
                        } else if (event.getAction() == MotionEvent.ACTION_UP
                                || event.getAction() == MotionEvent.ACTION_CANCEL) {
                            long clickTime = System.currentTimeMillis() - touchDownTime;
                            recordBtn.setPressed(false);
                            if (clickTime > 1000) {
                                stopRecording();
                                recording = false;
                            } else if (!recordError) {
                                recordBtn.setSelected(false);
                                recordBtn.setHovered(true);
                            } else {
                                // A short press whose clip failed clears the flag so the next
                                // press starts a new clip.
                                recording = false;
                            }
                        }
                    }

                }

            } else if (v.equals(preview)) {
                // Two or more pointers go to pinch zoom, and a single pointer goes to the tap
                // handler.
                if (event.getPointerCount() >= 2) {
                    scaleDetector.onTouchEvent(event);
                } else if (event.getPointerCount() == 1) {
                    gestureDetector.onTouchEvent(event);
                }
            }
        }
        return result;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        recorder.setFocus(null);
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // The zoom grows by the change in scale factor since the previous callback and is held
        // within 0..1. With lastScale 1.00 and a factor of 1.15, a zoom of 0.40 becomes 0.55.
        zoom = detector.getScaleFactor() - lastScale + zoom;
        lastScale = detector.getScaleFactor();
        if (zoom < 0) {
            zoom = 0;
        }
        if (zoom > 1) {
            zoom = 1;
        }
        recorder.setZoom(zoom);
        return false;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Seeds lastScale so the first onScale of a pinch adds only the change from this point,
        // not the whole factor.
        lastScale = detector.getScaleFactor();
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {

    }
}
