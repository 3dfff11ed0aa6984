package net.torritra.wisdomtree.core.attendance.bean;

import java.util.List;

public class PunchCardDetailResult {

    public DataBean data;
    public String code;
    public boolean ret;
    public String msg;
    public String currentTime;
    public Object ver;

    /**
     * punchDates holds individual punches, each with optional second photo fields.
     */
    public static class DataBean {
        public List<DetailBean> punchDates;
    }

    public static class DetailBean {
        public int machineType;
        public String time;
        public String cardId;
        public String thumbnail;
        public String pic;
        public String pic2;
        public String thumbnail2;
        public String machineId;
        public String weekday;
    }
}
