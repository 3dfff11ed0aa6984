// Stand-in for the Qupai live SDK's DQLiveWatermark (served by no registry): the image laid over the live
// video, its padding and the corner it sits in.
package com.duanqu.qupai.sdk.qupailiverecord.model;

public class DQLiveWatermark {
    private final String watermarkUrl;
    private final int paddingX;
    private final int paddingY;
    private final int site;

    public DQLiveWatermark(String watermarkUrl, int paddingX, int paddingY, int site) {
        this.watermarkUrl = watermarkUrl;
        this.paddingX = paddingX;
        this.paddingY = paddingY;
        this.site = site;
    }

    public String getWatermarkUrl() {
        return watermarkUrl;
    }

    public int getPaddingX() {
        return paddingX;
    }

    public int getPaddingY() {
        return paddingY;
    }

    public int getSite() {
        return site;
    }
}
