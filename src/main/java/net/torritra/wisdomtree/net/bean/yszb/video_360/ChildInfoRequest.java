package net.torritra.wisdomtree.net.bean.yszb.video_360;

import net.torritra.wisdomtree.net.bean.yszb.BaseYszbRequest;

public class ChildInfoRequest extends BaseYszbRequest {
    public int schoolId;
    public int userId;
    public int classId;
    /**
     * childName is sent as given, with no trimming.
     */
    public String childName;
}
