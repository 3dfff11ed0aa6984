package net.torritra.wisdomtree.core.circle_common.navigation;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import net.torritra.utils.DateUtils;
import net.torritra.wisdomtree.core.R;
import net.torritra.wisdomtree.core.bean.CircleV7Article;

/**
 * One holder is built per bound audio view, but the player, the progress timer and the "current"
 * views are static, so at most one audio plays at a time across all holders.
 */
public class ArticleCacheHolder implements MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnErrorListener, View.OnClickListener {

    /**
     * Null whenever nothing is loaded. release() is the only place that clears it, and it clears
     * currentAudioId together with it.
     */
    public static MediaPlayer mediaPlayer = null;
    public static String currentAudioId = null;
    public static Timer timer;
    public static TimerTask timerTask;
    private Activity activity = null;
    private ImageView leftBg;
    private ImageView rightBg;
    private ProgressBar progressBar;
    private ProgressBar loadingView;
    private TextView durationText;
    private AudioManager audioManager = null;
    private String audioId = null;
    private String audioUrl = null;
    private int durationMs = 0;
    private ImageView playIcon;
    private final Animation leftAnim;
    private final Animation rightAnim;
    /**
     * The holder that last called startPlayback successfully. A new playback releases it first, so
     * only one MediaPlayer exists.
     */
    public static ArticleCacheHolder currentInstance = null;
    /**
     * In non-inline mode the timer and resetPlayerUi draw through these static views rather than
     * the holder's own fields. That lets a newly bound view take over the UI of audio that is
     * already playing.
     */
    public static ImageView currentPlayView_s;
    public static ImageView currentLeftBg_s;
    public static ImageView currentRightBg_s;
    public static TextView currentDurationText_s;
    public static ProgressBar currentProgressBar_s;
    private static ProgressBar currentLoadingView_s;
    private static boolean prepared = false;
    private boolean inlineMode = false;

