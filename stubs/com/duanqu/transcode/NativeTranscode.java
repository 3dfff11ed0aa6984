// Stand-in for the Qupai SDK's NativeTranscode (served by no registry), a transcoder in native code
// that is not here: it takes its settings, and start() reports that no transcoding can run.
package com.duanqu.transcode;

import java.util.HashMap;
import java.util.Map;

public class NativeTranscode {

    public interface TranscodeCallback {
        void onProgress(int progress);

        void onExit(long result);

        void onPartComplete(int mediaType);

        void onError(int code);

        void onRender();
    }

    private final Map<String, Integer> extraParams = new HashMap<String, Integer>();
    private String source;
    private String output;
    private TranscodeCallback callback;

    public void setExtraParam(String key, int value) {
        extraParams.put(key, value);
    }

    /** The part of src to transcode, from start to end in µs, and how it is placed. */
    public void setElementParam(String src, long start, long end, int a, int b, int c, int d, int e, int f) {
        source = src;
    }

    public void init(int a, int b, int c, int d, String out, String tempDir) {
        output = out;
    }

    public void setCallback(TranscodeCallback callback) {
        this.callback = callback;
    }

    /** Below 0: there is no transcoding engine here. */
    public int start() {
        return -1;
    }

    public void dispose() {
        callback = null;
    }
}
