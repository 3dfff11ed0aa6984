package net.torritra.wisdomtree.net.bean.yszb;

import net.torritra.wisdomtree.net.bean.BaseResultV2;

/**
 * 获取elearning登录所需信息
 */
public class QueryStatusResult extends BaseResultV2 {

    /**
     * data is null when the response has no data object.
     */
    public ReturnValue data;

    /**
     * 后台返回的value对象
     */
    public class ReturnValue {
        
        public AccountInfo accountInfo;
        //收费方式定义 1.有网络点播费用;2按带宽计费;3按时间计费
        public int costType;
        //1按带宽计费   2-按月收取费用
        public int sourceType;
        //0、不从校长手中收费   1、从校长手中继续收费
        public int isPresidentCharge;

        /**
         * playerInfo may be null; its fields are used for version checks.
         */
        public PlayerInfo playerInfo;
    }

    /**
     * 摄像头播放登录所需参数信息
     */
    public class AccountInfo {
        //启新直播中的套餐code
        public String planCode;
        /**
         * 视频录制服务器ip
         */
        public String serverIp;
        /**
         * 视频录制服务器名称
         */
        public String serverName;
        /**
         * 套餐名称（显示）
         */
        public String planName;
        //套餐代码（用来作为登录账户）
        public String videoAccount;
        /**
         * 套餐id（暂时不用）
         */
        public String planId;
        /**
         * 录像考勤服务器信息（暂时不用）
         */
        public String packageName;

        public String activityName;
        /**
         * 视频录制服务器端口
         */
        public int serverPort;
        /**
         * 直播服务器id
         */
        public String serverId;

        /**
         * This pairs with videoAccount as the login credential.
         */
        public String videoPwd;
    }

    public class PlayerInfo {

        /**
         * When this is 1, online payment is hidden.
         */
        public int appIosVerify;//  1-苹果审核版本，现网升级隐藏在线支付
        /**
         * This is a version string; it must be compared with the same format as currentVersion.
         */
        public String lowestVersion;//最低版本
        public String currentVersion;//当前版本
        public String versionName;//版本名称
        public String updateMsg;//更新文案
        public String downloadUrl;//下载地址
    }
}
