package net.torritra.wisdomtree.net.bean.punch;

import java.util.ArrayList;

import net.torritra.wisdomtree.net.bean.BaseResult;

public class PunchMonthResult extends BaseResult {
    public int total;
    public ArrayList<DayPunchSate> list;

    /**
     * One entry per calendar day of the requested month.
     */
    public class DayPunchSate {
        public String day;
        public int hasRecord; //传0或者1   1有记录/红点
        public int status; // 0=当天没记录标红色 1=当天有记录/标准
        /**
         * Marks the day that is the current date.
         */
        public boolean today;
    }
}
