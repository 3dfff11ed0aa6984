package net.torritra.wisdomtree.net.bean.video;

import java.util.List;

import net.torritra.wisdomtree.net.bean.BaseRequest;

public class AuthorizeRequest extends BaseRequest {

    public int userId;//用户id
    public String schoolCode;//学校编码
    /**
     * A raw List, so element types are not checked at compile time.
     */
    public List classIds;//班级Id
    public String cameraId;//摄像机设备id
}
