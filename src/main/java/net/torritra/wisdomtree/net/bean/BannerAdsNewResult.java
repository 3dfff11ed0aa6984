package net.torritra.wisdomtree.net.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * banner广告返回bean
 */

public class BannerAdsNewResult extends BaseResultV2 implements Serializable {

    /**
     * Response for the banner ad endpoint; a missing data object stays null, so callers check it
     * before reading groupAd.
     */
    public AdData data;
    public String traceId;

    public class AdData implements Serializable {
        public LogoData logo;

        public int pageSize;
        public int currentPage;
        public ArrayList<AdsInfo> groupAd;
    }

    public class LogoData implements Serializable {
        public String bottomPic;
    }

    /**
     * One ad entry. Besides the server fields it also holds client-side state flags, which travel
     * with the object when it is serialized.
     */
    public class AdsInfo implements Serializable {

        public String title;
        public String[] picture; // 更多小图
        public String adSign;
        public int slotId;
        public String apiCode; // adsign 类型
        public String groupCode = "";

        public int sort;
        public String circleId;   // 圈子id
        public String circleName;
        public int circleType;
        public String desc;
        public String link;
        public TargetNativeInfo linkNative; // banner点击返回参数
        public int adShowTime;
        public int jumpType = 1;// 跳转类型 1:e_h5:H5、2:e_inside:内部、3:e_none:无、4:e_outside:外部
        public String httpMethod = "GET";// HTTP METHOD
        public int isSkipShow = 1;

        /**
         * Starts true on each new entry, so the flag is per entry and a freshly parsed list counts
         * as not yet exposed.
         */
        public boolean is_exposure = true;// 每个广告只曝光一次

        /**
         * -999 marks a coordinate that has not been recorded yet; all four touch fields share this
         * sentinel.
         */
        public String downx = "-999";// 按下X
        public String downy = "-999";// 按下Y
        public String upx = "-999";// 抬起X
        public String upy = "-999";// 抬起Y
        public String reqts = "0";// 请求时间戳
        public int fromPage = -1;
        /*******************广点通相关参数*******************/
        public String extra; // 厂商标识
        public HashMap<String, String[]> playExtend; // 视频曝光
        public String[] clickCallback;//视频点击
        public String[] exposure; // 曝光
        public String strClickid; // 其他回传
        public String[] playCallback; // 其他回调（包含 （播放完成、播放进度25% 50% 75%））
        public String closeCallback; // 广告关闭


        public String appName;
        public String deepLink;
        public String keyWord;
        public int isEssence;
        public boolean isZhhArticle;
        public int canJoin; //是否可以参与
        public int repairExposureInterval; // 曝光补偿间隔
        public int duration;
        public String strDimension;
        public String signature;
        public String point;
        public String playStatus;
        public String topicId;//话题id
        public boolean isSystemExposure;
        public boolean isRepairExposure;
        public boolean isRepairClick;
        public int repairClickInterval;
        public int commentType;
        public int countType = 2; // 是否重复计数(1，覆盖计数；2，累计计数)
        public ArrayList<String> dptrackers;//多点服务地址(接口传是数组集合)
        public String avatar;
        public int joinNum;
        public String adStartTime;
        public String adEndTime;
        public String activityFinishTime;
        public String videoPath;//视频链接
        public boolean videoFlag; //是否播放视频，true播放、false不播放
        public int carouselType; //3有视频控制
        public int picWidth;//图片宽
        public int picHeight;//图片高
        public String picRatio; // 图片比例

        public String linkTitle;
        public int adType; //广告类型:1圈子信息流广告、2圈子轮播图广告、3开屏广告、4首页弹层广告、5学期话广告
        public XcxContent xcxContent;

        public DownloadExtend downloadExtend; // 下载类
        public String playAddr;
        public String downloadCallback = ""; // 下载事件曝光上传像
        public String downloadLink = ""; // H5页面下载的链接

        /**
         * Converts the seconds in duration to milliseconds, e.g. 5 gives 5000; a missing duration
         * gives 0.
         */
        public int getScrollDuration() {
            return duration * 1000;
        }

        @Override
        public String toString() {
            // Prints only the ad sign and the repair settings, which keeps log lines short.
            return "BannerImg{"
                    + "adSign='" + adSign + '\''
                    + ", isRepairExposure=" + isRepairExposure
                    + ", repairExposureInterval=" + repairExposureInterval
                    + ", isRepairClick=" + isRepairClick
                    + ", repairClickInterval=" + repairClickInterval + '}';
        }

        /**
         * These three flags are client-side state; their defaults of false hold until the client
         * sets them.
         */
        public boolean isRequestSuccess = false; // 是否请求成功过，或者短时间内重复
        public boolean isRequesting = false; // 是否正在请求
        public boolean isTransformation = false; // 是否超出用户设定次数（此类广告，跳转形式改为外跳浏览器）
    }

    public class XcxContent implements Serializable {
        public String xcxAppId;//AppID（小游戏ID）
        public String xcxPath;//跳转页面路径
        public String xcxOriginId;//页面原始ID
        public int xcxVer;//版本
    }
    
    public class DownloadExtend implements Serializable {
    	public List<String> start;
    	public List<String> complete;
    	public List<String> install;
    	
    	/**
    	 * All three lists start empty, so code that reads a DownloadExtend built here never meets
    	 * a null list.
    	 */
    	public DownloadExtend() {
    		start = new ArrayList<String>();
        	complete = new ArrayList<String>();
        	install = new ArrayList<String>();
    	}
    }
}
