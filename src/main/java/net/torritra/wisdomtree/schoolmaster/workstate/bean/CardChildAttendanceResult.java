package net.torritra.wisdomtree.schoolmaster.workstate.bean;

import net.torritra.wisdomtree.net.bean.BaseResultV2;

/**
 * 幼儿园出勤率
 */
public class CardChildAttendanceResult extends BaseResultV2 {

    /**
     * Null when the response has no data block, so readers must check before use.
     */
    public AttendanceData data;

    public static class AttendanceData {
        /**
         * Kept as a String, so the rate arrives preformatted and is shown as-is.
         */
        public String attendanceRate;
        public int childNum;
        public int attendanceNum;
    }

}
