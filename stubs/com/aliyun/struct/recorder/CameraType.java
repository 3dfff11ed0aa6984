// Stand-in for the Aliyun short-video SDK's CameraType (served by no registry): the back and front cameras, with
// the type values a recorder reports.
package com.aliyun.struct.recorder;

public enum CameraType {
    BACK(0), FRONT(1);

    private final int type;

    CameraType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
