package net.torritra.wisdomtree.net.bean;

/**
 * 晒娃投稿请求
 *
 */

public class StudentOpusPublishRequest extends BaseRequest {
	public int user_id;
	public int school_id;
	public String author; //作者
	public String content; //内容
	public String title; //标题
	/**
	 * Several images go in one string, separated by commas.
	 */
	public String pics;//图片内容，逗号隔开
}
