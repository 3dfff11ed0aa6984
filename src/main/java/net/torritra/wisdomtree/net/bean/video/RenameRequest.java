package net.torritra.wisdomtree.net.bean.video;

import net.torritra.wisdomtree.net.bean.BaseRequest;

/**
 * Renames a camera by id within a school.
 */
public class RenameRequest extends BaseRequest {
    public String cameraId;//摄像头id
    public String schoolCode;//学校编码
    public String cameraName;//摄像头名称
    public int userId;//用户id
}
