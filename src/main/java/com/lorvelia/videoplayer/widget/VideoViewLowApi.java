package com.lorvelia.videoplayer.widget;

import android.content.Context;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.lorvelia.videoplayer.util.LogUtil2;
import com.lorvelia.videoplayer.util.TextUtil;
import com.lorvelia.videoplayer.widget.player.OnPlayStateListener;
import com.lorvelia.videoplayer.widget.player.VideoViewBase;

import java.io.IOException;

/** 
* 本地文件&在线（网络）视频播放器 
* 
*/
public class VideoViewLowApi extends SurfaceView implements SurfaceHolder.Callback, VideoViewBase {

	private static final String TAG = VideoViewLowApi.class.getSimpleName();
	// 播放状态
	private static final int ERROR = -1;
	private static final int IDLE = 0;
	private static final int PREPARING = 1;
	private static final int PREPARED = 2;
	private static final int PLAYING = 3;
	private static final int PAUSED = 4;
	private static final int COMPLETE = 5;
	private String videoPath;
	private int currentState;
	/**
	 * Player gain in the 0.0-1.0 range. It stays at full scale; the device music stream volume
	 * applies on top of it.
	 */
	private float volume = 1.0F;
	private SurfaceHolder surfaceHolder = null;
	private MediaPlayer mediaPlayer = null;
	private MediaPlayer.OnPreparedListener preparedListener;
	private MediaPlayer.OnBufferingUpdateListener bufferingUpdateListener;
	private MediaPlayer.OnSeekCompleteListener seekCompleteListener;
	private MediaPlayer.OnErrorListener errorListener;
	private OnPlayStateListener playStateListener;
	private MediaPlayer.OnCompletionListener completionListener;
	private int duration;
	
	private MediaPlayer.OnCompletionListener internalCompletionListener = new MediaPlayer.OnCompletionListener() {
		
        @Override
		public void onCompletion(MediaPlayer mp) {
			currentState=COMPLETE;
	            if (completionListener != null)
	                completionListener.onCompletion(mp);
	        }
	    };
	
	/**
	 * Late prepare callbacks are ignored once release or an error has moved the state off
	 * PREPARING. targetState then decides: PLAYING starts at once without notifying
	 * preparedListener, PREPARED only notifies it, and PAUSED does neither.
	 */
	MediaPlayer.OnPreparedListener internalPreparedListener = new MediaPlayer.OnPreparedListener() {

		@Override
		public void onPrepared(MediaPlayer mp) {
			if(currentState==PREPARING){
				currentState=PREPARED;
				try{
					duration = mp.getDuration();
				}catch(IllegalStateException e){
					e.printStackTrace();
					LogUtil2.error(true,TAG, e.toString());
				}
				try{
					videoWidth = mp.getVideoWidth();
					videoHeight = mp.getVideoHeight();
				}catch(IllegalStateException e){
					e.printStackTrace();
					LogUtil2.error(true,TAG, e.toString());
				}
				switch (targetState) {
				case PLAYING:
					// Will play the video
					start();
					break;
				case PREPARED:
					if (preparedListener != null)
						preparedListener.onPrepared(mediaPlayer);
				}
			}
		}
	};
	
	private MediaPlayer.OnSeekCompleteListener internalSeekCompleteListener = new MediaPlayer.OnSeekCompleteListener() {
		
        @Override
		public void onSeekComplete(MediaPlayer mp) {
	           
	            if (seekCompleteListener != null)
	            	seekCompleteListener.onSeekComplete(mp);
	        }
	    };
	
