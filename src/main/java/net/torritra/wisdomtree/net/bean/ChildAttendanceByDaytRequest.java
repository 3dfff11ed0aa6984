package net.torritra.wisdomtree.net.bean;

public class ChildAttendanceByDaytRequest extends BaseRequest {
    public int user_id;//用户id
    public String day;//当天具体日期
    /**
     * 0 is active check-in and 1 passive.
     */
    public int attendance_type;//主动还是被动的考勤(0:主动考勤 1:被动考勤)
}
