// Stand-in for the Qupai live SDK's LiveVideoStream (served by no registry): encodes the camera's image for
// a RecorderTask. There is no camera or encoder here: it keeps its settings and encodes nothing.
package com.duanqu.qupai.live;

import com.duanqu.qupai.android.camera.CameraClient;
import com.duanqu.qupai.recorder.RecorderTask;

public class LiveVideoStream {
    private final RecorderTask task;
    private int bitrate, minBitrate, maxBitrate;
    private boolean mirrored;
    private boolean running;
    private int busyLevel;

    public LiveVideoStream(RecorderTask task) {
        this.task = task;
    }

    public void init(int width, int height, int bitrate, int frameRate, int iFrameInterval, CameraClient input, int mode) {
        this.bitrate = bitrate;
    }

    public void setMirrored(boolean mirrored) {
        this.mirrored = mirrored;
    }

    public void setInput(CameraClient input) {
    }

    public void setBitRateRange(int best, int min, int max) {
        bitrate = best;
        minBitrate = min;
        maxBitrate = max;
    }

    public void start(long startTimeUs) {
        running = true;
    }

    public void stop() {
        running = false;
    }

    public void stopMediaCodec() {
        running = false;
    }

    public void startMediaCodec(CameraClient input) {
        running = true;
    }

    public void onNetworkFree() {
        busyLevel = 0;
    }

    public void onNetworkBusy(int level) {
        busyLevel = level;
    }
}
