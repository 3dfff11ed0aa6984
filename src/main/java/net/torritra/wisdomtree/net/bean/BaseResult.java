package net.torritra.wisdomtree.net.bean;

/**
 * Base of the older result beans. errcode defaults to 0 when the field is missing from a response.
 */
public class BaseResult {

	public int errcode = 0;
	public String error;
	public int error_code;
	public String message;
	public String url_9527; // 云端----原始响应URL地址，用于调试模式下
	public String add_data_status_php;
	public String server_time; // 服务器返回的时间 格式为 yyyy-MM-dd HH:mm:ss
	public String special_action_php; // 属于特殊访问情况：无权限、ID不存在、加密错误、版本过低
	public String special_params_php;
}
