package net.torritra.qupai.sdk.importvideo.act;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.aliyun.struct.common.ScaleMode;
import com.aliyun.struct.common.VideoQuality;
import com.aliyun.struct.snap.AliyunSnapVideoParam;
import com.duanqu.sdk.android.R;

import net.torritra.qupai.sdk.cache.ImportDefaults;
import net.torritra.qupai.sdk.cropvideo.AliyunVideoCrop;
import net.torritra.qupai.sdk.importvideo.frg.VideoDraftFrg;
import net.torritra.qupai.sdk.importvideo.frg.VideoNativeFrg;
import net.torritra.qupai.sdk.importvideo.media.MediaInfo;
import net.torritra.utils.media.config.RecordManager;

/**
 * Import screen with two tabs, drafts (0) and local videos (1); OK hands the chosen video on to
 * the draft editor or the crop screen. In draft mode only the draft tab is shown.
 */
public class ImportVideoAct extends FragmentActivity implements View.OnClickListener {
    // 本地视频
    public static MediaInfo nativeVideo = null;
    // 草稿箱视频
    public static MediaInfo draftVideo = null;
    private TextView draftTab, nativeVideoTab;
    private View draftIndicator, nativeVideoIndicator, videoMenu;
    private FragmentManager fragmentManager;

    private VideoDraftFrg draftFrg; // 草稿箱
    private VideoNativeFrg nativeFrg; // 本地视频
    private Fragment currentFragment;
    /**
     * -1 means no tab chosen yet; initViews always sets 0 or 1 before any click can arrive.
     */
    private int selectedTab = -1;// 选中的tab标签
    private int draftIndex = 0, resolution = 1,
            gop = 125;
    private VideoQuality quality = VideoQuality.EPD;
    private int ratioMode = 1;
    private int frameRate = 25;
    private ScaleMode cropMode = ScaleMode.PS;
    private int minCropDuration = ImportDefaults.minDuration;
    private int maxVideoDuration = ImportDefaults.maxDuration;
    private int minVideoDuration = ImportDefaults.minDuration;
    private Bundle args;
    private AliyunSnapVideoParam snapParam;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must come before setContentView, or Android throws when the content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN); // 隐藏状态栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // 屏幕不休眠

        setContentView(R.layout.act_import_video);

        fragmentManager = getSupportFragmentManager();

        // Must run before initViews, which hands args to both fragments; with the order swapped
        // the fragments would get a null bundle.
        readIntent();

        initViews();
    }

    /**
     * 读取前面界面传过来的参数
     */
    private void readIntent() {
        // One bundle is shared by both fragments, so it must be fully filled before setArguments
        // is called.
        args = new Bundle();
        resolution = getIntent().getIntExtra("video_resolution",
                1);
        quality = (VideoQuality) getIntent().getSerializableExtra("video_quality");
        if (null == quality) {
            quality = VideoQuality.EPD;
        }
        gop = getIntent().getIntExtra("video_gop", 125);
        frameRate = getIntent().getIntExtra("video_framerate",
                25);
        // A missing ratio defaults to 0 here, while the field starts at 1; the intent value or 0
        // always wins.
        ratioMode = getIntent().getIntExtra("video_ratio",
                0);
        cropMode = (ScaleMode) getIntent().getSerializableExtra("crop_mode");
        if (null == cropMode) {
            // A missing crop mode becomes LB, not the PS the field starts with.
            cropMode = ScaleMode.LB;
        }
        minCropDuration = getIntent().getIntExtra("min_crop_duration", ImportDefaults.minDuration);
        minVideoDuration = getIntent().getIntExtra("min_video_duration", ImportDefaults.minDuration);
        maxVideoDuration = getIntent().getIntExtra("max_video_duration", ImportDefaults.maxDuration);
        args.putInt("video_resolution", resolution);
        args.putSerializable("video_quality", quality);
        args.putInt("video_gop", gop);
        args.putInt("video_framerate", frameRate);
        args.putInt("video_ratio", ratioMode);
        args.putSerializable("crop_mode", cropMode);
        args.putInt("min_crop_duration", minCropDuration);
        args.putInt("min_video_duration", minVideoDuration);
        args.putInt("max_video_duration", maxVideoDuration);
        // Both the bundle and snapParam fix need_record to false, so the import path never asks
        // for recording.
        args.putBoolean("need_record", false);

        // Built once from the same values as args, so the crop screen and the fragments see
        // matching settings.
        snapParam = new AliyunSnapVideoParam.Builder()
                .setFrameRate(frameRate).setGop(gop).setCropMode(cropMode)
                .setVideoQuality(quality).setResolutionMode(resolution)
                .setRatioMode(ratioMode).setNeedRecord(false)
                .setMinVideoDuration(minVideoDuration)
                .setMaxVideoDuration(maxVideoDuration)
                .setMinCropDuration(minCropDuration).setSortMode(0).build();
    }

    private void initViews() {
        draftTab = (TextView) findViewById(R.id.draft);
        draftIndicator = findViewById(R.id.draft_indicator);
        nativeVideoTab = (TextView) findViewById(R.id.native_video);
        nativeVideoIndicator = findViewById(R.id.native_video_indicator);
        draftTab.setOnClickListener(this);
        nativeVideoTab.setOnClickListener(this);

        draftFrg = (VideoDraftFrg) fragmentManager.findFragmentByTag(VideoDraftFrg.class.getName());
        if (draftFrg == null) {
            draftFrg = new VideoDraftFrg();
            draftFrg.setArguments(args);
        } else if (!draftFrg.isHidden()) {
            currentFragment = draftFrg;
        }
        nativeFrg = (VideoNativeFrg) fragmentManager.findFragmentByTag(VideoNativeFrg.class.getName());
        if (nativeFrg == null) {
            nativeFrg = new VideoNativeFrg();
            nativeFrg.setArguments(args);
        } else if (!nativeFrg.isHidden()) {
            currentFragment = nativeFrg;
        }

        videoMenu = findViewById(R.id.video_menu);

        // Draft mode shows only the draft list and hides the tab menu so the user cannot switch to
        // local videos.
        if (ImportDefaults.isDraftMode) {
            // 只显示草稿箱，隐藏tab菜单
            selectedTab = 0;
            selectTab(selectedTab);
            videoMenu.setVisibility(View.GONE);
        } else {
            selectedTab = 1;
            selectTab(selectedTab);
            videoMenu.setVisibility(View.VISIBLE);
        }

        findViewById(R.id.close).setOnClickListener(this);
        findViewById(R.id.ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == draftTab.getId()) {
            selectedTab = 0;
            selectTab(selectedTab);
        } else if (id == nativeVideoTab.getId()) {
            selectedTab = 1;
            selectTab(selectedTab);
        } else if (id == R.id.close) {
            finish();
        } else if (id == R.id.ok) {
            // In draft mode OK finishes the draft edit; otherwise it opens the editor for a draft
            // or the crop screen for a local video. A null pick makes OK do nothing.
            if (ImportDefaults.isDraftMode) {
                if (draftVideo != null) {
                    draftFrg.completeEdit();
                }
            } else {
                if (selectedTab == 0) {
                    // 草稿箱
                    if (draftVideo != null) {
                        draftFrg.openEditor();
                    }
                } else {
                    // 本地视频
                    if (nativeVideo != null) {
                        AliyunVideoCrop.start(this, nativeVideo.filePath, snapParam);
                        // Progress is reported only after a crop has been started, not when
                        // nothing is selected.
                        RecordManager.getInstance().notifyRecordProgress("视频导入",
                                "确认导入",RecordManager.getInstance().circleType);
                        // handed on: the crop and edit screens return the clip to the recorder
                        finish();
                    }
                }
            }
        }
    }

    public void selectTab(int selectedTab) {
        if (selectedTab == 0) {
            draftTab.setTextColor(getResources().getColor(R.color.color_28d19d));
            draftIndicator.setVisibility(View.VISIBLE);
            nativeVideoTab.setTextColor(getResources().getColor(R.color.color_333333));
            nativeVideoIndicator.setVisibility(View.INVISIBLE);
            // A fragment created here gets no arguments, unlike the ones from initViews.
            if (draftFrg == null) {
                draftFrg = new VideoDraftFrg();
            }
            showFragment(draftFrg);
        } else if (selectedTab == 1) {
            draftTab.setTextColor(getResources().getColor(R.color.color_333333));
            draftIndicator.setVisibility(View.INVISIBLE);
            nativeVideoTab.setTextColor(getResources().getColor(R.color.color_28d19d));
            nativeVideoIndicator.setVisibility(View.VISIBLE);
            if (nativeFrg == null) {
                nativeFrg = new VideoNativeFrg();
            }
            showFragment(nativeFrg);
        }
    }

    /**
     * Hides the current fragment and adds or shows the target in one transaction, so fragments
     * keep their state when tabs switch instead of being rebuilt.
     */
    public void showFragment(Fragment targetFrg) {
        // Selecting the tab already shown does nothing, so no empty transaction is committed.
        if (currentFragment != targetFrg) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            if (currentFragment != null) {
                ft.hide(currentFragment);
            }
            // A fragment is added only once; later visits just show it, since adding it twice
            // would throw.
            if (!targetFrg.isAdded()) {
                ft.add(R.id.video_content, targetFrg, targetFrg.getClass().getName()).commit();
            } else {
                ft.show(targetFrg).commit();
            }
            currentFragment = targetFrg;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        nativeVideo = null;
        draftVideo = null;
    }
}
