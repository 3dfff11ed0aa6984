// Stand-in for the Qupai SDK's AudioRecordListener (served by no registry): what an AudioRecorder
// tells its screen.
package com.audio.record;

public interface AudioRecordListener {
    void onRecordStarted(AudioRecorder recorder);

    void onRecordStopped(AudioRecorder recorder);

    void onRecordResumed(AudioRecorder recorder);

    void onRecordError(AudioRecorder recorder);
}
