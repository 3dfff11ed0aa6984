package net.torritra.wisdomtree.net.bean.punch;

import java.util.ArrayList;

import net.torritra.wisdomtree.net.bean.BaseResult;

public class PunchDayResult extends BaseResult {
    /**
     * total and temperatures are strings here, while PunchMonthResult.total is an int.
     */
    public String total;
    public String temperatures;
    public ArrayList<DayPunchInfo> list;

    public class DayPunchInfo {
        /**
         * 1 when the entry has data, 0 when it doesn't.
         */
        public int sort;// 有数据传 1，没数据传 0
        public String day;
        public String time;
        public String weekday;
        public String cardId;
        public int state;
        public String pic;
        public String thumbnail;
    }
}
