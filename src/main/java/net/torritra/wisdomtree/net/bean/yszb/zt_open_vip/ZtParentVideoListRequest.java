package net.torritra.wisdomtree.net.bean.yszb.zt_open_vip;

import net.torritra.wisdomtree.net.bean.yszb.BaseYszbRequest;

/**
 * 族通-家长视频列表
 */
public class ZtParentVideoListRequest extends BaseYszbRequest {
    public int userId;
    public int childId;
    public int schoolId;
    /**
     * 0 表示三级列表（班级=家长，班级老师直接会带classId发请求）。
     * 1 表示二级列表（园长，无classId）.
     */
    public int classId;
}
