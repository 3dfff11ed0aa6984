package net.torritra.wisdomtree.net.bean;

/**
 * Outcome of adding a comment; check data.result before using commentId.
 */
public class AddCommentResult extends BaseResult {

	public AddCommentData data;

	/**
	 * Non-static inner class holding the add result.
	 */
	public class AddCommentData {

		/**
		 * 0代表评论添加失败，1代表评论添加成功，2代表该动态已被删除，禁止评论
		 */
		public int result;

		/**
		 * 当评论添加失败时返回的信息
		 */
		public String message;

		/**
		 * 评论成功后本条评论的id
		 */
		public int commentId;

	}
}
