package net.torritra.wisdomtree.net.bean.punch;

import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * 请求老人（宝宝）／老师操作日考勤
 */
public class ChildPunchDayRequest extends BaseRequest {

    /**
     * childId and personId are both sent, and classId may be 0 when the person has no class.
     */
    public String date;
    public int childId;
    //id学生id或者老师id
    public int personId;
    //学校id
    public int schoolId;
    //班级id(没有可传0)
    public int classId;
    //角色类型 1:老师 2：学生
    public int userType;
    //当前考勤状态
    public int status;
}
