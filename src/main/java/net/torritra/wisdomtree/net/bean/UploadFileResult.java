package net.torritra.wisdomtree.net.bean;

/**
 * Upload result holding the stored picture address.
 */
public class UploadFileResult extends BaseResult{
	/**
	 * 照片地址
	 */
	public String pic_str;
}
