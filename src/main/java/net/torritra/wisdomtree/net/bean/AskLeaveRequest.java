package net.torritra.wisdomtree.net.bean;

/**
 * For parents, user_id carries the child's id rather than the parent's.
 */
public class AskLeaveRequest extends BaseRequest {
    /**
     * 当前日期
     */
    public String current_date;
    /**
     * 请假日期
     */
    public String leave_date;
    /**
     * 请假信息内容
     */
    public String leave_info;
    /**
     * 考勤类型，0正常，1请假
     */
    public int attendance_type;
    /**
     * 用户id，家长传宝宝id
     */
    public int user_id;
}
