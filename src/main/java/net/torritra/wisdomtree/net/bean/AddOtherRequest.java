package net.torritra.wisdomtree.net.bean;

/**
 * type and calltype must match the combinations listed for calltype.
 */
public class AddOtherRequest extends BaseRequest {
	/**
	 * 输入的手机号
	 */
	public String username;
	/**
	 * 输入的姓名
	 */
	public String name;
	/**
	 * 用途（1家长/2教师/3园长/4其他）
	 */
	public int type;
	/**
	 * 班级ID（如教师、园长不传的话则亲情号的后台将不会关联到班级）
	 */
	public String class_ids;
	/**
	 * 区分主账号和子账号（家长、教师、园长）0：子账号；1：主账号 主账号：
	 * 1.新增家长的calltype默认为1，此时type也必须为1
	 * 2.新增教师或验证老师时，calltype默认为1，可选择老师身份（type为2，3）
	 * 3.新增园长的calltype默认为1，此时type也必须为3
	 * 子账号：
	 * 1.验证家长刚为0，此时type也必须是1，此时用户ID不能为空，此用户必须是家长 
	 * 2.如果验证老师，calltype不用传（子账号）后台自动判断
	 * 3.如果验证通讯录信息，type为4，calltype不用传，此时用户ID不能为空，后台将
	 * 会把验证的用户ID展示到主账号的信息ID的通讯录的信息的ID里
	 */
	public int calltype;
	/**
	 * 登录密码 (新增老师时才需要)
	 */
	public String password;
}
