package net.torritra.wisdomtree.net.bean.video;

import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * Device list query. role uses the same 2/3 values as the other requests.
 */
public class ZhsDeviceInfoRequest extends BaseRequest {

    public String schoolCode;//学校编码
    public int classId;//班级id
    public int userId;//老师id
    public int role;//桌面传2，手机传3
}
