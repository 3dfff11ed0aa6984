package net.torritra.wisdomtree.net.bean;

/**
 * Search teachers by name within a school.
 */
public class AttendanceSearchTeacherRequest extends BaseRequest {

    /**
     * Name to search for.
     */
    public String userName;

    /**
     * School to search in.
     */
    public int schoolId;

}
