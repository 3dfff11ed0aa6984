package com.aliyun.recorder.audio;

import android.os.Handler;

import com.duanqu.qupai.audio.NativeAudioPlayer;

public class AudioPlayer {

    private NativeAudioPlayer player;
    private Object lock = new Object();
    private String path;
    private long startTime;
    private long endTime;
    private long duration;
    private boolean loop;
    private boolean prepared;
    private float speed = 1.0f;

    public AudioPlayer(){
        PlayerMessageCallback callback = new PlayerMessageCallback(this);
        handler = new Handler(callback);
    }

    /**
     * Only stores the values and marks the source ready; nothing reaches the native player until
     * play().
     */
    public void setSource(String path, long startTime, long ednTime, long duration, float speed, boolean loop) {
        this.path = path;
        this.startTime = startTime;
        this.endTime = ednTime;
        this.duration = duration;
        this.speed = speed;
        this.loop = loop;
        prepared = true;
    }

    final void initPlayer(){
        if (prepared) {
            releasePlayer();
            player = new NativeAudioPlayer();
            int part = player.addSource(path, startTime, endTime, duration, loop);
            player.init();
            // Tempo is the inverse of speed, so speed 2.0 gives tempo 0.5; speed must not be zero.
            player.setTempo(part, 1.0f / speed);
            player.play();
        }
    }

    public void play(){
        synchronized (lock){
            initPlayer();
        }
    }

    private Handler handler;
    /**
     * Pauses before release and dispose, then clears the field so a second stop() does nothing.
     */
    final void releasePlayer(){
        if (player != null){
            player.pause();
            player.release();
            player.Dispose();
            player = null;
        }
    }

    public void stop(){
        synchronized (lock){
            releasePlayer();
        }
    }

    /**
     * Takes effect only while a player exists, between play() and stop(); a player made by a later
     * play() does not receive it.
     */
    public void setCallback(NativeAudioPlayer.AudioCallback callback) {
        if (player != null) {
            player.setCallback(callback);
        }
    }
}
