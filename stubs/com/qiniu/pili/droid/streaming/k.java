// Stand-in for Qiniu Pili streaming's shrunk k (served by no registry): gets each camera preview frame; true when the
// frame was handled.
package com.qiniu.pili.droid.streaming;

public interface k {
    boolean a(byte[] data, int width, int height, int rotatedDegrees, int format, long tsInNanoTime);
}
