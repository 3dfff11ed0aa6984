package net.torritra.wisdomtree.net.bean;

/**
 * Page request for balance records: curPage and pageSize for one user at one school.
 */
public class BalanceManageRequest extends BaseRequest {

	/**
	 * 家长Id
	 */
	public int userId;

	/**
	 * 当前页码数
	 */
	public int curPage;

	/**
	 * 每页显示数据条数,默认为10
	 */
	public int pageSize;

	/**
	 * 学校id
	 */
	public int schoolId;

}
