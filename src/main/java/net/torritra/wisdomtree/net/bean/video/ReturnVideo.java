package net.torritra.wisdomtree.net.bean.video;

/**
 * Video account and player update info in one response.
 */
public class ReturnVideo {
    public AccountInfo accountInfo;

    public class AccountInfo {
        public int status;
        public String videoAccount;//视频账号
        public String videoPwd;//视频密码
        public String serverIp;//视频Ip
        public int serverPort;//端口
        public int serverId;
        public String serverName;//视频账户名称
        public String packageName;//当前套餐包名称
        public String planName;//收费对象名称
        public int planId;//收费对象编号
        public String planCode;
        public String activityName;
    }

    public PlayerInfo playerInfo;

    public class PlayerInfo {
        public String downloadUrl; //apk下载地址
        /**
         * Compared as integers with lowestVersion, not through VersionName.
         */
        public int currentVersion;//当前版本号
        public String VersionName;//当前版本名称
        public int lowestVersion;//最低版本号
        /**
         * 1 means no update, 0 means an update is allowed, and 2 means update only on wifi.
         */
        public int isForce;//是否强制更新（1:不更新，0:可更新，2：仅wifi更新）
    }
}
