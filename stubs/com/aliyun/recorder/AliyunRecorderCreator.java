// Stand-in for the Aliyun short-video SDK's AliyunRecorderCreator (served by no registry): one
// recorder at a time. The camera is a device this build has none of: the recorder keeps its settings
// and clips and calls back as the SDK would (ready once previewing, progress while recording, the
// clip's length when it stops, the maximum when it is reached), but records nothing: each clip is an
// empty file at its output path; finishing joins the clips into a file of its own.
package com.aliyun.recorder;

import android.content.Context;
import android.graphics.Point;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.aliyun.recorder.supply.AliyunIClipManager;
import com.aliyun.recorder.supply.AliyunIRecorder;
import com.aliyun.recorder.supply.RecordCallback;
import com.aliyun.struct.common.VideoQuality;
import com.aliyun.struct.effect.EffectImage;
import com.aliyun.struct.recorder.CameraType;
import com.aliyun.struct.recorder.MediaInfo;
import com.aliyun.svideo.sdk.internal.common.project.Clip;
import com.aliyun.svideo.sdk.internal.common.project.Project;
import com.qu.preview.callback.OnFrameCallBack;
import com.qu.preview.callback.OnTextureIdCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class AliyunRecorderCreator {
    private static Recorder instance;

    public static synchronized AliyunIRecorder getRecorderInstance(Context context) {
        if (instance == null) {
            instance = new Recorder(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    public static synchronized void destroyRecorderInstance() {
        if (instance != null) {
            instance.destroy();
            instance = null;
        }
    }

    private static class Part {
        final String path;
        final int duration;

        Part(String path, int duration) {
            this.path = path;
            this.duration = duration;
        }
    }

    private static class ClipManager implements AliyunIClipManager {
        final List<Part> parts = new ArrayList<Part>();
        int minDuration;
        int maxDuration = Integer.MAX_VALUE;

        @Override
        public void setMinDuration(int duration) {
            minDuration = duration;
        }

        @Override
        public void setMaxDuration(int duration) {
            maxDuration = duration;
        }

        @Override
        public int getMinDuration() {
            return minDuration;
        }

        @Override
        public int getMaxDuration() {
            return maxDuration;
        }

        @Override
        public int getDuration() {
            int total = 0;
            for (Part part : parts) {
                total += part.duration;
            }
            return total;
        }

        @Override
        public void deletePart() {
            if (!parts.isEmpty()) {
                new File(parts.remove(parts.size() - 1).path).delete();
            }
        }

        @Override
        public void deleteAllPart() {
            while (!parts.isEmpty()) {
                deletePart();
            }
        }

        @Override
        public List<String> getVideoPathList() {
            List<String> paths = new ArrayList<String>();
            for (Part part : parts) {
                paths.add(part.path);
            }
            return paths;
        }
    }

    private static class Recorder implements AliyunIRecorder {
        private static final long TICK_MS = 100;
        private final Handler main = new Handler(Looper.getMainLooper());
        private final Context context;
        private final ClipManager clipManager = new ClipManager();
        private RecordCallback callback;
        private OnFrameCallBack frameCallback;
        private OnTextureIdCallBack textureCallback;
        private View displayView;
        private MediaInfo mediaInfo;
        private CameraType camera = CameraType.BACK;
        private int gop;
        private VideoQuality quality;
        private boolean beautyOn;
        private int beautyLevel;
        private float exposureRatio;
        private int focusMode;
        private float zoom;
        private final List<EffectImage> images = new ArrayList<EffectImage>();
        private String outputPath;
        private int rotation;
        private boolean previewing;
        private boolean initReported;
        private String recordingPath;
        private long recordingSince;
        private final Runnable tick = new Runnable() {
            @Override
            public void run() {
                if (recordingPath == null) {
                    return;
                }
                long length = SystemClock.uptimeMillis() - recordingSince;
                if (clipManager.getDuration() + length >= clipManager.getMaxDuration()) {
                    if (callback != null) {
                        callback.onMaxDuration();
                    }
                    stopRecording();
                    return;
                }
                if (callback != null) {
                    callback.onProgress(length);
                }
                main.postDelayed(this, TICK_MS);
            }
        };

        Recorder(Context context) {
            this.context = context;
        }

        @Override
        public void setDisplayView(View view) {
            displayView = view;
        }

        @Override
        public void setOnFrameCallback(OnFrameCallBack callback) {
            frameCallback = callback;
        }

        @Override
        public void setOnTextureIdCallback(OnTextureIdCallBack callback) {
            textureCallback = callback;
        }

        @Override
        public void setRecordCallback(RecordCallback callback) {
            this.callback = callback;
        }

        @Override
        public AliyunIClipManager getClipManager() {
            return clipManager;
        }

        @Override
        public void setMediaInfo(MediaInfo info) {
            mediaInfo = info;
        }

        @Override
        public void setCamera(CameraType type) {
            camera = type;
        }

        @Override
        public int switchCamera() {
            camera = camera == CameraType.BACK ? CameraType.FRONT : CameraType.BACK;
            return camera.getType();
        }

        @Override
        public void setGop(int gop) {
            this.gop = gop;
        }

        @Override
        public void setVideoQuality(VideoQuality quality) {
            this.quality = quality;
        }

        @Override
        public void setBeautyStatus(boolean on) {
            beautyOn = on;
        }

        @Override
        public void setBeautyLevel(int level) {
            beautyLevel = level;
        }

        @Override
        public void setExposureCompensationRatio(float ratio) {
            exposureRatio = ratio;
        }

        @Override
        public void setFocusMode(int mode) {
            focusMode = mode;
        }

        /**
         * The body is empty in this stub, so the point is dropped. The SDK focuses the camera on
         * the point.
         */
        @Override
        public void setFocus(Point point) {
        }

        @Override
        public void setZoom(float zoom) {
            this.zoom = Math.max(0f, Math.min(1f, zoom));
        }

        @Override
        public void addImage(EffectImage image) {
            images.add(image);
        }

        @Override
        public void setEffectView(float x, float y, float width, float height, EffectImage image) {
        }

        @Override
        public void setOutputPath(String path) {
            outputPath = path;
        }

        @Override
        public void setRotation(int rotation) {
            this.rotation = rotation;
        }

        @Override
        public void startPreview() {
            previewing = true;
            if (!initReported) {
                initReported = true;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onInitReady();
                        }
                    }
                });
            }
        }

        @Override
        public void stopPreview() {
            cancelRecording();
            previewing = false;
        }

        @Override
        public void startRecording() {
            if (recordingPath != null) {
                return;
            }
            File file = outputPath == null ? null : new File(outputPath);
            try {
                if (!previewing || file == null) {
                    throw new IOException("not previewing or no output path");
                }
                File dir = file.getParentFile();
                if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
                    throw new IOException("cannot create " + dir);
                }
                file.createNewFile();
            } catch (IOException e) {
                if (callback != null) {
                    callback.onError(-1);
                }
                return;
            }
            recordingPath = outputPath;
            recordingSince = SystemClock.uptimeMillis();
            main.postDelayed(tick, TICK_MS);
        }

        @Override
        public void stopRecording() {
            if (recordingPath == null) {
                return;
            }
            main.removeCallbacks(tick);
            int length = (int) Math.min(SystemClock.uptimeMillis() - recordingSince,
                    (long) clipManager.getMaxDuration() - clipManager.getDuration());
            clipManager.parts.add(new Part(recordingPath, length));
            recordingPath = null;
            if (callback != null) {
                callback.onComplete(true, length);
            }
        }

        @Override
        public void cancelRecording() {
            if (recordingPath != null) {
                main.removeCallbacks(tick);
                new File(recordingPath).delete();
                recordingPath = null;
            }
        }

        @Override
        public void finishRecording() {
            stopRecording();
            if (callback == null) {
                return;
            }
            if (clipManager.parts.isEmpty()) {
                callback.onError(-1);
                return;
            }
            // as the SDK, the clips joined into a file of its own (which outlives the clips)
            File result = new File(new File(clipManager.parts.get(0).path).getParentFile(), "finish_" + System.currentTimeMillis() + ".mp4");
            try (OutputStream out = new FileOutputStream(result)) {
                for (Part part : clipManager.parts) {
                    Files.copy(new File(part.path).toPath(), out);
                }
            } catch (IOException e) {
                callback.onError(-1);
                return;
            }
            callback.onFinish(result.getPath());
        }

        @Override
        public Uri finishRecordingForEdit() {
            stopRecording();
            List<Clip> clips = new ArrayList<Clip>();
            for (Part part : clipManager.parts) {
                clips.add(Clip.video(clips.size(), part.path, 0, part.duration, 0, 0, 0, 0));
            }
            File file = new File(context.getFilesDir(), "aliyun_project/" + System.currentTimeMillis() + "/project.json");
            try {
                Project.write(file, clips);
            } catch (IOException e) {
                return null;
            }
            return Uri.fromFile(file);
        }

        @Override
        public void destroy() {
            cancelRecording();
            previewing = false;
            callback = null;
            main.removeCallbacksAndMessages(null);
        }
    }
}
