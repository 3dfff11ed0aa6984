// Stand-in for the Aliyun short-video SDK's AliyunIEditor (served by no registry): previews a project
// with its effects and writes it out as one video. Times in µs.
package com.aliyun.qupai.editor;

import android.content.Context;
import android.view.SurfaceView;

import com.aliyun.editor.EffectType;
import com.aliyun.struct.common.AliyunVideoParam;
import com.aliyun.struct.common.VideoDisplayMode;
import com.aliyun.struct.effect.EffectBean;

public interface AliyunIEditor {

    /** 0 when the project is ready to preview, else an error code. */
    int init(SurfaceView view, Context context);

    void setAnimationRestoredListener(OnAnimationFilterRestored listener);

    void setDisplayMode(VideoDisplayMode mode);

    void setFillBackgroundColor(int color);

    long getStreamDuration();

    long getDuration();

    long getCurrentPlayPosition();

    void play();

    void pause();

    void resume();

    boolean isPlaying();

    void seek(long position);

    boolean isAudioSilence();

    void setAudioSilence(boolean silence);

    /** Lays the image at path over the video: its size and place as shares of the frame. */
    int applyWaterMark(String path, float width, float height, float x, float y);

    void resetEffect(EffectType type);

    /** The id of the applied music. */
    int applyMusic(EffectBean music);

    int getMusicLastApplyId();

    /** weight 0 to 100: how much of the music against the video's own sound. */
    void applyMusicMixWeight(int id, int weight);

    int applyFilter(EffectBean filter);

    /** 0 when writing started, else an error code. */
    int compose(AliyunVideoParam param, String outputPath, AliyunIComposeCallBack callback);

    void cancelCompose();

    void onDestroy();
}
