// Stand-in for Qiniu Pili streaming's shrunk av.b.c_2 (served by no registry): the pixel formats of preview frames.
package com.qiniu.pili.droid.streaming.av.b;

public class c_2 {
    /** I420; any other format is NV21. */
    public static final int a = 0;
}
