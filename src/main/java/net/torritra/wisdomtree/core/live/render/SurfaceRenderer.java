/*
 * Per-frame hook for drawing the camera texture; every lifecycle call does nothing, and
 * onDrawFrame hands back the input texture id, so frames are drawn unchanged.
 */
package net.torritra.wisdomtree.core.live.render;

import android.content.Context;

/**
 * 相机纹理的额外绘制（滤镜等）。这里不另加效果：原样返回相机的纹理
 */
public class SurfaceRenderer {

	public void onSurfaceCreated(Context context) {
	}

	public void onSurfaceChanged(int width, int height) {
	}

	public void onSurfaceDestroyed() {
	}

	/**
	 * The returned id is the texture to draw; returning texId as it is means no extra drawing
	 * happens.
	 */
	public int onDrawFrame(int texId, int texWidth, int texHeight) {
		return texId;
	}
}
