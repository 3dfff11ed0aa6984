// Stand-in for the Qupai live SDK's DataCollectTrunk (served by no registry): the counters the recorder
// collects, cleared between streams.
package com.duanqu.qupai.logger.data.collect;

import java.util.HashMap;
import java.util.Map;

public class DataCollectTrunk {
    private static final DataCollectTrunk instance = new DataCollectTrunk();
    private final Map<String, Long> counters = new HashMap<String, Long>();

    public static DataCollectTrunk getInstance() {
        return instance;
    }

    public synchronized void reset() {
        counters.clear();
    }
}
