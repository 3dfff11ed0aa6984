// Stand-in for the Qupai live SDK's DataTrunkStatistics (served by no registry): gathers the counters every
// interval ms while started.
package com.duanqu.qupai.logger.data.collect;

public class DataTrunkStatistics {
    private final int interval;
    private boolean started;
    private long startedAt;

    public DataTrunkStatistics(int interval) {
        this.interval = interval;
    }

    public void start() {
        started = true;
        startedAt = System.currentTimeMillis();
    }

    public void reset() {
        startedAt = System.currentTimeMillis();
        DataCollectTrunk.getInstance().reset();
    }

    public void cancel() {
        started = false;
    }
}
