/*
 * Plays an audio file that is prepared on the calling thread. The static currentPlayer and
 * isPlaying track the single active instance across all VoicePlayer objects, and completion,
 * failure or a newer play() all end in stop().
 */
package com.torritra.torvetia.huanxin.player;

import android.media.MediaPlayer;

/**
 * 播放一条语音消息；同一时间只有一个在播（currentPlayer），开始新的会先停掉旧的。
 */
public class VoicePlayer {
    public static boolean isPlaying;
    public static VoicePlayer currentPlayer;

    private MediaPlayer mediaPlayer;

    public void play(String path) {
        // The previous player, possibly this same instance, is released and the shared state
        // cleared before a new MediaPlayer is made.
        if (currentPlayer != null) {
            currentPlayer.stop();
        }
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(path);
            // prepare blocks until the file is ready; a missing or unreadable file throws and ends
            // in stop().
            mediaPlayer.prepare();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stop();
                }
            });
            mediaPlayer.start();
            currentPlayer = this;
            isPlaying = true;
        } catch (Exception e) {
            e.printStackTrace();
            stop();
        }
    }

    public void stop() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException ignored) {
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Only the active instance clears the shared state, so stopping an older player never
        // resets isPlaying for the one now playing.
        if (currentPlayer == this) {
            currentPlayer = null;
            isPlaying = false;
        }
    }
}
