// Stand-in for the Qupai live SDK's CameraSurfaceController (served by no registry): how the camera's image
// is shown on one surface.
package com.duanqu.qupai.android.camera;

public class CameraSurfaceController {
    private int width;
    private int height;
    private int displayMethod;
    private boolean visible;

    public void setResolution(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setDisplayMethod(int method) {
        displayMethod = method;
    }

    public int getDisplayMethod() {
        return displayMethod;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
