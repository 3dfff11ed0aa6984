// Stand-in for the Qupai live SDK's Quirk (served by no registry): device quirks the recorder works around.
package com.duanqu.qupai.quirks;

public enum Quirk {
    FRONT_CAMERA_PREVIEW_DATA_MIRRORED
}
