// Stand-in for the Qupai live SDK's RecorderTask (served by no registry): the task that sends a live stream
// to its server. Live streaming is not here: the task keeps its settings and sends nothing.
package com.duanqu.qupai.recorder;

import java.util.HashMap;
import java.util.Map;

public class RecorderTask {

    public interface OnFeedbackListener {
        void OnNetworkBandwidth(RecorderTask task, int level);

        void onLoggerOut(RecorderTask task, String log);

        void OnStatusChange(RecorderTask task, int status);
    }

    private final boolean live;
    private final Map<String, String> metaData = new HashMap<String, String>();
    private String output;
    private String format;
    private OnFeedbackListener feedbackListener;
    private boolean running;

    public RecorderTask(boolean live) {
        this.live = live;
    }

    public void setOutPut(String output, String format) {
        this.output = output;
        this.format = format;
    }

    public void setMetaData(String key, String value) {
        metaData.put(key, value);
    }

    /** Buffer levels at which the network counts as busy. */
    public void setThreshhold(int low, int min, int high) {
    }

    public void setFeedbackListener(OnFeedbackListener listener) {
        feedbackListener = listener;
    }

    public void start(Object options) {
        running = true;
    }

    public void stop() {
        running = false;
    }

    public void dispose() {
        stop();
        feedbackListener = null;
    }
}
