package com.lorvelia.videoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;

import com.lorvelia.videoplayer.animation.SlideAnimationHelper;
import com.lorvelia.videoplayer.controls.ControlBar;
import com.lorvelia.videoplayer.controls.PlayerController;
import com.lorvelia.videoplayer.util.LogUtil2;
import com.lorvelia.videoplayer.widget.VideoView;
import com.lorvelia.videoplayer.widget.player.OnPlayStateListener;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Function：视频播放器
 * <ul>
 * <li>提供外部调用接口</li>
 * <li>支持自定义视频Controller</li>
 * </ul>
 * <p/>
 * Dependencies：
 * <ul>
 * <li>{@link com.lorvelia.videoplayer.widget.VideoView}</li>
 * <li>{@link com.lorvelia.videoplayer.controls.PlayerController}</li>
 * </ul>
 */
public final class Player extends FrameLayout
        implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnErrorListener, OnPlayStateListener {

    private static final String TAG = Player.class.getSimpleName();
    public int bufferProgress = 0;
    public int seekWhenPrepared;
    public int seekWhenProgress;
    public int savedSeekPrepared;//上次seek的位置，出错后恢复
    public int savedSeekProgress; //上次seek的进度，出错后恢复
    private PlayerController<? extends PlayerController> controller;
    private VideoView videoView;
    private LoadingListener loadingListener;
    private VolumeListener volumeListener;
    private BrightnessListener brightListener;
    private OrientationChangeListener orientationListener;
    private CompletionListener completionListener;
    private PlayProgressListener progressListener;
    private PlayStatusListener statusListener;
    private AudioManager audioManager;
    private GestureListener gestureListener;
    private int maxVolume, volumeLevel = -1;
    private float brightness = -1;
    private boolean touchStarted;
    private int gestureMode;
    private final int stateIdle = 1;
    private final int statePlaying = 2;
    private final int statePaused = 3;
    /**
     * This shares the value 3 with statePaused.
     */
    private final int stateBuffering = 3;
    private final int stateError = 5;
    private int pendingSeek = 0;
    private boolean pendingResume = false;
    private Timer progressTimer;
    private TimerTask progressTask;
    /**
     * The handler runs on the thread that created the view. Message 100 refreshes the position and
     * progress from the player. Message 101 drops pending refreshes.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    final int currentPosition = getCurrentPosition();
                    final int currentDuration = getDuration();
                    // No position or progress is set while the user is dragging, so the drag is
                    // not overwritten.
                    if (controller != null && !controller.isDragging()) {
                        controller.setPositionText(currentPosition);
                        if (controller != null) {
                            // Progress is a percentage in 0..100 to match setMax(100). A zero
                            // duration yields 0 instead of dividing by zero.
                            controller.setProgress((currentDuration == 0 ? 0 : 100.0f * currentPosition / currentDuration));
                            LogUtil2.info(false, TAG, "Current progress:" + (currentDuration == 0 ? 0 : 100.0f * currentPosition / currentDuration));
                        }

                    }
                    if (progressListener != null) {
                        progressListener.onProgress((currentDuration == 0 ? 0 : 100.0f * currentPosition / currentDuration));
                        LogUtil2.info(false, TAG, "Current Play progress:" + (currentDuration == 0 ? 0 : 100.0f * currentPosition / currentDuration));
                    }

                    break;
                case 101:
                    removeMessages(100);
                    break;
            }
        }
    };
    private int scaleHeight = 1;
    private int scaleWidth = 1;
    private boolean baseOnWidth = true;

    public Player(Context context) {
        super(context);
        initAttributes(context, null);
        videoView = new VideoView(context);

    }

    public Player(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
        videoView = new VideoView(context, attrs);
    }

    public Player(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
        videoView = new VideoView(context, attrs, defStyleAttr);
    }

    public int getScale_height() {
        return scaleHeight;
    }

    public int getScale_width() {
        return scaleWidth;
    }

    /**
     * The height argument is stored as scaleWidth and the width argument as scaleHeight.
     */
    public void setScale(int height, int width) {
        this.scaleWidth = height;
        this.scaleHeight = width;
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // The default aspect is 16:10 and is width-based unless the XML overrides it.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VideoView);
        scaleWidth = a.getInt(R.styleable.VideoView_vv_scale_width, 16);
        scaleHeight = a.getInt(R.styleable.VideoView_vv_scale_height, 10);
        baseOnWidth = a.getBoolean(R.styleable.VideoView_vv_base_as_width, true);
        audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        // maxVolume, audioManager and gestureListener are set here for every constructor.
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        gestureListener = new GestureListener(getContext());
        setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureListener.getDetector().onTouchEvent(event);
            }
        });

    }

    /**
     * 设置视频Controller，假如不设置且{@linkplain PlayerController#createView(Context)}返回值为{@code null}，就会使用默认的{@link ControlBar}<br>
     * 需要在{@link #setupViews(Context)}前调用
     *
     * @param controller {@link PlayerController}
     * @return 该播放器实例
     */
    public Player setController(PlayerController<? extends PlayerController> controller) {
        // Clearing the controller hides the old controller's view before the reference is dropped.
        if (controller == null && this.controller != null) { // 清空并隐藏View
            this.controller.getView().setVisibility(GONE);
        }
        this.controller = controller;
        return this;
    }

    /**
     * 设置子View、涉及到Controller的Listener事件，在xml渲染完毕后调用<br>
     * 在{@link #setController(com.lorvelia.videoplayer.controls.PlayerController)}后调用
     *
     * @param context
     * @return 该播放器实例
     */
    public Player setupViews(Context context) {
        // The VideoView must be added before the controller, so the controller is drawn on top of
        // it.
        if (videoView == null) {
            throw new IllegalArgumentException("Video View doesn't Create");
        }

        videoView.setOnPreparedListener(this);
        videoView.setOnPlayStateListener(this);
        videoView.setOnCompletionListener(this);
        videoView.setOnBufferingUpdateListener(this);
        videoView.setOnSeekCompleteListener(this);
        videoView.setOnErrorListener(this);
         /* 添加VideoView */
        addView(videoView);
        LayoutParams vlp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        videoView.setLayoutParams(vlp);
         /* 添加Controller */
        if (controller == null || controller.createView(context) == null) {
            controller = new ControlBar(context);
        }
        controller.setPlayer(this);
        addView(controller.getView());
        LayoutParams clp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        controller.getView().setLayoutParams(clp);

        if (controller != null) {
            controller.setMax(100);
        }
        return this;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        try {
            if (mediaPlayer != null) {

                // A zero seekWhenPrepared means start directly. Any other value seeks first, and
                // onSeekComplete then reports load ready.
                if (seekWhenPrepared == 0) {
                    // 准备就进行隐藏
                    if (loadingListener != null) {
                        loadingListener.onLoadReady(mediaPlayer);
                    }
                    try {
                        play();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    seekTo(seekWhenPrepared, seekWhenProgress);
                }

                // 更新当前时间和总时间数
                if (controller != null) {
                    // The position label shows the pending seek target, or 0 when no seek is
                    // pending, rather than the player's current position.
                    controller.setPositionText(seekWhenPrepared);
                    controller.setDurationText(getDuration());

                }
                int videoHeight = mediaPlayer.getVideoHeight();
                int videoWidth = mediaPlayer.getVideoWidth();
                adjustVideoSize(videoWidth, videoHeight);


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        if (controller != null) {
            controller.setPlaying(false);
        }
        updateProgressTimer(false);
        if (completionListener != null) {
            completionListener.onCompletion();
        }
    }

    @Override
    public final View getChildAt(int index) {
        return super.getChildAt(index);
    }

    @Override
    public final int getChildCount() {
        return super.getChildCount();
    }

    /**
     * 设置路径
     *
     * @param path 路径
     * @return 该播放器实例
     */

    public Player setVideoPath(String path) {

        if (videoView != null) {
            // A new path resets the buffer state and any pending seek from the previous video. The
            // seek state is only reset when a controller is set.
            bufferProgress = 0;
            if (controller != null) {

                controller.setPositionText(0);
                controller.setDurationText(0);
                controller.setProgress(0);
                controller.setSecondaryProgress(0);
                seekWhenPrepared = 0;
                seekWhenProgress = 0;
            }

            videoView.setVideoPath(path);
            if (loadingListener != null) {
                loadingListener.onLoadStart();
            }

        }
        return this;
    }

    /**
     * Get the width of the video.
     *
     * @return The width of the video.
     */
    public int getVideoWidth() {
        return videoView == null ? 0 : videoView.getVideoWidth();
    }

    /**
     * Get the height of the video.
     *
     * @return The height of the video.
     */
    public int getVideoHeight() {
        return videoView == null ? 0 : videoView.getVideoHeight();
    }

    /**
     * 启动视频并开启进度更新
     */
    public void stopPlayback() {

        if (videoView != null) {

            videoView.start();

            updateProgressTimer(true);
        }
    }

    public int getDuration() {
        return videoView == null ? 0 : videoView.getDuration();
    }

    /**
     * Starts or resumes the playback.
     */
    public void play() {
        if (pendingResume) {
            if (loadingListener != null) {
                loadingListener.onLoadStart();
            }
            stopPlayback();
            pendingResume = false;
        } else if (videoView != null && videoView.getVideoCurState() != 1) {
            videoView.start();

            if (controller != null) {
                controller.setPlaying(true);
            }
            if (statusListener != null) {
                statusListener.hide();

            }
            updateProgressTimer(true);
        }
    }

    /**
     * Pauses the playback.
     */
    public void pause() {
        // Pause the stream
        if (videoView != null) {
            updateProgressTimer(false);
            videoView.stop();
            if (controller != null) {
                controller.setPlaying(false);
            }
            if (statusListener != null) {
                statusListener.show();
            }

        }

    }

    public void setVolume(int level) {
        if (videoView != null) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, level, AudioManager.FLAG_PLAY_SOUND);

            if (volumeListener != null && maxVolume != 0) {
                // The listener gets the volume as a fraction in [0,1]. For example, level 5 with a
                // maximum of 15 gives 0.333.
                volumeListener.onVolumeChanged(1.0f * level / maxVolume);
            }
            videoView.setVolume(level);
        }
    }

    /**
     * Sets the VideoView to loop the video.
     */
    public void setLooping(boolean isLooping) {
        if (videoView != null) {
            videoView.setLooping(isLooping);
        }
    }

    public void seekTo(int milliSecond, int progress) {

        if (videoView != null) {

            // For non-local paths that are not playing, the seek is deferred. It is stored and
            // later applied from onPrepared or onBufferingUpdate.
            if (!videoView.getVideoPath().startsWith("file://") && !videoView.isPlaying()) {
                // 先暂停，在prepared回调中再执行seek
                pause();
                seekWhenPrepared = milliSecond;
                seekWhenProgress = progress;
                if (loadingListener != null) {
                    loadingListener.onLoadStart();
                }

            } else {
                if (loadingListener != null) {
                    loadingListener.onLoadStart();
                }

                // The target is kept so onError can restore it into seekWhenPrepared and
                // seekWhenProgress.
                savedSeekPrepared = milliSecond;
                savedSeekProgress = progress;

                // The pending values are cleared before seeking, so onBufferingUpdate does not
                // call seekTo again for the same target.
                seekWhenPrepared = 0;
                seekWhenProgress = 0;
                play();

                videoView.seekTo(milliSecond);
            }

        }
    }

    public int getCurrentPosition() {
        return videoView == null ? 0 : videoView.getCurrentPosition();
    }

    public boolean isPlaying() {
        return videoView == null ? false : videoView.isPrepared();
    }

    public void release() {
        if (videoView != null) {
            videoView.togglePlayback();
            if (controller != null) {
                controller.setPlaying(false);
            }
            updateProgressTimer(false);
        }
    }

    /**
     * Toggles the visibility of the Controller
     */
    private void toggleControls() {
        if (controller != null && controller.getView() != null) {
            // Only VISIBLE and GONE toggle. An INVISIBLE controller is left unchanged.
            switch (controller.getView().getVisibility()) {
                case VISIBLE:
                    hideControls();
                    break;
                case GONE:
                    showControls();
                    break;

                default:
                    break;
            }
        }
    }

    public void togglePlayPause() {
        if (videoView.isPrepared()) {
            pause();
        } else {
            play();
        }
    }

    private void hideControls() {
        if (controller != null) {
            com.nineoldandroids.animation.AnimatorSet animator = SlideAnimationHelper.getInstance().createHideAnimator(controller.getView());
            // The slide animation lasts 300 ms. The view is set to GONE only when the animation
            // ends, so it stays clickable while it slides out.
            animator.setDuration(300);
            animator.setInterpolator(new AccelerateInterpolator());
            animator.addListener(new com.nineoldandroids.animation.AnimatorListenerAdapter() {

                @Override
                public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {
                }

                @Override
                public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
                    if (controller != null) {
                        controller.getView().setVisibility(GONE);

                    }
                }

                @Override
                public void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {

                }
            });
            animator.start();
        }
    }

    private void showControls() {
        if (controller != null) {
            // The view is made visible before the show animation starts, so the animation is seen.
            controller.getView().setVisibility(VISIBLE);
            com.nineoldandroids.animation.AnimatorSet animator = SlideAnimationHelper.getInstance().createShowAnimator(controller.getView());
            animator.setDuration(300);
            animator.setInterpolator(new AccelerateInterpolator());
            animator.start();
        }
    }

    /**
     * 定义手势监听类
     */
    public class GestureListener extends GestureDetector.SimpleOnGestureListener implements OnTouchListener {
        private GestureDetector detector;

        public GestureListener(Context context) {
            this(context, null);
        }

        public GestureListener(Context context, GestureDetector gd) {
            // The listener serves as its own detector callback unless a detector is passed in.
            detector = gd == null ? new GestureDetector(context, this) : gd;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true from onDown is required for the detector to deliver the scroll, fling
            // and tap events that follow.
            touchStarted = true;
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
        }

        @Override
        public void onShowPress(MotionEvent e) {
            super.onShowPress(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // e1 is the first down event of the gesture, so mOldX and mOldY stay fixed while e2
            // moves.
            float mOldX = e1.getX(), mOldY = e1.getY();
            int metrixHeight = (int) e2.getY();
            int windowHeight = getMeasuredHeight();
            int windowWidth = getMeasuredWidth();
            // The mode is only chosen on the first scroll after onDown. Later scroll events of the
            // same gesture keep that mode, because touchStarted is cleared at the end.
            if (touchStarted) {
                if (Math.abs(distanceX) >= Math.abs(distanceY)) {
                    gestureMode = 1;
                } else {
                    // Only vertical drags in the outer fifths pick a mode. On a 1000 px wide view,
                    // x > 800 adjusts volume and x < 200 adjusts brightness. A drag in the middle
                    // keeps gestureMode from the previous gesture.
                    if (mOldX > windowWidth * 4.0 / 5) {
                        //当手势在当前View的右边1/5的地方的时候为声音的调整
                        gestureMode = 2;
                    } else if (mOldX < windowWidth / 5.0) {
                        //左边为亮度的调整
                        gestureMode = 3;
                    }
                }
            }

            if (gestureMode == 1) {
                // 水平滑动暂不处理
            } else if (gestureMode == 2) {
                {
                    // 处理声音
                    if (Math.abs(distanceY) > Math.abs(distanceX)) {
                        volumeLevel = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                        // This is a threshold of 3 dp per scroll event, so small jitters do not
                        // change the volume. Each qualifying event changes the volume by one step,
                        // clamped to 0..maxVolume.
                        if (distanceY >= dpToPx(getContext(), 3)) // 音量调大
                        {
                            if (volumeLevel < maxVolume) {
                                volumeLevel++;
                            }
                        } else if (distanceY <= -dpToPx(getContext(), 3)) {
                            if (volumeLevel > 0) {
                                volumeLevel--;
                            }
                        }
                        setVolume(volumeLevel);
                    }
                }
            } else if (gestureMode == 3) {
                // 当前的亮度是窗口亮度,如果未设置则默认为0.5
                {
                    // The cast requires the view's context to be an Activity. Any other context
                    // throws ClassCastException here.
                    Activity activity = (Activity) Player.this.getContext();
                    if (activity != null) {
                        // The starting brightness is read only once. A negative brightness means
                        // it has not been read yet. A window value of -1, meaning no override,
                        // becomes 0.5.
                        if (brightness < 0) {
                            brightness = activity.getWindow().getAttributes().screenBrightness;
                            if (brightness <= 0.00f) {
                                brightness = 0.50f;
                            }
                            if (brightness < 0.01f) {
                                brightness = 0.01f;
                            }
                        }

                        WindowManager.LayoutParams lpa = activity.getWindow().getAttributes();
                        // The brightness change is the total vertical drag as a fraction of the
                        // view height. Dragging up 300 px on a 600 px view from 0.5 gives 1.0. The
                        // result is clamped to 0.01..1.0.
                        lpa.screenBrightness = brightness + (mOldY - metrixHeight) / windowHeight;
                        if (lpa.screenBrightness > 1.0f) {
                            lpa.screenBrightness = 1.0f;
                        } else if (lpa.screenBrightness < 0.01f) {
                            lpa.screenBrightness = 0.01f;
                        }
                        activity.getWindow().setAttributes(lpa);
                        if (brightListener != null) {
                            brightListener.onBrightnessChanged(lpa.screenBrightness);
                        }
                    }
                }
            }
            touchStarted = false;
            return super.onScroll(e1, e2, distanceX, distanceY);
        }


        @Override
        public boolean onDoubleTap(MotionEvent e) {

            return super.onDoubleTap(e);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            toggleControls();
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {

            // Flings are consumed without any action.
            return true;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return detector.onTouchEvent(event);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return super.onSingleTapUp(e);
        }

        public GestureDetector getDetector() {
            return detector;
        }


    }

    // 开启或停止每300毫秒一次的进度更新
    private void updateProgressTimer(boolean start) {
        try {
            if (start) {
                if (progressTimer == null) {
                    progressTimer = new Timer();
                }

                // Any previous task is cancelled before a new one is scheduled, so two tasks never
                // post duplicate updates.
                if (null != progressTask) {
                    progressTask.cancel();
                    progressTask = null;
                }

                if (null == progressTask) {
                    progressTask = new TimerTask() {
                        @Override
                        public void run() {

                            // Progress messages are only posted while the view reports itself
                            // prepared.
                            if (videoView != null && videoView.isPrepared()) {
                                Message msg = handler.obtainMessage(100);
                                msg.what = 100;
                                handler.sendMessage(msg);
                            }
                        }
                    };
                }
                // Progress is sampled immediately and then every 300 ms on the timer thread. The
                // UI work happens on the handler.
                progressTimer.schedule(progressTask, 0, 300);
            } else {
                // The Timer is discarded after cancel, because a cancelled Timer cannot schedule
                // again. A later start creates a new one.
                if (progressTimer != null) {
                    progressTimer.cancel();
                    progressTimer = null;
                }
                if (null != progressTask) {
                    progressTask.cancel();
                    progressTask = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 转换横竖屏
     */
    public void setOrientation() {
        Activity activity = (Activity) Player.this.getContext();
        if (activity != null) {
            if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                // The resize is posted so that it runs after the orientation request has been
                // queued, and it reads the display size at that later time.
                videoView.post(new Runnable() {
                    @Override
                    public void run() {
                        int cur_width = getVideoWidth();
                        int cur_height = getVideoHeight();
                        // 需要根据大小,重新调整videoView的大小
                        int left = getDisplayMetrics(activity).widthPixels;
                        int top = getDisplayMetrics(activity).heightPixels;
                        ViewGroup.LayoutParams lp = Player.this.getLayoutParams();
                        lp.width = left;
                        lp.height = top;
                        adjustVideoSize(cur_width, cur_height);
                    }
                });

            } else {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                videoView.post(new Runnable() {
                    @Override
                    public void run() {

                        int left = getDisplayMetrics(activity).widthPixels;
                        // In portrait, the height follows the configured aspect. A width of 1080
                        // with a scale of 16:10 gives 1080*10/16 = 675.
                        int top = left * scaleHeight / scaleWidth;
                        int cur_width = getVideoWidth();
                        int cur_height = getVideoHeight();
                        ViewGroup.LayoutParams lp = Player.this.getLayoutParams();
                        lp.width = left;
                        lp.height = top;
                        adjustVideoSize(cur_width, cur_height);
                    }
                });
            }//end if the orientation
            if (orientationListener != null) {
                orientationListener.onOrientationChanged();
            }
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // percent is already in 0..100, so bufferProgress equals percent, for example 45 stays 45.
        bufferProgress = (100 * percent) / 100;
        //  更新缓冲进度
        if (controller != null) {
            controller.setSecondaryProgress((float) (100 * percent / 100));
        }
        // 缓冲进度达到待seek的进度时执行seek
        if (seekWhenProgress != 0 && bufferProgress >= seekWhenProgress) {
            seekTo(seekWhenPrepared, seekWhenProgress);
        }
        LogUtil2.info(false, TAG, "onBufferingUpdate:" + percent + "mSeekWhenProgress" + seekWhenProgress);
    }

    /**
     * 调整大小，Java代码调整大小
     *
     * @param videoWidth
     * @param videoHeight
     */
    private void adjustVideoSize(int videoWidth, int videoHeight) {
        Activity activity = (Activity) Player.this.getContext();
        // A zero or negative video width means the size is not yet known, so layout is left
        // unchanged.
        if (activity != null && videoWidth > 0) {
            int screeWidth = 0, screeHeight = 0;
            if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                screeWidth = getDisplayMetrics(activity).widthPixels;
                screeHeight = getDisplayMetrics(activity).heightPixels;
            } else {
                screeWidth = getDisplayMetrics(activity).widthPixels;

                // In portrait, the available box is the screen width by the aspect-derived height,
                // matching the values set in setOrientation.
                screeHeight = getDisplayMetrics(activity).widthPixels * scaleHeight / scaleWidth;
            }
            //视频的宽度是按照控件的宽度进行设置，高度按照比例计算出来的，则
            float heightByVideo = screeWidth * videoHeight * 1.0f / videoWidth;

            // This divides by videoHeight, which is not checked for zero.
            float widthByVideo = screeHeight * videoWidth * 1.0f / videoHeight;
            // If the width-based height would overflow the box, the video is fitted by height
            // instead, keeping its aspect ratio.
            if (heightByVideo > screeHeight) {
                //使用宽度
                ViewGroup.LayoutParams lp = videoView.getLayoutParams();
                lp.width = (int) widthByVideo;
                lp.height = screeHeight;
            } else {
                //使用高度
                ViewGroup.LayoutParams lp = videoView.getLayoutParams();
                lp.width = screeWidth;
                lp.height = (int) heightByVideo;
            }
        }

    }


    /**
     * An Activity uses its own window manager. Any other context falls back to the application's
     * WINDOW_SERVICE.
     */
    public static DisplayMetrics getDisplayMetrics(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            WindowManager windowManager = activity.getWindowManager();
            windowManager.getDefaultDisplay().getMetrics(dm);
        } else {
            WindowManager windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getMetrics(dm);
        }
        return dm;
    }

    public static int dpToPx(Context context, float dp) {
        // The value is truncated toward zero. For example, 3 dp at density 2.625 gives 7.875,
        // which becomes 7 px.
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
        return px;
    }

    /**
     * 添加一系列的监听事件
     *
     * @param loadingListener
     */
    public void setOnVideoLoadingListener(LoadingListener loadingListener) {
        this.loadingListener = loadingListener;
    }

    public void setOnVideoVolumeListener(VolumeListener volumeListener) {
        this.volumeListener = volumeListener;
    }

    public void setOnVideoBrightListener(BrightnessListener brightListener) {
        this.brightListener = brightListener;
    }

    public void setVideoOrientationChangeListener(OrientationChangeListener orientationListener) {
        this.orientationListener = orientationListener;
    }

    public void setOnCompletionListener(CompletionListener completionListener) {
        this.completionListener = completionListener;
    }

    public void setPlayProgressListener(PlayProgressListener progressListener) {
        this.progressListener = progressListener;
    }


    public void setPlayStatusListener(PlayStatusListener statusListener) {
        this.statusListener = statusListener;
    }


    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // The last seek target is restored so the next play() can resume where playback failed.
        // pendingResume sends that play() through the loading-start path.
        release();
        seekWhenPrepared = savedSeekPrepared;
        seekWhenProgress = savedSeekProgress;
        pendingResume = true;
        if (loadingListener != null) {
            loadingListener.onLoadError();
        }
        LogUtil2.info(false, TAG, "onError:" + what + "mSeekWhenPrepared" + seekWhenPrepared + "mSeekWhenProgress" + seekWhenProgress);
        // Returning false lets MediaPlayer go on to call the completion listener as well, so
        // onCompletion may follow an error.
        return false;

    }


    /**
     * 声音大小的监听，[0,1]
     */
    public interface VolumeListener {
        public void onVolumeChanged(float volume);
    }

    /**
     * 亮度大小的调整监听,[0.01,1]
     */
    public interface BrightnessListener {
        public void onBrightnessChanged(float bright);
    }

    /**
     * 播放完成的监听
     */
    public interface CompletionListener {
        public void onCompletion();
    }


    /*播放进度的监听回调*/
    public interface PlayProgressListener {
        public void onProgress(float position);
    }

    public interface PlayStatusListener {
        public void show();

        public void hide();
    }

    /*加载的监听对外暴露*/
    public interface LoadingListener {
        public void onLoadStart();

        public void onLoadReady(MediaPlayer mp);

        public void onLoadError();
    }

    /*横竖屏切换的监听对外暴露*/
    public interface OrientationChangeListener {
        public void onOrientationChanged();
    }


    @Override
    public void onSeekComplete(MediaPlayer mp) {
        // Load ready is reported with a null MediaPlayer after a seek, so listeners must accept
        // null.
        if (loadingListener != null) {
            loadingListener.onLoadReady(null);
        }
    }

    @Override
    public void onPlayStateChanged(boolean state) {

    }
}
