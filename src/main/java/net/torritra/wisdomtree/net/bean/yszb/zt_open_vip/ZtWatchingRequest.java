package net.torritra.wisdomtree.net.bean.yszb.zt_open_vip;

import net.torritra.wisdomtree.net.bean.yszb.BaseYszbRequest;

/**
 * 族通-正在查看视频人
 */
public class ZtWatchingRequest extends BaseYszbRequest {
    public int userId;
    public String cameraSn;// 族通的摄像头cameraSn号
    public int role;// 权限角色（老师=1 家长=2 园长=3）
    public int classId;// 老师和家长专用，保存获取到了的classId
    public int schoolId;// 园长和家长专用，保存获取到了的schoolId
}
