package net.torritra.wisdomtree.core.bean.gardennotice;

import net.torritra.wisdomtree.net.bean.BaseRequest;

public class GardenNoticeListRequest extends BaseRequest {
    public int curPage;
    public int pageSize;
    public int noticeId;
    public int userId;
    public int role;
    public int classId;  //孩子classId
    public int childId;  //孩子Id
    public int schoolId;
}
