/*
 * Plays one video path through MediaPlayer onto this TextureView's surface. Two state fields drive
 * it: currentState records what the player has actually reached, and targetState records what the
 * caller last asked for. That split lets a start() made while preparing be carried out later by
 * the prepared handler. Nothing is opened until both a path and a surface exist. setVideoPath only
 * stores the path, and openCurrentVideo is called by the caller or by onSurfaceTextureAvailable,
 * whichever comes last. Destroying the texture releases the player and surface, so a new texture
 * prepares the same path again without starting it.
 */
package com.lorvelia.videoplayer.widget;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Surface;
import android.view.TextureView;

import com.lorvelia.videoplayer.util.LogUtil2;
import com.lorvelia.videoplayer.widget.player.OnPlayStateListener;
import com.lorvelia.videoplayer.widget.player.VideoViewBase;

/**
 * API 14 及以上用的播放器：画面画在 TextureView 上，状态和 VideoViewLowApi 相同
 * （-1 出错，0 空闲，1 准备中，2 已准备，3 播放中，4 暂停，5 播完）。
 */
public class VideoViewHighApi extends TextureView implements TextureView.SurfaceTextureListener, VideoViewBase {

    private static final String TAG = VideoViewHighApi.class.getSimpleName();
    /**
     * The numeric order matters: start() treats every value from PREPARED (2) upward as startable.
     */
    private static final int ERROR = -1;
    private static final int IDLE = 0;
    private static final int PREPARING = 1;
    private static final int PREPARED = 2;
    private static final int PLAYING = 3;
    private static final int PAUSED = 4;
    private static final int COMPLETE = 5;

    private String videoPath;
    private int currentState = IDLE;
    /**
     * onPrepared starts playback only when this is PLAYING; openCurrentVideo keeps PLAYING and
     * turns any other value into PREPARED.
     */
    private int targetState = IDLE;
    /**
     * Reset to 0 on every open and filled in by onPrepared, so getDuration reads 0 while
     * preparing.
     */
    private int duration;
    private int videoWidth;
    private int videoHeight;
    /**
     * Null before the texture is available and after it is destroyed, and openCurrentVideo treats
     * null as not ready.
     */
    private Surface surface;
    private MediaPlayer mediaPlayer;
    /**
     * The prepared, completion and error listeners are called from the player's own handlers after
     * the state is updated; the seek and buffering listeners are handed to the player when it is
     * created.
     */
    private MediaPlayer.OnPreparedListener preparedListener;
    private MediaPlayer.OnBufferingUpdateListener bufferingUpdateListener;
    private MediaPlayer.OnCompletionListener completionListener;
    private MediaPlayer.OnErrorListener errorListener;
    private MediaPlayer.OnSeekCompleteListener seekCompleteListener;
    private OnPlayStateListener playStateListener;

    public VideoViewHighApi(Context context) {
        super(context);
        // Registers itself so that texture availability opens the video and texture destruction
        // releases the player.
        setSurfaceTextureListener(this);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        // The Surface can only be built once the texture exists, and opening here covers a
        // setVideoPath that ran earlier.
        surface = new Surface(texture);
        openCurrentVideo();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        // After this, mediaPlayer is null and both states are COMPLETE, so isInPlaybackState is
        // false until a new texture reopens the video.
        release();
        if (surface != null) {
            surface.release();
            surface = null;
        }
        // Returning true lets TextureView release the SurfaceTexture itself, and nothing renders
        // into it afterwards.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }

    @Override
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
        preparedListener = l;
    }

