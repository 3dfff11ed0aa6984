// Stand-in for the Aliyun short-video SDK's AliyunIRecorder (served by no registry): records clips
// from the camera.
package com.aliyun.recorder.supply;

import android.graphics.Point;
import android.net.Uri;
import android.view.View;

import com.aliyun.struct.common.VideoQuality;
import com.aliyun.struct.effect.EffectImage;
import com.aliyun.struct.recorder.CameraType;
import com.aliyun.struct.recorder.MediaInfo;
import com.qu.preview.callback.OnFrameCallBack;
import com.qu.preview.callback.OnTextureIdCallBack;

public interface AliyunIRecorder {
    void setDisplayView(View view);

    void setOnFrameCallback(OnFrameCallBack callback);

    void setOnTextureIdCallback(OnTextureIdCallBack callback);

    void setRecordCallback(RecordCallback callback);

    AliyunIClipManager getClipManager();

    void setMediaInfo(MediaInfo info);

    void setCamera(CameraType type);

    /** Goes to the other camera; the type value of the one now used. */
    int switchCamera();

    void setGop(int gop);

    void setVideoQuality(VideoQuality quality);

    void setBeautyStatus(boolean on);

    void setBeautyLevel(int level);

    void setExposureCompensationRatio(float ratio);

    void setFocusMode(int mode);

    /** Focuses at a point, or lets the camera choose with null. */
    void setFocus(Point point);

    /** 0 to 1. */
    void setZoom(float zoom);

    void addImage(EffectImage image);

    /** Where an added image sits: its place and size as shares of the frame. */
    void setEffectView(float x, float y, float width, float height, EffectImage image);

    void setOutputPath(String path);

    void setRotation(int rotation);

    void startPreview();

    void stopPreview();

    void startRecording();

    void stopRecording();

    void cancelRecording();

    /** Ends recording: onFinish gets the video. */
    void finishRecording();

    /** Writes the clips as a project for the editor; its file. */
    Uri finishRecordingForEdit();

    void destroy();
}
