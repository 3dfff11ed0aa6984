package net.torritra.wisdomtree.net.bean.yszb.video_360;

import net.torritra.wisdomtree.net.bean.yszb.BaseYszbRequest;

public class PayRecordsRequest extends BaseYszbRequest {
    public int schoolId;
    public int classId;
    public int childId;
    public int userId;
}
