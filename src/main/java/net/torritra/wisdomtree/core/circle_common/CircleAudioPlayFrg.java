package net.torritra.wisdomtree.core.circle_common;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.CommonUtils;
import com.audio.record.AudioRecordListener;
import com.audio.record.AudioRecorder;
import com.view.time.HorizontalScaleScrollView;
import com.view.waveview.AudioPlayWaveView;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.bean.BundleParamsBean;

/**
 * Recording screen that records to filePath up to recordLength seconds, driving a time label, a
 * scale ruler and a wave view from two timers that post to the main-thread handler.
 */
public class CircleAudioPlayFrg extends BaseFrg implements AudioRecordListener {
    private TextView timeText;
    private ImageView startButton;
    private ImageView restartButton;
    private HorizontalScaleScrollView scaleView;
    private AudioRecorder recorder;
    private AudioPlayWaveView waveView;
    /**
     * Set by onRecordStopped and cleared when recording starts or resumes; while true the next
     * start press begins a fresh recording.
     */
    boolean isStopped;
    int elapsedSeconds;// 已录制时长（秒）

    private Timer timeTimer;
    private Timer scaleTimer;
    private String filePath;
    private int recordLength;// 录音总长度

    private final int msgTimeTick = 10;
    private final int msgScaleTick = 11;
    /**
     * Ruler position in quarter-second steps: the scale timer adds one every 250 ms, so 4 steps
     * equal one second, and 20 is the starting mark.
     */
    private int currentScale = 20;

    @Override
    public int contentView() {
        return R.layout.frg_circle_audio_play;
    }

