package net.torritra.wisdomtree.core.circle_common.bean;

import java.io.Serializable;
import java.util.ArrayList;

import net.torritra.wisdomtree.net.bean.BaseResultV2;

/**
 * All levels are Serializable, so the whole result can be passed on as one object.
 */
public class CircleRangeResult extends BaseResultV2 implements Serializable {

    public CircleRangeData data;

    public static class CircleRangeData implements Serializable {
        public ArrayList<CircleRange> circles;
    }

    public static class CircleRange implements Serializable {
        public String id;
        public String name;
        /**
         * Every range starts selected unless the data sets checked to false.
         */
        public boolean checked = true;  // 默认选中
    }

}
