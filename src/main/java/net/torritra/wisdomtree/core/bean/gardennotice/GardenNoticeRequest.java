package net.torritra.wisdomtree.core.bean.gardennotice;

import net.torritra.wisdomtree.net.bean.BaseRequest;

public class GardenNoticeRequest extends BaseRequest {
    public int schoolId;
    public int userId;
    public int role;
    public int classId;  //孩子classId
    public int childId;  //孩子childId
}
