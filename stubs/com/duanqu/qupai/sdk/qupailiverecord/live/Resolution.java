// Stand-in for the Qupai live SDK's Resolution (served by no registry): a width and height in pixels.
package com.duanqu.qupai.sdk.qupailiverecord.live;

public class Resolution {
    private int width;
    private int height;

    public Resolution() {
    }

    public Resolution(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /** Pixels in all, 0 when unset. */
    public int size() {
        return width * height;
    }
}
