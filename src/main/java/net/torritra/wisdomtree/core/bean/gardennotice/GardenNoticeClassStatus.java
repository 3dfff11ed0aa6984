package net.torritra.wisdomtree.core.bean.gardennotice;

import net.torritra.wisdomtree.net.bean.BaseRequest;

public class GardenNoticeClassStatus extends BaseRequest {
    public int userId;
    public int role;
    public int schoolId;
    public int classId;
    public int noticeId;
}
