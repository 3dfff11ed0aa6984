/*
 * GifView whose setMovieResource loads a GIF and restarts it from the first frame.
 */
package net.torritra.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 设置图片后即循环播放的 GIF 视图
 */
public class NomalGifView extends GifView {

	public NomalGifView(Context context) {
		super(context);
	}

	public NomalGifView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMovieResource(int resId) {
		setGifResource(resId);
		play();
	}
}
