// Stand-in for the Aliyun short-video SDK's EditorCallBack (served by no registry): what an editor's
// preview tells the screen.
package com.aliyun.editor;

public interface EditorCallBack {
    /** The preview reached the end. */
    void onEnd(int state);

    void onError(int errorCode);

    /** Returns the texture to show, textureId or a new one. */
    int onCustomRender(int textureId, int width, int height);

    /** Position and length in µs. */
    void onPlayProgress(long position, long duration);
}
