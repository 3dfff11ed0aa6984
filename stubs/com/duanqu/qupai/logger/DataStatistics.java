// Stand-in for the Qupai live SDK's DataStatistics (served by no registry): a running statistic of the
// stream, which can be stopped.
package com.duanqu.qupai.logger;

public class DataStatistics {
    private boolean running = true;

    public void stop() {
        running = false;
    }
}
