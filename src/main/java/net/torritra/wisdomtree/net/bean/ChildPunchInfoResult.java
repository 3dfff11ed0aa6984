package net.torritra.wisdomtree.net.bean;

import java.util.ArrayList;

public class ChildPunchInfoResult extends BaseResult {

    public int child_total_num;
    public int child_checkin_num;
    public String child_attendance_rate_today;
    public String week_rate;
    public String month_rate;
    /**
     * The rate fields are strings, such as "100.0".
     */
    public ArrayList<ClassAttendanceInfo> class_attendance;

    public class ClassAttendanceInfo {
        //   "class_id": 24184, "class_name": "大一班1", "class_attendance_rate": "100.0", "child_checkin_num": 1, "child_total_num": 1

        public String class_id;
        public String class_name;
        public String class_attendance_rate;
        public int child_checkin_num;
        public int child_total_num;

    }

}
