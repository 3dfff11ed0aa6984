package net.torritra.wisdomtree.net.bean;

/**
 * 老师信息更新
 */

public class TeacheInfoUpdateResult extends BaseResult {
	/**
	 * 1 means success and 0 means failure.
	 */
	public int code;//1,更新成功 0 失败
	public String msg;
}
