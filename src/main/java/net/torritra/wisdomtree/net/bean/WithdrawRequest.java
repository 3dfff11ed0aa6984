package net.torritra.wisdomtree.net.bean;

/**
 * money is a float, so amounts with decimals may not be stored exactly.
 */
public class WithdrawRequest extends BaseRequest{

	public int schoolId;
	public int userId;
	public float money;//提现金额
	public String idCard;//身份证号码
	public String bankCard;//银行卡号
	public String mobile;//手机号
	public String withdraw_pwd;// 提现密码
	public String withdraw_id_code;// 身份证后6位
}
