package net.torritra.wisdomtree.net.bean;

/**
 * type is 1 to bind a school and 2 to set a password.
 */
public class SmsCodeRequest extends BaseRequest {

    public int schoolId;
    /*** 注册的手机号码 */
    public String mobile;
    /*** 发送码类型 1.绑定学校，2.设置密码 */
    public int type;

}
