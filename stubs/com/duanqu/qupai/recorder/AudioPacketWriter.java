// Stand-in for the Qupai live SDK's AudioPacketWriter (served by no registry): passes encoded audio to a
// RecorderTask, and its end.
package com.duanqu.qupai.recorder;

public class AudioPacketWriter {
    private final RecorderTask task;
    private boolean ended;

    public AudioPacketWriter(RecorderTask task) {
        this.task = task;
    }

    public void writeEOS() {
        ended = true;
    }
}
