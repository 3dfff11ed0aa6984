/*
 * Holds process-wide static defaults for the recording, import and editing screens. The directory
 * fields start null and are filled by SdkInitializer.init from RecordConfig's paths. Because the
 * class extends RecordConfig, the values the host sets are also reachable through it.
 */
package net.torritra.qupai.sdk.cache;

import com.aliyun.struct.common.VideoQuality;
import com.aliyun.struct.recorder.CameraType;

import net.torritra.qupai.sdk.common.RecordConfig;

/**
 * 录制、导入和编辑页面的默认参数。minDuration / maxDuration 即 RecordConfig 里宿主设置的时长；
 * 各目录由 SdkInitializer 按 RecordConfig 的草稿和临时目录填好。
 */
public class ImportDefaults extends RecordConfig {
    public static CameraType DEFAULT_CAMERA_TYPE = CameraType.BACK;
    public static int DEFAULT_BEAUTY_LEVEL = 80;
    /** 录制时长下限和上限，毫秒 */
    public static int MIN_DURATION = 3000;
    public static int MAX_DURATION = 360000;
    /** 导入视频的时长下限和上限，毫秒 */
    public static int DEFAULT_MIN_DURATION = 3000;
    public static int DEFAULT_MAX_DURATION = 360000;
    public static boolean SHOW_DEFAULT_ICON = true;
    public static boolean SHOW_TIPS = true;
    public static int GOP = 5;
    public static VideoQuality QUALITY = VideoQuality.PD;
    public static float EXPOSURE_RATIO = 0.5f;
    /** 0:360P 1:480P 2:540P 3:720P */
    public static int RESOLUTION = 3;
    /** 0:3:4 1:1:1 2:9:16 */
    public static int RATIO = 2;
    public static boolean ENABLE_STATS = false;
    /** 0 按时间倒序 */
    public static int SORT_MODE = 0;
    /** 0 按住录制 1 点击开始点击停止 2 两者都可以 */
    public static int TOUCH_MODE = 2;
    public static boolean isDraftMode = false;
    public static boolean completeOnClick = true;
    public static String originalTitle = "原声";
    public static String draftDirName = "Draft";

    /** 录制目录的名字，导入列表不显示其中的文件 */
    public static String RECORD_DIR_NAME = "Temp";
    /**
     * RECORD_DIR and exportDir both get RecordConfig.tempPath, and OUTPUT_DIR and draftDir both
     * get RecordConfig.draftPath; all four stay null until SdkInitializer.init runs.
     */
    public static String RECORD_DIR;
    public static String OUTPUT_DIR;
    public static String IMAGE_CACHE_DIR;
    public static String draftDir;
    public static String exportDir;
}
