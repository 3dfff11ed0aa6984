// Stand-in for Qiniu Pili streaming's shrunk d_2 (served by no registry): gets a captured frame, or null when there is
// none.
package com.qiniu.pili.droid.streaming;

import android.graphics.Bitmap;

public interface d_2 {
    void a(Bitmap frame);
}
