// Stand-in for the Aliyun short-video SDK's EffectBean (served by no registry): a music or filter effect, from
// startTime for duration (ms), read from path.
package com.aliyun.struct.effect;

public class EffectBean {
    private int id;
    private String path;
    private long startTime;
    private long duration;

    public void setId(int id) {
        this.id = id;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
