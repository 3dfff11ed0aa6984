package net.torritra.wisdomtree.net.bean;

public class ChangeStatusResult extends BaseResult {
	public String code;
	/**
	 * DataBean is static, so Gson can create it without an outer instance.
	 */
	public DataBean data;

	public static class DataBean {
		public boolean isOk; // 是否成功
	}
}
