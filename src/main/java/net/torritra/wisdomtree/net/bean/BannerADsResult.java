package net.torritra.wisdomtree.net.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Serializable, so every nested type reachable from here must be serializable too.
 */
public class BannerADsResult extends BaseResult implements Serializable {
	/**
	 * Banner list.
	 */
	public List<BannerImg> data;
	/**
	 * Image list.
	 */
	public List<BannerImg> pics;

	/**
	 * Static nested class, so it can be created and serialized without an enclosing result.
	 */
	public static class BannerImg implements Serializable {
		/**
		 * Banner id, printed by toString.
		 */
		public String id;

		public String url;

		public int position;
		/*
		 * 广告类型 1:app内链 2:app外链 3:广播地址流
		 */
		public int type;

		/**
		 * Ad type kept as returned by the server.
		 */
		public int adType;

		/**
		 * Jump type kept as returned by the server.
		 */
		public int jumpType;

		/**
		 * 资讯点击点赞评论 id
		 */
		public String deepLink;

		/**
		 * ios 原生页面target串
		 */
		public String target;

		public String title; // banner标题

		/**
		 * Kept as a string.
		 */
		public String point;

		/**
		 * 广告权重
		 */
		public int freq;

		/**
		 * Carousel duration in seconds; getScrollDuration converts it to milliseconds.
		 */
		public float duration;// 轮播时长

		/**
		 * 累计播放次数
		 */
		public long close_time;

		/**
		 * 曝光上报开关 1:打开 0:关闭
		 */
		public int is_exposure;

		/**
		 * 是否为付费广告 0:否 1:是
		 */
		public int is_pay;

		// ========广告返回追加字段
		// 广告创意id
		public String ownercode;
		// 交互类型，1、跳转落地页 2、弹出窗口 3、下载
		public int carousel_type; // 1跳转落地页 2弹出窗口
		// 图片比例
		public String picRatio;

		/**
		 * Image URL string.
		 */
		public String avatar;


		// 广告曝光埋点
		public HashMap<Integer, String[]> exposure = null;

		// 点击回调
		public String click_callback_url;
		// 曝光回调
		public String exposure_callback_url;

		// 点击埋点
		public HashMap<Integer, String[]> click_callback = null;
		// 播放埋点
		public HashMap<Integer, String[]> playCallback = null;

		/**
		 * 曝光上报地址
		 */
		public String exposure_url;

		/**
		 * Method used for the report requests.
		 */
		public String http_method; // 上报请求方法

		/**
		 * Address reported when the banner is closed.
		 */
		public String closeCallBack; // 关闭上报

		/**
		 * Kept with month as plain ints.
		 */
		public int year;

		/**
		 * Kept with year as plain ints.
		 */
		public int month;

		/**
		 * Video path; see videoFlag.
		 */
		public String videoPath;

		/**
		 * Set alongside videoPath.
		 */
		public boolean videoFlag;

		/**
		 * Keyword used for preloading.
		 */
		public String keyWord;//预加载关键字

		/**
		 * Flag for article-type banners.
		 */
		public boolean isZhhArticle;

		/**
		 * Its class must also be Serializable for this banner to serialize.
		 */
		public TargetNativeInfo targetNative;

		// 公告评论类型
		public int commentType;

		/**
		 * Numeric counter type kept as returned by the server.
		 */
		public int countType;

		/**
		 * Tracker URLs; null when the server omits them.
		 */
		public ArrayList<String> dptrackers;

		/**
		 * 曝光是否需要重新上报
		 */
		public boolean isRepairExposure;
		/**
		 * 曝光上报间隔
		 */
		public int repairExposureInterval;
		/**
		 * 点击是否重新上报
		 */
		public boolean isRepairClick;
		/**
		 * 点击上报间隔
		 */
		public int repairClickInterval;
		/**
		 * 轮播图时间（毫秒）
		 */
		public int getScrollDuration() {
			// Truncates toward zero: a duration of 2.5 gives 2500 ms, and 0.0005 gives 0.
			return (int)(duration * 1000.0F);
		}

		/**
		 * Prints only the id and the repair-report fields.
		 */
		@Override
		public String toString() {
			return "BannerImg{" +
					"id='" + id + '\'' +
					", isRepairExposure=" + isRepairExposure +
					", repairExposureInterval=" + repairExposureInterval +
					", isRepairClick=" + isRepairClick +
					", repairClickInterval=" + repairClickInterval +
					'}';
		}
	}
}
