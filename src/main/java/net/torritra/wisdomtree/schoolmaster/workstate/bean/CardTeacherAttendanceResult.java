package net.torritra.wisdomtree.schoolmaster.workstate.bean;

import net.torritra.wisdomtree.net.bean.BaseResultV2;

/**
 * 幼儿园考勤出勤率
 *
 */
public class CardTeacherAttendanceResult extends BaseResultV2 {

    public AttendanceData data;

    public static class AttendanceData {
        /**
         * Rate is a preformatted String, while the counts are plain ints.
         */
        public String attendanceRate;
        public int teacherNum;
        public int attendanceNum;
        public int lateEarlyNum;
    }
}
