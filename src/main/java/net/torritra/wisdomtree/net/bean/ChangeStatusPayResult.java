package net.torritra.wisdomtree.net.bean;

/**
 * 设置为已支付
 *
 */
public class ChangeStatusPayResult extends BaseFinanceResult {

	public ChangeStatusPayBase data;

	/**
	 * result is 1 on success and 0 on failure.
	 */
	public class ChangeStatusPayBase {
		// 1:成功 0：失败
		public int result;
	}
}
