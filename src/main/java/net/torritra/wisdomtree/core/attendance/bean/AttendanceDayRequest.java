package net.torritra.wisdomtree.core.attendance.bean;

import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * Request for one day's punch records.
 */
public class AttendanceDayRequest extends BaseRequest {

    public int schoolId;
    public int presidentId;
    public int classId;
    public int childId;
    public String date;
    public int teacherId;
}
