package net.torritra.wisdomtree.net.bean.yszb;

/**
 * This shares its simple name with video_360.ProgramListRequest, so imports must name the right
 * package.
 */
public class ProgramListRequest extends BaseYszbRequest {

    public int schoolId;
    public int classId;
    public int userId;
    public int childId;
}
