package net.torritra.wisdomtree.net.bean;

/**
 * 重置密码
 */

public class ResetPasswordRequest extends BaseRequest {

    /*设置的密码
	 */
    public String new_password;

    /*验证码
    */
    public String code;


    /*手机号
    */
    public String mobile;

}
