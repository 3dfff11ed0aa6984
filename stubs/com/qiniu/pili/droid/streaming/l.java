// Stand-in for Qiniu Pili streaming's shrunk l (served by no registry): the streaming profile, the
// stream it publishes to and the qualities it encodes at, set in a chain.
package com.qiniu.pili.droid.streaming;

import com.qiniu.android.dns.DnsManager;

import org.json.JSONObject;

public class l {

    /** Audio: sample rate in Hz and bitrate in bps. */
    public static class b_2 {
        final int sampleRate, bitrate;

        public b_2(int sampleRate, int bitrate) {
            this.sampleRate = sampleRate;
            this.bitrate = bitrate;
        }
    }

    /** Video: frames a second, bitrate in bps and frames between key frames. */
    public static class i {
        final int fps, bitrate, maxKeyFrameInterval;

        public i(int fps, int bitrate, int maxKeyFrameInterval) {
            this.fps = fps;
            this.bitrate = bitrate;
            this.maxKeyFrameInterval = maxKeyFrameInterval;
        }
    }

    public static class a_2 {
        final i video;
        final b_2 audio;

        public a_2(i video, b_2 audio) {
            this.video = video;
            this.audio = audio;
        }
    }

    /** The stream, as the server describes it in JSON. */
    public static class f {
        final JSONObject json;

        public f(JSONObject json) {
            this.json = json;
        }
    }

    public enum d_2 {
        QUALITY_PRIORITY
    }

    public enum c_2 {
        PORT, LAND
    }

    /** Seconds a send may take. */
    public static class h {
        final int seconds;

        public h(int seconds) {
            this.seconds = seconds;
        }
    }

    /** When to reconnect: minimum and maximum share of the bitrate, the step, and the interval in ms. */
    public static class e {
        final float min, max, step;
        final long interval;

        public e(float min, float max, float step, long interval) {
            this.min = min;
            this.max = max;
            this.step = step;
            this.interval = interval;
        }
    }

    /** The stream's status: audio and video frames a second, bitrate in bps. */
    public static class g {
        public int a;
        public int b;
        public int c;
    }

    f stream;
    int videoQuality;
    int audioQuality;
    int encodingSizeLevel;
    d_2 encoderRcMode = d_2.QUALITY_PRIORITY;
    a_2 avProfile;
    DnsManager dnsManager;
    boolean quicEnabled;
    boolean adaptiveBitrate;
    h sendTimeout;
    e reconnect;
    c_2 orientation = c_2.PORT;

    public l a(f stream) {
        this.stream = stream;
        return this;
    }

    public l c(int videoQuality) {
        this.videoQuality = videoQuality;
        return this;
    }

    public l d(int audioQuality) {
        this.audioQuality = audioQuality;
        return this;
    }

    public l a(int encodingSizeLevel) {
        this.encodingSizeLevel = encodingSizeLevel;
        return this;
    }

    public l a(d_2 mode) {
        encoderRcMode = mode;
        return this;
    }

    public l a(a_2 avProfile) {
        this.avProfile = avProfile;
        return this;
    }

    public l a(DnsManager dnsManager) {
        this.dnsManager = dnsManager;
        return this;
    }

    public l b(boolean quicEnabled) {
        this.quicEnabled = quicEnabled;
        return this;
    }

    public l a(boolean adaptiveBitrate) {
        this.adaptiveBitrate = adaptiveBitrate;
        return this;
    }

    public l a(h sendTimeout) {
        this.sendTimeout = sendTimeout;
        return this;
    }

    public l a(e reconnect) {
        this.reconnect = reconnect;
        return this;
    }

    public l a(c_2 orientation) {
        this.orientation = orientation;
        return this;
    }
}
