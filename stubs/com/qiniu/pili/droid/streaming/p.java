// Stand-in for Qiniu Pili streaming's shrunk p (served by no registry): takes part in drawing the camera's texture.
package com.qiniu.pili.droid.streaming;

public interface p {
    void a();

    void a(int width, int height);

    void e_();

    /** Returns the texture to show, texId or a new one. */
    int a(int texId, int texWidth, int texHeight, float[] transformMatrix);
}
