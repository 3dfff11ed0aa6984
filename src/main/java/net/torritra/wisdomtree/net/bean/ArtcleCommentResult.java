package net.torritra.wisdomtree.net.bean;

import java.util.ArrayList;

/**
 * 宣教文章评论列表
 *
 */
public class ArtcleCommentResult extends BaseResult {
	/**
	 * Newest comments.
	 */
	public ArrayList<ArtcleCommentData> newList;
	/**
	 * Hot comments.
	 */
	public ArrayList<ArtcleCommentData> hostList;
	
	
	/**
	 * Non-static inner class; each item holds a reference to its enclosing result.
	 */
	public class ArtcleCommentData {
		
		/**
		 * Id of the commenting user.
		 */
		public int user_id;

		/**
		 * 评论人头像
		 */
		public String avatar;

		/**
		 * 评论人名字
		 */
		public String name;

		/**
		 * 评论人地址
		 */
		public String location;

		/**
		 * 赞的数量
		 */
		public int praiseNum;

		/**
		 * 是否赞过
		 */
		public int praiseType;

		/**
		 * 评论时间
		 */
		public String time;

		/**
		 * 评论内容
		 */
		public String content;

		// 二级回复 需要的变量
		/**
		 * 赞的数量 ：type为2时，praise为0 ; type为3时praise为顶的数量
		 */
		public int type;
	}
}
