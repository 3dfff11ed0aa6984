package net.torritra.wisdomtree.net.bean;

import java.util.ArrayList;

/**我的会员卡*/
public class MyVipResult extends BaseResult {
	public TopInfo list;
	/**
	 * c_list is a list of groups of BaseInfo, where each inner list is one group.
	 */
	public ArrayList<ArrayList<TabMoreResult.BaseInfo>> c_list;
	public class TopInfo
	{
		public int gold;
		public int flower;
		public int star;
		public int sun;
		public int moon;
		public int level;
		public int score;
		/**
		 * begin_score and next_score bound the current level's score range.
		 */
		public int begin_score;
		public int next_score;
		public int is_member;
		public String avatar;
		public String name;
		public String score_url;
		public String member_desc;
		public String flower_desc;
		public int is_signin;
	}
}
