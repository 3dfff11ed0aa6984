// Stand-in for the Qupai SDK's NativeAudioPlayer (served by no registry), a player in native code that
// is not here: it keeps its sources, tempo and state and plays nothing.
package com.duanqu.qupai.audio;

import java.util.ArrayList;
import java.util.List;

public class NativeAudioPlayer {

    /** What the player reports to. */
    public interface AudioCallback {
    }

    private final List<String> sources = new ArrayList<String>();
    private final List<Float> tempos = new ArrayList<Float>();
    private AudioCallback callback;
    private boolean initialized;
    private boolean playing;

    /** Adds the part of path from startTime to endTime; its index. */
    public int addSource(String path, long startTime, long endTime, long duration, boolean loop) {
        sources.add(path);
        tempos.add(1.0f);
        return sources.size() - 1;
    }

    public void init() {
        initialized = true;
    }

    public void setTempo(int part, float tempo) {
        if (part >= 0 && part < tempos.size()) {
            tempos.set(part, tempo);
        }
    }

    public void play() {
        playing = initialized;
    }

    public void pause() {
        playing = false;
    }

    public void release() {
        playing = false;
        initialized = false;
    }

    public void Dispose() {
        release();
        sources.clear();
        tempos.clear();
    }

    public void setCallback(AudioCallback callback) {
        this.callback = callback;
    }
}
