package com.aliyun.struct;

import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.util.Log;

import com.aliyun.struct.common.AliyunClip;
import com.aliyun.struct.common.AliyunDisplayMode;
import com.aliyun.struct.common.AliyunImageClip;
import com.aliyun.struct.common.AliyunVideoClip;
import com.aliyun.svideo.sdk.internal.common.project.Clip;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Keeps clips in an ordered list, and indexes refer to positions in it. Negative results are error
 * codes; other results are an index or 0.
 */
public class AliyunClipConstructor implements AliyunIClipConstructor{

    private List<AliyunClip> mMediaClips = new ArrayList<>();

    /**
     * A null list leaves the constructor empty.
     */
    public AliyunClipConstructor(List<Clip> list) {
        if (list != null) {
            AliyunClip aliyunClip = null;
            for (Clip clip : list) {
                if (clip.isVideo()) {
                    aliyunClip = new AliyunVideoClip.Builder().overlapDuration(clip.getOverlapDuration())
                            .source(clip.getSrc())
                            .startTime(clip.getStartTime())
                            .endTime(clip.getEndTime())
                            .displayMode(AliyunDisplayMode.getInstanceByValue(clip.getDisplayMode()))
                            .startTime(clip.getStartTime())
                            .endTime(clip.getEndTime())
                            .rotation(clip.getRotation())
                            .inAnimation(clip.getInAnimation())
                            .outAnimation(clip.getOutAnimation())
                            .inDuration(clip.getInDuration())
                            .outDuration(clip.getOutDuration())
                            .id(clip.getId())
                            .build();
                } else if (clip.isImage()) {
                    aliyunClip = new AliyunImageClip.Builder().displayMode(AliyunDisplayMode.getInstanceByValue(clip.getDisplayMode())).duration(clip.getDuration())
                            .id(clip.getId())
                            .inAnimation(clip.getInAnimation())
                            .inDuration(clip.getInDuration())
                            .outAnimation(clip.getOutAnimation())
                            .outDuration(clip.getOutDuration())
                            .source(clip.getSrc())
                            .build();
                }
                mMediaClips.add(aliyunClip);
            }
        }
    }

    @Override
    public int addMediaClip(AliyunClip part) {
        int ret = 0;

        if (part == null) {
            ret = -700026;
            return ret;
        }

        mMediaClips.add(part);

        // Returns the new clip's index, for example 2 when the list already held two clips.
        return getMediaPartCount() - 1;
    }

    @Override
    public int addMediaClip(int index, AliyunClip part) {
        int ret = 0;

        if (part == null) {
            ret = -700026;
            return ret;
        }

        // The index must name an existing slot, so an index equal to the count is rejected and
        // this cannot append; addMediaClip(part) appends.
        if (index < 0 || index >= getMediaPartCount()) {
            ret = -700025;
            return ret;
        }

        mMediaClips.add(index, part);
        return index;
    }

    @Override
    public int updateMediaClip(int index, AliyunClip part) {
        int ret = 0;

        if (part == null) {
            ret = -700026;
            return ret;
        }

        if (index < 0 || index >= getMediaPartCount()) {
            ret = -700025;
            return ret;
        }

        mMediaClips.set(index, part);
        return index;
    }

    @Override
    public int deleteMediaClip() {
        int ret = 0;

        // Removes the last clip, or returns -700027 when there is none.
        if (getMediaPartCount() == 0) {
            ret = -700027;
            return ret;
        }

        mMediaClips.remove(getMediaPartCount() - 1);
        return ret;
    }

    @Override
    public int deleteMediaClip(int index) {
        int ret = 0;

        if (index < 0 || index >= getMediaPartCount()) {
            ret = -700025;
            return ret;
        }

        mMediaClips.remove(index);
        return ret;
    }

    @Override
    public AliyunClip getMediaPart(int index) {
        // An out-of-range index returns null instead of throwing.
        return (index < 0 || index >= getMediaPartCount()) ? null : mMediaClips.get(index);
    }

    @Override
    public int getMediaPartCount() {
        return mMediaClips.size();
    }

