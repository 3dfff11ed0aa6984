// Stand-in for the Aliyun short-video SDK's AliyunEditorFactory (served by no registry). The SDK's
// GL renderer is not here: the editor reads the project file, keeps its effects, and its preview
// runs as a clock over the project's length, telling the callback of progress and the end as the SDK
// would while drawing nothing. Writing out applies no effects: a one-clip project's video is copied to
// the output; several clips cannot be joined here and report an error.
package com.aliyun.qupai.editor.impl;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceView;

import com.aliyun.editor.EditorCallBack;
import com.aliyun.editor.EffectType;
import com.aliyun.qupai.editor.AliyunIComposeCallBack;
import com.aliyun.qupai.editor.AliyunIEditor;
import com.aliyun.qupai.editor.OnAnimationFilterRestored;
import com.aliyun.struct.common.AliyunVideoParam;
import com.aliyun.struct.common.VideoDisplayMode;
import com.aliyun.struct.effect.EffectBean;
import com.aliyun.struct.effect.EffectFilter;
import com.aliyun.svideo.sdk.internal.common.project.Clip;
import com.aliyun.svideo.sdk.internal.common.project.Project;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Hands out one Editor per call, and each Editor keeps its state in its own fields. init reads the
 * project's clips and has to come before play, resume or compose: without clips, playback does not
 * start and compose returns -100002. The play position is kept in microseconds and advanced from
 * startedAt by the uptime clock, with a tick posted on the main looper every 100 ms. compose
 * copies on its own thread and stops at the volatile flag that cancelCompose and onDestroy set.
 */
public class AliyunEditorFactory {

    public static AliyunIEditor creatAliyunEditor(Uri projectUri, EditorCallBack callback) {
        return new Editor(projectUri, callback);
    }

    private static class Editor implements AliyunIEditor {
        private static final long TICK_MS = 100;
        private final Handler main = new Handler(Looper.getMainLooper());
        private final Uri projectUri;
        private final EditorCallBack callback;
        private List<Clip> clips;
        private OnAnimationFilterRestored restoredListener;
        private VideoDisplayMode displayMode = VideoDisplayMode.SCALE;
        private int backgroundColor;
        private String waterMark;
        private boolean silence;
        private final List<EffectBean> music = new ArrayList<EffectBean>();
        private final List<Integer> musicWeights = new ArrayList<Integer>();
        private EffectBean filter;
        private boolean playing;
        private long positionUs;
        private long startedAt;
        private volatile boolean composeCancelled;
        private final Runnable tick = new Runnable() {
            @Override
            public void run() {
                if (!playing) {
                    return;
                }
                long position = getCurrentPlayPosition();
                if (position >= getDuration()) {
                    playing = false;
                    positionUs = getDuration();
                    callback.onEnd(0);
                    return;
                }
                callback.onPlayProgress(position, getDuration());
                main.postDelayed(this, TICK_MS);
            }
        };

        Editor(Uri projectUri, EditorCallBack callback) {
            this.projectUri = projectUri;
            this.callback = callback;
        }

        @Override
        public int init(SurfaceView view, Context context) {
            try {
                clips = Project.read(projectUri.getPath());
            } catch (Exception e) {
                return -100002;
            }
            if (clips.isEmpty()) {
                clips = null; // like an unread project: nothing to play
                return -100002;
            }
            if (restoredListener != null) {
                restoredListener.animationFilterRestored(new ArrayList<EffectFilter>());
            }
            return 0;
        }

        @Override
        public void setAnimationRestoredListener(OnAnimationFilterRestored listener) {
            restoredListener = listener;
        }

        @Override
        public void setDisplayMode(VideoDisplayMode mode) {
            displayMode = mode;
        }

        @Override
        public void setFillBackgroundColor(int color) {
            backgroundColor = color;
        }

        @Override
        public long getStreamDuration() {
            return getDuration();
        }

        @Override
        public long getDuration() {
            return clips == null ? 0L : Project.duration(clips) * 1000;
        }

        @Override
        public long getCurrentPlayPosition() {
            if (!playing) {
                return positionUs;
            }
            return Math.min(getDuration(), positionUs + (SystemClock.uptimeMillis() - startedAt) * 1000);
        }

        @Override
        public void play() {
            positionUs = 0;
            start();
        }

        @Override
        public void pause() {
            if (playing) {
                positionUs = getCurrentPlayPosition();
                playing = false;
                main.removeCallbacks(tick);
            }
        }

        @Override
        public void resume() {
            if (!playing) {
                start();
            }
        }

        private void start() {
            if (clips == null) {
                return;
            }
            main.removeCallbacks(tick);
            startedAt = SystemClock.uptimeMillis();
            playing = true;
            main.post(tick);
        }

        @Override
        public boolean isPlaying() {
            return playing;
        }

        @Override
        public void seek(long position) {
            positionUs = Math.max(0, Math.min(position, getDuration()));
            startedAt = SystemClock.uptimeMillis();
        }

        @Override
        public boolean isAudioSilence() {
            return silence;
        }

        @Override
        public void setAudioSilence(boolean silence) {
            this.silence = silence;
        }

        @Override
        public int applyWaterMark(String path, float width, float height, float x, float y) {
            if (path == null || !new File(path).isFile()) {
                return -1;
            }
            waterMark = path;
            return 0;
        }

        @Override
        public void resetEffect(EffectType type) {
            music.clear();
            musicWeights.clear();
        }

        @Override
        public int applyMusic(EffectBean effect) {
            music.add(effect);
            musicWeights.add(50);
            return music.size() - 1;
        }

        @Override
        public int getMusicLastApplyId() {
            return music.size() - 1;
        }

        @Override
        public void applyMusicMixWeight(int id, int weight) {
            if (id >= 0 && id < musicWeights.size()) {
                musicWeights.set(id, Math.max(0, Math.min(100, weight)));
            }
        }

        @Override
        public int applyFilter(EffectBean effect) {
            filter = effect;
            return 0;
        }

        @Override
        public int compose(AliyunVideoParam param, final String outputPath, final AliyunIComposeCallBack composeCallback) {
            if (clips == null || clips.isEmpty()) {
                return -100002;
            }
            composeCancelled = false;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (clips.size() != 1 || !clips.get(0).isVideo()) {
                        composeCallback.onComposeError(-1);
                        return;
                    }
                    File source = new File(clips.get(0).getSrc());
                    File output = new File(outputPath);
                    try {
                        InputStream in = new FileInputStream(source);
                        OutputStream out = new FileOutputStream(output);
                        try {
                            byte[] buffer = new byte[64 * 1024];
                            long done = 0, total = Math.max(1, source.length());
                            int n;
                            while ((n = in.read(buffer)) > 0) {
                                if (composeCancelled) {
                                    break;
                                }
                                out.write(buffer, 0, n);
                                done += n;
                                composeCallback.onComposeProgress((int) (done * 100 / total));
                            }
                        } finally {
                            in.close();
                            out.close();
                        }
                    } catch (Exception e) {
                        output.delete();
                        composeCallback.onComposeError(-1);
                        return;
                    }
                    if (composeCancelled) {
                        output.delete();
                    } else {
                        composeCallback.onComposeCompleted();
                    }
                }
            }).start();
            return 0;
        }

        @Override
        public void cancelCompose() {
            composeCancelled = true;
        }

        @Override
        public void onDestroy() {
            pause();
            composeCancelled = true;
        }
    }
}
