package net.torritra.wisdomtree.net.bean;

/**
 * 本周锣智添加
 */
public class AddWeeksRequest extends BaseRequest {
	/**
	 * 内容
	 */
	public String content;
	/**
	 * 1,文字图片 2,图片 3，文件
	 */
	public int type;
	/**
	 * 图片
	 */
	public String pic;
	/**
	 * Teacher and class that the weekly item belongs to.
	 */
	public int user_id;
	/**
	 * 结束时间
	 */
	public String day;
	/**
	 * Class that receives the weekly item.
	 */
	public int class_id;
}
