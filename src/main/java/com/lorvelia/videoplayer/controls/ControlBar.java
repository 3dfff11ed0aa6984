package com.lorvelia.videoplayer.controls;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lorvelia.videoplayer.R;
import com.lorvelia.videoplayer.util.TimeFormatter;

/**
 * ControlBar是一个简单的控制条, 包含播放按钮, 全屏按钮, 一个SeekBar和2个时间.
 */
public final class ControlBar extends PlayerController implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
	protected View rootView;
	private ImageView playButton;
	private TextView positionText, durationText;
	private ImageView fullScreenButton;
	private SeekBar seekBar;

	private boolean dragging = false;

	public ControlBar(Context context) {
		super(context);
	}

	@Override
	public View createView(Context context) {
		// Assigned here because createView is called from the superclass constructor; getView
		// returns null until this runs.
		rootView = View.inflate(context, R.layout.vv_player_ctrl, null);
		bindViews(rootView);
		return rootView;
	}

	public void bindViews(View rootView) {
		playButton = (ImageView) rootView.findViewById(R.id.vv_player_ctrl_bt);
		positionText = (TextView) rootView.findViewById(R.id.vv_player_time);
		durationText = (TextView) rootView.findViewById(R.id.vv_player_duration);
		seekBar = (SeekBar) rootView.findViewById(R.id.vv_player_ctrl_progress);
		fullScreenButton = (ImageView) rootView.findViewById(R.id.vv_player_full_screen);
		fullScreenButton.setOnClickListener(this);

		playButton.setOnClickListener(this);
		seekBar.setOnSeekBarChangeListener(this);
	}

	@Override
	public View getView() {
		return rootView;
	}

	@Override
	public void setPlaying(boolean playing) {
		// rootView is set during construction, so this guard only matters if createView fails to
		// assign it.
		if (rootView != null) {
			if (playing) {
				playButton.setImageResource(R.drawable.ic_button_pause);
			} else {
				playButton.setImageResource(R.drawable.ic_button_play);
			}
		}
	}

	@Override
	public void setMax(int max) {
		seekBar.setMax(max);
	}

	@Override
	public void setSecondaryProgress(float secondaryProgress) {
		seekBar.setSecondaryProgress((int) secondaryProgress);
	}

	@Override
	public void setProgress(float progress) {
		seekBar.setProgress((int) progress);
	}

	@Override
	public void setPositionText(int position) {
		positionText.setText(TimeFormatter.format(position));
	}

	@Override
	public void setDurationText(int duration) {
		durationText.setText(TimeFormatter.format(duration));
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == playButton.getId()) {
			if (player != null) {
				player.togglePlayPause();
			}
		} else if (id == fullScreenButton.getId()) {
			if (player != null) {
				player.setOrientation();
			}
		}
	}

	@Override
	public boolean isDragging() {
		return dragging;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Updates only the time label during a drag; the actual seek waits until the touch is
		// released.
		if (player != null && dragging) {
			float duration = player.getDuration();
			//Progress is read as a percentage: progress / 100 = currentPosition / duration;
			int position = (int) (1.0f * progress / 100.0f * duration);
			setPositionText(position);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		dragging = true;
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		int progress = seekBar.getProgress();
		int position;
		// Like onProgressChanged, player is checked here, so a drag before setPlayer seeks nothing.
		if (player != null) {
			float duration = player.getDuration();
			position = (int) (1.0f * progress / 100.0f * duration);
			// Both the computed position and the raw 0–100 progress are passed to the player.
			player.seekTo(position, progress);
		}
		// Cleared only after seekTo so progress updates stay suppressed until the seek is issued.
		dragging = false;
	}
}
