package net.torritra.wisdomtree.core.attendance.bean;

import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * businessType defaults to 0 unless the caller sets it.
 */
public class AttendanceMonthRequest extends BaseRequest {
    public int personId;
    public int classId;
    public int schoolId;
    public int childId;
    public String date;
    public int loginUserId;
    public int presidentId;
    public int businessType = 0;
    public int userType;
    public int teacherId;
}
