package net.torritra.wisdomtree.net.bean.yszb.video_360;

import net.torritra.wisdomtree.net.bean.yszb.BaseYszbRequest;

public class ProgramListRequest extends BaseYszbRequest {

    public int role;
    public int userId;
    public int schoolId;
    public int classId;
    /**
     * pageSize and pageNo default to 0 when not set.
     */
    public int pageSize;
    public int pageNo;
    public String programDate;
    public String cameraSn;

}
