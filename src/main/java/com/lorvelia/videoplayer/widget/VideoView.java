package com.lorvelia.videoplayer.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.media.MediaPlayer;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.lorvelia.videoplayer.R;
import com.lorvelia.videoplayer.widget.player.OnPlayStateListener;
import com.lorvelia.videoplayer.widget.player.VideoViewBase;

public class VideoView extends FrameLayout {
    private VideoViewBase controller;
    /**
     * Defaults of 1 apply only to the plain-context constructor; readAttributes overwrites both
     * with 0 when the attribute is absent.
     */
    private int scaleHeight = 1;
    private int scaleWidth = 1;
    private boolean baseAsWidth = true;


    public VideoView(Context context) {
        super(context);
        initPlayerView(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        initPlayerView(context);
    }

    public VideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
        initPlayerView(context);
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {

        // controller is set in every constructor, so these null checks only guard calls made
        // before initPlayerView finishes.
        if (null != controller) controller.setOnPreparedListener(l);
    }

    public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener l) {
        if (null != controller) controller.setOnBufferingUpdateListener(l);
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
        if (null != controller) controller.setOnErrorListener(l);
    }

    public void setOnPlayStateListener(OnPlayStateListener l) {
        if (null != controller) controller.setOnPlayStateListener(l);
    }


    public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener l) {
        if (null != controller) controller.setOnSeekCompleteListener(l);
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
        if (null != controller) controller.setOnCompletionListener(l);
    }

    private void initPlayerView(Context context) {

        // Before API 14 (Ice Cream Sandwich) the low-API view is used; otherwise the high-API one.
        // Both fill this frame and become the controller.
        if (isLowApi()) {
            VideoViewLowApi videoView = new VideoViewLowApi(context);
            FrameLayout.LayoutParams params = new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT,
                    Gravity.CENTER_HORIZONTAL | Gravity.CENTER
            );
            videoView.setLayoutParams(params);
            this.addView(videoView);
            controller = videoView;

        } else {
            VideoViewHighApi videoView = new VideoViewHighApi(context);
            FrameLayout.LayoutParams params = new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT,
                    Gravity.CENTER_HORIZONTAL | Gravity.CENTER
            );
            videoView.setLayoutParams(params);
            this.addView(videoView);
            controller = videoView;


        }

    }

    private boolean isLowApi() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return true;
        } else {
            return false;
        }
    }

    public void setVideoPath(String path) {
        if (null != controller) controller.setVideoPath(path);
    }

    public String getVideoPath() {
        if (null != controller) return controller.getVideoPath();
        // Returns an empty string rather than null when there is no controller.
        return "";
    }

    public int getVideoWidth() {
        if (null != controller) {
            return controller.getVideoWidth();
        }
        // 0 is returned for width, height, duration and position when there is no controller.
        return 0;
    }

    public int getVideoHeight() {
        if (null != controller) {
            return controller.getVideoHeight();
        }
        return 0;
    }


    public void start() {
        if (null != controller) controller.start();
    }

    public int getDuration() {
        if (null != controller) return controller.getDuration();
        return 0;
    }

    public void pause() {
        if (null != controller) controller.pause();
    }

    public void stop() {
        if (null != controller) controller.pause();
    }

    public void setVolume(float v) {
        if (null != controller) controller.setVolume(v);
    }

    public void setLooping(boolean isLooping) {
        if (null != controller) controller.setLooping(isLooping);
    }

    public void seekTo(int position) {
        if (null != controller) controller.seekTo(position);
    }

    public int getCurrentPosition() {
        if (null != controller) return controller.getCurrentPosition();
        return 0;
    }

    public boolean isPlaying() {
        if (null != controller) return controller.isPlaying();
        return false;
    }

    public boolean isPrepared()
    {
        if(null != controller)
        {
            return controller.isPlaying();
        }
        return false;
    }

    public void togglePlayback() {
        if (null != controller) controller.release();
    }

    public int getVideoCurState() {
        // Unlike the other accessors, this does not check controller for null.
        return controller.getVideoCurState();
    }


    private void readAttributes(Context context, AttributeSet atts) {
        // The TypedArray is not recycled after reading.
        TypedArray attr = context.obtainStyledAttributes(atts, R.styleable.VideoView);
        scaleWidth = attr.getInt(R.styleable.VideoView_vv_scale_width, 0);
        scaleHeight = attr.getInt(R.styleable.VideoView_vv_scale_height, 0);
        // baseAsWidth defaults to true when the attribute is not set.
        baseAsWidth = attr.getBoolean(R.styleable.VideoView_vv_base_as_width, true);
    }

    /**
     * Returns 0 when the attribute was absent in XML, and 1 when built from code only.
     */
    public int getScale_height() {
        return scaleHeight;
    }

    public int getScale_width() {
        return scaleWidth;
    }
}
