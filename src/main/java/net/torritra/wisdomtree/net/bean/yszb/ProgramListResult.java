package net.torritra.wisdomtree.net.bean.yszb;

import java.util.List;

import net.torritra.wisdomtree.net.bean.BaseResultV2;

public class ProgramListResult extends BaseResultV2 {
    public ProgramList data;

    public class ProgramList {
        /**
         * Every int flag defaults to 0 when the server omits it.
         */
        public int freeStatus;

        public int freeWatchTime;

        public int schoolType;

        public int classAuthority;

        public int vipStatus;

        public String vipEndTime;

        public int remainDays;

        public int isParentOnlineCharge;

        public String guidUrl;

        /**
         * This may be null or empty; callers must check it before iterating.
         */
        public List<Program> programCameraList;
    }

    /**
     * Program repeats the camera fields of CameraListResult.VideoCamera, so changes to one need
     * matching changes to the other.
     */
    public class Program {
        public int programId;

        public String programName;

        public String cameraSn;

        public String cameraName;

        public String thumbnail;

        public String videoUrl;

        public String rtmpUrl;

        public String startTime;

        public int clarity;

        public int voiceStatus;

        public int programStatus;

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

        /*节目开始倒计时时间（单位：秒）*/
        public int countDownTime;
    }
}
