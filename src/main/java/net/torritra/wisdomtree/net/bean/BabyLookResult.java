package net.torritra.wisdomtree.net.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Categories, each with its own list of items.
 */
public class BabyLookResult extends BaseResult {
	/**
	 * 分类数组
	 */
	public ArrayList<ResultInfo> result;

	/**
	 * Non-static inner class; each category holds a reference to its enclosing result.
	 */
	public class ResultInfo {
		/**
		 * 分类类型名称
		 */
		public String cat_name;
		/**
		 *类型
		 */
		public int type;
		/**
		 *分类数量
		 */
		public int cat_count;
		/**
		 *父类id
		 */
		public int parent_id;

		/**
		 *数据数组
		 */
		public ArrayList<DataInfo> data;
	}

	/**
	 * All fields are strings, including the counts and ids, so callers parse them where a number
	 * is needed.
	 */
	public static class DataInfo implements Serializable {
		/**
		 * 阅读数量
		 */
		public String total_part;

		/**
		 * 数据分类id
		 */
		public String cat_id;

		/**
		 * 数据名称
		 */
		public String cat_name;

		/**
		 * 数据介绍
		 */
		public String cat_desc;

		/**
		 * 视频时间
		 */
		public String v_time;

		/**
		 * 父类id
		 */
		public String parent_id;

		/**
		 * 数据分类排序
		 */
		public String cat_sort;

		/**
		 * 数据添加时间
		 */
		public String add_time;

		/**
		 *数据图片地址
		 */
		public String cat_img;



	}
}
