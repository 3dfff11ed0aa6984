package net.torritra.wisdomtree.net.bean.yszb.zt_open_vip;

import net.torritra.wisdomtree.net.bean.yszb.BaseYszbRequest;

/**
 * 族通-播放记录
 */
public class ZtPlayRecordRequest extends BaseYszbRequest {
    /**
     * Teacher 1, parent 2, principal 3; the role decides whether classId or schoolId is used.
     */
    public int role;// 权限角色（老师=1 家长=2 园长=3）
    public int schoolId;// 园长和家长专用，保存获取到了的schoolId
    public String cameraSn;// 族通的摄像头cameraSn号
    public int classId;// 老师和家长专用，保存获取到了的classId
    public int userId;
}
