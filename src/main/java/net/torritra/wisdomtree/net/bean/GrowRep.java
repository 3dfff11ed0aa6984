package net.torritra.wisdomtree.net.bean;

import java.io.Serializable;

/**
 * Child growth profile response. info holds the child details.
 */
public class GrowRep extends BaseResult implements Serializable {
	public ChildInfo info;

	/**
	 * Inner Serializable class. Serializing it also serializes the enclosing GrowRep.
	 */
	public class ChildInfo implements Serializable {
		public int child_id;
		public String name;
		public String avatar;
		public String wall;
		public String birthday;
		public int sex;
		public int is_atschool;
		public int is_show;
		public int is_friend;
		public int is_virtual;

		public String wall_url;
		public String share_url;
		public String url;
		public String relation;
		/**
		 * year, moon and sun are separate ints that are never combined here.
		 */
		public int year;
		public int moon;
		public int sun;
		public int visit;
		public int is_member;
		public int begin_score;

		public int level;
		public int score;
		public int next_score;
		public String flower;

		public int month;
		public String flower_rule;

		/**
		 * weight and height are strings, so keep their units and formatting as given.
		 */
		public int star;
		public String weight;// 体重
		public String height;// 身高

		public int stages;// 当前状态，阶段

		public String follow_remarks;
	}

	/**
	 * A growth stage. toString returns the title so an adapter can show it directly, and a null
	 * title is returned as null.
	 */
	public class Stage implements Serializable{
		public int id;
		public String title;

		@Override
		public String toString() {
			return title;
		}
	}

}
