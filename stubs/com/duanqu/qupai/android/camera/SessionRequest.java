// Stand-in for the Qupai live SDK's SessionRequest (served by no registry): the settings of a camera session.
package com.duanqu.qupai.android.camera;

public class SessionRequest {
    public int mExposureCompensation;
    public int previewFrameRate;
    public String mFocusMode;
}
