package net.torritra.wisdomtree.net.bean;

/**
 * keywords is one comma-separated string, for example "a,b".
 */
public class AddKeyWordsRequest extends BaseRequest {

	/**
	 * 保教老师用户ID
	 */
	public String id;
	/**
	 * 关键字多个用逗号分开
	 */
	public String keywords;
}
