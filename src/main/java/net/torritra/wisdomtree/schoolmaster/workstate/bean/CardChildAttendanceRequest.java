package net.torritra.wisdomtree.schoolmaster.workstate.bean;

/**
 * 幼儿园出勤率
 *
 */
public class CardChildAttendanceRequest extends CardItemBaseRequest {
    /**
     * Narrows the attendance query to one class on top of the common ids.
     */
    public int classId;
    public int attendanceType;
}
