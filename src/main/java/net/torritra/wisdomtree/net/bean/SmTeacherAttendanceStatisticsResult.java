package net.torritra.wisdomtree.net.bean;

import java.util.List;

/**
 * Every rate field is a String, probably already formatted for display, so it should not be parsed
 * as a number.
 */
public class SmTeacherAttendanceStatisticsResult extends BaseResult {
    public int total_teacher_num;//(老师总数)
    public int actual_checkin_num;//(老师打卡数)
    public String teacher_attendance_rate_today;//(老师当天打卡率)
    public String week_rate;//(最近7天老师打卡率)
    public String month_rate;//(最近30天老师打卡率)
    public String current_date_rate;//(当前日期的打卡率)
    /**
     * The late, early-leave and not-punched counts refer to the current date.
     */
    public int current_date_come_late_number;//（迟到数）
    public int current_date_leave_early_number;//（早退数）
    public int non_punch_card_count;//（未打卡数）
    /**
     * This list holds only names, while the other lists hold AttendanceTeacherInfo entries.
     */
    public List<String> non_punch_card_teacher_list;//（未打卡老师列表）
    public List<AttendanceTeacherInfo> teacher_checkin_detail;//(老师打卡记录情况)

    /**
     * current_date_normal, current_date_exception and current_date_not_normal split the teachers
     * of the current date by status.
     */
    public List<AttendanceTeacherInfo> current_date_normal;//(当天正常打卡)
    public List<AttendanceTeacherInfo> current_date_exception;//(当天异常打卡)
    public List<AttendanceTeacherInfo> current_date_not_normal;//(当天无打卡)
    public List<AttendanceTeacherInfo> current_date_come_late;//(当天迟到老师)
    public List<AttendanceTeacherInfo> current_date_leave_early;//(当天早退老师)
    /**
     * Has one entry per day of the week, each with its own rate string.
     */
    public List<WeekRateList> week_list;//(一周的打卡率)

    public class AttendanceTeacherInfo {
        public int user_id;//(老师ID)
        public String user_name;//(老师姓名)
        public int class_id;//(班级id)
        public int punch_card_id;//（考勤id）
        public String punch_card_time;//（打卡时间）
        public String class_name;//(班级名称)
        /**
         * remark is one of four status strings: no punch, late, early leave or normal.
         */
        public String remark;//(考勤状态：”无打卡”、”迟到”、”早退”、”正常”)
    }

    public class WeekRateList {
        public String day_teacher_attendance_rate;//（老师打卡率）
        public String week_date;//(星期)
    }
}
