package net.torritra.wisdomtree.core.attendance.bean;

import android.text.TextUtils;

public class MonthAttendanceRateResult {

    public DataBean data;
    public String code;
    public boolean ret;
    public String msg;
    public String currentTime;
    public Object ver;

    /**
     * Monthly summary. The string day counts default to "0", and their getters turn null or empty
     * back into "0" by writing the field, so the values can be shown or parsed without a null
     * check.
     */
    public static class DataBean {
        private String attendanceDays = "0";// 出勤天数
        public int noAttendanceNum; // 未打卡次数
        public float leavePassNum; // 请假次数
        public int leaveNum; // 请假次数
        public int lateNum; // 迟到次数
        public boolean hasCard; // 是否开通幼儿卡
        public boolean hasPickUp; // 是否开启接送提醒
        public String abnormalNum = "0"; // 异常次数
        public int attendanceNum; // 出勤次数
        public String noAttendanceDays = "0"; // 未打卡天数
        public String leaveDays = "0"; // 请假天数

        /**
         * Replaces a null or empty value with "0" in the field itself, not just in the returned
         * value.
         */
        public String getAttendanceDays() {
            if (TextUtils.isEmpty(attendanceDays)) {
                attendanceDays = "0";
            }
            return attendanceDays;
        }

        public String getAbnormalNum() {
            if (TextUtils.isEmpty(abnormalNum)) {
                abnormalNum = "0";
            }
            return abnormalNum;
        }

        public String getNoAttendanceDays() {
            if (TextUtils.isEmpty(noAttendanceDays)) {
                noAttendanceDays = "0";
            }
            return noAttendanceDays;
        }

        public String getLeaveDays() {
            if (TextUtils.isEmpty(leaveDays)) {
                leaveDays = "0";
            }
            return leaveDays;
        }
    }
}
