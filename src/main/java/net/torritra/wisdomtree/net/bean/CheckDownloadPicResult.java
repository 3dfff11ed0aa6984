package net.torritra.wisdomtree.net.bean;

public class CheckDownloadPicResult extends BaseResult{

	public int is_ok;//是否成功
	public int if_downloaded;//是否下载过
	/**
	 * Flower count after the check.
	 */
	public int flower_number;//当前用户的小红花数量
}
