package net.torritra.wisdomtree.net.bean.yszb.video_360;

import net.torritra.wisdomtree.net.bean.yszb.BaseYszbRequest;

public class CheckProgramparamRequest extends BaseYszbRequest {

    /**
     * Each int field sends 0 when not set.
     */
    public int schoolId;
    public int classId;
    public String cameraSn;
}
