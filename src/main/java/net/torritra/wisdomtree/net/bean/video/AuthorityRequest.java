package net.torritra.wisdomtree.net.bean.video;

import net.torritra.wisdomtree.net.bean.BaseRequest;

public class AuthorityRequest extends BaseRequest {

    public String schoolCode;//学校编码
    public int userId;//用户id
    public int classId;//班级id
    /**
     * 2 from desktop, 3 from phone, as in ZhsDeviceInfoRequest.role and
     * buyVipRequest.platformType.
     */
    public int role; //桌面传2，手机传3
    public String cameraId;//摄像机设备id
    /**
     * A flag, not a duration.
     */
    public int watchTime;//试看限制标识
}
