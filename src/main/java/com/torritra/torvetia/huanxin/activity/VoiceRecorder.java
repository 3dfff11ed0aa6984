/*
 * Records microphone audio to an AMR file and, while recording, polls the amplitude on the given
 * Handler's thread. startRecording first discards any recording in progress. stopRecording keeps
 * the file and returns its length, and discardRecording stops it and deletes the file. The
 * recording flag ends the polling loop.
 */
package com.torritra.torvetia.huanxin.activity;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.SystemClock;

import java.io.File;

/**
 * 按住说话的录音（AMR）：录音时每 100ms 把音量档位 0-13 作为 msg.what 发给 handler，
 * stopRecording 返回录了多少秒。文件放在应用的 voice 目录，名字是 会话id + 时间 + .amr。
 */
public class VoiceRecorder {
    /**
     * Both receives the level messages and runs the polling task, so amplitude reads happen on its
     * thread.
     */
    private final Handler handler;
    private MediaRecorder recorder;
    private boolean recording;
    private long startTime;
    private File file;
    private String fileName;

    public VoiceRecorder(Handler handler) {
        this.handler = handler;
    }

    /** dir 为空时录到应用的 voice 目录 */
    public String startRecording(String dir, String chatId, Context context) {
        // Keeps a single recorder: an unfinished earlier recording is stopped and its file
        // deleted.
        discardRecording();
        File folder = dir != null ? new File(dir) : new File(context.getExternalFilesDir(null), "voice");
        folder.mkdirs();
        // The chat id is followed directly by the millisecond time, for example chat id 42 at time
        // 1000 gives 421000.amr.
        fileName = chatId + System.currentTimeMillis() + ".amr";
        file = new File(folder, fileName);
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setOutputFile(file.getAbsolutePath());
        try {
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            recorder.release();
            recorder = null;
            // The recorder is freed before rethrowing, so recording stays false and stopRecording
            // returns 0.
            throw new IllegalStateException("cannot record", e);
        }
        recording = true;
        startTime = SystemClock.elapsedRealtime();
        handler.post(levelTask);
        return file.getAbsolutePath();
    }

    private final Runnable levelTask = new Runnable() {
        @Override
        public void run() {
            if (!recording || recorder == null) {
                return;
            }
            // getMaxAmplitude gives the peak since the last call, from 0 to 32767, scaled to 0-13;
            // for example 16384 * 13 / 32767 = 6.
            int level = recorder.getMaxAmplitude() * 13 / 32767;
            handler.sendEmptyMessage(Math.max(0, Math.min(13, level)));
            // Posts itself again every 100 ms until recording is cleared or the recorder is
            // released.
            handler.postDelayed(this, 100);
        }
    };

    /** 录了多少秒；没在录音时为 0 */
    public int stopRecording() {
        if (recorder == null) {
            return 0;
        }
        recording = false;
        try {
            // stop throws when no usable audio was captured, such as right after start; that file
            // is deleted and 0 is returned.
            recorder.stop();
        } catch (Exception e) {
            file.delete();
            recorder.release();
            recorder = null;
            return 0;
        }
        recorder.release();
        recorder = null;
        // Whole seconds, truncated: 2.9 s gives 2.
        return (int) ((SystemClock.elapsedRealtime() - startTime) / 1000);
    }

    /** 停止并删掉这段录音 */
    public void discardRecording() {
        if (recorder != null) {
            recording = false;
            try {
                recorder.stop();
            } catch (Exception ignored) {
            }
            recorder.release();
            recorder = null;
            if (file != null) {
                file.delete();
            }
        }
    }

    public boolean isRecording() {
        return recording;
    }

    public String getVoiceFilePath() {
        return file == null ? null : file.getAbsolutePath();
    }

    public String getVoiceFileName(String chatId) {
        // Before any recording, a new name is built in the same form.
        return fileName != null ? fileName : chatId + System.currentTimeMillis() + ".amr";
    }
}
