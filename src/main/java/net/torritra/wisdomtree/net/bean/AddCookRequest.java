package net.torritra.wisdomtree.net.bean;

/**
 * 今日食谱添加
 */
public class AddCookRequest extends BaseRequest {
	/**
	 * 食谱内容
	 */
	public String content;
	/**
	 * Teacher and class that the recipe belongs to.
	 */
	public int user_id;
	/** 默认上传为0 **/
	public String day;
	/**
	 * Class that receives the recipe.
	 */
	public int class_id;
}
