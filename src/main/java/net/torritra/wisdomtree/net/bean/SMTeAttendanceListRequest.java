package net.torritra.wisdomtree.net.bean;

/**
 * is_attendance is 0 for not yet checked in and 1 for checked in.
 */
public class SMTeAttendanceListRequest extends BaseRequest {
    public int is_attendance;   // 0 未考勤 1 已考勤
    public int user_id;
    public String current_date; //日期
    public int attendance_type; //考勤状态
}
