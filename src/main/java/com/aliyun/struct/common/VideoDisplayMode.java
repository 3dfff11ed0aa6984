package com.aliyun.struct.common;

/**
 * Description：View显示模式<br>
 */
public enum VideoDisplayMode {
    SCALE(0),
    FILL(1);

    private int displayMode;

    private VideoDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    public int getDisplayMode() {
        return displayMode;
    }

    /**
     * Maps a stored integer back to its constant; any value other than 0 or 1 gives null, so
     * callers must handle a null result.
     */
    public static VideoDisplayMode valueOf(int displayMode) {
        switch (displayMode) {
            case 0:
                return SCALE;
            case 1:
                return FILL;
            default:
                return null;
        }
    }
}
