// Stand-in for Qiniu Pili streaming's shrunk b_2 (served by no registry): gets the microphone's audio before it is
// encoded.
package com.qiniu.pili.droid.streaming;

import java.nio.ByteBuffer;

public interface b_2 {
    void a(ByteBuffer data, int size, long tsInNanoTime, boolean noiseSuppressed);
}
