// Stand-in for the Qupai live SDK's DQLiveBeautyRender (served by no registry), a GL renderer that is not
// here: it keeps its beauty and watermark settings and draws nothing.
package com.duanqu.qupai.sdk.qupailiverecord.beauty;

import android.content.res.AssetManager;

import com.duanqu.qupai.android.camera.CameraClient;

public class DQLiveBeautyRender {
    private boolean beautyOn;
    private int beautyLevel;
    private String watermarkUrl;

    public void initRenderer(AssetManager assets, CameraClient client) {
    }

    public void switchBeauty(boolean on) {
        beautyOn = on;
    }

    /** 0 to 7. */
    public void setBeautyLevel(int level) {
        beautyLevel = level;
    }

    public void setWatermark(String url, int paddingX, int paddingY, int site) {
        watermarkUrl = url;
    }
}
