package net.torritra.wisdomtree.net.bean;

/**
 * Missed-attendance request. page counts pages, and attendance_type decides which time field comes
 * back.
 */
public class GeNoAttendanceListRequest extends BaseRequest {

    public String current_date;
    public int page;
    /**
     * attendance_type 1 老图 2 普通文字版 3 手写字版 4 云考勤版
     */
    public int attendance_type;
    public int user_id;
}
