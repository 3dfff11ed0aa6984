package net.torritra.wisdomtree.net.bean.yszb.video_360;

import net.torritra.wisdomtree.net.bean.yszb.BaseYszbRequest;

public class SetCameraClassRequest extends BaseYszbRequest {

    // classId 		String   摄像头所属班级主键ID
    public String classId;
    //cameraSn  	String   摄像头Sn
    public String cameraSn;
    public int schoolId;
    public int userId;
}
