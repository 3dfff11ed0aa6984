// Stand-in for the mp3 recorder's shrunk class com.czt.mp3recorder.b_2 (served by no registry). The
// microphone is a device this build has none of: the recorder makes its file and keeps its
// started/paused/stopped state as the recorder would, and records nothing. Members in the shrunk form
// the tree calls.
package com.czt.mp3recorder;

import android.os.Handler;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class b_2 {
    private final File file;
    private int waveSpeed = 300;
    private List<Short> waveList;
    private int maxWaveCount;
    private Handler errorHandler;
    private boolean recording;
    private boolean paused;

    public b_2(File file) {
        this.file = file;
    }

    /** How fast the wave moves, in ms a screen. */
    public void a(int waveSpeed) {
        this.waveSpeed = waveSpeed;
    }

    /** The list the amplitudes go to, and how many of them it keeps. */
    public void a(List<Short> waveList, int maxWaveCount) {
        this.waveList = waveList;
        this.maxWaveCount = maxWaveCount;
    }

    /** Gets what goes wrong while recording (22: no microphone). */
    public void a(Handler errorHandler) {
        this.errorHandler = errorHandler;
    }

    /** Starts recording into the file. */
    public void b() throws IOException {
        if (recording) {
            return;
        }
        File dir = file.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        if (!file.exists() && !file.createNewFile()) {
            throw new IOException("cannot create " + file);
        }
        recording = true;
        paused = false;
    }

    public void a(boolean pause) {
        if (recording) {
            paused = pause;
        }
    }

    /** Stops recording and closes the file. */
    public void c() {
        recording = false;
        paused = false;
    }

    public boolean d() {
        return recording;
    }

    public boolean e() {
        return paused;
    }
}
