// Stand-in for the Qupai live SDK's LiveAudioStream (served by no registry): encodes the microphone's sound.
// There is no microphone or encoder here: it keeps its settings and encodes nothing.
package com.duanqu.qupai.live;

import com.duanqu.qupai.recorder.AudioPacketWriter;

public class LiveAudioStream {
    private int sampleRate, bitrate;
    private boolean running;

    public LiveAudioStream(Object source) {
    }

    public void init(int sampleRate, int bitrate, boolean noiseSuppression) {
        this.sampleRate = sampleRate;
        this.bitrate = bitrate;
    }

    public void start(AudioPacketWriter writer, long startTimeUs) {
        running = true;
    }

    public void stop() {
        running = false;
    }
}
