package net.torritra.wisdomtree.core.circle_common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.CommonUtils;
import com.czt.mp3recorder.b_2;
import com.view.time.HorizontalScaleScrollView;
import com.view.waveview.AudioWaveView;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import net.torritra.utils.FileUtils2;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.base.BaseFrg;
import net.torritra.wisdomtree.core.callback.StateListener;
import net.torritra.wisdomtree.core.dialog.YesNoDialogV2;

/**
 * Records up to maxSeconds of MP3 audio and returns its path and length to the calling activity.
 */
public class CircleAudioFrg extends BaseFrg {
    private ImageView recordIcon,leftButton;
    private Button rightButton;
    private AudioWaveView waveView;
    private TextView timeText;
    private HorizontalScaleScrollView timeScale;
    private Timer timer;
    private Timer scaleTimer;
    /**
     * Message codes shared by the two timers and uiHandler.
     */
    private final int tickWhat = 10;
    private final int scaleWhat = 11;
    private b_2 recorder;
    boolean recording = false;
    private String filePath;
    /**
     * 600 seconds; the "/10:00" label below assumes this value.
     */
    private int maxSeconds = 10*60;
    private int elapsedSeconds = 0 ;
    /**
     * Scale units are ticks of 250 ms, four per second; this offset advances once per scale
     * message.
     */
    private int scaleOffset = 20;

    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            try {
                if (message.what == tickWhat) {
                    // recorder.e() is checked as the paused state, so the count stops while
                    // paused.
                    if (elapsedSeconds < maxSeconds && !recorder.e()) {
                        elapsedSeconds++;
                        timeText.setText(CommonUtils.formatTime(elapsedSeconds) + "/10:00");
                    } else if(elapsedSeconds == maxSeconds){
                        stopRecording();
                        if (timer != null) {
                            timer.cancel();
                            timer = null;
                        }
                    }
                } else if (message.what == scaleWhat) {
                    // The scale does not scroll during the first four seconds.
                    if (elapsedSeconds > 4 && !recorder.e()) {
                        timeScale.setCurScale(scaleOffset);
                        scaleOffset++;
                    }
                }
            } catch (Exception e) {
                // Messages may arrive after the views or recorder change; failures are logged, not
                // rethrown.
                e.printStackTrace();
            }
        }
    };


    @Override
    public void onPause() {
        super.onPause();
        // Pausing on leave mirrors togglePause so the recorder does not keep running in the
        // background.
        if(recording && !recorder.e()){
            //切换到后台自动暂停录制
            leftButton.setAlpha(1f);
            if (rightButton != null) {
                rightButton.setEnabled(true);
                rightButton.setTextColor(Color.parseColor("#28d19d"));
            }
            recorder.a(true);
            recordIcon.setImageResource(R.drawable.icon_record_audio);
            if (elapsedSeconds > 4) {
                // Divides by four to turn scale ticks into seconds, e.g. 48 / 4 = 12 s.
                int curPos = timeScale.getCurScale() / 4;
                if (curPos < elapsedSeconds) {
                    // Both branches snap the scale to elapsedSeconds * 4, e.g. 12 s gives 48, so
                    // it matches the counter.
                    scaleOffset = elapsedSeconds * 4;
                    timeScale.setCurScale(elapsedSeconds * 4);
                } else if (curPos > elapsedSeconds) {
                    scaleOffset = elapsedSeconds * 4;
                    timeScale.setCurScale(elapsedSeconds * 4);
                }
            }
        }
    }

    @Override
    public int contentView() {
        return R.layout.frg_circle_publish_audio;
    }

    @Override
    public boolean titleBarVisible() {
        return true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        initTitleBar("录音", false, "完成");
        // Keeps the screen on so recording is not interrupted by sleep.
        getActivity().getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        recordIcon = (ImageView) findViewById(R.id.ivStart);
        leftButton = (ImageView) findViewById(R.id.btn_left);
        if (leftButton !=null){
            leftButton.setVisibility(View.VISIBLE);
        }
        rightButton = (Button) findViewById(R.id.btn_right_btn);
        if (rightButton!=null){
            rightButton.setEnabled(false);
            // The 0x46 alpha prefix dims the same green used when enabled.
            rightButton.setTextColor(Color.parseColor("#4628d19d"));
        }
        waveView = (AudioWaveView) findViewById(R.id.audioWave);
        timeText = (TextView) findViewById(R.id.tvTime);
        timeScale = (HorizontalScaleScrollView) findViewById(R.id.hsvTimeView);
        if (timeScale != null) {
            // timeScale is null-checked here but dereferenced unconditionally below.
            timeScale.setDuration(850);
        }
        leftButton.setOnClickListener(this);
        recordIcon.setOnClickListener(this);
        timeScale.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consumes every touch so the user cannot scroll the scale by hand.
                return true;
            }
        });
    }

    private void startProgressTimer() {
        if (timer == null) {
            timer = new Timer(true);
        }
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                uiHandler.sendEmptyMessage(tickWhat);
            }
        };
        // First tick after one second, then every second.
        timer.schedule(timerTask, 1000, 1000);
    }

    private void startScaleTimer() {
        if (scaleTimer == null) {
            scaleTimer = new Timer(true);
        }
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                uiHandler.sendEmptyMessage(scaleWhat);
            }
        };
        // First scale step after one second, then every 250 ms, i.e. four steps per second to
        // match the scale units.
        scaleTimer.schedule(timerTask, 500+500,250);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_left) {//退出
            // With no recorder there is nothing to discard, so leave at once.
            if (recorder == null) {
                getActivity().finish();
            } else if (recorder.e()) {
                YesNoDialogV2.newInstance("温馨提示", "正在录制声音,返回后数据将丢失", "取消", "确认删除", new StateListener() {
                    @Override
                    public void onShow() {
                        //删除导致的停止录音
                        getActivity().finish();
                        // The confirm action finishes the activity and deletes the partial file.
                        if (!TextUtils.isEmpty(filePath)) {
                            File file = new File(filePath);
                            if (file.exists())
                                file.delete();
                        }
                    }

                    @Override
                    public void onHide() {

                    }
                }).showDialog(getFragmentManager(), "");
            }
        } else if (id == R.id.btn_right_btn) { //保存
            stopRecording();
        } else if (id == R.id.ivStart) {//录音开关
            // The first tap creates and starts the recorder; later taps pause or resume it.
            if (recorder == null) {
                startRecording();
            } else {
                togglePause();
            }
        } else {
            super.onClick(view);
        }
    }

    private void startRecording() {
        File dirFile = new File(FileUtils2.getExternalStoragePath(mContext) + "/TorveTia/Audio/");
        // Proceed only if the folder exists or was created.
        boolean haveDir = dirFile.exists() || dirFile.mkdirs();
        if (!haveDir) {
            Toast.makeText(mContext, "创建文件失败", Toast.LENGTH_SHORT).show();
        } else {
            // Timestamped name keeps recordings from overwriting each other.
            filePath = FileUtils2.getExternalStoragePath(mContext) + "/TorveTia/Audio/" + "audio_" + System.currentTimeMillis() + ".mp3";
            recorder = new b_2(new File(filePath));
            // Half the screen width measured in 2 dp steps, e.g. 1080 px at 3 px/dp is 540 / 6 =
            // 90.
            int xOffset = CommonUtils.getScreenWidth(mContext) / 2 / CommonUtils.dp2px(mContext, 2.0f);
            recorder.a(1800);
            recorder.a(waveView.getRecList(), xOffset);
            waveView.setDrawStartOffset(0);
            recorder.a(new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // Code 22 from the recorder is treated as a missing microphone permission.
                    if (msg.what == 22) {
                        Toast.makeText(mContext, "没有麦克风权限", Toast.LENGTH_SHORT).show();
                        discardRecording();
                    }
                }
            });
            try {
                recorder.b();
                waveView.startView();
            }catch(IOException e){
                e.printStackTrace();
                Toast.makeText(mContext, "录音出现异常", Toast.LENGTH_SHORT).show();
                // Failure clears the path and stops timers, so no result is returned.
                discardRecording();
                return;
            }
            // Timers start only after the recorder started without an exception.
            recording = true;
            startProgressTimer();
            startScaleTimer();
            recordIcon.setImageResource(R.drawable.icon_record_stop);
            leftButton.setAlpha(0.3f);
        }
    }

    private void togglePause() {
        if (recording) {
            // When paused, resume and disable saving; when running, pause and allow saving.
            if (recorder.e()) {
                //继续录制
                leftButton.setAlpha(0.3f);
                if (rightButton != null) {
                    rightButton.setEnabled(false);
                    rightButton.setTextColor(Color.parseColor("#4628d19d"));
                }
                recorder.a(false);
                recordIcon.setImageResource(R.drawable.icon_record_stop);
            } else {
                //暂停录制
                leftButton.setAlpha(1f);
                if (rightButton != null) {
                    rightButton.setEnabled(true);
                    rightButton.setTextColor(Color.parseColor("#28d19d"));
                }
                recorder.a(true);
                recordIcon.setImageResource(R.drawable.icon_record_audio);
                if (elapsedSeconds > 4) {
                    int curPos = timeScale.getCurScale() / 4;
                    if (curPos < elapsedSeconds) {
                        scaleOffset = elapsedSeconds * 4;
                        timeScale.setCurScale(elapsedSeconds * 4);
                    } else if (curPos > elapsedSeconds) {
                        scaleOffset = elapsedSeconds * 4;
                        timeScale.setCurScale(elapsedSeconds * 4);
                    }
                }
            }
        }
    }

    private void stopRecording() {
        // recorder.d() guards stopping so a recorder that is not running is not stopped twice.
        if (recorder != null && recorder.d()) {
            recorder.a(false);
            recorder.c();
            waveView.stopView();
        }
        recording = false;
        // Returns the file even if the recorder was never started; any failure to read it is
        // swallowed.
        finishWithFile();
    }

    private void discardRecording() {
        CommonUtils.deleteFile(filePath);
        // Clears the path so later cleanup does not touch the deleted file.
        filePath = "";
        if (recorder != null && recorder.d()) {
            recorder.c();
            waveView.stopView();
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (scaleTimer != null) {
            scaleTimer.cancel();
            scaleTimer = null;
        }
    }

    private void finishWithFile() {
        try {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("filePath", filePath);
            MediaPlayer mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(filePath);
            mediaPlayer.prepare();
            // Duration in whole seconds; longer files are capped at maxSeconds.
            int duration = mediaPlayer.getDuration() / 1000;
            if (duration > maxSeconds) {
                bundle.putInt("fileLength", maxSeconds);
            } else {
                bundle.putInt("fileLength", duration);
            }
            intent.putExtras(bundle);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (scaleTimer != null) {
            scaleTimer.cancel();
            scaleTimer = null;
        }
        if (recorder != null && recorder.d()) {
            recorder.a(false);
            recorder.c();
        }
        if (waveView != null) {
            waveView.stopView();
        }
        recording = false;
        if (uiHandler != null) {
            // Drops pending tick messages so none run after the views are destroyed.
            uiHandler.removeCallbacksAndMessages(null);
        }
    }
}
