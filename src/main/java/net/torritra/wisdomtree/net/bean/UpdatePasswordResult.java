package net.torritra.wisdomtree.net.bean;

/**
 * Password change outcome is reported in data.result.
 */
public class UpdatePasswordResult extends BaseFinanceResult {

	public UpdatePasswordBase data;
	public class UpdatePasswordBase{
		public int result;
	}
}
