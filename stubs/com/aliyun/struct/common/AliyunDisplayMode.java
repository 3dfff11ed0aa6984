// Stand-in for the Aliyun short-video SDK's AliyunDisplayMode (served by no registry): how a clip is shown in the
// frame, by its stored value.
package com.aliyun.struct.common;

public enum AliyunDisplayMode {
    DEFAULT(0);

    private final int value;

    AliyunDisplayMode(int value) {
        this.value = value;
    }

    /** DEFAULT for a value no mode has. */
    public static AliyunDisplayMode getInstanceByValue(int value) {
        for (AliyunDisplayMode mode : values()) {
            if (mode.value == value) {
                return mode;
            }
        }
        return DEFAULT;
    }
}
