package net.torritra.wisdomtree.net.bean.yszb.video_360;

import net.torritra.wisdomtree.net.bean.yszb.BaseYszbRequest;

public class InsertDefaultProgramRequest extends BaseYszbRequest {
    public int programId;
    /**
     * startTime and endTime are strings as the server expects them; their order is not checked
     * here.
     */
    public String startTime;
    public String username;
    public int schoolId;
    public int userId;
    public String programName;
    public String endTime;
}
