// Stand-in for the Aliyun short-video SDK's AliyunImportCreator (served by no registry): a new
// importer on each call, which writes its project under the app's files.
package com.aliyun.qupai.import_core;

import android.content.Context;
import android.media.MediaMetadataRetriever;

import com.aliyun.struct.common.AliyunDisplayMode;
import com.aliyun.struct.common.AliyunVideoParam;
import com.aliyun.svideo.sdk.internal.common.project.Clip;
import com.aliyun.svideo.sdk.internal.common.project.Project;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AliyunImportCreator {

    public static AliyunIImport getImportInstance(Context context) {
        return new Importer(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    private static class Importer implements AliyunIImport {
        private final Context context;
        private final List<Clip> clips = new ArrayList<Clip>();
        private AliyunVideoParam videoParam;

        Importer(Context context) {
            this.context = context;
        }

        @Override
        public void setVideoParam(AliyunVideoParam videoParam) {
            this.videoParam = videoParam;
        }

        @Override
        public int addVideo(String path, long inDuration, long outDuration, long overlapDuration,
                AliyunDisplayMode displayMode) {
            long duration;
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(path);
                duration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            } catch (Exception e) {
                return -100002;
            } finally {
                try {
                    retriever.release();
                } catch (Exception e) {
                    // nothing to release
                }
            }
            clips.add(Clip.video(clips.size(), path, 0, duration, inDuration, outDuration, overlapDuration,
                    displayMode == null ? 0 : displayMode.ordinal()));
            return clips.size() - 1;
        }

        @Override
        public String generateProjectConfigure() {
            if (clips.isEmpty()) {
                return null;
            }
            File file = new File(context.getFilesDir(), "aliyun_project/" + System.currentTimeMillis() + "/project.json");
            try {
                Project.write(file, clips);
            } catch (IOException e) {
                return null;
            }
            return file.getAbsolutePath();
        }
    }
}
