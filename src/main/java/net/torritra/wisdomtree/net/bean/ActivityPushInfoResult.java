package net.torritra.wisdomtree.net.bean;

import java.util.List;

/**
 * 活动push信息通知返回实体
 */
public class ActivityPushInfoResult extends BaseResult {

	/**
	 * Null when the server returns no data object.
	 */
	public Data data;

	public static class Data {

		/**
		 * One page of activities; compare against count to tell whether the last page was reached.
		 */
		public List<Activity> list;

		/**
		 * int除了总共有多少条消息,用于计算是否滑动到底了
		 */
		public int count;
	}

	
	/**
	 * Which of content, activityPhoto and h5Url is present depends on type.
	 */
	public static class Activity {

		/**
		 * 推送消息的标题
		 */
		public String pushTitle;

		/**
		 * 每个活动的id
		 */
		public String activityId;

		/**
		 * 推送消息类型,1-活动推送，2-网页地址，3-官方通知，4-双微支付公告，5-收银台公告
		 */
		public int type;

		/**
		 * 推送消息时间,使用yyyy-MM-dd
		 */
		public String send_time;

		/**
		 * 详细消息,type=2或3不需要
		 */
		public String content;

		/**
		 * 活动封面图片,type=3或4不需要
		 */
		public String activityPhoto;

		/**
		 * 第三方H5地址,type=1,3或4不需要
		 */
		public String h5Url;
	}
	
}
