// Stand-in for the Aliyun short-video SDK's internal project Clip (served by no registry): one clip
// of a project file; times in ms.
package com.aliyun.svideo.sdk.internal.common.project;

import org.json.JSONException;
import org.json.JSONObject;

public class Clip {
    boolean video;
    String src;
    long startTime;
    long endTime;
    long duration;
    long inDuration;
    long outDuration;
    long overlapDuration;
    int displayMode;
    int rotation;
    int inAnimation;
    int outAnimation;
    int id;

    Clip() {
    }

    /** A video clip from startTime to endTime of src. */
    public static Clip video(int id, String src, long startTime, long endTime, long inDuration, long outDuration,
            long overlapDuration, int displayMode) {
        Clip clip = new Clip();
        clip.video = true;
        clip.id = id;
        clip.src = src;
        clip.startTime = startTime;
        clip.endTime = endTime;
        clip.duration = endTime - startTime;
        clip.inDuration = inDuration;
        clip.outDuration = outDuration;
        clip.overlapDuration = overlapDuration;
        clip.displayMode = displayMode;
        return clip;
    }

    public boolean isVideo() {
        return video;
    }

    public boolean isImage() {
        return !video;
    }

    public String getSrc() {
        return src;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getDuration() {
        return duration;
    }

    public long getInDuration() {
        return inDuration;
    }

    public long getOutDuration() {
        return outDuration;
    }

    public long getOverlapDuration() {
        return overlapDuration;
    }

    public int getDisplayMode() {
        return displayMode;
    }

    public int getRotation() {
        return rotation;
    }

    public int getInAnimation() {
        return inAnimation;
    }

    public int getOutAnimation() {
        return outAnimation;
    }

    public int getId() {
        return id;
    }

    JSONObject toJson() throws JSONException {
        return new JSONObject().put("video", video).put("src", src).put("startTime", startTime)
                .put("endTime", endTime).put("duration", duration).put("inDuration", inDuration)
                .put("outDuration", outDuration).put("overlapDuration", overlapDuration)
                .put("displayMode", displayMode).put("rotation", rotation).put("inAnimation", inAnimation)
                .put("outAnimation", outAnimation).put("id", id);
    }

    static Clip fromJson(JSONObject json) {
        Clip clip = new Clip();
        clip.video = json.optBoolean("video", true);
        clip.src = json.optString("src", null);
        clip.startTime = json.optLong("startTime");
        clip.endTime = json.optLong("endTime");
        clip.duration = json.optLong("duration", clip.endTime - clip.startTime);
        clip.inDuration = json.optLong("inDuration");
        clip.outDuration = json.optLong("outDuration");
        clip.overlapDuration = json.optLong("overlapDuration");
        clip.displayMode = json.optInt("displayMode");
        clip.rotation = json.optInt("rotation");
        clip.inAnimation = json.optInt("inAnimation");
        clip.outAnimation = json.optInt("outAnimation");
        clip.id = json.optInt("id");
        return clip;
    }
}
