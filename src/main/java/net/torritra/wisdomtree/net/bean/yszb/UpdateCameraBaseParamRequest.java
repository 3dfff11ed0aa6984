package net.torritra.wisdomtree.net.bean.yszb;

public class UpdateCameraBaseParamRequest extends BaseYszbRequest {
    public String cameraName;
    //cameraSn  		摄像头Sn
    public String cameraSn;
    public int schoolId;
    public int userId;
    // clarity  int    摄像头清晰度    1-高清  2-标清
    public Integer clarity;
    // voiceStatus int    摄像头声音     1-是    2-否
    public Integer voiceStatus;
}
