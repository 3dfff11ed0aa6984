package net.torritra.wisdomtree.net.bean;

/**
 * The payload arrives as a single string; callers parse it themselves.
 */
public class AddOrderResult extends BaseResult {

	/**
	 * 打包成string类型的返回实体
	 */
	public String data;

}
