package net.torritra.wisdomtree.core.attendance.bean;

import java.util.ArrayList;

public class AttendanceListResult {

    public ArrayList<DataBean> data;
    public String code;
    public boolean ret;
    public String msg;
    public String currentTime;
    public Object ver;

    public static class DataBean {
        public String title;
        public boolean click;
        public ArrayList<PersonBean> data;
    }

    /**
     * state is a string code compared in the adapters ("1", "6", "8"). machineId is matched
     * against StringListCache.
     */
    public static class PersonBean {
        public int id;
        public String name;
        public String state;
        public String machineId;
    }
}
