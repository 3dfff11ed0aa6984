package net.torritra.wisdomtree.schoolmaster.workstate.bean;

/**
 * Stands alone with only a school id, and lacks the userId that other card requests carry.
 */
public class CardVechicleAttendanceRequest{
    public int schoolId;
}
