package net.torritra.qupai.sdk.editvideo.act;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.aliyun.common.media.ShareableBitmap;
import com.aliyun.common.utils.DensityUtil;
import com.aliyun.common.utils.FileUtils;
import com.aliyun.common.utils.ToastUtil;
import com.aliyun.editor.EditorCallBack;
import com.aliyun.editor.EffectType;
import com.aliyun.qupai.editor.AliyunIComposeCallBack;
import com.aliyun.qupai.editor.AliyunIEditor;
import com.aliyun.qupai.editor.AliyunIThumbnailFetcher;
import com.aliyun.qupai.editor.OnAnimationFilterRestored;
import com.aliyun.qupai.editor.impl.AliyunEditorFactory;
import com.aliyun.qupai.import_core.AliyunIImport;
import com.aliyun.qupai.import_core.AliyunImportCreator;
import com.aliyun.struct.common.AliyunDisplayMode;
import com.aliyun.struct.common.AliyunVideoParam;
import com.aliyun.struct.common.ScaleMode;
import com.aliyun.struct.common.VideoDisplayMode;
import com.aliyun.struct.common.VideoQuality;
import com.aliyun.struct.effect.EffectBean;
import com.aliyun.struct.effect.EffectFilter;
import com.aliyun.struct.encoder.VideoCodecs;
import com.duanqu.sdk.android.R;

import java.io.File;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.List;

import net.torritra.qupai.sdk.cache.ImportDefaults;
import net.torritra.qupai.sdk.cache.ThumbnailFetcherHolder;
import net.torritra.qupai.sdk.editvideo.effects.control.EffectChange;
import net.torritra.qupai.sdk.editvideo.effects.control.EffectController;
import net.torritra.qupai.sdk.editvideo.effects.control.EffectKind;
import net.torritra.qupai.sdk.editvideo.effects.control.EffectListener;
import net.torritra.qupai.sdk.editvideo.effects.control.EffectModel;
import net.torritra.qupai.sdk.mv.adapter.ThumbnailTimelineAdapter;
import net.torritra.qupai.sdk.view.HorizontalListView;
import net.torritra.qupai.sdk.view.LoadingDialog;
import net.torritra.qupai.sdk.view.timeline.ThumbnailTimeline;
import net.torritra.utils.DensityUtil2;
import net.torritra.utils.LoginCheck;
import net.torritra.utils.image.ImageUtils;
import net.torritra.utils.media.config.RecordManager;

/**
 * 编辑页面
 */