	private MediaPlayer.OnErrorListener internalErrorListener = new MediaPlayer.OnErrorListener() {

		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			LogUtil2.error(true,TAG, "[VideoView]Error:" + what + "," + extra);
			currentState = ERROR;
			// Call the external error handler.
			if (errorListener != null)
				errorListener.onError(mp, what, extra);
			// Returning true marks the error as handled, so MediaPlayer does not follow it with an
			// OnCompletion callback.
			return true;
		}
	};
	
	/**
	 * Message 0 pauses. Message 1 seeks to arg1 and reposts itself after arg2 ms, repeating only
	 * while playback continues.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				pause();
				break;
			case 1:
				if (isPlaying()) {
					seekTo(msg.arg1);
					Message _msg = handler.obtainMessage(1, msg.arg1, msg.arg2);
					sendMessageDelayed(_msg, msg.arg2);
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	private int videoWidth;
	private int videoHeight;
	private int targetState;

	public VideoViewLowApi(Context context) {
		super(context);
		init();
	}

	public VideoViewLowApi(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public VideoViewLowApi(Context context, AttributeSet attrs, int defStyle) {
		super(context,attrs,defStyle);
		init();
	}
	
	protected void init() {
		try {
			AudioManager audioManager = (AudioManager) this.getContext().getSystemService(Context.AUDIO_SERVICE);
			// The stream volume is a step index, not a gain, so the player keeps full scale.
			volume = 1.0F;
		} catch (UnsupportedOperationException e) {
		
			e.printStackTrace();
		}
        // 各种参数初始化
		this.surfaceHolder = this.getHolder();
		// The surface callbacks open the stored path when the surface appears and release the
		// player when it goes away.
		this.surfaceHolder.addCallback(this);
		// Push buffers are needed for video output on older platforms; newer ones ignore the type.
		this.surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		this.surfaceHolder.setFormat(PixelFormat.TRANSPARENT);
	                
	        
	        videoWidth = 0;
	        videoHeight = 0;
	        currentState = IDLE;
	        targetState = IDLE;
	    }
	 
	@Override
	public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
		this.preparedListener = l;
	}

	@Override
	public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener l) {
		this.bufferingUpdateListener = l;

	}

	@Override
	public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
		this.errorListener = l;

	}

	@Override
	public void setOnPlayStateListener(OnPlayStateListener l) {
		this.playStateListener = l;

	}

	@Override
	public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener l) {
		this.seekCompleteListener = l;

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if(this.surfaceHolder==null){
			}
		this.surfaceHolder = holder;
		openCurrentVideo();
		if(mediaPlayer!=null){
			mediaPlayer.setDisplay(this.surfaceHolder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		if(mediaPlayer!=null){
			// Rebinds the stored holder, not the one passed in. That holder is null between
			// surfaceDestroyed and the next surfaceCreated, but the player is released then too.
			mediaPlayer.setDisplay(this.surfaceHolder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The player cannot outlive its display, so it is released; surfaceCreated reopens
		// videoPath.
		this.surfaceHolder = null;
		release();
	}
	
	@Override
	public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
		this.completionListener = l;
	
	}

	@Override
	public String getVideoPath() {
		// Never null; an unset path reads as "".
		return TextUtils.isEmpty(videoPath) ? "" : videoPath;
	}

	@Override
	public void setVideoPath(String videoPath) {
		// Only records the path; nothing opens until openCurrentVideo or surfaceCreated.
		targetState = PREPARED;
		this.videoPath = videoPath;
		
	}

	@Override
	public int getVideoWidth() {
		return videoWidth;
	}

	@Override
	public int getVideoHeight() {
		return videoHeight;
	}

	@Override
	public void openCurrentVideo() {
		targetState = PREPARED;
		openVideo(videoPath);
	}
	
    @Override
    public int getDuration() {
        return duration;
    }
    
    /**
     * Reopens the same path while leaving targetState alone, so a failed start() replays once the
     * new prepare finishes.
     */
    private void handleError(Exception e) {
		currentState = ERROR;
		LogUtil2.error(true, TAG, e.toString());
		openVideo(videoPath);
	}

	@Override
	public void start() {
		// The intent is stored first, so calling start() while still preparing makes onPrepared
		// begin playback.
		targetState = PLAYING;
		// From COMPLETE, MediaPlayer restarts from the beginning.
		if(mediaPlayer != null && (currentState==PREPARED || currentState==PAUSED || currentState==PLAYING || currentState==COMPLETE)){
			try{
				if (!isPlaying()) {
					mediaPlayer.start();
				}
				currentState = PLAYING;
				if (playStateListener != null)
					playStateListener.onPlayStateChanged(true);
			}catch(IllegalStateException e){
				handleError(e);
			}catch(Exception e){
				handleError(e);
			}
		}
		return;
	}

	@Override
	public void pause() {
		// Also cancels a pending auto-start from an earlier start().
		targetState = PAUSED;
		if(mediaPlayer != null && (currentState==PLAYING || currentState==PAUSED)){
			try{
				mediaPlayer.pause();
				currentState = PAUSED;
				if (playStateListener != null)
					playStateListener.onPlayStateChanged(false);
			}catch(IllegalStateException e){
				handleError(e);
			}catch(Exception e){
				handleError(e);
			}
		}
	}

	@Override
	public void setVolume(float vlc) {
		if(mediaPlayer != null && (currentState==PREPARED || currentState==PLAYING || currentState==PAUSED || currentState==COMPLETE)){
			try{
				mediaPlayer.setVolume(vlc, vlc);
			}catch(Exception e){
				e.printStackTrace();
				LogUtil2.error(true, TAG, e.toString());
			}
		}
		return;
	}

	@Override
	public void setLooping(boolean looping) {
		if(mediaPlayer != null && (currentState==PREPARED || currentState==PLAYING || currentState==PAUSED || currentState==COMPLETE)){
			try{
				mediaPlayer.setLooping(looping);
			}catch(Exception e){
				e.printStackTrace();
				LogUtil2.error(true, TAG, e.toString());
			}
		}
	}
	
    @Override
    public void seekTo(int pos) {
        if(mediaPlayer != null && (currentState==PREPARED || currentState==PLAYING || currentState==PAUSED || currentState==COMPLETE)){
            try {
                // Negative positions clamp to 0, e.g. -500 seeks to 0.
                if (pos < 0) {
                    pos = 0;
                }
                mediaPlayer.seekTo(pos);
            } catch (IllegalStateException e) {
            	e.printStackTrace();
            	LogUtil2.error(true, TAG, e.toString());
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil2.error(true, TAG, e.toString());
            }
        }
    }

	@Override
	public int getCurrentPosition() {
		// Yields 0 unless PAUSED or PLAYING; COMPLETE reports the full duration.
		int pos = 0;
		if (mediaPlayer != null) {
			switch (currentState) {
			case COMPLETE:
				pos = getDuration();
				break;
			case PAUSED:
			case PLAYING:
				try {
					pos = mediaPlayer.getCurrentPosition();
				} catch (IllegalStateException e) {
					e.printStackTrace();
					LogUtil2.error(true, TAG, e.toString());
				} catch (Exception e) {
					e.printStackTrace();
					LogUtil2.error(true, TAG, e.toString());
				}
				break;
			}
			
		}
		return pos;
	}

	@Override
	public boolean isPlaying() {
		// False unless the state is PLAYING, whatever the player itself reports.
		if (mediaPlayer != null && currentState == PLAYING) {
			try {
				return mediaPlayer.isPlaying();
			} catch (IllegalStateException e) {
				e.printStackTrace();
				LogUtil2.error(true, TAG, e.toString());
			} catch (Exception e) {
				e.printStackTrace();
				LogUtil2.error(true, TAG, e.toString());
			}
		}
		return false;
	}

	@Override
	public void release() {
		// COMPLETE here with a null player means start() and the setters do nothing until
		// openVideo builds a new player.
		targetState = COMPLETE;
		currentState = COMPLETE;
		if (mediaPlayer != null) {
			try {
				mediaPlayer.release();
			} catch (IllegalStateException e) {
				e.printStackTrace();
				LogUtil2.error(true, TAG, e.toString());
			} catch (Exception e) {
				e.printStackTrace();
				LogUtil2.error(true, TAG, e.toString());
			}
			mediaPlayer = null;
		}
	}

	public void openVideo(String path) {
		// With no surface yet the path is kept for surfaceCreated. With an empty path, or a
		// missing context, it returns without opening anything.
		if (TextUtil.isEmpty(path) || surfaceHolder == null || getContext()== null) {
			// 还没有Surface时先记下路径，等surfaceCreated时再打开
			if (surfaceHolder == null) {
				this.videoPath = path;
			}
			return;
		}
		LogUtil2.error(true,TAG, "[LocalVideoView]openVideo...");
		this.videoPath = path;
		// Cleared so a value from the previous source is never reported.
		duration = 0;
		Exception ex = null;
		try {
                if (mediaPlayer == null) {
                     mediaPlayer = new MediaPlayer();
                     mediaPlayer.setOnPreparedListener(internalPreparedListener);
                     mediaPlayer.setOnCompletionListener(internalCompletionListener);
                     mediaPlayer.setOnErrorListener(internalErrorListener);
                     mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                     mediaPlayer.setOnSeekCompleteListener(internalSeekCompleteListener);
                     // Listeners are bound only when the player is created. A buffering listener
                     // set later reaches only the next new player.
                     mediaPlayer.setOnBufferingUpdateListener(bufferingUpdateListener);
                     mediaPlayer.setScreenOnWhilePlaying(true);
                     mediaPlayer.setVolume(volume, volume);//设置播放音量
                     mediaPlayer.setDisplay(surfaceHolder);//设置显示视频的SurfaceHolder
                 }
                 else {
                 	// Reset returns a reused player to Idle, which setDataSource requires.
                 	mediaPlayer.reset();
                	 }
                     if(path.startsWith("file://")){
                         mediaPlayer.setDataSource(getContext(), Uri.parse(path));
                         }
                     else
                     {
                         mediaPlayer.setDataSource(path);
                     }
                     mediaPlayer.prepareAsync();
                     currentState = PREPARING;
             }catch (IOException ioe) {
    			ex = ioe;
            } catch (IllegalArgumentException iae) {
            	ex = iae;
            } catch (Exception e) {
				ex = e;
			}
		if(ex!=null){
			ex.printStackTrace();
			LogUtil2.error(true, TAG, ex.toString());
			currentState = ERROR;
			// Open failures take the same route as player errors, reported as what=1, extra=0.
			if (internalErrorListener != null)
				internalErrorListener.onError(mediaPlayer,  1, 0);
		}
	}
	@Override
	public boolean isInPlaybackState() {
		// PREPARED, PAUSED, PLAYING and COMPLETE count as playback states.
		return (this.mediaPlayer != null &&
                currentState != ERROR &&
                currentState != IDLE &&
                currentState != PREPARING);
	}

	@Override
	public int getVideoCurState() {
		return currentState;
	}

	
}
