package com.lorvelia.videoplayer.widget.player;

import android.media.MediaPlayer;

/** 
* 视频播放控件接口 
*/  

public interface VideoViewBase {
	
	public void setOnPreparedListener(MediaPlayer.OnPreparedListener l);
	
	public void setOnBufferingUpdateListener(
            MediaPlayer.OnBufferingUpdateListener l);
	
	public void setOnCompletionListener(MediaPlayer.OnCompletionListener l);
	
	public void setOnErrorListener(MediaPlayer.OnErrorListener l);
	
	public void setOnPlayStateListener(OnPlayStateListener l);	
	
	public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener l);
	
	public String getVideoPath();
	
	public void setVideoPath(String videoPath);	
	
	public int getVideoWidth();
	
	public int getVideoHeight();	
	
	public void openCurrentVideo();	
	
	public int getDuration();
	
	public void start();
	
	public void pause();
	
	public void setVolume(float vlc);
	
	public void setLooping(boolean looping);
	
	/**
	 * Position in milliseconds, passed through to MediaPlayer.
	 */
	public void seekTo(int msec);
	
	public int getCurrentPosition();
	
	public boolean isPlaying();
	
	public void release();

	public boolean isInPlaybackState();

	/**
	 * Returns the implementation's own state code; VideoViewLowApi uses -1 (error) through 5
	 * (complete).
	 */
	public int getVideoCurState();	

}
