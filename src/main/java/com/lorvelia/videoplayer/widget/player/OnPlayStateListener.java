package com.lorvelia.videoplayer.widget.player;

/**
 * Receives true after start() succeeds and false after pause() succeeds.
 */
public interface OnPlayStateListener {
    void onPlayStateChanged(boolean isPlaying);	
}
