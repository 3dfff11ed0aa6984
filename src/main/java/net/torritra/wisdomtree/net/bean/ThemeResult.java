package net.torritra.wisdomtree.net.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 专题活动
 */

public class ThemeResult extends BaseResult implements Serializable {


	/**
	 * list holds all themes and list_me holds the user's own.
	 */
	public List<Theme> list;

	public List<Theme> list_me;

	public class Theme implements Serializable {
		public String keyword;
		public String start_time;
		/**
		 * 0 blocks sign-up and 1 allows it.
		 */
		public int can_join; // 是否可报名  0禁止，1可报名(可选)
		public int id; // id
		public String end_time;
		/**
		 * Flower and people counts start at 0 when the server omits them.
		 */
		public int flower_total = 0;//花朵总量
		public int flower_common = 0;//普通用户花朵数量
		public int flower_vip = 0;//会员用户花朵数量
		public int people = 0;//参与人数
	}

}
