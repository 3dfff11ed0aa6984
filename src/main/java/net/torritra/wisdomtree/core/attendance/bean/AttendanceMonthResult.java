package net.torritra.wisdomtree.core.attendance.bean;

import java.util.List;

public class AttendanceMonthResult {


    public DataBean data;
    public String code;
    public boolean ret;
    public String msg;
    public Object ver;

    public static class DataBean {
        public int total;
        public List<DayPunchInfo> calendars;
    }

    /**
     * One calendar cell with separate morning and afternoon status codes.
     */
    public static class DayPunchInfo {
        public String date;
        public int calendar;
        public int amStatus;
        public int pmStatus;
    }
}
