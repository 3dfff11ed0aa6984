/*
 * Static settings the host app fills before recording: draft and temp directories, duration bounds
 * in milliseconds, membership flags, quality and camera. SdkInitializer.init reads draftPath and
 * tempPath, so both must be set before it runs.
 */
package net.torritra.qupai.sdk.common;

import com.aliyun.struct.common.VideoQuality;
import com.aliyun.struct.recorder.CameraType;

/**
 * 宿主 app 给录制模块的设置（RecordManager 写入）：草稿和临时目录、时长上下限（毫秒）、画质、摄像头等。
 */
public class RecordConfig {
    public static String draftPath;
    public static String tempPath;
    /** 0 表示还没有设置过 */
    public static int minDuration;
    public static int maxDuration;
    public static boolean nonVip;
    public static boolean vip;
    public static boolean configured;
    /** 本机第一次录制 */
    public static boolean firstRecord;
    public static int qualityLevel;
    public static CameraType cameraType = CameraType.BACK;
    public static VideoQuality videoQuality = VideoQuality.LD;
}
