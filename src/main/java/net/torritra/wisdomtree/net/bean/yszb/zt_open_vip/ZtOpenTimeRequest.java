package net.torritra.wisdomtree.net.bean.yszb.zt_open_vip;

import net.torritra.wisdomtree.net.bean.yszb.BaseYszbRequest;

/**
 * 族通-查可开通时间
 */
public class ZtOpenTimeRequest extends BaseYszbRequest {
    public int classId;
}
