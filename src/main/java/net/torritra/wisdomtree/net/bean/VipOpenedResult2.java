package net.torritra.wisdomtree.net.bean;

import java.util.ArrayList;

/**
 *  接口结果
 */
public class VipOpenedResult2 extends BaseResultV2 {

	/**
	 * Newer form of the member page payload, wrapped in data.
	 */
	public ResultDataInfo data;

	public class ResultDataInfo {
		public String vipRemindText;
		public TopUserInfo childInfo;
		public MenuInfo privilege;
		public ArrayList<Item> items;
		/**
		 * Member card reuses Item, the same type as menu entries.
		 */
		public Item memberCardInfo;
	}

	public class MenuInfo {
		public String group;
		public ArrayList<Item> upMenus;
		public ArrayList<Item> downMenus;
	}

	public class TopUserInfo {
		public int childId;
		public String avatar;
		public String childName;
		public String desc;
		public int month;
		public int year;
		public int isMember;
		public String memberEndDate;
	}

	/**
	 * lable is spelled as the field stands; isWeb and linkType are ints.
	 */
	public class Item {
		public String lable;
		public String title;
		public String remark;
		public String desc;
		public String group;
		public int isWeb;
		public String url;
		public int type;
		public String icon;
		public int linkType;
		public int groupId;
		public int isNew;
	}
}