    @Override
    public boolean titleBarVisible() {
        return true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        initTitleBar("录音", true);
        // Keeps the screen on so a long recording is not cut off by the screen timing out.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);// 录音时保持屏幕常亮
        BundleParamsBean bundle = BundleParamsBean.getParamsBean(getArguments());
        // Without arguments no view is looked up and no listener is set, so the buttons stay
        // inert.
        if (bundle != null) {
            filePath = bundle.getStrParam("filePath");
            recordLength = bundle.getIntParam("recordLength");
            waveView = (AudioPlayWaveView) findViewById(R.id.audioWave);
            timeText = (TextView) findViewById(R.id.tvTime);
            scaleView = (HorizontalScaleScrollView) findViewById(R.id.hsvTimeView);
            startButton = (ImageView) findViewById(R.id.ivStart);
            restartButton = (ImageView) findViewById(R.id.ivRestart);
            timeText.setText("00:00/" + CommonUtils.formatTime(recordLength));
            // scaleView is dereferenced right after this check, so a missing ruler view throws
            // anyway.
            if (scaleView != null) {
                scaleView.setDuration(850);
            }
            // Swallows every touch so the user cannot drag the ruler away from the recorded time.
            scaleView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
            startButton.setOnClickListener(this);
            restartButton.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ivStart) {
            if (recorder == null) {
                startTimeTimer();
                startScaleTimer();
                // Disabled until onRecordStarted re-enables it, so a double tap cannot start two
                // recorders during the 600 ms delay.
                startButton.setEnabled(false);
                // Timers begin at once but the recorder starts 600 ms later.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startRecording();
                    }
                }, 600);
            } else if (isStopped) {
                // Stops the old recorder first; startRecording then stops and releases it again
                // before creating a new one.
                pauseRecording();
                startTimeTimer();
                startScaleTimer();
                startButton.setEnabled(false);
                startButton.setImageResource(R.drawable.icon_record_pause);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startRecording();
                    }
                }, 600);
            } else if (recorder.isPaused()) {
                startButton.setImageResource(R.drawable.icon_record_pause);
                recorder.setPause(false);
            } else {
                startButton.setImageResource(R.drawable.icon_record_play);
                recorder.setPause(true);
                // On pause the ruler is snapped to elapsedSeconds * 4 when it differs, e.g. 7 s
                // gives scale 28, so drift from the 250 ms timer is dropped.
                if (elapsedSeconds > 4) {
                    int scale = scaleView.getCurScale() / 4;
                    if (scale < elapsedSeconds) {
                        currentScale = elapsedSeconds * 4;
                        scaleView.setCurScale(elapsedSeconds * 4);
                    } else if (scale > elapsedSeconds) {
                        currentScale = elapsedSeconds * 4;
                        scaleView.setCurScale(elapsedSeconds * 4);
                    }
                }
            }
        } else if (id == R.id.ivRestart) { // 重录
            if (timeTimer != null) {
                timeTimer.cancel();
                timeTimer = null;
            }
            if (scaleTimer != null) {
                scaleTimer.cancel();
                scaleTimer = null;
            }
            elapsedSeconds = 0;// 时间
            currentScale = 20;// 刻度
            scaleView.setCurScale(currentScale);
            // Only stops the recorder; it is not released or replaced until the next start.
            pauseRecording();
            waveView.stopView();
            timeText.setText(CommonUtils.formatTime(elapsedSeconds) + "/" + CommonUtils.formatTime(recordLength));
        } else {
            super.onClick(v);
        }
    }

    /**
     * Each call adds a new 1 s task to the existing timer, so both timers are reset to null
     * wherever recording ends, so repeated starts don't stack tasks.
     */
    private void startTimeTimer() {
        if (timeTimer == null) {
            timeTimer = new Timer(true);
        }
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(msgTimeTick);
            }
        };
        timeTimer.schedule(task, 0, 1000);
    }

    /**
     * Fires every 250 ms, four ticks per ruler second, matching the *4 factor in onClick.
     */
    private void startScaleTimer() {
        if (scaleTimer == null) {
            scaleTimer = new Timer(true);
        }
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(msgScaleTick);
            }
        };
        scaleTimer.schedule(task, 0, 250);
    }

    /**
     * Recorder callbacks may come from a worker thread, so UI state is changed on the UI thread,
     * and skipped once the fragment is detached.
     */
    @Override
    public void onRecordStarted(AudioRecorder recorder) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    startButton.setEnabled(true);
                    isStopped = false;
                }
            });
        }
    }

    /**
     * A stop resets timers, counters, ruler and label to zero, as restart does, and marks
     * isStopped so the next press records anew.
     */
    @Override
    public void onRecordStopped(AudioRecorder recorder) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    startButton.setEnabled(true);
                    isStopped = true;
                    startButton.setImageResource(R.drawable.icon_record_play);
                    if (timeTimer != null) {
                        timeTimer.cancel();
                        timeTimer = null;
                    }
                    if (scaleTimer != null) {
                        scaleTimer.cancel();
                        scaleTimer = null;
                    }
                    elapsedSeconds = 0;//时间
                    currentScale = 20;//刻度
                    scaleView.setCurScale(currentScale);
                    if (waveView != null) {
                        waveView.stopView();
                    }
                    timeText.setText(CommonUtils.formatTime(elapsedSeconds) + "/" + CommonUtils.formatTime(recordLength));
                }
            });
        }
    }

    @Override
    public void onRecordResumed(AudioRecorder recorder) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    startButton.setEnabled(true);
                    isStopped = false;
                }
            });
        }
    }

    @Override
    public void onRecordError(AudioRecorder recorder) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // After an error the start button stays disabled; no shown path enables it
                    // again except a later start or stop callback.
                    startButton.setEnabled(false);
                }
            });
        }
    }

    /**
     * Replaces any previous recorder, so only one recorder ever exists.
     */
    private void startRecording() {
        if (recorder != null) {
            recorder.stop();
            recorder.release();
            recorder = null;
        }
        recorder = new AudioRecorder();
        int screenW = CommonUtils.getScreenWidth(getActivity());
        int msgWidth = CommonUtils.dip2px(getActivity(), 2.0F);
        // Number of 2 dp wave bars that fit in half the screen, e.g. 1080 px at 3x density gives
        // 1080 / 2 / 6 = 90.
        int maxWaveCount = screenW / 2 / msgWidth;
        recorder.setFilePath(filePath);// 设置路径
        recorder.setListener(this);
        recorder.setDataList(waveView.getRecList(), maxWaveCount);
        recorder.setWaveSpeed(1100);
        waveView.startView();
        try {
            recorder.start();
            // Only reached if start() did not throw; on IOException the button keeps its previous
            // icon.
            startButton.setImageResource(R.drawable.icon_record_pause);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void pauseRecording() {
        if (recorder != null) {
            recorder.stop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (scaleTimer != null) {
            scaleTimer.cancel();
            scaleTimer = null;
        }
        if (timeTimer != null) {
            timeTimer.cancel();
            timeTimer = null;
        }
        if (recorder != null) {
            recorder.stop();
            recorder.release();
            recorder = null;
        }
        if (waveView != null) {
            waveView.stopView();
            waveView = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            try {
                if (msg.what == msgTimeTick) {
                    // Ticks stop counting at recordLength, while paused, or after a stop; the
                    // recorder must exist, or the catch below absorbs the exception.
                    if (elapsedSeconds >= recordLength || recorder.isPaused() || isStopped) {
                        return;
                    }
                    long recordDuration = recorder.getDuration();
                    // getDuration is compared in microseconds: an exact whole second sets the
                    // count from it, otherwise the tick just adds one.
                    if (recordDuration % 1000000 > 0) {
                        elapsedSeconds++;
                    } else {
                        elapsedSeconds = (int) recordDuration / 1000000;
                    }
                    timeText.setText(CommonUtils.formatTime(elapsedSeconds) + "/" + CommonUtils.formatTime(recordLength));
                    if (elapsedSeconds >= recordLength) {
                        pauseRecording();
                    }
                } else if (msg.what == msgScaleTick) {
                    // The ruler does not move during the first 4 seconds, so it starts scrolling
                    // from mark 20.
                    if (elapsedSeconds <=4||recorder.isPaused()) {
                        return;
                    }
                    scaleView.setCurScale(currentScale);
                    currentScale++;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}
