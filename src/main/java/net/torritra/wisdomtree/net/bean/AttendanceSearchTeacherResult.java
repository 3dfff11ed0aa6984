package net.torritra.wisdomtree.net.bean;

import java.util.ArrayList;

/**
 * Matching teachers in data.
 */
public class AttendanceSearchTeacherResult extends BaseResultV2 {

    public ArrayList<AttendanceSearchTeacherItem> data;

    /**
     * Non-static inner class; each item holds a reference to its enclosing result.
     */
    public class AttendanceSearchTeacherItem {
        public String teacherName;
        public int teacherId;
        /**
         * Local selection state; it is not set by the search itself.
         */
        public boolean isSelect;
    }

}
