package net.torritra.wisdomtree.net.bean.yszb;

import java.io.Serializable;
import java.util.List;

import net.torritra.wisdomtree.net.bean.BaseResultV2;

public class CameraListResult extends BaseResultV2 implements Serializable {


        /**
         * data is null if the response omits it, and zhsVideoCamera may then be null or empty.
         */
        public ZhsVideoCamera data;

    /**
     * Serializable also needs the outer class to be serializable, since inner instances hold a
     * reference to it.
     */
    public class ZhsVideoCamera implements Serializable {

        public List<VideoCamera> zhsVideoCamera;

        public String sysDate;
    }

    public class VideoCamera implements Serializable {

        public String cameraSn;

        public String cameraName;

        public String thumbnail;

        /**
         * Code that plays from this may need to fall back to rtmpUrl when videoUrl is absent.
         */
        public String videoUrl;  //可能没有

        public String rtmpUrl;

        public int clarity;

        public int voiceStatus;

        public int cameraChannelId;

        /**
         * 是否为平台摄像头  0-不是 1-是
         */
        public int cameraQihuStatus;

        public String cameraIp;

        public String cameraPort;

        public String cameraEncryptKey;

        public String serverUrl;

        public String usid;

        public String pushKey;

        public String cameraAbility;

        public int cameraId;

        public String uid;

        public String snToken;

        public String lcToken;

        public String appId;

        public String appKey;
    }
}
