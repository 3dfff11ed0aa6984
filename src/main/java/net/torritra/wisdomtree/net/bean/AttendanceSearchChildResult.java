package net.torritra.wisdomtree.net.bean;

import java.util.ArrayList;

/**
 * Matching children in data.
 */
public class AttendanceSearchChildResult extends BaseResultV2 {

    public ArrayList<AttendanceSearchChildItem> data;

    /**
     * Non-static inner class; each item holds a reference to its enclosing result.
     */
    public class AttendanceSearchChildItem {
        public String childName;
        public int childId;
        public String className;
        /**
         * Local selection state; it is not set by the search itself.
         */
        public boolean isSelect;
    }

}
