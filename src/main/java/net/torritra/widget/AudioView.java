/*
 * View that streams one audio URL through a MediaPlayer and draws playback progress as a
 * horizontal line. play replaces any current player and prepares asynchronously; the prepared flag
 * gates every other call into the player until onPrepared fires. While audio plays, onDraw
 * reschedules itself every 200 ms, so the line advances without outside timers. release drops the
 * player and clears that flag.
 */
package net.torritra.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;

/**
 * 音频播放视图：用 MediaPlayer 播放网络音频，画一条进度线（已播放部分为实色）
 */
public class AudioView extends View {

	public interface OnCompletionListener {
		void onCompletion();
	}

	private MediaPlayer player;
	private boolean prepared;
	private OnCompletionListener completionListener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public AudioView(Context context) {
		this(context, null);
	}

	public AudioView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.WHITE);
		// The line is 2 dp thick, converted to pixels.
		paint.setStrokeWidth(DensityUtils.dp2px(context, 2));
	}

	public void setLineColor(int color) {
		paint.setColor(color);
		invalidate();
	}

	public void setOnCompletionListener(OnCompletionListener listener) {
		completionListener = listener;
	}

	/** 播放 url 指向的音频，准备好后自动开始 */
	public void play(String url) {
		// Any previous player is released first, so each view plays one stream at a time.
		release();
		player = new MediaPlayer();
		player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				prepared = true;
				mp.start();
				invalidate();
			}
		});
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				invalidate();
				if (completionListener != null) {
					completionListener.onCompletion();
				}
			}
		});
		try {
			player.setDataSource(url);
			player.prepareAsync();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public boolean isPlaying() {
		return player != null && prepared && player.isPlaying();
	}

	public void pause() {
		if (isPlaying()) {
			player.pause();
		}
	}

	public void resume() {
		// Only a prepared, paused player is restarted; invalidate restarts the 200 ms redraw loop,
		// which stopped when playback paused.
		if (player != null && prepared && !player.isPlaying()) {
			player.start();
			invalidate();
		}
	}

	public void release() {
		if (player != null) {
			player.release();
			player = null;
			prepared = false;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(DensityUtils.dp2px(getContext(), 24), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float y = getHeight() / 2f;
		float played = 0;
		if (player != null && prepared && player.getDuration() > 0) {
			// The played length scales the width by position over duration, e.g. 300 px wide at 30
			// s of 60 s gives 150 px.
			played = getWidth() * player.getCurrentPosition() / (float) player.getDuration();
		}
		int color = paint.getColor();
		// The unplayed part is drawn at alpha 0x55; setColor then restores the full color, alpha
		// included, for the played part.
		paint.setAlpha(0x55);
		canvas.drawLine(played, y, getWidth(), y, paint);
		paint.setColor(color);
		canvas.drawLine(0, y, played, y, paint);
		if (isPlaying()) {
			postInvalidateDelayed(200);
		}
	}
}
