package net.torritra.utils.media.result;

import android.content.Intent;
import android.os.Bundle;

/**
 * 视频编辑完成后返回结果 class
 */
public class VideoEditResult {
    public final Bundle bundle;

    /**
     * The bundle is read once from the "qupai.edit.result" extra; if the intent lacks it, bundle
     * is null and every getter below throws.
     */
    public VideoEditResult(Intent intent) {
        bundle = intent.getBundleExtra("qupai.edit.result");
    }

    /**
     * 视频路径
     */
    public String getPath() {
        return bundle.getString("path");
    }

    /**
     * 多张缩略图路径
     */
    public String[] getThumbnails() {
        return bundle.getStringArray("thumbnail");
    }

    /**
     * 录制时长
     */
    public String getRecordTime() {
        return bundle.getString("recordTime");
    }

    /**
     * Returns the raw "videoHvga" string from the result bundle, or null when the key is absent.
     */
    public String getVideoHvga() {
        return bundle.getString("videoHvga");
    }
}