    @Override
    public List<AliyunClip> getAllClips() {
        // Collections.copy needs a destination at least as long as the source, so the list is
        // pre-filled with nulls of that size. The list is new, but the clip objects are shared.
        List<AliyunClip> aliyunClips = new ArrayList<>(Arrays.asList(new AliyunClip[getMediaPartCount()]));
        Collections.copy(aliyunClips, mMediaClips);
        return aliyunClips;
    }

    @Override
    public void updateAllClips(List<AliyunClip> aliyunClips) {
        mMediaClips.clear();
        // Uses the same sizing for Collections.copy. A null argument throws after the clear, which
        // leaves the constructor empty.
        Collections.addAll(mMediaClips, new AliyunClip[aliyunClips.size()]);
        Collections.copy(mMediaClips,aliyunClips);
    }

    /**
     * 交换两个视频的位置
     */
    @Override
    public void swap(int from, int to) {

        if (from == to) {
            return;
        }

        if (from >= getMediaPartCount() || to >= getMediaPartCount()) {
            return;
        }

        if (from < 0 || from >= getMediaPartCount() || to < 0 || to >= getMediaPartCount()) {
            return;
        }
        // Equal or out-of-range indexes are ignored without any signal.
        Collections.swap(mMediaClips, from, to);
    }


    @Override
    public int addVideo(String path, long inDuration, long outDuration, long overlapDuration,
                        AliyunDisplayMode displayMode) {
        int ret = 0;

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            // Several failures all end as -100002: an unreadable path, missing duration metadata
            // (parseLong fails), or the overload throwing when end precedes start.
            long duration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            ret = addVideo(path, 0, duration, inDuration, outDuration, overlapDuration, displayMode);
        } catch (Exception e) {
            Log.e("AliYunLog", "Imported video file is invalid!");
            ret = -100002;
        } finally {
            // The retriever is released on every path, including failures.
            try {
                retriever.release();
            } catch (java.io.IOException e) {
                e.printStackTrace();
            }
        }

        return ret;
    }

    @Override
    public int addVideo(String path, long startTime,
                        long endTime, long inDuration, long outDuration,
                        long overlapDuration, AliyunDisplayMode displayMode) {

        int ret = 0;

        // Throws instead of returning a code; only the duration-reading overload turns this into
        // -100002.
        if (endTime < startTime) {
            throw new RuntimeException("video duration invalid");
        }

        // Animations are fixed to 0. Returns the index that addMediaClip gives.
        ret = addMediaClip(new AliyunVideoClip.Builder()
                .source(path)
                .overlapDuration(overlapDuration)
                .startTime(startTime)
                .endTime(endTime)
                .displayMode(displayMode)
                .inDuration(inDuration)
                .inAnimation(0)
                .outDuration(outDuration)
                .outAnimation(0)
                .build());

        return ret;

    }

    @Override
    public int addImage(String path, long inDuration, long outDuration, long overlapDuration, long duration,
                        AliyunDisplayMode displayMode) {
        int ret = 0;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the size and MIME type; no pixels are decoded.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Accepts only images at least 2x2 whose MIME type starts with "image". A file that cannot
        // be decoded fails this test and gives -100004.
        if (options.outWidth >= 2 && options.outHeight >= 2 && !TextUtils.isEmpty(options.outMimeType) &&
                options.outMimeType.startsWith("image")) {
            ret = addMediaClip(new AliyunImageClip.Builder()
                    .source(path)
                    .overlapDuration(overlapDuration)
                    .duration(duration)
                    .displayMode(displayMode)
                    .inAnimation(0)
                    .outAnimation(0)
                    .inDuration(inDuration)
                    .outDuration(outDuration)
                    .build());
        } else {
            Log.e("AliYunLog", "Not supported image for path '" + path + "'");
            ret = -100004;
        }
        return ret;
    }

    @Override
    public void removeMedia(int index) {
        // The result code is dropped, so an out-of-range index silently does nothing.
        deleteMediaClip(index);
    }

    @Override
    public void removeVideo(String path) throws IllegalAccessException {
        // Always throws.
        throw new IllegalAccessException("This function is deprecated");
    }
}
