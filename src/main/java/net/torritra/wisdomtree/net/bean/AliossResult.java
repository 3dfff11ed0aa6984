package net.torritra.wisdomtree.net.bean;

/**
 * Settings for uploading to object storage.
 */
public class AliossResult extends BaseResult {
	/**
	 * Access credentials arrive with the response and are held only in these fields.
	 */
	public String oss_access_id;
	// 空间
	public String oss_test_bucket;
	public String oss_access_key;
	public String oss_endpoint;
	public String oss_upload_img_domain;
	/**
	 * Numeric, unlike the string endpoint and domain fields.
	 */
	public int oss_upload_host;

	/**
	 * Upload format string used as given.
	 */
	public String upload_format;

	// 服务器时间
	public long service_time;
}
