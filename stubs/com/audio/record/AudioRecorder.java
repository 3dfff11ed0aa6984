// Stand-in for the Qupai SDK's com.audio.record.AudioRecorder (served by no registry), which the tree
// uses to play a recorded file back: it plays the file with the platform's MediaPlayer and tells its
// listener when it starts, resumes, stops and fails.
package com.audio.record;

import android.media.MediaPlayer;

import java.io.IOException;
import java.util.List;

public class AudioRecorder {
    private String filePath;
    private AudioRecordListener listener;
    private List<Short> dataList;
    private int maxWaveCount;
    private int waveSpeed;
    private MediaPlayer player;
    private boolean playing;
    private boolean paused;

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setListener(AudioRecordListener listener) {
        this.listener = listener;
    }

    /** The list the wave's amplitudes go to, and how many of them it keeps. */
    public void setDataList(List<Short> dataList, int maxWaveCount) {
        this.dataList = dataList;
        this.maxWaveCount = maxWaveCount;
    }

    public void setWaveSpeed(int waveSpeed) {
        this.waveSpeed = waveSpeed;
    }

    /** Starts playing from the beginning, or goes on after stop. */
    public void start() throws IOException {
        if (playing) {
            return;
        }
        if (player != null) {
            player.start();
            playing = true;
            paused = false;
            notifyListener(2);
            return;
        }
        player = new MediaPlayer();
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stop();
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                playing = false;
                notifyListener(3);
                return true;
            }
        });
        try {
            player.setDataSource(filePath);
            player.prepare();
        } catch (IOException e) {
            release();
            throw e;
        } catch (RuntimeException e) {
            // a path the player cannot take is a file it cannot read
            release();
            throw new IOException(e);
        }
        player.start();
        playing = true;
        notifyListener(0);
    }

    /** Pauses, or goes on after a pause. */
    public void setPause(boolean pause) {
        if (player == null || pause == paused) {
            return;
        }
        if (pause && playing) {
            player.pause();
            playing = false;
            paused = true;
        } else if (!pause) {
            player.start();
            playing = true;
            paused = false;
            notifyListener(2);
        }
    }

    public void stop() {
        if ((playing || paused) && player != null) {
            player.pause();
            playing = false;
            paused = false;
            notifyListener(1);
        }
    }

    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        playing = false;
        paused = false;
    }

    public boolean isPaused() {
        return paused;
    }

    /** How far it has played, in microseconds. */
    public long getDuration() {
        return player == null ? 0L : player.getCurrentPosition() * 1000L;
    }

    private void notifyListener(int event) {
        if (listener == null) {
            return;
        }
        switch (event) {
            case 0:
                listener.onRecordStarted(this);
                break;
            case 1:
                listener.onRecordStopped(this);
                break;
            case 2:
                listener.onRecordResumed(this);
                break;
            default:
                listener.onRecordError(this);
                break;
        }
    }
}