    @Override
    public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener l) {
        bufferingUpdateListener = l;
    }

    @Override
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
        completionListener = l;
    }

    @Override
    public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
        errorListener = l;
    }

    @Override
    public void setOnPlayStateListener(OnPlayStateListener l) {
        playStateListener = l;
    }

    @Override
    public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener l) {
        seekCompleteListener = l;
    }

    @Override
    public String getVideoPath() {
        // Never returns null: a null or empty path comes back as an empty string.
        return TextUtils.isEmpty(videoPath) ? "" : videoPath;
    }

    @Override
    public void setVideoPath(String videoPath) {
        // The path is only stored here, so the caller or the surface callback must still call
        // openCurrentVideo.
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

    /** 没有画面或路径时先记下，等 TextureView 可用时再打开 */
    @Override
    public void openCurrentVideo() {
        // A pending PLAYING request survives so playback starts when preparation ends; any other
        // target, including COMPLETE left by release, becomes PREPARED.
        targetState = targetState == PLAYING ? PLAYING : PREPARED;
        // Without a path or surface the request is only recorded, and onSurfaceTextureAvailable
        // calls back in once the surface exists.
        if (TextUtils.isEmpty(videoPath) || surface == null) {
            return;
        }
        duration = 0;
        try {
            // The player and its handlers are built once and reused; later opens only reset it,
            // which returns it to idle before the new data source is set.
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // Acts only while still PREPARING, so a prepare that finishes after an
                        // error or release is ignored.
                        if (currentState != PREPARING) {
                            return;
                        }
                        currentState = PREPARED;
                        duration = mp.getDuration();
                        videoWidth = mp.getVideoWidth();
                        videoHeight = mp.getVideoHeight();
                        // A start() made during preparation set the target to PLAYING, so playback
                        // begins here and the prepared listener is skipped; otherwise the listener
                        // is told and must call start() itself.
                        if (targetState == PLAYING) {
                            start();
                        } else if (preparedListener != null) {
                            preparedListener.onPrepared(mp);
                        }
                    }
                });
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // COMPLETE is not below PREPARED, so a later start() plays again, and
                        // getCurrentPosition reports the full duration.
                        currentState = COMPLETE;
                        if (completionListener != null) {
                            completionListener.onCompletion(mp);
                        }
                    }
                });
                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        LogUtil2.error(true, TAG, "[VideoView]Error:" + what + "," + extra);
                        currentState = ERROR;
                        if (errorListener != null) {
                            errorListener.onError(mp, what, extra);
                        }
                        // Returning true marks the error as handled, so MediaPlayer does not also
                        // call the completion handler.
                        return true;
                    }
                });
                mediaPlayer.setOnSeekCompleteListener(seekCompleteListener);
                mediaPlayer.setOnBufferingUpdateListener(bufferingUpdateListener);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setScreenOnWhilePlaying(true);
                mediaPlayer.setSurface(surface);
            } else {
                mediaPlayer.reset();
            }
            if (videoPath.startsWith("file://")) {
                mediaPlayer.setDataSource(getContext(), Uri.parse(videoPath));
            } else {
                mediaPlayer.setDataSource(videoPath);
            }
            mediaPlayer.prepareAsync();
            // Set after prepareAsync returns, and the prepared handler acts only on this value.
            currentState = PREPARING;
        } catch (Exception e) {
            LogUtil2.error(true, TAG, e.toString());
            currentState = ERROR;
            if (errorListener != null) {
                // A failed open is reported with what = 1, which is
                // MediaPlayer.MEDIA_ERROR_UNKNOWN, and extra = 0.
                errorListener.onError(mediaPlayer, 1, 0);
            }
        }
    }

    @Override
    public int getDuration() {
        return duration;
    }

    @Override
    public void start() {
        // Recorded first, so a call made while preparing or before the surface exists is carried
        // out later by onPrepared.
        targetState = PLAYING;
        // PREPARED, PLAYING, PAUSED and COMPLETE pass this check; ERROR, IDLE and PREPARING do
        // not.
        if (mediaPlayer != null && currentState >= PREPARED) {
            try {
                if (!mediaPlayer.isPlaying()) {
                    mediaPlayer.start();
                }
                currentState = PLAYING;
                if (playStateListener != null) {
                    playStateListener.onPlayStateChanged(true);
                }
            } catch (Exception e) {
                LogUtil2.error(true, TAG, e.toString());
                // A failed start reopens the video, and because the target is PLAYING it starts
                // again once prepared.
                openCurrentVideo();
            }
        }
    }

    @Override
    public void pause() {
        targetState = PAUSED;
        // Only PLAYING or PAUSED is paused; in other states just the target changes, which stops
        // onPrepared from auto-starting.
        if (mediaPlayer != null && (currentState == PLAYING || currentState == PAUSED)) {
            try {
                mediaPlayer.pause();
                currentState = PAUSED;
                if (playStateListener != null) {
                    playStateListener.onPlayStateChanged(false);
                }
            } catch (Exception e) {
                LogUtil2.error(true, TAG, e.toString());
            }
        }
    }

    @Override
    public void setVolume(float vlc) {
        // Volume, looping and seek are applied only once the player is prepared and are not kept
        // for later.
        if (isInPlaybackState()) {
            mediaPlayer.setVolume(vlc, vlc);
        }
    }

    @Override
    public void setLooping(boolean looping) {
        if (isInPlaybackState()) {
            mediaPlayer.setLooping(looping);
        }
    }

    @Override
    public void seekTo(int msec) {
        if (isInPlaybackState()) {
            // Negative offsets are clamped, for example seekTo(-500) seeks to 0.
            mediaPlayer.seekTo(Math.max(0, msec));
        }
    }

    @Override
    public int getCurrentPosition() {
        if (mediaPlayer == null) {
            return 0;
        }
        // After completion the full duration is reported; a released player already returned 0
        // above.
        if (currentState == COMPLETE) {
            return duration;
        }
        // Preparing, prepared-but-not-started and error states all report 0.
        return currentState == PLAYING || currentState == PAUSED ? mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer != null && currentState == PLAYING && mediaPlayer.isPlaying();
    }

    @Override
    public void release() {
        // With the player gone isInPlaybackState is false, and a later openCurrentVideo turns the
        // COMPLETE target back into PREPARED.
        targetState = COMPLETE;
        currentState = COMPLETE;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public boolean isInPlaybackState() {
        // True from PREPARED onward, including COMPLETE, as long as a player exists.
        return mediaPlayer != null && currentState != ERROR && currentState != IDLE && currentState != PREPARING;
    }

    @Override
    public int getVideoCurState() {
        return currentState;
    }
}
