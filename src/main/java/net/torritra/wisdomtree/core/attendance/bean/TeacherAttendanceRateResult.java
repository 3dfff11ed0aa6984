package net.torritra.wisdomtree.core.attendance.bean;

import java.util.ArrayList;

public class TeacherAttendanceRateResult {

    public DataBean data;
    public String code;
    public boolean ret;
    public String msg;
    public String currentTime;
    public Object ver;

    /**
     * Class-level teacher attendance. noAttendancePersons reuses the list PersonBean.
     */
    public static class DataBean {
        public int classId;
        public int attendanceNum;
        public int noAttendanceNum;
        public int lateNum;
        public int leftNum;
        public String attendanceRate;
        public ArrayList<AttendanceListResult.PersonBean> noAttendancePersons;

    }
}
