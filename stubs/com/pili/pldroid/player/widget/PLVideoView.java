// Stand-in for Qiniu Pili player's PLVideoView (served by no registry). Live players are not here:
// the view keeps its path, options and listeners and shows its buffering indicator while it is
// started, as the player does while it connects, but plays nothing. Members in both the full and the
// shrunk forms its callers use.
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.pili.pldroid.player.IMediaController;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.a_2;
import com.pili.pldroid.player.c_2;

public class PLVideoView extends FrameLayout {
    private String videoPath;
    private a_2 options;
    private int displayAspectRatio;
    private View bufferingIndicator;
    private IMediaController mediaController;
    /**
     * These listeners are only stored and never called here, unlike the Pili player, which calls
     * them on information, errors, completion, buffering, seeks and size changes.
     */
    private Object infoListener, errorListener, completionListener, bufferingListener, seekListener, sizeListener;
    private boolean started;

    public PLVideoView(Context context) {
        super(context);
    }

    public PLVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoPath(String path) {
        videoPath = path;
    }

    public void setAVOptions(a_2 options) {
        this.options = options;
    }

    public void setDisplayAspectRatio(int ratio) {
        // The ratio is stored, but this stub never reads it when laying out, unlike the Pili
        // player, which fits the video to it.
        displayAspectRatio = ratio;
        requestLayout();
    }

    public void setBufferingIndicator(View indicator) {
        bufferingIndicator = indicator;
        showBuffering(started);
    }

    public void setMediaController(IMediaController controller) {
        // The controller is only kept here, never shown, unlike the Pili player, which attaches it
        // to the view.
        mediaController = controller;
    }

    public void setOnInfoListener(c_2.d_2 listener) {
        infoListener = listener;
    }

    public void setOnInfoListener(PLMediaPlayer.OnInfoListener listener) {
        infoListener = listener;
    }

    public void setOnErrorListener(c_2.c_3 listener) {
        errorListener = listener;
    }

    public void setOnErrorListener(PLMediaPlayer.OnErrorListener listener) {
        errorListener = listener;
    }

    public void setOnCompletionListener(c_2.b_2 listener) {
        completionListener = listener;
    }

    public void setOnCompletionListener(PLMediaPlayer.OnCompletionListener listener) {
        completionListener = listener;
    }

    public void setOnBufferingUpdateListener(c_2.a_2 listener) {
        bufferingListener = listener;
    }

    public void setOnBufferingUpdateListener(PLMediaPlayer.OnBufferingUpdateListener listener) {
        bufferingListener = listener;
    }

    public void setOnSeekCompleteListener(c_2.f listener) {
        seekListener = listener;
    }

    public void setOnSeekCompleteListener(PLMediaPlayer.OnSeekCompleteListener listener) {
        seekListener = listener;
    }

    public void setOnVideoSizeChangedListener(c_2.g listener) {
        sizeListener = listener;
    }

    public void setOnVideoSizeChangedListener(PLMediaPlayer.OnVideoSizeChangedListener listener) {
        sizeListener = listener;
    }

    /** Starts, or goes on after a pause. */
    public void start() {
        if (videoPath == null || videoPath.length() == 0) {
            return;
        }
        started = true;
        showBuffering(true);
    }

    public void pause() {
        started = false;
        showBuffering(false);
    }

    public void stopPlayback() {
        started = false;
        videoPath = null;
        showBuffering(false);
    }

    /** start() in the shrunk form. */
    public void a() {
        start();
    }

    /** pause() in the shrunk form. */
    public void b() {
        pause();
    }

    /** stopPlayback() in the shrunk form. */
    public void e() {
        stopPlayback();
    }

    private void showBuffering(boolean show) {
        if (bufferingIndicator != null) {
            bufferingIndicator.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }
}
