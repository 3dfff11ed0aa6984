package net.torritra.wisdomtree.net.bean;

import java.util.List;

/**
 * Reuses GeNoAttendanceListResult.NoAttendanceInfo for its punch records.
 */
public class GePunchHistoryResult extends BaseResult {
    public List<GeNoAttendanceListResult.NoAttendanceInfo> card_log;
}