    public ArticleCacheHolder(Activity activity, CircleV7Article.Audio audio, ImageView playIcon,
                              ProgressBar progressBar, ProgressBar loadingView, ImageView leftBg,
                              ImageView rightBg, TextView durationText, String audioId) {

        this.activity = activity;
        this.audioUrl = audio.url;
        // audio_time is in seconds, so 65 becomes 65000 ms. Values above about 2,147,483 seconds
        // overflow int.
        this.durationMs = audio.audio_time * 1000;
        this.playIcon = playIcon;
        this.leftBg = leftBg;
        this.rightBg = rightBg;
        this.progressBar = progressBar;
        this.loadingView = loadingView;
        this.durationText = durationText;
        this.audioId = audioId;
        leftAnim = AnimationUtils.loadAnimation(this.activity, R.anim.set_left_bg);
        rightAnim = AnimationUtils.loadAnimation(this.activity, R.anim.set_right_bg);

        // The view tag records which audio the view shows. The timer only updates the view while
        // the tag equals currentAudioId.
        playIcon.setTag(currentAudioId);
        // This view shows the audio that is already loaded. The static views are repointed to it
        // so that progress updates reach the view now on screen.
        if (TextUtils.equals(audioId, currentAudioId) && mediaPlayer != null) {
            currentPlayView_s = playIcon;
            currentLeftBg_s = leftBg;
            currentRightBg_s = rightBg;
            currentProgressBar_s = progressBar;
            currentDurationText_s = durationText;
            currentLoadingView_s = loadingView;

            if (mediaPlayer.isPlaying()) {
                playIcon.setImageResource(R.drawable.icon_audio_pause);
                leftBg.startAnimation(leftAnim);
                rightBg.startAnimation(rightAnim);
            } else if (mediaPlayer.getCurrentPosition() > 0) {
                playIcon.setImageResource(R.drawable.icon_audio_play);
                leftBg.clearAnimation();
                rightBg.clearAnimation();
                progressBar.setMax(mediaPlayer.getDuration());
                progressBar.setProgress(mediaPlayer.getCurrentPosition());
                // Shows remaining time, for example 90000 - 30000 = 60000 ms left.
                durationText.setText(DateUtils.formatMinutesSeconds(mediaPlayer.getDuration() - mediaPlayer.getCurrentPosition()));
            } else {
                loadingView.setVisibility(View.VISIBLE);
                durationText.setVisibility(View.GONE);
            }
        } else if (!TextUtils.equals(currentAudioId, audioId)) {
            // A tag different from currentAudioId keeps the timer from writing into this view.
            playIcon.setTag(audioId);
            durationText.setText(DateUtils.formatMinutesSeconds(this.durationMs));
            playIcon.setImageResource(R.drawable.icon_audio_play);
            progressBar.setMax(0);
            progressBar.setProgress(0);
            leftBg.clearAnimation();
            rightBg.clearAnimation();
            loadingView.setVisibility(View.GONE);
            durationText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Inline variant: the static current* views are not repointed, and all updates go through this
     * holder's own views.
     */
    public ArticleCacheHolder(Activity activity, CircleV7Article.Audio audio, ImageView playIcon,
                              ProgressBar progressBar, ProgressBar loadingView, ImageView leftBg,
                              ImageView rightBg, TextView durationText, String audioId, boolean inlineMode) {
        this.inlineMode = inlineMode;
        this.activity = activity;
        this.audioUrl = audio.url;
        this.durationMs = audio.audio_time * 1000;
        this.playIcon = playIcon;
        this.leftBg = leftBg;
        this.rightBg = rightBg;
        this.progressBar = progressBar;
        this.loadingView = loadingView;
        this.durationText = durationText;
        this.audioId = audioId;
        leftAnim = AnimationUtils.loadAnimation(this.activity, R.anim.set_left_bg);
        rightAnim = AnimationUtils.loadAnimation(this.activity, R.anim.set_right_bg);

        playIcon.setTag(currentAudioId);
        if (TextUtils.equals(audioId, currentAudioId) && mediaPlayer != null) {

            if (mediaPlayer.isPlaying()) {
                playIcon.setImageResource(R.drawable.icon_audio_pause);
                leftBg.startAnimation(leftAnim);
                rightBg.startAnimation(rightAnim);
            } else if (mediaPlayer.getCurrentPosition() > 0) {
                playIcon.setImageResource(R.drawable.icon_audio_play);
                leftBg.clearAnimation();
                rightBg.clearAnimation();
                progressBar.setMax(mediaPlayer.getDuration());
                progressBar.setProgress(mediaPlayer.getCurrentPosition());
                durationText.setText(DateUtils.formatMinutesSeconds(mediaPlayer.getDuration() - mediaPlayer.getCurrentPosition()));
            } else {
                loadingView.setVisibility(View.VISIBLE);
                durationText.setVisibility(View.GONE);
            }
        } else if (!TextUtils.equals(currentAudioId, audioId)) {
            playIcon.setTag(audioId);
            durationText.setText(DateUtils.formatMinutesSeconds(this.durationMs));
            playIcon.setImageResource(R.drawable.icon_audio_play);
            progressBar.setMax(0);
            progressBar.setProgress(0);
            leftBg.clearAnimation();
            rightBg.clearAnimation();
            loadingView.setVisibility(View.GONE);
            durationText.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onClick(View v) {

        // Tapping the current audio toggles pause and resume. A null player here means it was
        // released, for example on completion, so playback starts over.
        if (TextUtils.equals(currentAudioId, audioId)) {
            if (mediaPlayer == null) {
                if (currentInstance != null) {
                    currentInstance.release();
                }
                startPlayback(audioUrl);
            } else if (mediaPlayer.isPlaying()) {
                pause();
            } else if (prepared) {
                resume();
            }
        } else {
            // Release the previous holder first. This also cancels the static timer, so
            // startPlayback schedules a new one bound to this holder.
            if (currentInstance != null) {
                currentInstance.release();
            }
            startPlayback(audioUrl);
        }
    }


    public void resume() {
        if (mediaPlayer != null) {

            if (inlineMode) {
                // Restores the tag so the timer's id check passes again for this view.
                playIcon.setTag(currentAudioId);
            } else {
                currentPlayView_s.setTag(currentAudioId);
            }
            showPlayingState();
            // The icon and animation switch before start() is called, so the UI already shows
            // "playing" when the timer resumes its ticks.
            mediaPlayer.start();
        }
    }

    /**
     * Returns -1 on the listed exceptions; currentInstance and currentAudioId are then left
     * unchanged. Otherwise it returns 100, and playback begins only when onPrepared fires.
     */
    public int startPlayback(String audioUrl) {
        try {
            audioManager = (AudioManager) this.activity.getSystemService(Context.AUDIO_SERVICE);

            mediaPlayer = new MediaPlayer();
            prepared = false;
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);

            audioManager.setSpeakerphoneOn(false);
            audioManager.setMode(AudioManager.MODE_NORMAL);
            // A new player is already Idle; reset() keeps it in the Idle state that setDataSource
            // requires.
            mediaPlayer.reset();

            mediaPlayer.setDataSource(audioUrl);
            // Returns without waiting; onPrepared starts playback and hides the loading view.
            mediaPlayer.prepareAsync();

        } catch (IllegalArgumentException e1) {
            e1.printStackTrace();
            return -1;
        } catch (SecurityException e2) {
            e2.printStackTrace();
            return -1;
        } catch (IllegalStateException e3) {
            e3.printStackTrace();
            return -1;
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        } catch (Exception e4) {
            e4.printStackTrace();
        }
        // Set only after the player was set up, because onClick and the timer compare against
        // these values.
        currentInstance = this;
        ArticleCacheHolder.currentAudioId = audioId;

        if (!inlineMode) {
            currentPlayView_s = playIcon;
            currentLeftBg_s = leftBg;
            currentRightBg_s = rightBg;
            currentProgressBar_s = progressBar;
            currentDurationText_s = durationText;
            currentLoadingView_s = loadingView;
        }

        loadingView.setVisibility(View.VISIBLE);
        durationText.setVisibility(View.GONE);

        // Refreshes the progress bar and remaining time of the playing audio every 200 ms
        if (timer == null) {
            timer = new Timer();
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    if (ArticleCacheHolder.mediaPlayer != null && ArticleCacheHolder.mediaPlayer.isPlaying()) {
                        // TimerTask runs on a background thread, so view updates are posted to the
                        // UI thread. The check is repeated there because the player may have
                        // stopped in the meantime.
                        ArticleCacheHolder.this.activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (ArticleCacheHolder.mediaPlayer != null && ArticleCacheHolder.mediaPlayer.isPlaying()) {

                                    String playingMediaId;

                                    if (inlineMode) {
                                        playingMediaId = (String) playIcon.getTag();
                                    } else {
                                        playingMediaId = (String) currentPlayView_s.getTag();
                                    }

                                    // Skip the update unless the view still shows the playing
                                    // audio and this holder owns it. Otherwise a recycled view
                                    // would show another item's progress.
                                    if (!TextUtils.isEmpty(playingMediaId)
                                            && TextUtils.equals(playingMediaId, currentAudioId)
                                            && TextUtils.equals(currentAudioId, audioId) && timer != null) {
                                        durationMs = mediaPlayer.getDuration();
                                        int seconds = mediaPlayer.getCurrentPosition();

                                        if (inlineMode) {
                                            progressBar.setMax(mediaPlayer.getDuration());
                                            progressBar.setProgress(seconds);
                                            durationText.setText(DateUtils.formatMinutesSeconds(durationMs - seconds));
                                        } else {
                                            currentProgressBar_s.setMax(mediaPlayer.getDuration());
                                            currentProgressBar_s.setProgress(seconds);
                                            currentDurationText_s.setText(DateUtils.formatMinutesSeconds(durationMs - seconds));
                                        }
                                    }
                                }
                            }
                        });
                    }
                }
            };
            if (timer != null) {
                // No initial delay, then one update every 200 ms.
                timer.schedule(timerTask, 0, 200);
            }
        }
        return 100;
    }


    public void pause() {
        if (mediaPlayer != null) {
            // The timer keeps running while paused but skips its updates, because isPlaying() is
            // false.
            showPausedState();
            mediaPlayer.pause();
        }
    }


    /**
     * Safe to call repeatedly: each step runs only if its static field is still set.
     */
    public void release() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (mediaPlayer != null) {
            // Runs before the player is nulled. In non-inline mode it needs the static views that
            // startPlayback set.
            resetPlayerUi();
            // stop() before release(), then null the fields so the next tap on any item starts
            // fresh.
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            currentAudioId = null;
        }
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        // Returning false makes MediaPlayer call onCompletion, which releases the player and
        // resets the UI.
        return false;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        release();
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int i) {
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        mediaPlayer.start();
        prepared = true;
        applyPreparedState();
    }

    private void applyPreparedState() {
        ImageView icon = inlineMode ? playIcon : currentPlayView_s;
        TextView text = inlineMode ? durationText : currentDurationText_s;
        ProgressBar bar = inlineMode ? progressBar : currentProgressBar_s;
        ImageView left = inlineMode ? leftBg : currentLeftBg_s;
        ImageView right = inlineMode ? rightBg : currentRightBg_s;
        ProgressBar loading = inlineMode ? loadingView : currentLoadingView_s;
        icon.setImageResource(R.drawable.icon_audio_pause);
        // Replaces the seconds-based estimate with the real duration in ms once prepared.
        durationMs = mediaPlayer.getDuration();
        text.setText(DateUtils.formatMinutesSeconds(durationMs));
        bar.setMax(durationMs);
        bar.setProgress(0);
        left.startAnimation(leftAnim);
        right.startAnimation(rightAnim);
        loading.setVisibility(View.GONE);
        text.setVisibility(View.VISIBLE);
    }

    private void resetPlayerUi() {
        if (inlineMode) {
            playIcon.setImageResource(R.drawable.icon_audio_play);
            progressBar.setMax(durationMs);
            progressBar.setProgress(0);
            leftBg.clearAnimation();
            rightBg.clearAnimation();
            durationText.setText(DateUtils.formatMinutesSeconds(durationMs));
            loadingView.setVisibility(View.GONE);
            durationText.setVisibility(View.VISIBLE);
        } else {
            currentPlayView_s.setImageResource(R.drawable.icon_audio_play);
            currentProgressBar_s.setMax(durationMs);
            currentProgressBar_s.setProgress(0);
            currentLeftBg_s.clearAnimation();
            currentRightBg_s.clearAnimation();
            currentDurationText_s.setText(DateUtils.formatMinutesSeconds(durationMs));
            loadingView.setVisibility(View.GONE);
            currentDurationText_s.setVisibility(View.VISIBLE);
        }
    }

    private void showPausedState() {
        playIcon.setImageResource(R.drawable.icon_audio_play);
        leftBg.clearAnimation();
        rightBg.clearAnimation();
    }

    private void showPlayingState() {
        playIcon.setImageResource(R.drawable.icon_audio_pause);
        leftBg.startAnimation(leftAnim);
        rightBg.startAnimation(rightAnim);
    }


}
