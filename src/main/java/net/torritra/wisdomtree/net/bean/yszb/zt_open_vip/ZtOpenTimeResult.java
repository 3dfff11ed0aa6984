package net.torritra.wisdomtree.net.bean.yszb.zt_open_vip;

import java.util.ArrayList;

import net.torritra.wisdomtree.net.bean.BaseResultV2;

/**
 * 族通-查可开通时间
 */
public class ZtOpenTimeResult extends BaseResultV2 {

    public ZtOpenTimeData data;

    public class ZtOpenTimeData {
        public NormalDay normalDay;
        public ArrayList<SpecialDayItem> specialDayList;
    }

    /**
     * NormalDay and SpecialDayItem share one shape; a special day entry applies to its own day.
     */
    public class NormalDay {
        public String day;
        public ArrayList<String> times;
    }

    public class SpecialDayItem {
        public String day;
        public ArrayList<String> times;
    }
}
