// Stand-in for the Aliyun short-video SDK's AliyunThumbnailFetcherFactory (served by no registry): a
// fetcher that takes each thumbnail from the clip's file with the platform's MediaMetadataRetriever
// (or decodes an image clip), crops it to the size asked for, and reports on the main thread.
package com.aliyun.qupai.editor;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Looper;

import com.aliyun.common.media.ShareableBitmap;
import com.aliyun.struct.common.ScaleMode;
import com.aliyun.svideo.sdk.internal.common.project.Clip;
import com.aliyun.svideo.sdk.internal.common.project.Project;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AliyunThumbnailFetcherFactory {
    private static final ExecutorService worker = Executors.newSingleThreadExecutor();
    private static final Handler main = new Handler(Looper.getMainLooper());

    public static AliyunIThumbnailFetcher createThumbnailFetcher() {
        return new Fetcher();
    }

    private static class Fetcher implements AliyunIThumbnailFetcher {
        private List<Clip> clips;
        private int width = 120;
        private int height = 120;

        @Override
        public void fromConfigJson(String path) {
            try {
                clips = Project.read(path);
            } catch (IOException e) {
                throw new IllegalArgumentException(e);
            }
        }

        /**
         * Only the size is kept here; cropMode, scaleMode and cacheSize are ignored, so every
         * thumbnail is cut from the middle of the frame and nothing is cached. The SDK honours all
         * of these parameters.
         */
        @Override
        public void setParameters(int width, int height, CropMode cropMode, ScaleMode scaleMode, int cacheSize) {
            this.width = width;
            this.height = height;
        }

        @Override
        public void setParameters(int width, int height, a_2 cropMode, ScaleMode scaleMode, int cacheSize) {
            setParameters(width, height, CropMode.Mediate, scaleMode, cacheSize);
        }

        @Override
        public long getTotalDuration() {
            return clips == null ? 0L : Project.duration(clips);
        }

        @Override
        public void requestThumbnailImage(final long[] timesMs, final OnThumbnailCompletion callback) {
            for (final long time : timesMs) {
                worker.execute(new Runnable() {
                    @Override
                    public void run() {
                        final Bitmap frame = frameAt(time);
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                if (frame == null) {
                                    callback.onError(-1);
                                } else {
                                    callback.onThumbnailReady(new ShareableBitmap(frame), time);
                                }
                            }
                        });
                    }
                });
            }
        }

        private Bitmap frameAt(long timeMs) {
            if (clips == null || timeMs < 0) {
                return null;
            }
            for (Clip clip : clips) {
                if (timeMs < clip.getDuration()) {
                    return crop(clip.isVideo() ? videoFrame(clip.getSrc(), clip.getStartTime() + timeMs)
                            : BitmapFactory.decodeFile(clip.getSrc()));
                }
                timeMs -= clip.getDuration();
            }
            return null;
        }

        private static Bitmap videoFrame(String src, long timeMs) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(src);
                return retriever.getFrameAtTime(timeMs * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            } catch (Exception e) {
                return null;
            } finally {
                try {
                    retriever.release();
                } catch (Exception e) {
                    // nothing to release
                }
            }
        }

        /** Keeps the middle of the frame at the asked size. */
        private Bitmap crop(Bitmap frame) {
            return frame == null ? null : ThumbnailUtils.extractThumbnail(frame, width, height);
        }
    }
}
