package net.torritra.wisdomtree.net.bean.yszb.zt_open_vip;

import net.torritra.wisdomtree.net.bean.yszb.BaseYszbRequest;

/**
 * 族通-开通记录
 */
public class ZtOpenRecordRequest extends BaseYszbRequest {
    public int userId;
    public int classId;
    public int childId;// 宝宝id
    public int schoolId;// 学校id
}