public class AliyunVideoEditAct extends FragmentActivity implements View.OnClickListener, OnAnimationFilterRestored,
        EffectListener, HorizontalListView.OnViewChangeListener {
    /**
     * Created only in setupEditor after the first layout pass, so it is null until then; click
     * handlers and the playback helpers check for that.
     */
    private AliyunIEditor editor;
    private SurfaceView playView;
    private FrameLayout glSurfaceContainer;

    private RecyclerView thumbnailList;
    private ThumbnailTimeline timeline;
    private AliyunVideoParam videoParam;
    private int videoWidth, videoHeight;
    private int videoFramerate;
    private int videoGop;

    private TextView currentDurationView;
    private ImageView playButton;

    private TextView filterTab;
    private View filterIndicator;
    private TextView musicTab;
    private View musicIndicator;

    private Bitmap watermarkBitmap;
    private LoadingDialog loadingDialog;

    private Uri projectUri;
    private File watermarkFile;

    private int screenWidth;
    private MediaScannerConnection mediaScanner;
    /**
     * needRecord together with isDraft hides the watermark. isDraft alone makes a finished export
     * delete the source file at projectFilePath. isCrop makes onDestroy delete it.
     */
    private boolean needRecord = false, isDraft = true, isCrop = false;
    /**
     * Set while a compose or its follow-up thumbnail step runs; both compose buttons are ignored
     * while it is true.
     */
    private boolean composing = false;
    private String projectFilePath;
    private String videoSourceSize = "";
    private String recordTime = "";
    private VideoQuality videoQuality = VideoQuality.EPD;
    private String filterName = "";
    private String musicName = "";
    private int outputWidth;
    private int outputHeight;
    private View mixSoundView;
    private ImageView voiceButton;
    private EffectModel effectModel;
    private EffectController effectController;
    private SeekBar musicWeightBar;
    private EffectChange currentEffect;
    private SharedPreferences prefs;
    private int videoCodecIndex = 0;
    /**
     * Reused by formatDuration on every time update instead of allocating; the capacity of 5 fits
     * "mm:ss".
     */
    StringBuilder timeBuilder = new StringBuilder(5);
    /**
     * Shared by the next and save buttons, so a tap on either blocks both for one second.
     */
    private long lastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        setContentView(R.layout.act_video_edit);
        // Missing extras fall back to 540x960, GOP 125 and 25 fps.
        videoWidth = getIntent().getIntExtra("videowidth", 540);
        videoHeight = getIntent().getIntExtra("videoheight", 960);
        videoGop = getIntent().getIntExtra("video_gop", 125);
        videoFramerate = getIntent().getIntExtra("video_framerate", 25);
        needRecord = getIntent().getBooleanExtra("need_record", false);
        isDraft = getIntent().getBooleanExtra("isdraft", true);
        isCrop = getIntent().getBooleanExtra("isCrop", false);
        // A missing extra yields null, which falls back to EPD.
        videoQuality = (VideoQuality) getIntent().getSerializableExtra("video_quality");
        if (videoQuality == null) {
            videoQuality = VideoQuality.EPD;
        }

        effectModel = new EffectModel();
        effectController = new EffectController(this, getSupportFragmentManager());
        effectController.setModel(effectModel);
        effectController.setListener(this);

        // Must run before the builder below, which reads outputWidth and outputHeight.
        computeOutputSize(videoWidth,videoHeight);

        videoParam = new AliyunVideoParam.Builder()
                .frameRate(videoFramerate)
                .gop(videoGop)
                .videoQuality(videoQuality)
                .scaleMode(ScaleMode.LB)
                .outputWidth(outputWidth)
                .outputHeight(outputHeight)
                .build();
        // Must follow the build, because it may switch videoParam to the software FFmpeg encoder.
        initVideoCodec();
        //初始化项目
        Intent intent = getIntent();
        projectFilePath = intent.getStringExtra("project_file_path");
        videoSourceSize = intent.getStringExtra("video_source_size");
        // Without a source path, projectUri stays null and the screen closes below.
        if (null != projectFilePath) {
            if (TextUtils.isEmpty(videoSourceSize)) {
                File file = new File(projectFilePath);
                // Size is shown in MB with two decimals, e.g. 5,242,880 bytes gives "5.00M".
                videoSourceSize = new DecimalFormat("0.00").format(file.length() / 1024.0 / 1024.0) + "M";
            }
            // A given project JSON is used as is. Otherwise a one-clip project is generated from
            // the source video with the same video parameters.
            if (intent.getStringExtra("project_json_path") != null) {
                projectUri = Uri.parse(intent.getStringExtra("project_json_path"));
            } else {
                AliyunIImport importor = AliyunImportCreator.getImportInstance(this);
                importor.setVideoParam(videoParam);
                importor.addVideo(projectFilePath, 0, 0, 0, AliyunDisplayMode.DEFAULT);
                String projectConfigPath = importor.generateProjectConfigure();
                // An empty result means the import produced no project, so there is nothing to
                // edit.
                if (TextUtils.isEmpty(projectConfigPath)) {
                    finish();
                    return;
                }
                projectUri = Uri.fromFile(new File(projectConfigPath));
            }
        }
        if (projectUri == null) {
            finish();
            return;
        }
        watermarkFile = new File(ThumbnailFetcherHolder.getInstance().getLogoPath(this));
        initViews();
        // initViews closes the screen when the thumbnails can't be read; its views are then
        // missing, so nothing below runs.
        if (isFinishing()) {
            return;
        }
        // Connected once here and disconnected in onDestroy; every scan below is skipped while it
        // is not connected.
        mediaScanner = new MediaScannerConnection(this, null);
        mediaScanner.connect();
        // Needs the views from initViews, so it runs last.
        switchTab(0);
    }

    /**
     * Alternates the encoder between launches. A stored 0 keeps the default codec and stores 1; a
     * stored 1 uses H264_SOFT_FFMPEG and stores 0. videoCodecIndex records the codec used now.
     * onDestroy and a finished export write it back, so the flipped value only reaches the next
     * launch if neither of them runs.
     */
    private void initVideoCodec() {
        prefs = getSharedPreferences("wisdomtree_cfg_v3", Context.MODE_PRIVATE);
        int videoCodec = prefs.getInt("video_codec", 0);
        if (videoCodec == 0) {
            videoCodecIndex = 0;
            prefs.edit().putInt("video_codec", 1).apply();
        } else if (videoCodec == 1) {
            videoCodecIndex = 1;
            videoParam.setVideoCodec(VideoCodecs.H264_SOFT_FFMPEG);
            prefs.edit().putInt("video_codec", 0).apply();
        }
    }

    /**
     * Caps the output width at 480 and scales the height to keep the aspect ratio, rounding up.
     * For example, 540x960 becomes 480x854 (480*960/540 = 853.3). Widths of 480 or less keep both
     * sides unchanged. The division only happens when width > 480, so it never divides by zero.
     */
    private void computeOutputSize(int width, int height){
        if(width>480){
            outputWidth = 480;
            outputHeight = (int) Math.ceil((float) 480 * height * 1.0f / (width * 1.0f));
        }else{
            outputWidth = width;
            outputHeight = height;
        }

    }

    private void initViews() {
        filterTab = (TextView) findViewById(R.id.filter);
        filterTab.setOnClickListener(this);
        filterIndicator = findViewById(R.id.filter_indicator);
        musicTab = (TextView) findViewById(R.id.music);
        musicTab.setOnClickListener(this);
        musicIndicator = findViewById(R.id.music_indicator);
        mixSoundView = findViewById(R.id.mix_sound_view);
        voiceButton = (ImageView) findViewById(R.id.voice_btn);
        voiceButton.setOnClickListener(this);
        findViewById(R.id.aliyun_back).setOnClickListener(this);
        findViewById(R.id.aliyun_next).setOnClickListener(this);
        findViewById(R.id.save).setOnClickListener(this);
        playView = (SurfaceView) findViewById(R.id.play_view);
        glSurfaceContainer = (FrameLayout) findViewById(R.id.glsurface_view);
        thumbnailList = (RecyclerView) findViewById(R.id.rv_thumbnail);
        thumbnailList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // If the fetcher can't be created or can't read the project config, the screen closes and
        // the rest of initViews and of onCreate is skipped.
        try {
            thumbnailFetcher = com.aliyun.qupai.editor.a_2.a();
            thumbnailFetcher.fromConfigJson(projectUri.getPath());
        } catch (Exception e) {
            finish();
            return;
        }
        thumbnailList.setAdapter(new ThumbnailTimelineAdapter(10, thumbnailFetcher, screenWidth));
        currentDurationView = (TextView) findViewById(R.id.tv_curr_duration);
        playButton = (ImageView) findViewById(R.id.play_button);
        playButton.setOnClickListener(this);
        musicWeightBar = (SeekBar) findViewById(R.id.music_weight);
        musicWeightBar.setMax(100);
        // The bar keeps its raw position; the mix weight applied is max minus progress.
        int weight = loadMusicWeight();
        musicWeightBar.setProgress(weight);
        musicWeightBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only acts once some effect has been chosen. It rewrites that same EffectChange
                // as an AUDIO_MIX reuse, so onEffectChanged keeps the last music clip and only
                // changes its weight. For example, progress 30 gives weight 70.
                if (currentEffect != null) {
                    currentEffect.reuse = true;
                    currentEffect.kind = EffectKind.AUDIO_MIX;
                    currentEffect.weight = seekBar.getMax() - progress;
                    onEffectChanged(currentEffect);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        //布局完成后再初始化编辑器
        glSurfaceContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed on the first call so setupEditor runs once, after the container has the
                // measured size that adjustSurfaceLayout needs.
                glSurfaceContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                setupEditor();
            }
        });
    }

    private AliyunIThumbnailFetcher thumbnailFetcher;

    /**
     * 0 shows the filter panel and 1 the music panel with the mix bar; other values change
     * nothing. With the mix bar shown, the play button sits 55 dp up instead of 5 dp.
     */
    public void switchTab(int type) {
        if (type == 0) {
            filterTab.setTextColor(getResources().getColor(R.color.color_28d19d));
            filterIndicator.setVisibility(View.VISIBLE);
            musicTab.setTextColor(getResources().getColor(R.color.color_333333));
            musicIndicator.setVisibility(View.INVISIBLE);
            effectController.showPanel(type);
            mixSoundView.setVisibility(View.GONE);
            ((FrameLayout.LayoutParams) playButton.getLayoutParams()).bottomMargin = DensityUtil2.dip2px(this, 5);
        } else if (type == 1) {
            filterTab.setTextColor(getResources().getColor(R.color.color_333333));
            filterIndicator.setVisibility(View.INVISIBLE);
            musicTab.setTextColor(getResources().getColor(R.color.color_28d19d));
            musicIndicator.setVisibility(View.VISIBLE);
            effectController.showPanel(type);
            mixSoundView.setVisibility(View.VISIBLE);
            ((FrameLayout.LayoutParams) playButton.getLayoutParams()).bottomMargin = DensityUtil2.dip2px(this, 55);
        }

    }

    /***
     * 设置合成预览编辑，用于合成
     */
    public void setupEditor() {
        //创建编辑对象
        editor = AliyunEditorFactory.creatAliyunEditor(projectUri, editorCallBack);
        //设置动图解析回调
        editor.setAnimationRestoredListener(this);
        //填充模式
        ScaleMode mode = videoParam.getScaleMode();
        //初始化播放预览对象
        int ret = editor.init(playView, this.getApplicationContext());
        // The preview display mode follows the output scale mode: LB maps to FILL and PS to SCALE.
        switch (mode) {
            case LB:
                editor.setDisplayMode(VideoDisplayMode.FILL);
                break;
            case PS:
                editor.setDisplayMode(VideoDisplayMode.SCALE);
                break;
            default:
                break;
        }
        editor.setFillBackgroundColor(Color.BLACK);
        // The timeline, watermark and playback start only when init returned 0.
        if (ret == 0) {
            adjustSurfaceLayout();

            // Built once; later calls only render it again.
            if (timeline == null) {
                timeline = new ThumbnailTimeline(editor.getStreamDuration(),
                        DensityUtil.dip2px(this, 50), new ThumbnailTimeline.PositionProvider() {
                    @Override
                    public long getCurrentPosition() {
                        return editor.getCurrentPlayPosition();
                    }
                });

                timeline.setViewProvider(new ThumbnailTimeline.ViewProvider() {
                    @Override
                    public RecyclerView getRecyclerView() {
                        return thumbnailList;
                    }

                    @Override
                    public ViewGroup getContainer() {
                        return (ViewGroup) thumbnailList.getParent();
                    }

                    @Override
                    public void onTimeDisplay(long currentDuration) {
                        currentDurationView.setText(formatDuration(currentDuration));
                    }
                });
                ((ViewGroup.MarginLayoutParams) thumbnailList.getLayoutParams()).width = screenWidth;
                timeline.setWidth(screenWidth);
                timeline.setSeekListener(new ThumbnailTimeline.SeekListener() {
                    @Override
                    public void onSeekStart(long timestamp) {
                        editor.seek(timestamp);
                        timeline.markPaused();
                        playButton.setSelected(true);
                    }

                    @Override
                    public void onSeekEnd(long timestamp) {
                        timeline.markPlaying();
                        editor.seek(timestamp);
                        playButton.setSelected(true);
                    }
                });
            }
            timeline.render();
            // The preview gets no watermark when needRecord and isDraft are both set, or when the
            // logo file is missing. The bitmap is decoded once and kept for later calls.
            if (watermarkFile.exists() && !(needRecord && isDraft)) {
                if (watermarkBitmap == null) {
                    watermarkBitmap = BitmapFactory.decodeFile(watermarkFile.getAbsolutePath());
                }
                // Deferred to a later UI turn because it divides by playView's width and height,
                // which change with the layout params set by adjustSurfaceLayout.
                playView.post(new Runnable() {
                    @Override
                    public void run() {
                        // All values are fractions of the preview size, taken from the logo's
                        // pixel size: width = logoW*1.8/viewW, height = logoH*1.8/viewH, x = 1 -
                        // logoW*1.2/viewW, y = logoH*1.5/viewH. A 100x40 logo on a 540x960 view
                        // gives 0.333, 0.075, 0.778 and 0.0625.
                        editor.applyWaterMark(
                                watermarkFile.getAbsolutePath(),
                                ((float) watermarkBitmap.getWidth() * 6) * (0.5f) * 0.6f / (playView.getWidth()),
                                ((float) watermarkBitmap.getHeight()) * 6 * 0.5f * 0.6f / (playView.getHeight()),
                                (1 - (((float) watermarkBitmap.getWidth() * 6) / 2.5f) / (playView.getWidth()) / 2),
                                (0 + (((float) watermarkBitmap.getHeight()) * 6 / 2.0f) / (playView.getHeight()) / 2)
                        );
                    }
                });
            }
            //开始预览
            editor.play();
        }
    }

    /**
     * Takes microseconds, rounds to the nearest second and prints mm:ss with hours dropped. For
     * example, 3,725,400,000 µs is 3725 s, which is shown as "02:05".
     */
    private String formatDuration(long time) {
        timeBuilder.delete(0, timeBuilder.length());
        int totalSec = Math.round(time / 1000000f);
        int leftSec = totalSec % 3600;
        int min = leftSec / 60;
        int sec = totalSec % 60;
        if (min >= 10) {
            timeBuilder.append(min);
        } else {
            timeBuilder.append("0").append(min);
        }

        timeBuilder.append(":");
        if (sec >= 10) {
            timeBuilder.append(sec);
        } else {
            timeBuilder.append("0").append(sec);
        }
        return timeBuilder.toString();
    }

    /**
     * 调整显示区域，防止拉伸
     */
    private void adjustSurfaceLayout() {
        // Sizes playView to the source aspect ratio and centres it. It uses the intent width and
        // height, not the output size, and needs the container already measured.
        if (videoParam != null) {
            int srcWidth = videoWidth, srcHeight = videoHeight;
            int parentWidth = glSurfaceContainer.getMeasuredWidth();
            int parentHeight = glSurfaceContainer.getMeasuredHeight();
            int containerWidth, containerHeight;
            // A source that fits is scaled up: a portrait source to the parent's height, otherwise
            // to its width. For example, 540x960 in 1080x1200 becomes 675x1200.
            if (srcWidth <= parentWidth && srcHeight <= parentHeight) {
                if (srcWidth < srcHeight) {
                    containerHeight = parentHeight;
                    containerWidth = containerHeight * srcWidth / srcHeight;
                } else {
                    containerWidth = parentWidth;
                    containerHeight = containerWidth * srcHeight / srcWidth;
                }
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(containerWidth, containerHeight);
                layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL;
                playView.setLayoutParams(layoutParams);
            } else {
                // A larger source shrinks by the larger of the two ratios, rounded up. For
                // example, 1080x1920 in 1080x1200 uses 1.6 and becomes 675x1200.
                float realScale = Math.max((float) srcWidth / parentWidth, (float) srcHeight
                        / parentHeight);
                containerWidth = (int) Math.ceil(srcWidth / realScale);
                containerHeight = (int) Math.ceil(srcHeight / realScale);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(containerWidth, containerHeight);
                layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL;
                playView.setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.aliyun_back) {
            onBackPressed();
        } else if (v.getId() == R.id.aliyun_next) {// 去合成
            // Taps within 1000 ms of the last accepted tap on next or save are dropped. The
            // composing check also stops a second compose.
            long currentClickTime = Calendar.getInstance().getTimeInMillis();
            if ((currentClickTime - lastClickTime) > 1000) {
                lastClickTime = currentClickTime;
                if (!composing) {
                    composeVideo(false);
                }
            }

        } else if (v.getId() == R.id.save) {
            long currentClickTime = Calendar.getInstance().getTimeInMillis();
            if ((currentClickTime - lastClickTime) > 1000) {
                lastClickTime = currentClickTime;
                if (!composing) {
                    composeVideo(true);
                }
            }
        } else if (v.getId() == R.id.music) {
            switchTab(1);
        } else if (v.getId() == R.id.filter) {
            switchTab(0);
        } else if (v.getId() == R.id.voice_btn) {
            if (editor != null) {
                // The button ends up selected while the audio is muted.
                boolean isSlience = editor.isAudioSilence();
                editor.setAudioSilence(!isSlience);
                voiceButton.setSelected(isSlience ? false : true);
            }
        } else if (v.getId() == R.id.play_button) {
            if (editor != null) {
                if (editor.isPlaying()) {
                    pausePlayback();
                } else {
                    resumePlayback();
                }
            }
        }
    }

    /**
     * A selected play button means paused; resumePlayback clears it.
     */
    protected void pausePlayback() {
        if (editor != null && editor.isPlaying()) {
            editor.pause();
            if (timeline != null) {
                timeline.markPaused();
            }
            playButton.setSelected(true);
        }
    }

    /**
     * Does nothing before the editor exists, which covers onResume before setupEditor. It calls
     * resume and then play.
     */
    protected void resumePlayback() {
        if (editor != null && !editor.isPlaying()) {
            editor.resume();
            if (timeline != null) {
                timeline.markPlaying();
            }
            playButton.setSelected(false);
            editor.play();
        }
    }

    @Override
    public void onTimeChanged(Long position, int total) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Writes back the codec this launch used, undoing the flip made by initVideoCodec.
        if (prefs != null) {
            prefs.edit().putInt("video_codec", videoCodecIndex).apply();
        }
        if (mediaScanner != null) {
            mediaScanner.disconnect();
        }
        if (editor != null) {
            //释放编辑对象资源
            editor.onDestroy();
        }
        if (timeline != null) {
            timeline.release();
        }
        if (isCrop) {
            FileUtils.deleteFile(projectFilePath);
        }
        // Stores the bar position, which loadMusicWeight restores next time.
        saveMusicWeight();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (editor != null && editor.isPlaying()) {
            pausePlayback();
        }
        // Cancelling the dialog fires its cancel listener, which stops the compose. composing is
        // cleared so that a retry's progress callback also cancels.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            composing = false;
            loadingDialog.cancel();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumePlayback();
    }

    /**
     * 合成视频，isSave 为 true 时保存到草稿目录
     */
    private void composeVideo(final boolean isSave) {
        if (composing) {
            return;
        }
        // Stays true until a cancel, a failed retry, a finished draft save, an export whose
        // thumbnail or result fails, or the end of an export.
        composing = true;
        loadingDialog = new LoadingDialog(this, R.style.loading_style);
        loadingDialog.setMax(100);
        // Cancelling stops the compose but resumes the preview only for a logged-in user.
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                composing = false;
                editor.cancelCompose();
                if (LoginCheck.getInstance().isLoggedIn(AliyunVideoEditAct.this)) {
                    resumePlayback();
                }
            }
        });
        loadingDialog.show();
        loadingDialog.setMessage("正在合成中");
        //合成到指定文件目录
        long time = System.currentTimeMillis();
        // The output name is "android_" plus the current time in ms. Saves go to the draft dir and
        // exports to the export dir.
        String path;
        if (isSave) {
            path = ImportDefaults.draftDir + File.separator + "android_" + time + ".mp4";
        } else {
            path = ImportDefaults.exportDir + File.separator + "android_" + time + ".mp4";
        }

        int ret = editor.compose(videoParam,
                path, new AliyunIComposeCallBack() {
                    @Override
                    public void onComposeError(final int errorCode) {
                        // A first failure is retried once through composeWithPath with the same
                        // path, but only while the dialog is still showing. The retry's own error
                        // handler reports and does not retry again.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (loadingDialog != null && loadingDialog.isShowing()) {
                                    composeWithPath(path,isSave);
                                }
                            }
                        });

                        Log.d("AliYunLog", "Compose error, error code " + errorCode);
                    }

                    @Override
                    public void onComposeProgress(final int progress) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Values above 100 are ignored, so the dialog never goes past
                                // full.
                                if (progress <= 100) {
                                    loadingDialog.setProgress(progress);
                                }
                                Log.d("AliYunLog", "Compose progress " + progress + "%");
                            }
                        });

                    }

                    @Override
                    public void onComposeCompleted() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadingDialog.dismiss();

                                if (mediaScanner != null && mediaScanner.isConnected()) {
                                    mediaScanner.scanFile(path, "video/mp4");
                                }
                                // A draft save ends here: composing is cleared and the preview
                                // resumes.
                                if (isSave) {
                                    Toast.makeText(getApplicationContext(), "已保存到草稿", Toast.LENGTH_SHORT).show();
                                    composing = false;
                                    resumePlayback();
                                } else {
                                    File file = new File(path);
                                    // A missing or empty output goes to the single retry and
                                    // returns before the source deletion below.
                                    if (file.exists() && file.length() != 0) {
                                        try {
                                            String videoSize = new DecimalFormat("0.00").format(file.length() / 1024.0 / 1024.0) + "M";
                                            float duration = editor.getDuration() / 1000_000f;
                                            // Duration is in microseconds, truncated to one
                                            // decimal: 12,380,000 µs gives "12.3秒".
                                            BigDecimal bigDecimal = new BigDecimal("" + duration).setScale(1, BigDecimal.ROUND_DOWN);
                                            recordTime = bigDecimal.toString() + "秒";
                                            String videoHvga = outputWidth + "*" + outputHeight;
                                            RecordManager.getInstance().notifyRecordResult(1, "", videoSourceSize,
                                                    "", "", videoHvga, true, "", recordTime, musicName, filterName, videoSize);

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        Toast.makeText(getApplicationContext(), "合成完成", Toast.LENGTH_SHORT).show();
                                        AliyunIImport importor = AliyunImportCreator.getImportInstance(AliyunVideoEditAct.this);
                                        // videoParam is shared, so any later compose in this
                                        // activity also uses SSD. The output is imported as a new
                                        // project to fetch its thumbnail; if that import yields
                                        // null, projectUri keeps the edited project.
                                        videoParam.setVideoQuality(VideoQuality.SSD);
                                        importor.setVideoParam(videoParam);
                                        importor.addVideo(path, 0, 0, 0, AliyunDisplayMode.DEFAULT);
                                        String projectConfig = importor.generateProjectConfigure();
                                        if (projectConfig != null) {
                                            projectUri = Uri.fromFile(new File(projectConfig));
                                        }
                                        ThumbnailFetcherHolder.getInstance().requestThumbnail(projectUri,
                                                new AliyunIThumbnailFetcher.OnThumbnailCompletion() {
                                                    @Override
                                                    public void onThumbnailReady(ShareableBitmap bmp, long time) {
                                                        try {
                                                            String thumbnail = ThumbnailFetcherHolder.saveBitmap(bmp.getData(), path);
                                                            if (mediaScanner != null && mediaScanner.isConnected()) {
                                                                mediaScanner.scanFile(thumbnail, null);
                                                            }
                                                            // The same codec write-back as onDestroy, done
                                                            // before finish.
                                                            if (prefs != null) {
                                                                prefs.edit().putInt("video_codec", videoCodecIndex).apply();
                                                            }
                                                            // The result broadcast carries the path, a
                                                            // one-element thumbnail array, recordTime and the
                                                            // output size as width*height under
                                                            // "qupai.edit.result".
                                                            Intent intent = new Intent();
                                                            intent.setAction("net.torritra.qupai.sdk.editComplete");
                                                            Bundle bundle = new Bundle();
                                                            bundle.putString("path", path);
                                                            bundle.putStringArray("thumbnail", new String[]{thumbnail});
                                                            bundle.putString("recordTime", recordTime);
                                                            String videoHvga = outputWidth + "*" + outputHeight;
                                                            bundle.putString("videoHvga", videoHvga);
                                                            intent.putExtra("qupai.edit.result", bundle);
                                                            LocalBroadcastManager.getInstance(AliyunVideoEditAct.this).sendBroadcast(intent);
                                                            AliyunVideoEditAct.this.finish();
                                                        } catch (Exception e) {
                                                            onError(-1);
                                                        }
                                                    }

                                                    @Override
                                                    public void onError(int errno) {
                                                        resumePlayback();
                                                        composing = false;
                                                        Toast.makeText(getApplicationContext(), "合成失败", Toast.LENGTH_SHORT).show();
                                                    }

                                                });
                                        // Left true so that no new compose starts while the
                                        // thumbnail is fetched and the screen finishes.
                                        composing = true;
                                    } else {
                                        composeWithPath(path,isSave);
                                        return;
                                    }
                                }
                                // After exporting a draft, the source file is removed and
                                // rescanned to update the media store.
                                if (isDraft && !isSave) {
                                    FileUtils.deleteFile(projectFilePath);
                                    if (mediaScanner != null && mediaScanner.isConnected()) {
                                        mediaScanner.scanFile(projectFilePath, "video/mp4");
                                    }
                                }
                            }
                        });
                        Log.d("AliYunLog", "Compose complete");
                    }

                });
        if (ret != 0) {
            Log.e("AliYunLog", "Compose error, error code " + ret);
        }
    }

    /**
     * Retries a failed compose to the same path. It pauses the preview first and installs the same
     * cancel behaviour. A failure here ends the attempt: it reports the error code with the
     * duration and closes the dialog.
     */
    private void composeWithPath(final String path, final boolean isSave) {
        editor.pause();
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                composing = false;
                editor.cancelCompose();
                if (LoginCheck.getInstance().isLoggedIn(AliyunVideoEditAct.this)) {
                    resumePlayback();
                }
            }
        });

        int ret2 = editor.compose(videoParam, path, new AliyunIComposeCallBack() {
            @Override
            public void onComposeError(final int errorCode) {
                AliyunVideoEditAct.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        resumePlayback();
                        composing = false;
                        Log.e("COMPOSE", "compose error");
                        loadingDialog.dismiss();
                        Toast.makeText(getApplicationContext(), "合成失败", Toast.LENGTH_SHORT).show();
                        RecordManager.getInstance().reportError(new Exception(errorCode + ""));
                        try {
                            float duration = editor.getDuration() / 1000_000f;
                            BigDecimal bigDecimal = new BigDecimal("" + duration).setScale(1, BigDecimal.ROUND_DOWN);
                            String videoHvga = outputWidth + "*" + outputHeight;
                            RecordManager.getInstance().notifyRecordResult(1, "", videoSourceSize,
                                    "", "", videoHvga, false, "errorCode = " + errorCode, bigDecimal.toString() + "秒", musicName, filterName, "");

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onComposeProgress(final int progress) {
                AliyunVideoEditAct.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // composing is false after the dialog is cancelled, so a late progress
                        // event cancels the compose again.
                        if (composing) {
                            if (progress <= 100) {
                                loadingDialog.setProgress(progress);
                            }
                        } else {
                            editor.cancelCompose();
                        }
                    }
                });

            }

            @Override
            public void onComposeCompleted() {
                AliyunVideoEditAct.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();

                        if (mediaScanner != null && mediaScanner.isConnected()) {
                            mediaScanner.scanFile(path, "video/mp4");
                        }
                        if (isSave) {
                            resumePlayback();
                            Toast.makeText(getApplicationContext(), "已保存到草稿", Toast.LENGTH_SHORT).show();
                            composing = false;
                        } else {
                            try {
                                // Unlike the first attempt, the file is not checked here; a
                                // missing file reads as length 0, giving "0.00M".
                                File file = new File(path);
                                String videoSize = new DecimalFormat("0.00").format(file.length() / 1024.0 / 1024.0) + "M";
                                float duration = editor.getDuration() / 1000_000f;
                                BigDecimal bigDecimal = new BigDecimal("" + duration).setScale(1, BigDecimal.ROUND_DOWN);
                                recordTime = bigDecimal.toString() + "秒";
                                String videoHvga = outputWidth + "*" + outputHeight;
                                RecordManager.getInstance().notifyRecordResult(1, "", videoSourceSize,
                                        "", "", videoHvga, true, "", recordTime, musicName, filterName, videoSize);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            Toast.makeText(getApplicationContext(), "合成完成", Toast.LENGTH_SHORT).show();
                            AliyunIImport importor = AliyunImportCreator.getImportInstance(AliyunVideoEditAct.this);
                            videoParam.setVideoQuality(VideoQuality.SSD);
                            importor.setVideoParam(videoParam);
                            importor.addVideo(path, 0, 0, 0, AliyunDisplayMode.DEFAULT);
                            String projectConfig = importor.generateProjectConfigure();
                            if (projectConfig != null) {
                                projectUri = Uri.fromFile(new File(projectConfig));
                            }

                            ThumbnailFetcherHolder.getInstance().requestThumbnail(projectUri, new AliyunIThumbnailFetcher.OnThumbnailCompletion() {
                                @Override
                                public void onThumbnailReady(ShareableBitmap bmp, long time) {
                                    try {
                                        // Saved with ImageUtils.saveBitmapToCache, not
                                        // ThumbnailFetcherHolder.saveBitmap as in the first
                                        // attempt.
                                        String thumbnail = ImageUtils.saveBitmapToCache(getBaseContext(), bmp.getData(), path);
                                        if (mediaScanner != null && mediaScanner.isConnected()) {
                                            mediaScanner.scanFile(thumbnail, null);
                                        }
                                        if (prefs != null) {
                                            prefs.edit().putInt("video_codec", videoCodecIndex).apply();
                                        }
                                        Intent intent = new Intent();
                                        intent.setAction("net.torritra.qupai.sdk.editComplete");
                                        Bundle bundle = new Bundle();
                                        bundle.putString("path", path);
                                        bundle.putStringArray("thumbnail", new String[]{thumbnail});
                                        bundle.putString("recordTime", recordTime);
                                        String videoHvga = outputWidth + "*" + outputHeight;
                                        bundle.putString("videoHvga", videoHvga);
                                        intent.putExtra("qupai.edit.result", bundle);
                                        LocalBroadcastManager.getInstance(AliyunVideoEditAct.this).sendBroadcast(intent);
                                        AliyunVideoEditAct.this.finish();
                                    } catch (Exception e) {
                                        onError(-1);
                                    }
                                }

                                @Override
                                public void onError(int errno) {
                                    resumePlayback();
                                    composing = false;
                                    Toast.makeText(getApplicationContext(), "合成失败", Toast.LENGTH_SHORT).show();
                                }

                            });
                            composing = true;
                        }
                        if (isDraft && !isSave) {
                            FileUtils.deleteFile(projectFilePath);
                            if (mediaScanner != null && mediaScanner.isConnected()) {
                                mediaScanner.scanFile(projectFilePath, "video/mp4");
                            }
                        }
                    }
                });
                Log.d("AliYunLog", "Compose complete");
            }
        });
        if (ret2 != 0) {
            Log.e("AliYunLog", "Compose error, error code " + ret2);
        }
    }

    @Override
    public void animationFilterRestored(List<EffectFilter> effectFilters) {

    }

    /**
     * Each handler switches to the UI thread before touching views or the editor.
     */
    private EditorCallBack editorCallBack = new EditorCallBack() {
        @Override
        public void onEnd(int cut) {
            // Loops the preview: at the end of the stream, playback and the timeline restart.
            AliyunVideoEditAct.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    editor.play();
                    timeline.restart();
                }
            });
        }

        @Override
        public void onError(final int type) {
            AliyunVideoEditAct.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Unsupported pixel format, audio or video and the listed codes close the
                    // screen. 268468230 restarts playback. Any other code only shows a toast.
                    switch (type) {
                        case -100013:
                            ToastUtil.showToast(AliyunVideoEditAct.this, R.string.not_supported_pixel_format);
                            AliyunVideoEditAct.this.finish();
                            break;
                        case -100003:
                            ToastUtil.showToast(AliyunVideoEditAct.this, R.string.not_supported_audio);
                            AliyunVideoEditAct.this.finish();
                            break;
                        case -100002:
                            ToastUtil.showToast(AliyunVideoEditAct.this, R.string.not_supported_video);
                            AliyunVideoEditAct.this.finish();
                            break;
                        //这些错误需要关闭页面
                        case 268443649:
                        case 268443650:
                        case 268443651:
                        case 268443652:
                        case 268447747:
                        case 268447748:
                        case 268447749:
                        case 268447750:
                        case 268447751:
                        case 268447752:
                        case 268447753:
                        case 268448512:
                        case 268448513:
                        case 268448514:
                        case 268448515:
                        case 268448516:
                        case 268448517:
                        case 268468224:
                        case 268468225:
                        case 268468226:
                        case 268468227:
                        case 268468228:
                        case 268468229:
                            ToastUtil.showToast(AliyunVideoEditAct.this, "错误码是" + type);
                            AliyunVideoEditAct.this.finish();
                            break;
                        case 268468230:
                            ToastUtil.showToast(AliyunVideoEditAct.this, "错误码是" + type);
                            timeline.restart();
                            editor.play();
                            break;
                        default:
                            ToastUtil.showToast(AliyunVideoEditAct.this, R.string.play_video_error);
                            break;
                    }
                }
            });
        }

        @Override
        public int onCustomRender(int textureId, int width, int height) {
            return textureId;
        }

        @Override
        public void onPlayProgress(long pos, long duration) {
            AliyunVideoEditAct.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    editor.getCurrentPlayPosition();
                }
            });
        }
    };

    @Override
    public void onEffectChanged(EffectChange effectChange) {
        this.currentEffect = effectChange;
        EffectBean e = new EffectBean();
        e.setId(effectChange.id);
        e.setPath(effectChange.getPath());
        switch (effectChange.kind) {
            case AUDIO_MIX:
                // The mix weight is read from the bar, as max minus progress, not from
                // effectChange.weight: progress 50 gives 50, and 80 gives 20.
                int diff = musicWeightBar.getMax() - musicWeightBar.getProgress();

                // A new pick clears the previous mix, and a null path leaves no music. The clip
                // starts at 0 with the largest int duration, and playback resumes either way.
                if (!effectChange.reuse) {
                    editor.resetEffect(EffectType.EFFECT_TYPE_MIX);
                    if (null != e.getPath()) {
                        e.setStartTime(0);
                        e.setDuration(0x7fff_ffffL);/*Integer.MAX_VALUE*/
                        effectChange.id = editor.applyMusic(e);
                        editor.resume();
                    } else {
                        editor.resume();
                    }
                    if (timeline != null) {
                        timeline.markPlaying();
                    }
                    playButton.setSelected(false);
                } else {
                    // A reuse only changes the weight of the music applied last.
                    effectChange.id = editor.getMusicLastApplyId();
                }

                editor.applyMusicMixWeight(effectChange.id, diff);
                musicName = effectChange.name;
                break;
            case FILTER_EFFECT:
                // filterName and musicName only feed the record report.
                filterName = effectChange.name;
                editor.applyFilter(e);
                break;
            default:
                break;
        }
    }

    private int loadMusicWeight() {
        SharedPreferences weight = getSharedPreferences("music_weight", MODE_PRIVATE);
        // The default of 50 puts the bar in the middle, which gives a mix weight of 50 on first
        // use.
        int defaultWeight = 50;
        return weight.getInt("music_weight_key", defaultWeight);
    }

    /**
     * 保存音乐混音权重
     */
    private void saveMusicWeight() {
        // The local named editor below is a SharedPreferences.Editor and hides the AliyunIEditor
        // field in this method. commit writes synchronously during onDestroy.
        if (AliyunVideoEditAct.this != null && musicWeightBar != null) {
            SharedPreferences weight = getSharedPreferences("music_weight", MODE_PRIVATE);
            SharedPreferences.Editor editor = weight.edit();
            editor.putInt("music_weight_key", musicWeightBar.getProgress());
            editor.commit();
        }
    }
}
