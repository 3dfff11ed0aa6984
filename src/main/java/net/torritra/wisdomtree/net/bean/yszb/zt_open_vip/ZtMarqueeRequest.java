package net.torritra.wisdomtree.net.bean.yszb.zt_open_vip;

import net.torritra.wisdomtree.net.bean.yszb.BaseYszbRequest;

/**
 * 族通-购买视频查看权限跑马灯
 */
public class ZtMarqueeRequest extends BaseYszbRequest {
    public int userId;
    public int childId;
}
