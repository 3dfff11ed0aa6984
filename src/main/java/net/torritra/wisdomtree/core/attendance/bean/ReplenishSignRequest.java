package net.torritra.wisdomtree.core.attendance.bean;

import java.util.Set;

import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * Request to back-fill sign-ins. persons is a Set, and PersonBean does not override equals or
 * hashCode, so duplicates are removed by identity only.
 */
public class ReplenishSignRequest extends BaseRequest {
    public int personId;
    public Set<AttendanceListResult.PersonBean> persons;
    public int childId;
    public int classId;
    public int presidentId;
    public int schoolId;
    public String className;
    public String date;
    public String schoolIdName;
    public int userType;
    public String note;
    public Integer operater;
    public Integer origin;
    public String operaterName;
}
