package net.torritra.wisdomtree.core.attendance.bean;

import java.util.List;

public class ReplenishResult {

    public DataBean data;
    public String code;
    public boolean ret;
    public String msg;
    public String currentTime;
    public Object ver;

    /**
     * personId lists the ids the server reports for the replenish call.
     */
    public static class DataBean {
        public boolean update;
        public List<Integer> personId;
        public int schoolId;
        public int userType;
    }
}
