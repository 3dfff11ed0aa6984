package net.torritra.wisdomtree.net.bean;

/**
 * menuType is 1 unless it is changed.
 */
public class MyViprequest2 extends BaseRequest{

		/**
		 * 用户 Id
		 */
		public int userId;
		/**
		 * 默认为1
		 */
		public int menuType = 1;
		/**
		 * 宝宝 Id
		 */
		public int childId;
		/**
		 * 学校Id
		 */
		public int schoolId;
	
}
