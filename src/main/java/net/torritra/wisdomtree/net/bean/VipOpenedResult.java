package net.torritra.wisdomtree.net.bean;

import java.util.ArrayList;

/**
 *  接口结果
 */
public class VipOpenedResult extends BaseResult {

	/**
	 * Member status result with flat fields, unlike VipOpenedResult2, which nests under data.
	 */
	public String avatar;
	public String desc;
	public int month;
	public int year;
	public String end_date;
	public int is_member;
	public Banner banner;
	public ArrayList<Item> items;

	/**
	 * Inner class; number is a string, not a count.
	 */
	public class Item {
		public String number;
		public String title;
		public String desc;
		public String url;
		public String icon;
		public String share_url;
		public String group;
		public String phone;
		public int is_new;
	}

	public class Banner {
		public String pic;
		public String url;
	}
}
