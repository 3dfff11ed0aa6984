package net.torritra.wisdomtree.core.attendance.bean;

import java.util.ArrayList;

public class ChildrenAttendanceRateResult {
    public DataBean data;
    public String code;
    public boolean ret;
    public String msg;
    public String currentTime;
    public Object ver;

    /**
     * allPerson and noAttendancePersons reuse the list PersonBean, so they can feed the adapters
     * directly.
     */
    public static class DataBean {
        public int classId;
        public int totalChild;
        public ArrayList<AttendanceListResult.PersonBean> allPerson;
        public int attendanceNum;
        public String attendanceRate;
        public boolean exist;
        public int noAttendanceNum;
        public ArrayList<AttendanceListResult.PersonBean> noAttendancePersons;
        // 病假人数
        public int sickLeaveNum;
        // 事假人数
        public int casualLeaveNum;
        // 应该未请假人数
        public int dueWithoutLeaveNum;
        // 是否全勤;
        public boolean fullAttendance;
        // 请假人数
        public int leaveNum;
    }
}
