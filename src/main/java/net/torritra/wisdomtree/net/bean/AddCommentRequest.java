package net.torritra.wisdomtree.net.bean;

public class AddCommentRequest extends BaseRequest {
	/**
	 * 动态id或者资讯id
	 */
	public String contentId;
	/**
	 * Identifies who writes the comment and for which child.
	 */
	public int userId;
	public int childId;
	/**
	 * 文章id，当commentType为2时不能为空，不需要动态id
	 */
	public int articleId;
	/**
	 * 评论类型0对动态评论，1对文章进行评论，2对其他频道文章进行评论,3班级资讯
	 */
	public int commentType;
	/**
	 * Defaults to an empty string, so the field is never null unless it is reassigned.
	 */
	public String channelName = "";

	/**
	 * 评论内容
	 */
	public String commentContent;

	/**
	 * Target comment when replying; 0 is the default when the value is not set.
	 */
	public int commentId; // 评论对象id（主要用于回复，对谁进行回复）
}
