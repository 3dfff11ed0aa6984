package net.torritra.wisdomtree.net.bean.video;

import java.io.Serializable;
import java.util.List;

/**
 * Camera description. replace() refreshes an existing instance from another one, so any new field
 * must also be added there if it should follow.
 */
public class CameraInfo implements Serializable {

    public String cameraId;
    public String cameraName;
    public List<ClassId> classIds;
    public int isLogin;
    public String videoRtmp;
    public int cameraStatus;
    public String id;
    public int chnIndex;//通道号
    public String cameraQihuStatus;//摄像头在线状态
    public String pushKey;
    public String uid;
    public String appId, appKey;

    public String sn_token;//摄像机特征码
    public String usid;
    public int voiceStatus;
    public int clarityStatus;
    public String thumbnail;


    /**
     * Copies every field except voiceStatus, clarityStatus and thumbnail, which keep this object's
     * values. classIds is assigned by reference, so both objects then share one list. A null
     * argument throws NullPointerException at the first read.
     */
    public void replace(CameraInfo c) {
        this.cameraId = c.cameraId;
        this.cameraName = c.cameraName;
        this.classIds = c.classIds;
        this.isLogin = c.isLogin;
        this.videoRtmp = c.videoRtmp;
        this.cameraStatus = c.cameraStatus;
        this.id = c.id;
        this.chnIndex = c.chnIndex;
        this.cameraQihuStatus = c.cameraQihuStatus;
        this.pushKey = c.pushKey;
        this.uid = c.uid;
        this.appId = c.appId;
        this.appKey = c.appKey;
        this.usid = c.usid;
        this.sn_token = c.sn_token;
    }

    /**
     * Non-static inner class, so each instance holds a reference to its enclosing CameraInfo. That
     * is why it can be serialized along with the outer object.
     */
    public class ClassId implements Serializable {
        public int classId;
    }
}
