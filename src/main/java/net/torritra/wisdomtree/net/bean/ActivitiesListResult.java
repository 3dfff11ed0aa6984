package net.torritra.wisdomtree.net.bean;

import java.util.List;

/**
 * total_number counts all activities, so it can exceed trends.size() for a single page.
 */
public class ActivitiesListResult extends BaseResult {

	/**
	 * 全部活动数
	 */
	public int total_number;

	/**
	 * 趋势的信息 数组
	 */
	public List<Trend> trends;

	/**
	 * Non-static inner class; each item holds a reference to its enclosing result.
	 */
	public class Trend {
		/**
		 * 趋势id
		 */
		public int id;

		/**
		 * 趋势的url
		 */
		public String url;

		/**
		 * 趋势开始时间
		 */
		public String start_date;

		/**
		 * 趋势结束时间
		 */
		public String end_date;

		/**
		 * 趋势完整标题,用于与关键字匹配
		 */
		public String title;

		/**
		 * 趋势图片url
		 */
		public String pic_url;

		/**
		 * 趋势关键字
		 */
		public String keyword;
	}

}
