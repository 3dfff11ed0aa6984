/*
 * Lazily created, synchronized singleton that plays an asset sound through at most one MediaPlayer
 * at a time. play first stops and releases any previous player, then builds a new one from the
 * asset's file descriptor. On failure it releases the new player again. Non-looping playback
 * releases itself when it completes, so the field returns to null. pause only halts a playing
 * player, and stop releases it.
 */
package net.torritra.wisdomtree.schoolmaster.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

/**
 * 播放assets里的提示音（如到账的money.mp3），全局一个播放器
 */
public class SoundPlayer {
    private static SoundPlayer instance;

    private Context context;
    private MediaPlayer player;

    private SoundPlayer(Context context) {
        // The application context is kept because the instance lives as long as the process;
        // holding the caller's Activity here would retain it.
        this.context = context.getApplicationContext();
    }

    public static synchronized SoundPlayer getInstance(Context context) {
        if (instance == null) {
            instance = new SoundPlayer(context);
        }
        return instance;
    }

    /**
     * 播放assets下的声音文件，先停掉正在播放的
     *
     * @param assetName assets里的文件名
     * @param loop      是否循环
     */
    public void play(String assetName, boolean loop) {
        stop();
        try {
            AssetFileDescriptor fd = context.getAssets().openFd(assetName);
            player = new MediaPlayer();
            // openFd returns a descriptor into the packaged file, so the asset's start offset and
            // length must be passed; the bare descriptor alone would cover the whole package.
            player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            fd.close();
            player.setLooping(loop);
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // A looping player keeps running. Only a one-shot sound releases the player
                    // once it finishes.
                    if (!mp.isLooping()) {
                        stop();
                    }
                }
            });
            // prepare is synchronous, so start runs only after the data is ready. An exception
            // anywhere from openFd onward lands in the catch block, where stop releases the
            // half-built player and nulls the field.
            player.prepare();
            player.start();
        } catch (Exception e) {
            e.printStackTrace();
            stop();
        }
    }

    public void pause() {
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    public void stop() {
        if (player != null) {
            try {
                // stop can throw IllegalStateException when the player is in a state it rejects,
                // such as after a failed prepare. Catching it here lets release and the null reset
                // still run.
                player.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            player.release();
            player = null;
        }
    }
}
