/*
 * View that plays a GIF resource with android.graphics.Movie, or draws it as an ordinary drawable
 * when it does not decode as a movie. The size comes from the movie or the drawable, and onDraw
 * scales the image to the view bounds. onDraw drives the animation itself: while playing, it picks
 * the frame from elapsed uptime and schedules the next frame.
 */
package net.torritra.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * 播放 GIF 图片的视图（android.graphics.Movie）；图片不是 GIF 时显示为静态图
 */
public class GifView extends View {

	private Movie movie;
	private Drawable still;
	private long movieStart;
	private boolean playing;

	public GifView(Context context) {
		this(context, null);
	}

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Movie 只能画在软件绘制的画布上
		setLayerType(LAYER_TYPE_SOFTWARE, null);
		// Reads the gif resource and the paused flag from XML; paused defaults to false, so views
		// start out playing.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GifView, 0, R.style.Widget_GifView);
		int gif = a.getResourceId(R.styleable.GifView_gif, 0);
		playing = !a.getBoolean(R.styleable.GifView_paused, false);
		a.recycle();
		if (gif != 0) {
			setGifResource(gif);
		}
	}

	public void setGifResource(int resId) {
		movie = Movie.decodeStream(getResources().openRawResource(resId));
		// still is set only when Movie decoding fails, so onDraw uses exactly one of the two.
		still = movie == null ? getResources().getDrawable(resId) : null;
		requestLayout();
		invalidate();
	}

	/** 从头开始播放 */
	public void play() {
		playing = true;
		// Zero marks the start as unset, so the next onDraw records the current uptime and
		// playback restarts from the first frame.
		movieStart = 0;
		invalidate();
	}

	/** 停在第一帧 */
	public void stop() {
		playing = false;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = movie != null ? movie.width() : still != null ? still.getIntrinsicWidth() : 0;
		int h = movie != null ? movie.height() : still != null ? still.getIntrinsicHeight() : 0;
		setMeasuredDimension(resolveSize(Math.max(w, getSuggestedMinimumWidth()), widthMeasureSpec),
				resolveSize(Math.max(h, getSuggestedMinimumHeight()), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (movie != null && movie.width() > 0 && movie.height() > 0) {
			long now = SystemClock.uptimeMillis();
			if (movieStart == 0) {
				movieStart = now;
			}
			// A zero duration falls back to 1000 ms, so the modulo never divides by zero. E.g.
			// 2500 ms elapsed in a 1000 ms GIF shows the frame at 500 ms.
			int duration = movie.duration() > 0 ? movie.duration() : 1000;
			movie.setTime(playing ? (int) ((now - movieStart) % duration) : 0);
			canvas.save();
			// Scales the movie's intrinsic size to fill the view, stretching it if the aspect
			// ratios differ.
			canvas.scale(getWidth() / (float) movie.width(), getHeight() / (float) movie.height());
			movie.draw(canvas, 0, 0);
			canvas.restore();
			if (playing) {
				postInvalidateOnAnimation();
			}
		} else if (still != null) {
			still.setBounds(0, 0, getWidth(), getHeight());
			still.draw(canvas);
		}
	}
}
