// Stand-in for the Qupai recorder's OnTextureIdCallBack (served by no registry): takes part in drawing
// the camera's texture; each returns the texture to use.
package com.qu.preview.callback;

public interface OnTextureIdCallBack {
    int onTextureIdBack(int textureId, int width, int height, float[] matrix);

    int onScaledIdBack(int textureId, int width, int height, float[] matrix);
}
