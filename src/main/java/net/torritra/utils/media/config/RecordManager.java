package net.torritra.utils.media.config;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.aliyun.common.httpfinal.QupaiHttpFinal;
import com.aliyun.struct.common.VideoQuality;
import com.aliyun.struct.recorder.CameraType;

import net.torritra.qupai.sdk.common.RecordCallback;
import net.torritra.qupai.sdk.common.RecordConfig;
import net.torritra.qupai.sdk.common.SdkInitializer;
import net.torritra.qupai.sdk.recorder.VideoRecorderAct;
import net.torritra.utils.FileUtils2;

/**
 * Process-wide holder of recorder settings; its static fields are shared by every caller, and
 * getInstance is not synchronized.
 */
public class RecordManager {
    public static String draftDir = "/TorveTia/Draft/";
    public static String tempDir = "cache/Temp";
    /**
     * Both limits are in milliseconds: 1000 * 360 is 360000 ms, six minutes.
     */
    public static int maxDurationLd = 1000 * 360;
    public static int maxDurationSsd = 1000 * 360;
    public static int minDuration = 1000 * 3;
    /**
     * -1 never equals a real isPayed value, so the first openRecorder always writes RecordConfig.
     */
    private static int vipLevel = -1;
    private static int recordMode = 0;
    private static RecordManager instance;
    private static RecordCallback listener;
    public int circleType = 0;

    public static RecordManager getInstance() {
        if (instance == null) {
            instance = new RecordManager();
        }
        return instance;
    }

    public void setCircleType(int circleType) {
        this.circleType = circleType;
    }

    /**
     * Native library failures are caught and only printed, so construction always succeeds even if
     * later recording calls fail.
     */
    public RecordManager() {
        try {
            QupaiHttpFinal.getInstance().initOkHttpFinal();
            System.loadLibrary("live-openh264");
            System.loadLibrary("fdk-aac");
            System.loadLibrary("QuCore-ThirdParty");
            System.loadLibrary("QuCore");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * If path setup or SDK init throws, the method returns before setting the listener, leaving
     * any previous listener in place.
     */
    public static void init(Context ctx, int recordMode, RecordCallback dListener) {
        RecordManager.recordMode = recordMode;
        try {
            String draftPath = FileUtils2.getExternalDir(ctx, draftDir).getAbsolutePath();
            String tempPath = FileUtils2.getAppExternalDir(ctx, tempDir).getAbsolutePath();
            RecordConfig.draftPath = draftPath;
            RecordConfig.tempPath = tempPath;
            SdkInitializer.getInstance().init(ctx);
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }
        RecordManager.listener = dListener;
    }

    public void reportError(Throwable e) {
        if (listener != null) {
            listener.onError(e);
        }
    }

    public void notifyRecordResult(int nResultCode, String result,
                                   String thumbnail, String path, String coverPath, String recordTime,
                                   boolean isHvga, String previewWidth, String previewHeight,
                                   String previewSizeScale, String cuttingWidth, String cuttingHeight) {
        if (listener != null) {
            listener.onRecordResult(nResultCode, result, thumbnail, path, coverPath, recordTime, isHvga,
                    previewWidth, previewHeight, previewSizeScale, cuttingWidth, cuttingHeight);
        }
    }

    public void notifyRecordProgress(String w, String h, int progress) {
        if (listener != null) {
            listener.onTrackClick(w, h, progress);
        }
    }


    /**
     * The stored flag starts true and is flipped to false on first use, so firstRecord is true
     * only on the first call per install.
     */
    public void openRecorder(Activity activity, int isPayed) {
        AppSettings appSt = new AppSettings(activity);
        Boolean has = appSt.readBoolean(
                "Torvetia_has_video_exist_in_user_list_pref", true);

        if (has) {
            appSt.writeBoolean(
                    "Torvetia_has_video_exist_in_user_list_pref", false);
        }
        RecordConfig.firstRecord = has;

        // RecordConfig is rebuilt only when the paid level changes or it was never set, since
        // minDuration is 0 until configured.
        if (vipLevel != isPayed || RecordConfig.minDuration == 0) {
            int maxDuration = maxDurationLd;
            VideoQuality quality = VideoQuality.LD;
            boolean isHd = true;
            boolean isLd = false;
            // Only isPayed == 1 selects SSD quality; any other value keeps the LD defaults.
            if (isPayed == 1) {
                maxDuration = maxDurationSsd;
                quality = VideoQuality.SSD;
                isHd = false;
                isLd = true;
            }
            RecordConfig.nonVip = isHd;
            RecordConfig.vip = isLd;
            RecordConfig.minDuration = minDuration;
            RecordConfig.maxDuration = maxDuration;
            RecordConfig.configured = true;
            RecordConfig.firstRecord = has;
            RecordConfig.qualityLevel = 80;
            RecordConfig.cameraType = CameraType.BACK;
            RecordConfig.videoQuality = quality;
            vipLevel = isPayed;
        }
        launchRecorder(activity, 10002);

    }

    /**
     * ctx must be an Activity, or the cast throws ClassCastException.
     */
    public void launchRecorder(Context ctx, int nRequestCode) {
        Intent intent = new Intent(ctx, VideoRecorderAct.class);
        Bundle bundle = new Bundle();
        bundle.putInt("isVip", vipLevel);
        bundle.putInt("circleType", circleType);
        intent.putExtras(bundle);
        ((Activity) ctx).startActivityForResult(intent, nRequestCode);
    }
}
