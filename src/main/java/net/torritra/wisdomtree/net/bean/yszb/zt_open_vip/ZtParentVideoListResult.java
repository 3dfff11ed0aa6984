package net.torritra.wisdomtree.net.bean.yszb.zt_open_vip;

import java.io.Serializable;
import java.util.ArrayList;

import net.torritra.wisdomtree.net.bean.BaseResultV2;

/**
 * 族通-家长视频列表
 */
public class ZtParentVideoListResult extends BaseResultV2 implements Serializable {

    public ZtParentVideoData data;

    public class ZtParentVideoData {
        public ArrayList<ZtParentVideoItem> cameraList;
        public int vipStatus;// 会员状态，【0：未开通 1：已过期  2：使用中】
        public String nextDayForecast;// 预报
        /**
         * Format yyyy/MM/dd hh:mm:ss with slashes, unlike the yyyy-MM-dd used in the buy beans.
         */
        public String sysDate;// 当前时间 yyyy/MM/dd hh:mm:ss
        public ArrayList<TodayOpenTimeItem> todayOpentimeList;// 每天可开通时间段列表
        public String vipEndTime;// 家长端服务到期时间 yyyy/MM/dd hh:mm:ss
        /**
         * Uses 1 free and 2 paid, not 0 and 1 like the other flags here.
         */
        public int isParentOnlineCharge;// 此班级是否需购买才可以观看： 1-免费 2-收费
        public int freeStatus;// 是否需要倒计时（体验观看倒计时）【0：不需要  1：需要】
        /**
         * Here 1 means free, the opposite sense of isParentOnlineCharge's 1.
         */
        public int classAuthority;// 班级是否是免费班级，【0：不免费 1：免费】
        public int remainDays;// 当天及之后剩余可开通天数
    }

    /**
     * Serializable so a camera can be passed between screens; appId, appKey and serverUrl travel
     * with it.
     */
    public class ZtParentVideoItem implements Serializable {
        public String cameraSn;// 摄像头sn号
        public String cameraName;// 摄像头名字
        public int cameraStatus;// 摄像头状态【0：关闭 1：开启】
        public String appId;// 相机信息
        public String appKey;
        public String serverUrl;
        public String thumbnail;// 摄像头缩略图
    }

    public class TodayOpenTimeItem {
        public String startTime;// 开始时间 如：2018/11/18 08:00:00
        public String endTime;// 结束时间
    }
}
