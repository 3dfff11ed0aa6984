package net.torritra.wisdomtree.net.bean;

/**
 * 活动push信息通知请求实体
 */
public class ActivityPushInfoRequest extends BaseRequest {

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
