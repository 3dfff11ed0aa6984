package net.torritra.wisdomtree.schoolmaster.workstate.bean;

/**
 * 幼儿园考勤出勤率
 */
public class CardTeacherAttendanceRequest extends CardItemBaseRequest {
    /**
     * Unlike the child variant, this carries no class filter.
     */
    public int attendanceType;
}
