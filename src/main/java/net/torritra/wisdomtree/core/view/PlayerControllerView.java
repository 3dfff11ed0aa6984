package net.torritra.wisdomtree.core.view;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.lorvelia.videoplayer.controls.PlayerController;

import net.torritra.wisdomtree.core.R;

/**
 * Player control bar: play/pause, time, duration, seek bar and a full-screen button, all tied to
 * player.
 */
public class PlayerControllerView extends PlayerController implements
		OnClickListener, OnSeekBarChangeListener {
	private ImageView playButton;
	private TextView timeText;
	private TextView durationText;
	private SeekBar progressBar;
	private ImageView fullScreenButton;
	protected View rootView;

	public PlayerControllerView(Context context) {
		super(context);
	}

	@Override
	public View createView(Context context) {

		rootView = View.inflate(context, R.layout.cus_player_ctrl, null);
		bindViews(rootView);
		return rootView;
	}

	public void bindViews(View view) {
		playButton = (ImageView) view.findViewById(R.id.vv_player_ctrl_bt);
		timeText = (TextView) view.findViewById(R.id.vv_player_time);
		durationText = (TextView) view.findViewById(R.id.vv_player_duration);
		progressBar = (SeekBar) view.findViewById(R.id.vv_player_ctrl_progress);
		fullScreenButton = (ImageView) view.findViewById(R.id.vv_player_full_screen);

		fullScreenButton.setOnClickListener(this);
		playButton.setOnClickListener(this);
		progressBar.setOnSeekBarChangeListener(this);
	}

	@Override
	public View getView() {
		return rootView;
	}

	@Override
	public void setPlaying(boolean isPlay) {
		// Ignored until createView has inflated the views.
		if (rootView == null) {
			return;
		}
		if (isPlay) {
			playButton.setImageResource(R.drawable.ic_button_pause);
		} else {
			playButton.setImageResource(R.drawable.ic_button_play);
		}
	}

	@Override
	public void setMax(int max) {
		progressBar.setMax(max);

	}

	@Override
	public void setSecondaryProgress(float bufferProgress) {
		progressBar.setSecondaryProgress((int) bufferProgress);

	}

	@Override
	public void setProgress(float playProgress) {
		progressBar.setProgress((int) playProgress);

	}

	@Override
	public void setPositionText(int playTime) {
		timeText.setText(formatTime(playTime));

	}

	@Override
	public void setDurationText(int duration) {
		durationText.setText(formatTime(duration));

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
		return seeking;
	}

	private boolean seeking = false;

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {

		if (player != null) {
			if (seeking) {
				// Progress is treated as a percentage of duration: 25 of a 200000 ms clip shows
				// 50000 ms. The time is only refreshed while the user drags.
				int position = (int) ((1.0f * progress / 100) * player.getDuration());
				setPositionText(position);

			}
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		seeking = true;

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		int progress = seekBar.getProgress();
		// The seek bar max is assumed to be 100.
		if (player != null) {
			int position = (int) ((1.0f * progress / 100) * player.getDuration());

			player.seekTo(position, progress);
		}

		seeking = false;

	}

	/**
	 * 
	 * @param time 毫秒单位
	 * @return 如 00：00：33 ；01：03：22；
	 */
	public static String formatTime(int time) {

		// Input is in milliseconds; seconds are truncated, e.g. 3723000 gives "01:02:03" and 65000
		// gives "01:05".
		int iTime = time / 1000;
		int se = iTime % 60;
		int mi = (iTime / 60) % 60;
		int hh = iTime / 3600;

		String second = se > 9 ? se + "" : "0" + se;
		String minutes = mi > 9 ? mi + "" : "0" + mi;
		String hour = hh > 9 ? hh + "" : "0" + hh;
		// The hour field appears only when there is at least one hour.
		if (hh > 0) {
			return hour + ":" + minutes + ":" + second;
		} else {
			return minutes + ":" + second;
		}
	}

}
