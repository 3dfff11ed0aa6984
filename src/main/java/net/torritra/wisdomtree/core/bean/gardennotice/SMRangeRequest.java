package net.torritra.wisdomtree.core.bean.gardennotice;

import net.torritra.wisdomtree.net.bean.BaseRequest;

public class SMRangeRequest extends BaseRequest {
    public int userId;
    public int classId;
    public int role;
    public int schoolId;
}
