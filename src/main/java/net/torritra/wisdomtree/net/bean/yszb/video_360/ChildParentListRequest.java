package net.torritra.wisdomtree.net.bean.yszb.video_360;

import net.torritra.wisdomtree.net.bean.yszb.BaseYszbRequest;

public class ChildParentListRequest extends BaseYszbRequest {
    public int classId;
    public int schoolId;
    /**
     * Each int field defaults to 0 when not set.
     */
    public int userId;
}
