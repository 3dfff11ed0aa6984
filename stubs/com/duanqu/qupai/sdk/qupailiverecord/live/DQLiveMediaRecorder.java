// Stand-in for the Qupai live SDK's DQLiveMediaRecorder (served by no registry): the live recorder's
// interface, which the tree's DQLiveMediaRecorderExt implements.
package com.duanqu.qupai.sdk.qupailiverecord.live;

import android.content.Context;
import android.view.Surface;

import com.duanqu.qupai.sdk.qupailiverecord.event.DQLiveEventSubscriber;

import java.util.Map;

public interface DQLiveMediaRecorder {
    void init(Context context);

    void prepare(Map<String, Object> params, Surface surface);

    void startRecord(String outputUrl);

    void stopRecord();

    /** The id of the camera now used. */
    int switchCamera();

    void focusing(float x, float y);

    void autoFocus(float x, float y);

    void setZoom(float zoomFactor);

    void setPreviewSize(int width, int height);

    void addFlag(int flag);

    boolean isFlagSupported(int flag);

    void removeFlag(int flag);

    void reset();

    void release();

    void setOnRecordErrorListener(OnLiveRecordErrorListener listener);

    void setOnRecordStatusListener(OnRecordStatusListener listener);

    void setOnNetworkStatusListener(OnNetworkStatusListener listener);

    DQLiveRecordReporter getRecordReporter();

    void subscribeEvent(DQLiveEventSubscriber subscriber);

    void unSubscribeEvent(int event);
}
