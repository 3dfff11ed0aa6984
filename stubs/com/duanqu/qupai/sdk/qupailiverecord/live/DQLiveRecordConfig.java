// Stand-in for the Qupai live SDK's DQLiveRecordConfig (served by no registry): a live recording's settings,
// read from the params map given to prepare under the keys below, else the defaults.
package com.duanqu.qupai.sdk.qupailiverecord.live;

import com.duanqu.qupai.sdk.qupailiverecord.model.DQLiveWatermark;

import java.util.Map;

public class DQLiveRecordConfig {
    public int mFrameRate;
    public int mExposureCompensation;
    private Resolution outputSize;
    private int displayRotation;
    private String outputUrl;
    private DQLiveWatermark watermark;
    private int initialBeautyLevel;
    private int cameraInitialFacing;
    private int initVideoBitrate, bestVideoBitrate, minVideoBitrate, maxVideoBitrate;
    private int iFrameInterval;
    private int audioSampleRate, audioBitrate;
    private float maxZoomLevel;

    /** screen: the display's size; rotation: the display's Surface.ROTATION_ value. */
    public static DQLiveRecordConfig newInstance(Map<String, Object> params, Resolution screen, int rotation) {
        DQLiveRecordConfig config = new DQLiveRecordConfig();
        config.outputSize = new Resolution(intOf(params, "outputWidth", Math.min(screen.getWidth(), screen.getHeight())),
                intOf(params, "outputHeight", Math.max(screen.getWidth(), screen.getHeight())));
        config.displayRotation = (450 - rotation * 90) % 360;
        config.mFrameRate = intOf(params, "frameRate", 20);
        config.mExposureCompensation = intOf(params, "exposureCompensation", -1);
        config.initialBeautyLevel = intOf(params, "beautyLevel", 0);
        config.cameraInitialFacing = intOf(params, "cameraFacing", 1);
        config.bestVideoBitrate = intOf(params, "bestVideoBitrate", 600 * 1000);
        config.initVideoBitrate = intOf(params, "initVideoBitrate", config.bestVideoBitrate);
        config.minVideoBitrate = intOf(params, "minVideoBitrate", 300 * 1000);
        config.maxVideoBitrate = intOf(params, "maxVideoBitrate", 1000 * 1000);
        config.iFrameInterval = intOf(params, "iFrameInterval", 2);
        config.audioSampleRate = intOf(params, "audioSampleRate", 44100);
        config.audioBitrate = intOf(params, "audioBitrate", 64 * 1000);
        config.maxZoomLevel = params != null && params.get("maxZoomLevel") instanceof Number
                ? ((Number) params.get("maxZoomLevel")).floatValue() : 3.0f;
        if (params != null && params.get("watermark") instanceof DQLiveWatermark) {
            config.watermark = (DQLiveWatermark) params.get("watermark");
        }
        return config;
    }

    private static int intOf(Map<String, Object> params, String key, int def) {
        Object value = params == null ? null : params.get(key);
        return value instanceof Number ? ((Number) value).intValue() : def;
    }

    public Resolution getOutputSize() {
        return outputSize;
    }

    /** The camera image's rotation on the display, in degrees. */
    public int getDisplayRotation() {
        return displayRotation;
    }

    public String getOutputUrl() {
        return outputUrl;
    }

    public void setOutputUrl(String outputUrl) {
        this.outputUrl = outputUrl;
    }

    public DQLiveWatermark getWatermark() {
        return watermark;
    }

    public int getInitialBeautyLevel() {
        return initialBeautyLevel;
    }

    /** 0 back, 1 front. */
    public int getCameraInitialFacing() {
        return cameraInitialFacing;
    }

    public int getExposureCompensation() {
        return mExposureCompensation;
    }

    public int getInitVideoBitRate() {
        return initVideoBitrate;
    }

    public int getBestVideoBitrate() {
        return bestVideoBitrate;
    }

    public int getMinVideoBitrate() {
        return minVideoBitrate;
    }

    public int getMaxVideoBitRate() {
        return maxVideoBitrate;
    }

    public int getIFrameInternal() {
        return iFrameInterval;
    }

    public int getAudioSampleRate() {
        return audioSampleRate;
    }

    public int getAudioBitrate() {
        return audioBitrate;
    }

    public float getMaxZoomLevel() {
        return maxZoomLevel;
    }
}
